/*
 * Tests StringUtil's replacers: replaceEx with one pair or with a Properties map of targets,
 * quote-aware replaceIgnoreQuotes, hashedReplace where # stands for the text between two markers,
 * and optimize, which collapses runs of spaces.
 */
package com.dranetor.util;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void replaceEveryOccurrence() {
		assertEquals("a-b-c-", StringUtil.replace("a,b,c,", ",", "-"));
		// The replacement contains the target, yet inserted text is not rescanned: "aXbX" gives
		// exactly "aXXbXX".
		assertEquals("aXXbXX", StringUtil.replace("aXbX", "X", "XX"));
		assertEquals("one + one", StringUtil.replaceEx("1 + 1", "1", "one"));
		Properties targets = new Properties();
		targets.setProperty("%host%", "db1");
		targets.setProperty("%port%", "50000");
		assertEquals("db1:50000/db1", StringUtil.replaceEx("%host%:%port%/%host%", targets));
	}

	/**
	 * The timeout fails the test rather than hanging if a new string that contains the old one
	 * makes a replacer loop.
	 */
	@Test(timeout = 5000)
	public void replaceExWithTheOldStringInTheNew() {
		assertEquals("it''s", StringUtil.replaceEx("it's", "'", "''"));
		// Only the bare x is replaced; the x already inside quotes stays, so 'x' appears twice.
		assertEquals("name = 'x' and 'x'",
			StringUtil.replaceIgnoreQuotes("name = x and 'x'", "x", "'x'"));
	}

	@Test
	public void replaceIgnoreQuotesLeavesQuotedTextAlone() {
		// Text inside single quotes is skipped, so the a in 'a' stays while the a in "and"
		// changes.
		assertEquals("b = 'a' bnd b", StringUtil.replaceIgnoreQuotes("a = 'a' and a", "a", "b"));
		assertEquals("b = '' bnd b", StringUtil.replaceIgnoreQuotes("a = '' and a", "a", "b"));
		// A quote that is never closed shields everything after it.
		assertEquals("b = 'a", StringUtil.replaceIgnoreQuotes("a = 'a", "a", "b"));
	}

	@Test(timeout = 5000)
	public void hashedReplaceKeepsTheMiddle() {
		assertEquals("x <12> y <ab>", StringUtil.hashedReplace("x A12B y AabB", "A#B", "<#>"));
		// The middle is captured and put back with the markers around it: "A1B" becomes "(A1B)".
		assertEquals("(A1B) (A2B)", StringUtil.hashedReplace("A1B A2B", "A#B", "(A#B)"));
		assertEquals("<host>:<port>", StringUtil.hashedReplace("%host%:%port%", "%#%", "<#>"));
	}

	@Test
	public void optimizeCollapsesSpaces() {
		// Leading and trailing runs shrink to one space each rather than being trimmed.
		assertEquals(" a b ", StringUtil.optimize("   a    b  "));
		assertEquals("a b", StringUtil.optimize("a b"));
		assertEquals(" ", StringUtil.optimize("    "));
	}
}
