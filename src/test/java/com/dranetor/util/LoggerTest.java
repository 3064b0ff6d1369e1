/*
 * Tests Logger's level and category filtering of messages written to System.err, and its audit
 * output to System.out. The static block sets both properties before Logger is first used, so the
 * values read at load time can be checked. Each test swaps System.err for a buffer and restores it
 * afterwards.
 */
package com.dranetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoggerTest {

	private static int cLevel;
	private static int cCategories;

	static {
		// Logger reads both properties once, when the class loads.
		System.setProperty(Logger.DEBUG_LEVEL, "2");
		// A lower-case name and a comma followed by a space are both accepted, as the assertion on
		// the category bits shows.
		System.setProperty(Logger.DEBUG_CATEGORY, "BUSINESS_ENGINE, database");
		cLevel = Logger.getDebugLevel();
		cCategories = Logger.getCategories();
	}

	private PrintStream fErr;
	private ByteArrayOutputStream fCaptured;

	@Before
	public void captureErr() {
		fErr = System.err;
		fCaptured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(fCaptured, true));
	}

	@After
	public void restoreErr() {
		System.setErr(fErr);
	}

	/**
	 * Returns the captured text and empties the buffer, so each check sees only output since the
	 * previous call.
	 */
	private String printed() {
		String s = fCaptured.toString();
		fCaptured.reset();
		return s;
	}

	@Test
	public void levelAndCategoriesComeFromTheProperties() {
		assertEquals(2, cLevel);
		assertEquals(Logger.CAT_BUSINESS_ENGINE | Logger.CAT_DATABASE, cCategories);
	}

	@Test
	public void messagesPrintByLevelAndCategory() {
		// At level 3 a warning prints and a plain debug does not; an error in a category outside
		// the enabled set is dropped, while one inside it prints.
		Logger.setDebugLevel(3);
		Logger.setCategories(Logger.CAT_DATABASE | Logger.CAT_REPORT);
		Logger.warning("warned");
		Logger.debug("hidden");
		Logger.error("db error", Logger.CAT_DATABASE);
		Logger.error("import error", Logger.CAT_IMPORT);
		String out = printed();
		assertTrue(out, out.contains(" : warned"));
		assertTrue(out, out.contains(" : db error"));
		assertFalse(out, out.contains("hidden"));
		assertFalse(out, out.contains("import error"));

		// Level 4 lets debug output print; beginDebug, debug with false and endDebug together give
		// the text with a space on each side, then a line end.
		Logger.setDebugLevel(4);
		Logger.beginDebug();
		Logger.debug("part", false);
		Logger.endDebug();
		Logger.debug("report", Logger.CAT_REPORT);
		out = printed();
		assertTrue(out, out.contains(" :  part " + System.lineSeparator()));
		assertTrue(out, out.contains(" : report"));

		// At level 1 the error for an exception is suppressed, while fatalError still prints.
		Logger.setDebugLevel(1);
		Logger.error(new Exception("trace"));
		Logger.fatalError("fatal");
		out = printed();
		assertFalse(out, out.contains("trace"));
		assertTrue(out, out.contains(" : fatal"));
	}

	@Test
	public void auditAlwaysPrintsToStdout() {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			// Even at level 0, audit writes to System.out, with the message last on its line.
			Logger.setDebugLevel(0);
			Logger.audit("started");
		} finally {
			System.setOut(out);
		}
		assertTrue(captured.toString().endsWith(" : started" + System.lineSeparator()));
	}
}
