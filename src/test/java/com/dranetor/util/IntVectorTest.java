/*
 * Checks that IntVector keeps all 25 added ints in order while 25 adds grow its 10 slots to 20 and
 * then 40, and that its enumeration then ends with NoSuchElementException.
 */
package com.dranetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import org.junit.Test;

public class IntVectorTest {

	@Test
	public void enumeratesEveryIntAddedInOrder() {
		IntVector vector = new IntVector();
		for (int i = 0; i < 25; i++) {
			vector.addElement(i * 3 - 7);
		}
		Enumeration e = vector.elements();
		for (int i = 0; i < 25; i++) {
			assertEquals(new Integer(i * 3 - 7), e.nextElement());
		}
		assertFalse(e.hasMoreElements());
		try {
			e.nextElement();
			fail("enumerated past the end");
		} catch (NoSuchElementException expected) {
		}
	}
}
