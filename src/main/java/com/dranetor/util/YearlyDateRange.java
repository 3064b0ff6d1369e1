package com.dranetor.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * YearlyDateRange -  yearly date range
 */
public class YearlyDateRange extends DateRangeImpl
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (c) Copyright Example Corp. All rights reserved.";
	
	/**
	 * constructor
	 */
	public YearlyDateRange(long date, TimeZone timezone, Locale locale)
	{
		super (date, timezone, locale);		
	}
	
	public YearlyDateRange(long startDate, long endDate, TimeZone timezone, Locale locale)
	{
		super (startDate, endDate, timezone, locale);		
	}
	
	/**
	 * Move the date to 1 January of the same year
	 */
	protected long adjust(long date)
	{
		// the time of day is kept
		
		Calendar cal = getCalendar();
		cal.setTime(new Date(date));
		
		cal.set(Calendar.MONTH, Calendar.JANUARY);
		cal.set(Calendar.DATE, 1);
		
		return cal.getTime().getTime();
	}

	protected final int getCalendarRangeId()
	{
		// Ranges step by year.
		return Calendar.YEAR;
	}
}
