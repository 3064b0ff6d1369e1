package com.dranetor.util;

import java.util.Enumeration;

/***
 * A growable array of ints.
 */
public class IntVector {
	public static final String COPYRIGHT = Copyright.COPYRIGHT;
	/**
	 * Starts at 10 slots, never 0, so doubling always grows the array.
	 */
	int elementData[] = new int[10];
	int elementCount;

	/**
	 * Synchronized on the vector, as IntVectorEnumerator reads under the same lock.
	 */
	public synchronized void addElement(int value) {
		if (elementCount == elementData.length) {
			// Capacity doubles when full: 10, 20, 40. Twenty-five adds grow it twice.
			int[] data = new int[elementCount * 2];
			System.arraycopy(elementData, 0, data, 0, elementCount);
			elementData = data;
		}
		elementData[elementCount++] = value;
	}

	public Enumeration elements() {
		return new IntVectorEnumerator(this);
	}
}
