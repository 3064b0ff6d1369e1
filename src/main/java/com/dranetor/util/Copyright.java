package com.dranetor.util;

/**
 * The notice shared by the classes of this package.
 */
public class Copyright {
	/**
	 * A compile-time constant, so classes that copy it inline the text and must be recompiled to
	 * see a change.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (c) Copyright Example Corp. All rights reserved.";
}
