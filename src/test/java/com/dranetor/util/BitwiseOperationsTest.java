/*
 * Tests the BitwiseOperations helpers: hex text from bytes and back, big-endian packing of short,
 * int and long values with the matching getters, XOR of text with a short key, and the class's own
 * main check. The main test swaps System.out for a buffer and restores it in finally, so later
 * output is not lost.
 */
package com.dranetor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class BitwiseOperationsTest {

	@Test
	public void hexTextAndBytes() {
		byte[] bytes = {0x00, 0x7F, (byte)0x80, (byte)0x9C, (byte)0xFF};
		// Hex is uppercase with two digits per byte, leading zeros kept, and bytes of 0x80 and
		// above print as unsigned values with no minus sign.
		assertEquals("007F809CFF", BitwiseOperations.toString(bytes));
		assertArrayEquals(bytes, BitwiseOperations.toByteArray("007F809CFF"));
		// -1 as a long prints all sixteen digits, the full two's-complement width.
		assertEquals("FFFFFFFFFFFFFFFF", BitwiseOperations.toString(-1L));
	}

	@Test
	public void bigEndianPackingReadsBack() {
		// -2 packs high byte first, so the layout is big-endian.
		assertArrayEquals(new byte[] {(byte)0xFF, (byte)0xFE}, BitwiseOperations.toByteArray((short)-2));
		assertEquals(-2, BitwiseOperations.getShort(BitwiseOperations.toByteArray((short)-2), 0));
		assertArrayEquals(new byte[] {0x12, 0x34, 0x56, 0x78}, BitwiseOperations.toByteArray(0x12345678));
		assertEquals(-123456789, BitwiseOperations.getInt(BitwiseOperations.toByteArray(-123456789), 0));
		assertEquals(-1234567890123L, BitwiseOperations.getLong(BitwiseOperations.toByteArray(-1234567890123L), 0));
		// Two longs pack into sixteen bytes, the first read back at offset 0 and the second at
		// offset 8.
		byte[] pair = BitwiseOperations.toByteArray(-4529700489210901009L, 987654321098L);
		assertEquals(16, pair.length);
		assertEquals(-4529700489210901009L, BitwiseOperations.getLong(pair, 0));
		assertEquals(987654321098L, BitwiseOperations.getLong(pair, 8));
	}

	@Test
	public void xorTwiceGivesTheInputBack() {
		byte[] key = {(byte)0x7F, (byte)0xAB, (byte)0x3B};
		byte[] once = BitwiseOperations.xor("This is a test.", key);
		// The first output byte is the first character of the text XORed with the first key byte.
		assertEquals(0x54 ^ 0x7F, once[0]);
		assertEquals("This is a test.", new String(BitwiseOperations.xor(once, key)));
		// The String and byte[] overloads give equal output for the same text.
		assertTrue(BitwiseOperations.equals(once, BitwiseOperations.xor("This is a test.".getBytes(), key)));
	}

	@Test
	public void mainPrintsItsOwnCheck() {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			BitwiseOperations.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = captured.toString();
		assertTrue(printed, printed.contains("-1234567890123 = -1234567890123"));
		assertTrue(printed, printed.contains("equals: true"));
		assertTrue(printed, printed.contains("987654321098 = 987654321098"));
	}
}
