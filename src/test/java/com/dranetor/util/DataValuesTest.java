/*
 * Tests DataValues, an indexed store of typed values. The store is built with an argument of 2 yet
 * written up to index 12, so setting past the end grows it; the count is then 13, one past the
 * highest index set, and the skipped index 11 stays unset. A filled store must survive Java
 * serialization with each type intact, and the getters and setValue refuse a wrong type, an unset
 * slot and an unsupported value class with IllegalArgumentException.
 */
package com.dranetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class DataValuesTest {

	@Test
	public void typedSlotsGrowAndSurviveSerialization() throws Exception {
		DataValues values = new DataValues(2);
		// Text with characters outside Latin-1 checks that strings come through serialization
		// whole.
		values.setString(0, "Gr\u00fc\u00dfe \u65e5\u672c");
		values.setBoolean(1, true);
		values.setByte(2, (byte)-5);
		values.setShort(3, (short)-300);
		values.setInt(4, 234562343);
		values.setLong(5, -245534535434534L);
		values.setFloat(6, 1.5f);
		values.setDouble(7, 12.353535245);
		values.setDate(8, 1000L);
		values.setTime(9, -2000L);
		values.setDateTime(10, 3000L);
		values.setValue(12, new Integer(7));
		// Overwrites slot 4 through the untyped setter; the int getter later reads -1, so the
		// latest write wins.
		values.setValue(4, new Integer(-1));
		assertEquals(13, values.getCount());
		assertFalse(values.isSet(11));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(values);
		out.close();
		DataValues copy = (DataValues)new ObjectInputStream(
			new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertEquals("Gr\u00fc\u00dfe \u65e5\u672c", copy.getString(0));
		assertTrue(copy.getBoolean(1));
		assertEquals(-5, copy.getByte(2));
		assertEquals(-300, copy.getShort(3));
		assertEquals(-1, copy.getInt(4));
		assertEquals(-245534535434534L, copy.getLong(5));
		assertEquals(1.5f, copy.getFloat(6), 0f);
		assertEquals(12.353535245, copy.getDouble(7), 0d);
		assertEquals(1000L, copy.getDate(8));
		assertEquals(-2000L, copy.getTime(9));
		// Date, time and date-time slots hold plain millisecond longs, negative values included.
		assertEquals(3000L, copy.getDateTime(10));
		assertEquals(new Integer(7), copy.getValue(12));
		assertFalse(copy.isSet(11));
		// An unset slot in the copy can still be written after deserialization.
		copy.setString(11, "after");
		assertEquals("after", copy.getString(11));
	}

	@Test
	public void wrongTypeAndUnsetSlotsAreRefused() {
		DataValues values = new DataValues(2);
		values.setString(0, "text");
		try {
			values.getInt(0);
			fail("read a string as an int");
		} catch (IllegalArgumentException expected) {
		}
		try {
			values.getValue(1);
			fail("read an unset slot");
		} catch (IllegalArgumentException expected) {
		}
		try {
			// Character is not among the stored types, so setValue throws instead of keeping it.
			values.setValue(1, new Character('c'));
			fail("stored an unsupported type");
		} catch (IllegalArgumentException expected) {
		}
	}
}
