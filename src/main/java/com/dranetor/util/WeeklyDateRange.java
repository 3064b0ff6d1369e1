package com.dranetor.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WeeklyDateRange extends DateRangeImpl
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (c) Copyright Example Corp. All rights reserved.";

	/**
	 * @see DateRangeImpl#DateRangeImpl(long, TimeZone, Locale)
	 */
	public WeeklyDateRange(long date, TimeZone timezone, Locale locale)
	{
		super(date, timezone, locale);
	}
	/**
	 * @see DateRangeImpl#DateRangeImpl(long, long, TimeZone, Locale)
	 */
	public WeeklyDateRange(
		long startDate,
		long endDate,
		TimeZone timezone,
		Locale locale)
	{
		super(startDate, endDate, timezone, locale);
	}
	/**
	 * @see DateRangeImpl#adjust(long)
	 */
	protected long adjust(long date)
	{
		// move to the first day of the week; if that is Monday to Thursday
		// use Monday of that week, otherwise use the following day
		Calendar cal = getCalendar();
		// The calendar comes from getCalendar, which carries the range's zone and locale.
		cal.setTime(new Date(date));
		// Setting DAY_OF_WEEK keeps the calendar week and time of day, so the result depends on
		// the locale's first day of week.
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		if (cal.get(Calendar.DAY_OF_WEEK) >= Calendar.MONDAY && cal.get(Calendar.DAY_OF_WEEK) <= Calendar.THURSDAY)
		{
			cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		}
		else
			cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime().getTime();
	}
	/**
	 * @see DateRangeImpl#getCalendarRangeId()
	 */
	protected final int getCalendarRangeId()
	{
		// Ranges step by week of month.
		return Calendar.WEEK_OF_MONTH;
	}
}
