/*
 * Tests that ZipUtil.decompress undoes compress, for empty input too, and that bytes not in
 * compress's format are refused with IllegalStateException.
 */
package com.dranetor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ZipUtilTest {

	@Test
	public void decompressGivesTheCompressedBytesBack() throws Exception {
		byte[] data = new byte[10000];
		for (int i = 0; i < data.length; i++) {
			// The repeating 0..6 pattern compresses well, so the result must be shorter than the
			// 10,000 input bytes.
			data[i] = (byte)(i % 7);
		}
		byte[] compressed = ZipUtil.compress(data);
		assertTrue(compressed.length < data.length);
		assertArrayEquals(data, ZipUtil.decompress(compressed));
		assertArrayEquals(new byte[0], ZipUtil.decompress(ZipUtil.compress(new byte[0])));
	}

	@Test
	public void bytesThatAreNoZipAreRefused() throws Exception {
		try {
			ZipUtil.decompress("not a zip".getBytes());
			fail("decompressed plain bytes");
		} catch (IllegalStateException expected) {
		}
	}
}
