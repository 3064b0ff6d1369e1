package com.dranetor.util;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Range whose unit is the calendar month, using the calendar supplied by the base class.
 */
public class MonthlyDateRange extends DateRangeImpl {

    public static final String COPYRIGHT = Copyright.COPYRIGHT;

    /**
     * Create a monthly date range.
     *
     * @param start The date we start requesting month ranges for.
     * @param timezone The timezone.
     * @param locale The locale.
     */
    public MonthlyDateRange(long start,
                            TimeZone timezone,
                            Locale locale) {
        super(start, timezone, locale);
    }

    /**
     * Create a monthly date range.
     *
     * @param start The date we start requesting month ranges for.
     * @param end   The date we can stop requesting month ranges at.
     * @param timezone The timezone.
     * @param locale The locale.
     */
    public MonthlyDateRange(long start,
                            long end,
                            TimeZone timezone,
                            Locale locale) {
        super(start, end, timezone, locale);
    }

    /**
     * Adjust the given date with the granuality of the range.
     * Set the date to the start of the month, as month is the
     * granuality.
     *
     * @param date The date to adjust.
     * @result Returns the start of the month.
     */
    protected long adjust(long date) {
        // Only the day of the month is reset; the time of day is kept, so 15 Mar 10:30 becomes 1
        // Mar 10:30.
        java.util.Calendar cal = getCalendar();
        cal.setTime(new Date(date));
        cal.set(java.util.Calendar.DATE,1);
        return cal.getTime().getTime();
    }

    /** Get the calendar id of the range granularity. */
    protected final int getCalendarRangeId() {
       // Used by the base class as the calendar field for a step of one range.
       return java.util.Calendar.MONTH;
    }
}
