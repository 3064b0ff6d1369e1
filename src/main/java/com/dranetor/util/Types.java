/*
 * Byte codes for value types, each one more than the one before, with a display name for each code
 * held in an array indexed by that code, and a smaller array of the names of the types that can be
 * published.
 */
package com.dranetor.util;

public interface Types
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (c) Copyright Example Corp. All rights reserved.";
	public static final byte INVALID   = 0;
	/**
	 * Each code is the previous one plus one, so inserting a type moves every later code up by one
	 * and needs a matching name at the same position in TYPES; counted through, CLOB works out to
	 * 18, the last of the 19 entries in TYPES.
	 */
	public static final byte STRING    = (byte)(INVALID + 1);
	public static final byte BOOLEAN   = (byte)(STRING  + 1);
	public static final byte BYTE      = (byte)(BOOLEAN + 1);
	public static final byte SHORT     = (byte)(BYTE    + 1);
	public static final byte INTEGER   = (byte)(SHORT   + 1);
	public static final byte LONG      = (byte)(INTEGER + 1);
	public static final byte FLOAT     = (byte)(LONG    + 1);
	public static final byte DOUBLE    = (byte)(FLOAT   + 1);
	public static final byte DATE      = (byte)(DOUBLE  + 1);
	public static final byte TIME      = (byte)(DATE    + 1);
	public static final byte DATE_TIME = (byte)(TIME    + 1);
	public static final byte DURATION  = (byte)(DATE_TIME+ 1);
	public static final byte COST      = (byte)(DURATION+ 1);
	public static final byte KEY       = (byte)(COST    + 1);
	public static final byte BINARY    = (byte)(KEY     + 1);
	public static final byte BLOB      = (byte)(BINARY  + 1);
	public static final byte TIMESTAMP = (byte)(BLOB    + 1);
	public static final byte CLOB      = (byte)(TIMESTAMP  + 1);


	/**
	 * FIRST and LAST bound the real types, 1 to 18, leaving out INVALID at 0; a loop from FIRST to
	 * LAST inclusive visits every index of TYPES except the first.
	 */
	public static final byte FIRST     = STRING;
	public static final byte LAST      = CLOB;
    
	/**
	 * TYPES is the list of types in a form that can be
	 * displayed to a person, indexed by the type constants above.
	 */
	public static final String [] TYPES =
		{
			"Invalid",
			"String",
			"Boolean",
			"Byte",
			"Short",
			"Integer",
			"Long",
			"Float",
			"Double",
			"Date",
			"Time",
			"DateTime",
			"Duration",
			"Cost",
			"Key",
			"Binary",
			"Blob",
			"Timestamp",
			"Clob"
			};

	/** Display names of the types that can be published. */
	public static final String [] PUBLISH_TYPES =
		{
			TYPES[STRING],
			TYPES[BOOLEAN],
			TYPES[INTEGER],
			TYPES[LONG],
			TYPES[DOUBLE],
			TYPES[DATE],
			TYPES[TIME],
			TYPES[DATE_TIME],
			TYPES[COST],
			TYPES[DURATION]
			};
}
