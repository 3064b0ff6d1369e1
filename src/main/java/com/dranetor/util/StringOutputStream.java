package com.dranetor.util;

import java.io.ByteArrayOutputStream;

/**
 *
 * Extend ByteArrayOutputStream with a toString method.  When the string is
 * called get data from the buffer, and convert it to a string with
 * Mime.encode.
 *
 *
 */
public class StringOutputStream extends ByteArrayOutputStream
{
	/**
	 * Shared notice string; no code shown reads it.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (c) Copyright Example Corp. All rights reserved.";

	/**
	 * constructor
	 */
	public StringOutputStream()
	{
		super();
	}

	/**
	 * Return an encoded representation of the raw data already written
	 * to the output stream.
	 * @return String - the contents of the array as a String encoded
	 *                  with Mime.encode
	 */
	public String toString()
	{
		// Each call encodes the whole buffer as written so far, so output grows with everything
		// written since the last reset.
		return Mime.encode(toByteArray());
	}
}
