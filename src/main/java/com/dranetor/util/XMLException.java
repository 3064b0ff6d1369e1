package com.dranetor.util;

/**
 * Thrown by the XMLUtil readers when a required element is missing.
 */
public class XMLException extends Exception {
	public static final String COPYRIGHT = Copyright.COPYRIGHT;

	/**
	 * XMLUtil passes the missing child and its parent, as in "timeout, settings".
	 */
	public XMLException(String message) {
		super(message);
	}
}
