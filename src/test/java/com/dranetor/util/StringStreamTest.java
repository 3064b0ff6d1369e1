/*
 * Round-trips 300 bytes through StringOutputStream's text and back out of StringInputStream, so
 * every byte value must survive.
 */
package com.dranetor.util;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class StringStreamTest {

	@Test
	public void bytesWrittenComeBackOutOfTheText() throws Exception {
		byte[] data = new byte[300];
		for (int i = 0; i < data.length; i++) {
			// The cast wraps 256..299 to 0..43, so all 256 values occur, negatives included.
			data[i] = (byte)i;
		}
		StringOutputStream out = new StringOutputStream();
		out.write(data);
		StringInputStream in = new StringInputStream(out.toString());
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			read.write(b);
		}
		assertArrayEquals(data, read.toByteArray());
	}
}
