/*
 * Holds the notice text that setup classes share by implementing this interface.
 */
package com.dranetor.monitor.setup;

/**
 * Constants shared by the setup helpers.
 */
public interface SetupConstants
{
    /**
     * Four literals joined into one compile-time constant.
     */
    public static final String COPYRIGHT =
    "Licensed Material - Property of Examplesoft 5724-D40 "
	+"(c) Copyright Examplesoft Inc. 1998, 2003.  All rights reserved.  "
	+"US Government Users Restricted Rights - Use, duplication or "
	+"disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";
}
