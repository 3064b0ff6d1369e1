/*
 * Tests DateRangeImpl, which maps a date to the period of a given kind that holds it and walks a
 * span period by period. All dates are built in UTC with a UK locale, so weeks start on Monday and
 * no daylight saving shift moves the bounds.
 */
package com.dranetor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class DateRangeTest implements DateRangeIDs {

	static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	/**
	 * Month is one-based here and turned into Calendar's zero-based month; clear() first drops the
	 * current time, so minutes, seconds and milliseconds are zero.
	 */
	static long date(int year, int month, int day, int hour) {
		Calendar cal = Calendar.getInstance(UTC, Locale.UK);
		cal.clear();
		cal.set(year, month - 1, day, hour, 0);
		return cal.getTimeInMillis();
	}

	static long[] range(byte rangeClassId, long date) {
		return DateRangeImpl.getRange(rangeClassId, date, UTC, Locale.UK);
	}

	@Test
	public void rangeOfEachKindHoldsTheDate() {
		// Bounds keep the time of day of the given date: a Friday at 10:00 gives a day ending at
		// 10:00 the next day, a week from the Monday before to the Monday after, and a month and a
		// year from their first day, all at 10:00; each end is the start of the next period.
		long friday = date(2024, 3, 15, 10);
		assertArrayEquals(new long[] {friday, date(2024, 3, 16, 10)}, range(RANGE_CLASSID_DAILY, friday));
		assertArrayEquals(new long[] {date(2024, 3, 11, 10), date(2024, 3, 18, 10)},
			range(RANGE_CLASSID_WEEKLY, friday));
		assertArrayEquals(new long[] {date(2024, 3, 1, 10), date(2024, 4, 1, 10)},
			range(RANGE_CLASSID_MONTHLY, friday));
		assertArrayEquals(new long[] {date(2024, 1, 1, 10), date(2025, 1, 1, 10)},
			range(RANGE_CLASSID_YEARLY, friday));
	}

	@Test
	public void createdRangeWalksEachPeriod() {
		// A span from the last day of one month to a day two months later covers three whole
		// months; each next() moves to the following month and returns false after the third.
		DateRange months = DateRangeImpl.createDateRange(RANGE_CLASSID_MONTHLY,
			date(2024, 1, 31, 0), date(2024, 3, 10, 0), UTC, Locale.UK);
		long[] bounds = {date(2024, 1, 1, 0), date(2024, 2, 1, 0), date(2024, 3, 1, 0), date(2024, 4, 1, 0)};
		for (int i = 0; i < 3; i++) {
			assertTrue(months.next());
			assertEquals(bounds[i], months.startDate());
			assertEquals(bounds[i + 1], months.endDate());
		}
		assertFalse(months.next());
		assertEquals(bounds[3], months.getEndingDate());

		DateRange years = DateRangeImpl.createDateRange(RANGE_CLASSID_YEARLY,
			date(2023, 6, 15, 0), date(2024, 2, 20, 0), UTC, Locale.UK);
		// Starting and ending dates widen the span to whole periods: a mid-year start and an
		// early-next-year end give the first day of the first year through the first day of the
		// year after the second.
		assertEquals(date(2023, 1, 1, 0), years.getStartingDate());
		assertEquals(date(2025, 1, 1, 0), years.getEndingDate());
	}

	/**
	 * startDate before any call to next() is refused with IllegalStateException.
	 */
	@Test(expected = IllegalStateException.class)
	public void startDateNeedsNextFirst() {
		DateRangeImpl.createDateRange(RANGE_CLASSID_DAILY, 0, 0, UTC, Locale.UK).startDate();
	}
}
