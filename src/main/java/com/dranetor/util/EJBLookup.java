package com.dranetor.util;

import javax.ejb.EJBHome;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Helper class for JNDI lookups
 * Using this lets us lookup values that were either 
 * 1) Set in the JVM: i.e.: java.exe -DCACHE_USE_HIGH_MARK=TRUE (these will take precidence over values set in the JNDI tree)
 * 2) Identified through the webAS environment variables
 */
public class EJBLookup {

	public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-E46 (c) Copyright Example Corp. 1998, 2004.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final String PREFIX = "java:comp/env/";
	private static final String EJB_PREFIX = "java:comp/env/ejb/";
	
	/**
	 * Simple lookup method for local and remote EJBs
	 */
	public static EJBHome lookup(String ejbName, Class homeClass) {
		try {
			InitialContext ic = new InitialContext();
			// try to lookup an EJB
			Object obj = ic.lookup(EJB_PREFIX + ejbName);
			Object home = PortableRemoteObject.narrow(obj, homeClass);
			return (EJBHome) home;
		} catch(Throwable e) {
			e.printStackTrace();
			throw new IllegalStateException("Couldn't lookup EJB: "+ejbName+", due to "+e.getMessage()) ;
		}
	}
	
/**
 * Looks up an environment property
 *
 * @param   context       initial context
 * @param   propertyName  property name, something like "MAIL_HOST" 
 *                         that locates the environment property
 * @param   defaultValue  default value in case of failure
 * @return  string value of property as found in naming context and if not found the passed in defaultValue
 */
public static String getEnviromentProperty(InitialContext context, String propertyName, String defaultValue) {
	String propertyValue = null;
	// Try to get system value first, since it overrides the WebAS settings
	propertyValue = System.getProperty(propertyName);
	if (propertyValue == null) {
		propertyValue = (String) lookup(context, PREFIX+propertyName, String.class, defaultValue);
	}
	return propertyValue;
}

	/**
	 * A missing name returns null instead of throwing; only keys under the ejb/ prefix are
	 * narrowed to homeClass.
	 */
	private static Object lookup(InitialContext context, String key, Class homeClass) throws NamingException {
		try {
			Object obj = context.lookup(key);
			if (key.startsWith(EJB_PREFIX)) {
				return PortableRemoteObject.narrow(obj, homeClass);
			} else {
				return obj;
			}
		} catch (NameNotFoundException nnfe) {
			return null;
		}
	}

	/**
	 * Both a missing name and any other NamingException fall back to defaultValue.
	 */
	private static Object lookup(InitialContext context, String key, Class allowedClass, Object defaultValue) {
		try {
			Object result = lookup(context, key, allowedClass);
			if (result != null) { // value was found
				return result;
			} else {
				return defaultValue;
			}
		} catch(NamingException e) {
			e.printStackTrace();
			return defaultValue;
		}
	}
	
	
}
