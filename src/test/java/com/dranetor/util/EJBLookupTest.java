/*
 * Tests EJBLookup against a naming context set up once for the class. A home looked up by short
 * name must be the very object bound under java:comp/env/ejb, and an unbound name fails with
 * IllegalStateException. An environment property is taken from a system property first, then from
 * the naming context, then from the given default.
 */
package com.dranetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class EJBLookupTest {

	private static InitialContext cContext;
	private static EJBHome cHome;

	@BeforeClass
	public static void bindTheNamingService() throws Exception {
		// An in-memory naming service, shared by every InitialContext, stands for the server's.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		cContext = new InitialContext();
		// Each level of the java:comp/env/ejb path is created before anything is bound into it.
		cContext.createSubcontext("java:comp");
		cContext.createSubcontext("java:comp/env");
		cContext.createSubcontext("java:comp/env/ejb");
		// A dynamic proxy gives a home object without any bean classes; its handler returns null
		// for every call, as the tests only compare identity.
		cHome = (EJBHome)Proxy.newProxyInstance(EJBHome.class.getClassLoader(),
			new Class[] {EJBHome.class}, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					return null;
				}
			});
		cContext.bind("java:comp/env/ejb/Engine", cHome);
		cContext.bind("java:comp/env/MAIL_HOST", "mail.from.naming");
	}

	@AfterClass
	public static void clear() throws Exception {
		// Closes the context and clears both properties so later test classes do not get this
		// naming setup.
		cContext.close();
		System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		System.clearProperty("org.osjava.sj.jndi.shared");
	}

	@Test
	public void looksUpAHomeUnderTheEjbPrefix() {
		assertSame(cHome, EJBLookup.lookup("Engine", EJBHome.class));
		try {
			EJBLookup.lookup("Missing", EJBHome.class);
			fail("found an unbound home");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void environmentPropertyComesFromSystemThenNamingThenDefault() {
		assertEquals("mail.from.naming", EJBLookup.getEnviromentProperty(cContext, "MAIL_HOST", "none"));
		assertEquals("none", EJBLookup.getEnviromentProperty(cContext, "NO_SUCH", "none"));
		// Set only for this assertion and cleared in finally, so other lookups still reach the
		// naming value.
		System.setProperty("MAIL_HOST", "mail.from.system");
		try {
			assertEquals("mail.from.system", EJBLookup.getEnviromentProperty(cContext, "MAIL_HOST", "none"));
		} finally {
			System.clearProperty("MAIL_HOST");
		}
	}
}
