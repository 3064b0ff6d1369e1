package com.dranetor.util;

import java.util.Base64;

/**
 * Base64 encoding of bytes as text and back.
 */
public class Mime {
	public static final String COPYRIGHT = Copyright.COPYRIGHT;

	public static String encode(byte[] data) {
		// Basic alphabet with no line breaks.
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		// Throws IllegalArgumentException on characters outside the basic alphabet.
		return Base64.getDecoder().decode(text);
	}
}
