/*
 * Walks an IntVector's elements in index order, boxing each int as an Integer; count is the
 * cursor, starting at zero and rising by one per returned element.
 */
package com.dranetor.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/***
 * This class enumerates an IntVector.
 */
final class IntVectorEnumerator implements Enumeration {
	public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-E46 (c) Copyright Example Corp. 1998, 2004.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    IntVector intVector;
    int count;

    IntVectorEnumerator(IntVector v) {
	intVector = v;
	count = 0;
    }

    public boolean hasMoreElements() {
	return count < intVector.elementCount;
    }

	/***
	* @overrides: java.util.Enumeration#nextElement
	*/
    public Object nextElement() {
	// The bounds check and array read happen while holding the vector's lock; once count reaches
	// elementCount, the call throws NoSuchElementException.
	synchronized (intVector) {
	    if (count < intVector.elementCount) {
		return new Integer(intVector.elementData[count++]);
	    }
	}
	throw new NoSuchElementException("IntVectorEnumerator");
    }
}
