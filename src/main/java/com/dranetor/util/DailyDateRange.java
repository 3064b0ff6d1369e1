/*
 * A date range whose unit is Calendar.DATE. It passes its constructor arguments unchanged to
 * DateRangeImpl, and its adjust override returns each date exactly as given.
 */
package com.dranetor.util;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

 public class DailyDateRange extends DateRangeImpl {
   public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-E46 (c) Copyright Examplesoft Ltd. 1998, 2004.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

	public DailyDateRange(long startingDate, TimeZone timeZone, Locale locale) {
		super(startingDate, timeZone, locale);
	}

	public DailyDateRange(long startingDate, long endingDate, TimeZone timeZone, Locale locale) {
		super(startingDate, endingDate, timeZone, locale);
	}
	
	/**
	 * Overrides adjust to go nowhere, i.e. to just use the date as passed.
	 */
	protected long adjust(long date) {
		return date;	
	}

	protected final int getCalendarRangeId() {
	    return Calendar.DATE;	
	}
	
}
