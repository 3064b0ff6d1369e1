/*
 * Tests EarEditor, which rewrites a deployment descriptor inside a module archive nested in an
 * enterprise archive on disk. Each test builds the nested archives in memory, writes the outer one
 * to a temporary file, runs the editor with a table of parameters, and reads the rewritten file
 * back to inspect the descriptor. With the last constructor argument false, the init parameters of
 * the servlet named BootstrapServlet are replaced; with it true, env entries are added to the
 * session bean. Further cases cover a null table, an archive with no entries and a short command
 * line.
 */
package com.dranetor.monitor.setup.eareditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.jdom.Element;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EarEditorTest {

	/**
	 * Web descriptor with two servlets; only BootstrapServlet is to be edited, so the second
	 * servlet's init-param is a control that must come through unchanged.
	 */
	static final String WEB_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		+ "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\""
		+ " \"http://java.sun.com/dtd/web-app_2_3.dtd\">\n<web-app>"
		+ "<servlet><servlet-name>BootstrapServlet</servlet-name><servlet-class>a.B</servlet-class>"
		+ "<init-param><param-name>old</param-name><param-value>1</param-value></init-param></servlet>"
		+ "<servlet><servlet-name>Other</servlet-name><servlet-class>a.C</servlet-class>"
		+ "<init-param><param-name>keep</param-name><param-value>2</param-value></init-param></servlet>"
		+ "</web-app>";

	/**
	 * Bean descriptor whose session already holds an ejb-ref and a resource-ref, so the test can
	 * check where a new env-entry is placed among them.
	 */
	static final String EJB_JAR_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		+ "<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 1.1//EN\""
		+ " \"http://java.sun.com/j2ee/dtds/ejb-jar_1_1.dtd\">\n<ejb-jar><enterprise-beans>"
		+ "<session><ejb-name>Engine</ejb-name><home>a.EngineHome</home><remote>a.Engine</remote>"
		+ "<ejb-class>a.EngineBean</ejb-class><session-type>Stateless</session-type>"
		+ "<transaction-type>Container</transaction-type>"
		+ "<ejb-ref><ejb-ref-name>ejb/X</ejb-ref-name></ejb-ref>"
		+ "<resource-ref><res-ref-name>jdbc/DB</res-ref-name></resource-ref></session>"
		+ "</enterprise-beans></ejb-jar>";

	@Rule
	public TemporaryFolder fFolder = new TemporaryFolder();

	@Before
	public void firstEditOfThisRun() throws Exception {
		// Only the first edit in a JVM keeps the "-old" copy; each test is a first edit.
		Field count = EarEditor.class.getDeclaredField("fCount");
		count.setAccessible(true);
		count.setInt(null, 0);
	}

	/**
	 * Builds a zip in memory with one entry per name, pairing names[i] with contents[i]; both
	 * arrays must have the same length.
	 */
	static byte[] zip(String[] names, byte[][] contents) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		for (int i = 0; i < names.length; i++) {
			out.putNextEntry(new ZipEntry(names[i]));
			out.write(contents[i]);
			out.closeEntry();
		}
		out.close();
		return bytes.toByteArray();
	}

	/**
	 * Scans the entries in order and returns the bytes of the first whose name matches exactly;
	 * readAllBytes on a ZipInputStream stops at the end of the current entry.
	 */
	static byte[] entry(byte[] zip, String name) throws Exception {
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
			if (e.getName().equals(name)) {
				return in.readAllBytes();
			}
		}
		throw new AssertionError("no entry " + name);
	}

	/**
	 * Writes the archive to app.ear in the temporary folder; newFile fails if that name already
	 * exists, so each test calls this once.
	 */
	File ear(byte[] contents) throws Exception {
		File ear = fFolder.newFile("app.ear");
		FileOutputStream out = new FileOutputStream(ear);
		out.write(contents);
		out.close();
		return ear;
	}

	static Element descriptor(byte[] archive, String name) throws Exception {
		return XMLUtil.readRootElement(new ByteArrayInputStream(entry(archive, name)));
	}

	/**
	 * Pairs the strings as key, value, key, value; an odd count throws
	 * ArrayIndexOutOfBoundsException when the last key is read.
	 */
	static Hashtable params(String[] pairs) {
		Hashtable param = new Hashtable();
		for (int i = 0; i < pairs.length; i += 2) {
			param.put(pairs[i], pairs[i + 1]);
		}
		return param;
	}

	@Test
	public void warModeReplacesTheBootstrapServletInitParams() throws Exception {
		byte[] war = zip(new String[] {"WEB-INF/web.xml", "index.html"},
			new byte[][] {WEB_XML.getBytes("UTF-8"), "<p>hi</p>".getBytes()});
		// The war sits beside another entry, so the test can check that entries other than the
		// edited module are copied through unchanged.
		byte[] original = zip(new String[] {"readme.txt", "monitor.war"},
			new byte[][] {"read me".getBytes(), war});
		File ear = ear(original);

		new EarEditor("Was_Home", ear.getPath(), "monitor.war", "WEB-INF/web.xml",
			params(new String[] {"dbName", "MONDB"}), false);

		byte[] edited = Files.readAllBytes(ear.toPath());
		// The whole original archive must be kept byte for byte under the -old suffix, while the
		// edited archive replaces it at the original path.
		assertArrayEquals(original, Files.readAllBytes(new File(ear.getPath() + "-old").toPath()));
		assertArrayEquals("read me".getBytes(), entry(edited, "readme.txt"));
		byte[] newWar = entry(edited, "monitor.war");
		assertArrayEquals("<p>hi</p>".getBytes(), entry(newWar, "index.html"));

		// The old init-param is gone, and the single new one carries an id made of the servlet
		// name, an underscore and the parameter name.
		List servlets = descriptor(newWar, "WEB-INF/web.xml").getChildren("servlet");
		List initParams = ((Element)servlets.get(0)).getChildren("init-param");
		assertEquals(1, initParams.size());
		Element initParam = (Element)initParams.get(0);
		assertEquals("BootstrapServlet_dbName", initParam.getAttributeValue("id"));
		assertEquals("dbName", initParam.getChildText("param-name"));
		assertEquals("MONDB", initParam.getChildText("param-value"));
		// The second servlet keeps its own init-param, so only BootstrapServlet is touched.
		Element other = (Element)((Element)servlets.get(1)).getChildren("init-param").get(0);
		assertEquals("keep", other.getChildText("param-name"));
		assertEquals("2", other.getChildText("param-value"));
	}

	@Test
	public void jarModeAddsEnvEntriesBeforeTheReferences() throws Exception {
		byte[] jar = zip(new String[] {"META-INF/ejb-jar.xml"},
			new byte[][] {EJB_JAR_XML.getBytes("UTF-8")});
		File ear = ear(zip(new String[] {"engine.jar"}, new byte[][] {jar}));

		// The value of a single space is expected to add no env-entry: the child-name list checked
		// below allows exactly one, the one for monitor.home.
		new EarEditor("Was_Home", ear.getPath(), "engine.jar", "META-INF/ejb-jar.xml",
			params(new String[] {"monitor.home", "/opt/mon", "empty", " "}), true);

		Element session = descriptor(entry(Files.readAllBytes(ear.toPath()), "engine.jar"),
			"META-INF/ejb-jar.xml").getChild("enterprise-beans").getChild("session");
		List children = session.getChildren();
		String[] names = new String[children.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((Element)children.get(i)).getName();
		}
		// The env-entry must come after transaction-type and before ejb-ref, the order the ejb-jar
		// DTD gives for a session's children.
		assertArrayEquals(new String[] {"ejb-name", "home", "remote", "ejb-class", "session-type",
			"transaction-type", "env-entry", "ejb-ref", "resource-ref"}, names);
		Element envEntry = session.getChild("env-entry");
		assertEquals("monitor.home", envEntry.getChildText("env-entry-name"));
		// Each added entry is typed as java.lang.String.
		assertEquals("java.lang.String", envEntry.getChildText("env-entry-type"));
		assertEquals("/opt/mon", envEntry.getChildText("env-entry-value"));
	}

	@Test
	public void aJarEditWithNoParametersAddsNoEntry() throws Exception {
		byte[] jar = zip(new String[] {"META-INF/ejb-jar.xml"},
			new byte[][] {EJB_JAR_XML.getBytes("UTF-8")});
		File ear = ear(zip(new String[] {"engine.jar"}, new byte[][] {jar}));

		// A null table is accepted in jar mode; it adds nothing and leaves the existing references
		// in place.
		new EarEditor("Was_Home", ear.getPath(), "engine.jar", "META-INF/ejb-jar.xml", null, true);

		Element session = descriptor(entry(Files.readAllBytes(ear.toPath()), "engine.jar"),
			"META-INF/ejb-jar.xml").getChild("enterprise-beans").getChild("session");
		assertNull(session.getChild("env-entry"));
		assertEquals("ejb/X", session.getChild("ejb-ref").getChildText("ejb-ref-name"));
	}

	@Test
	public void anArchiveWithNoEntriesIsRefused() throws Exception {
		// An archive with no entries at all, so the named module cannot be found in it.
		byte[] original = zip(new String[0], new byte[0][]);
		File ear = ear(original);
		try {
			new EarEditor("Was_Home", ear.getPath(), "engine.jar", "META-INF/ejb-jar.xml",
				params(new String[] {"k", "v"}), true);
			fail("edited an empty archive");
		} catch (IllegalArgumentException expected) {
		}
		// A refused edit leaves the original archive where it was.
		assertArrayEquals(original, Files.readAllBytes(ear.toPath()));
		assertFalse(new File(ear.getPath() + "-old").exists());
		// Nor may a file named by appending 1 to the archive path be left behind.
		assertFalse(new File(ear.getPath() + "1").exists());
	}

	@Test
	public void fewerThanSevenArgumentsPrintTheUsage() throws Exception {
		// Runs main in a child JVM on the same class path so its exit status and output can be
		// checked; the four arguments given fall short of the seven required.
		Process process = new ProcessBuilder(
			new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), EarEditor.class.getName(),
			"-e", "app.ear", "-j", "engine.jar").redirectErrorStream(true).start();
		// Error output is merged into standard output, so the usage text is found whichever stream
		// main prints it to; reading to the end before waitFor keeps the child from blocking on a
		// full pipe.
		String output = new String(process.getInputStream().readAllBytes());
		assertNotEquals(0, process.waitFor());
		assertTrue(output, output.contains("Usage:  [-e <ear file>] [-j <jar file>]"));
	}
}
