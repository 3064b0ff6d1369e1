/*
 * Converts strings to UTF-8 bytes and back, so both directions use one charset whatever the
 * platform default is.
 */
package com.dranetor.util;

import java.nio.charset.StandardCharsets;

/**
 * Converts between strings and their UTF-8 bytes.
 */
public class I18N {
	public static final String COPYRIGHT = Copyright.COPYRIGHT;

	public static byte[] stringToBytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	public static String bytesToString(byte[] bytes, int offset, int length) {
		return new String(bytes, offset, length, StandardCharsets.UTF_8);
	}
}
