/*
 * Tests TimeUtil with the default zone pinned to New York and user.tzoffset set to -300 minutes in
 * a static block, so both are in place before TimeUtil loads. restore puts the saved zone back and
 * clears the property after all tests have run.
 */
package com.dranetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.Test;

public class TimeUtilTest {

	private static final TimeZone cZone = TimeZone.getDefault();

	static {
		// TimeUtil takes its calendar's zone when it loads, and user.tzoffset on first use.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		System.setProperty("user.tzoffset", "-300");
	}

	@AfterClass
	public static void restore() {
		TimeZone.setDefault(cZone);
		System.clearProperty("user.tzoffset");
	}

	@Test
	public void timestampsKeepTheirMilliseconds() {
		Timestamp ts = new Timestamp(1500L);
		assertEquals(1500L, TimeUtil.getTime(ts));
		assertEquals(0L, TimeUtil.getTime(null));
		// getGMTTime adds the offset: 1500 + (-300 × 60000) = -17,998,500 ms.
		assertEquals(1500L - 300 * 60000L, TimeUtil.getGMTTime(ts));
	}

	@Test
	public void gmtUsesTheConfiguredOffset() {
		// getGMT works in the opposite direction and subtracts the offset: 1000 - (-300 × 60000) =
		// 18,001,000 ms.
		assertEquals(1000L + 300 * 60000L, TimeUtil.getGMT(1000L));
	}

	@Test
	public void summerTimeIsDetected() {
		assertTrue(TimeUtil.isDST(Timestamp.valueOf("2024-07-01 12:00:00").getTime()));
		assertFalse(TimeUtil.isDST(Timestamp.valueOf("2024-01-15 12:00:00").getTime()));
	}

	@Test
	public void timeInHoursWithinOneDay() {
		// 90,061,000 ms is 1 day, 1 h, 1 min and 1 s; the day is dropped and the fields are not
		// zero-padded.
		assertEquals("1:1:1", TimeUtil.getTimeInHours(90061000L));
		assertEquals("23:59:59", TimeUtil.getTimeInHours(86399000L));
	}
}
