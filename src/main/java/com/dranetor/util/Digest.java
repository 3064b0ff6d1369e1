package com.dranetor.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

public class Digest {
	public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-E46 (c) Copyright Example Corp. 1998, 2004.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
/**
 * Pool of reusable MessageDigest instances.
 */
private static final Vector cObjectPool = new Vector();
private static final String SECURITY_ALGORITHM = "MD5";
/**
 * Returns an MD5 digest on a string.
 * This method is thread safe.
 * @param i18nString The String to calculate the digest for
 * @return byte[]
 */
public static byte[] digest(String i18nString) {
	// A MessageDigest is not thread safe, so each caller takes an instance out of the pool for
	// exclusive use and returns it afterwards.
	MessageDigest md;
	synchronized(cObjectPool) {
		if (cObjectPool.isEmpty()) {
			try {
				md = MessageDigest.getInstance(SECURITY_ALGORITHM);
			} catch (NoSuchAlgorithmException nsae) {
				System.out.println("MD5 implementation not found");
				throw new IllegalStateException("MD5 implementation not found");
			}
		} else { // pool non-empty, use it
			md = (MessageDigest) cObjectPool.remove(cObjectPool.size() - 1);
		}
	}
	
	// Hashing happens outside the lock so threads only contend on the pool. If the pool is empty,
	// a new instance is created, so the pool grows to the peak number of concurrent callers.
	byte[] digest = md.digest(I18N.stringToBytes(i18nString));
	// Reset before returning the instance to the pool, so no state carries over to the next user.
	md.reset();

	synchronized(cObjectPool) {
		cObjectPool.add(md);
	}
	
	return digest;
}
}
