package com.dranetor.monitor.setup.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resolves the setup messages from the SetupMessages bundle of this package.
 */
public class LocalizationManager
{
    public static final String COPYRIGHT =
    "Licensed Material - Property of Examplesoft 5724-D40 "
	+"(c) Copyright Examplesoft Inc. 1998, 2003.  All rights reserved.  "
	+"US Government Users Restricted Rights - Use, duplication or "
	+"disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
	 * A classpath base name, resolved for the default locale.
	 */
	private static final String BUNDLE = "com.dranetor.monitor.setup.i18n.SetupMessages";

	/**
	 * Returns the message for the key, or the key itself where the bundle has none.
	 */
	public static String resolve( String key )
	{
		try
		{
			// getBundle and getString both throw MissingResourceException, so a missing bundle
			// also falls through to the key.
			return ResourceBundle.getBundle(BUNDLE).getString(key);
		}
		catch ( MissingResourceException e )
		{
			return key;
		}
	}
}
