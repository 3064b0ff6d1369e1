/*
 * Tests what Profiler prints to stderr: a begin/end pair prints one timing line, begin1 with
 * end(name, true) builds a count and a total, and an end with no open begin prints a "Couldn't
 * profile" line. printedBy swaps System.err for a buffer around the work and puts the real stream
 * back in finally, so even a failing run restores it.
 */
package com.dranetor.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ProfilerTest {

	static {
		// Profiler reads the switch once, when the class loads.
		System.setProperty("com.dranetor.profiler.enabled", "true");
	}

	static String printedBy(Runnable work) {
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured, true));
		try {
			work.run();
		} finally {
			System.setErr(err);
		}
		return captured.toString();
	}

	@Test
	public void timingsAndTotals() {
		String printed = printedBy(new Runnable() {
			public void run() {
				Profiler.begin("load");
				Profiler.end("load");
				Profiler.begin1("query");
				Profiler.end("query", true);
				Profiler.begin1("query");
				Profiler.end("query", true);
			}
		});
		// The output must start with "load: ", digits and a line break, so the plain begin/end
		// line is printed first; (?s) lets .* match across the later lines.
		assertTrue(printed, printed.matches("(?s)load: \\d+\\R.*"));
		// Two begin1/end(true) rounds for "query" must add up to a count of 2.
		assertTrue(printed, printed.contains("query(count): 2"));
		assertTrue(printed, printed.contains("query(total): "));
	}

	@Test
	public void endWithoutBeginCannotProfile() {
		String printed = printedBy(new Runnable() {
			public void run() {
				Profiler.begin("once");
				Profiler.end("once");
				// The first end already closed the begin for "once", so this second end has
				// nothing to match.
				Profiler.end("once");
				Profiler.end("never", true);
			}
		});
		assertTrue(printed, printed.contains("Couldn't profile: once"));
		assertTrue(printed, printed.contains("Couldn't profile: never"));
	}
}
