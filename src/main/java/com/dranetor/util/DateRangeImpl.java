package com.dranetor.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
* Abstract base class for a class that can calculate the date ranges for DateRangeSetImpls
*
* There are several kinds of date ranges: daily,
* weekly, monthly, ...  Each range has a starting date and an ending date.  Instances
* of DateRange can be used to iterate over all dates of the range, returning the start
* and end dates of each sub-range.
* <p>
* Sub-ranges always behave inclusively: 2000-02-15 to 2000-02-15 for the daily range
* includes all times on Feb 15, 2000, and excludes all times on Feb 14 and Feb 16.
*/
public abstract class DateRangeImpl implements DateRange, DateRangeIDs {
	public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-E46 (c) Copyright Example Corp. 1998, 2004.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
/**
 * Returns the range of the given kind that contains a date
 *
 * Depending on the rangeClassId (1 weekly, 2 monthly, 3 yearly, otherwise daily)
 * a DateRangeImpl implementation is constructed. The date is adjusted to the
 * beginning of its range.
 *
 * @return the start of the range and the start of the following range
 */
public static long[] getRange(byte rangeClassId, long date, TimeZone timezone, Locale locale) {
	DateRangeImpl dateRange = null;
	switch(rangeClassId){
		case RANGE_CLASSID_MONTHLY: 
			dateRange = new MonthlyDateRange(date, timezone, locale);
			break;
		case RANGE_CLASSID_WEEKLY:
			dateRange = new WeeklyDateRange(date, timezone, locale);
			break;
		case RANGE_CLASSID_YEARLY:
			dateRange = new YearlyDateRange(date, timezone, locale);
			break;
		default:
			dateRange = new DailyDateRange(date, timezone, locale);
			break;
	}
	long[] range = new long[2];
	// The range is half-open: range[0] is the start of the period containing date and range[1] the
	// start of the following one, so a caller tests start <= t < range[1].
	range[0] = dateRange.adjust(date);
	range[1] = dateRange.next(range[0]);
	return range;
}

/**
 * Create a DateRange for two dates
 *
 * Depending on the rangeClassId (1 weekly, 2 monthly, 3 yearly, otherwise daily)
 * a DateRange implementation is constructed.
 */
public static DateRange createDateRange(byte rangeClassId, long dateFrom, long dateTo, 
							TimeZone timezone, Locale locale) {
	DateRange dateRange = null;
	switch(rangeClassId){
		case RANGE_CLASSID_MONTHLY: 
			dateRange = new MonthlyDateRange(dateFrom, dateTo, timezone, locale);
			break;
		case RANGE_CLASSID_WEEKLY:
			dateRange = new WeeklyDateRange(dateFrom, dateTo, timezone, locale);
			break;
		case RANGE_CLASSID_YEARLY:
			dateRange = new YearlyDateRange(dateFrom, dateTo, timezone, locale);
		    break;
		default:
			dateRange = new DailyDateRange(dateFrom, dateTo, timezone, locale);
		    break;
	}
	return dateRange;
}

//
// Instance Data
//
	private long	fStart;

private long	fEnd;

/**
 * -1 marks "before the first next()"; a real instant of -1 ms would be mistaken for this marker.
 */
private long	fCurrent = -1;

private TimeZone	fTimeZone;

private Locale  fLocale;

protected DateRangeImpl(long start, TimeZone timezone, Locale locale) {
	this(start, start, timezone, locale);
}

/**
 * Both bounds are snapped to the start of their range, so end is the start of the last included
 * sub-range, not an exclusive limit.
 */
protected DateRangeImpl(long start, long end, TimeZone timezone, Locale locale) {
	// The null checks must come before adjust(), because subclasses build a Calendar from
	// fTimeZone and fLocale.
	if (timezone == null)
		throw new IllegalArgumentException("TimeZone can't be null");
	fTimeZone = timezone;
	
	if (locale == null)
		throw new IllegalArgumentException("Locale can't be null");
	fLocale = locale;
	
	// Correct the boundary dates
	fStart = adjust(start);
	fEnd = adjust(end);

}


public void reset() {
	fCurrent = -1;
}

/**
 * The first call yields fStart; later calls advance one range. It returns false once the current
 * start passes fEnd, so start == end still yields one sub-range.
 */
public boolean next() {
	if (fCurrent == -1)
		fCurrent = fStart;
	else
		fCurrent = next(fCurrent);
	return fCurrent <= fEnd;
}

public long startDate() {
	if (fCurrent == -1)
		throw new IllegalStateException("You must call next first");

        // Already in correct form
        return fCurrent;
}

/**
 * The result is the start of the following range, which is exclusive, e.g. a daily range for Feb
 * 15 ends at Feb 16 00:00.
 */
public long endDate() {
	if (fCurrent == -1)
		throw new IllegalStateException("You must call next first");

	// Adjust to non-inclusive end value
        return next(fCurrent);
}
//
// Private methods used by extended classes
//
/**
 * Returns the CALENDAR_ID used to represent this date range
 */
protected abstract int getCalendarRangeId();

/**
 * Normalize the date to the beginning of this date range
 */
protected abstract long adjust(long date);

/**
 * Scoots forward one date range, returns the beginning date of the next range
 */
protected final long next(long date) {
	// Adjusting first makes the step land on a range boundary even when date is mid-range.
	date = adjust(date);
	Calendar cal = getCalendar();
	cal.setTime(new Date(date));
        // Calendar.add handles month lengths, leap years and DST shifts, which a fixed millisecond
        // step would not.
        cal.add(getCalendarRangeId(), 1);
	return cal.getTime().getTime();
}

/**
 * Returns a Calendar for the timezone and locale specified in the constructor
 */
protected final Calendar getCalendar() {
	return Calendar.getInstance(fTimeZone, fLocale);
}

/**
 * Returns the starting date value for this DateRangeImpl
 *
 *@return long
 */
public long getStartingDate() {
	return fStart;
}

/**
 * Returns the ending date value for this DateRangeImpl
 *
 *@return long
 */
public long getEndingDate() {
	
	// Cache current DateRange status
	long finalEndValue = -1;
	long tempCurrent = fCurrent;
	
	// Set the DateRange at the beginning
	reset();
	
	// Run up until we hit the last value and remember it
	while(this.next())
		finalEndValue = this.endDate();
	
	fCurrent = tempCurrent;
	return finalEndValue;
}

}
