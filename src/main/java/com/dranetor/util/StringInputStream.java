/*
 * Serves the bytes returned by Mime.decode for the given string as an in-memory input stream.
 */
package com.dranetor.util;

import java.io.ByteArrayInputStream;

public class StringInputStream extends ByteArrayInputStream {

    public static final String COPYRIGHT = Copyright.COPYRIGHT;

    public StringInputStream(String bufInput) {
        super(Mime.decode(bufInput));
    }
}
