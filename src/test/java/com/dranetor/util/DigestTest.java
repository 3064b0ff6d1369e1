/*
 * Checks that Digest.digest returns the MD5 of a string's bytes, for plain and non-ASCII text.
 */
package com.dranetor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DigestTest {

	@Test
	public void md5OfTheStringBytes() {
		assertEquals("900150983CD24FB0D6963F7D28E17F72",
			BitwiseOperations.toString(Digest.digest("abc")));
		assertEquals("66DDCD97CFDEABB2F6FB8A999B4BC76F",
			BitwiseOperations.toString(Digest.digest("\u00e9")));
	}
}
