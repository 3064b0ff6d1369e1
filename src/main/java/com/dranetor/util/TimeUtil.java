package com.dranetor.util;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/** encapsulates various static operations */
public class TimeUtil 
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (c) Copyright Example Corp. All rights reserved.";
	/**
	 * Cached after the first call to the no-argument getTimeZoneOffset, so a DST change later in
	 * the run is not picked up there.
	 */
	private static long cTimeZoneOffset;
	/**
	 * init this to false.  The first request will initialize this to true.
	 * This will prevent excessive synchronization on subsequent requests.
	 */
	private static boolean cInTimeZoneOffsetInitialized;
	private static short cReferenceTime;

	private static final short INIT_TIME = 10;
	private static final short EVENT_TIME = 20;

	private static final Calendar cCalendar;
	private static final Date cDate;
	private static final long cZoneOffset;
	
	static 
	{
		// Any value but "true" selects the offset fixed at first use; "true" computes DST per
		// timestamp.
		String tzRef = System.getProperty("monitor.adjust4DST.enabled", "false");

		// Enable dynamic DST adjustment if the property 
		// "monitor.adjust4DST.enabled" is set to true - this is defaulted to "false"
		if(tzRef.equalsIgnoreCase("true"))
			cReferenceTime = EVENT_TIME;
		else
			cReferenceTime = INIT_TIME;

		cDate = new Date();
		cCalendar = Calendar.getInstance();
		// Raw zone offset without DST, captured once at class load.
		cZoneOffset = cCalendar.get(Calendar.ZONE_OFFSET);
	}
	
	public static long getGMT(long time)
	{
		// Subtracts the offset cached at first use, even when the per-event DST mode is on.
		return time - getTimeZoneOffset();
	}
	public static long getTime(Timestamp timestamp)
	{
		// getTime already includes the whole milliseconds of the nanos; null gives 0.
		return timestamp == null ? 0 : timestamp.getTime();
	}
	
	public static long getGMTTime(Timestamp ts)
	{
		switch(cReferenceTime)
		{
			case EVENT_TIME:
				long time = getTime(ts);
				// DST is judged at the local reading of the timestamp before it is shifted.
				return time + getTimeZoneOffset(time);

			case INIT_TIME:
			default:
				return getTime(ts) + getTimeZoneOffset();
		}
	}

	/**
	 * get time zone offset from configuration or system
	 */
	private static long getTimeZoneOffset()
	{
		// The flag is read outside any lock, so several threads may compute the value at once;
		// each writes the same kind of result.
		if (!cInTimeZoneOffsetInitialized)
		{
			String tzStr = null;
			try
			{
				tzStr = System.getProperty("user.tzoffset");
			}
			catch (SecurityException e)
			{			
			}
						
			if(tzStr != null)
			{
				try
				{
					int tz = Integer.parseInt(tzStr);
					// The property holds minutes; e.g. "-300" gives -18,000,000 ms.
					cTimeZoneOffset = (((long)tz) * 60 * 1000);
					cInTimeZoneOffsetInitialized = true;
				}
				catch(NumberFormatException nfe)
				{
				}
			}

			if(!cInTimeZoneOffsetInitialized)
			{
				synchronized(cDate)
				{
					cDate.setTime(System.currentTimeMillis());
					cCalendar.setTime(cDate);
					cTimeZoneOffset =   cCalendar.get(Calendar.ZONE_OFFSET)
									  + cCalendar.get(Calendar.DST_OFFSET);
					//set to true.  this will enforce only one short synchronized block
					//during the entire life time of the vm 
					cInTimeZoneOffsetInitialized = true;
				}
			}
		}
			
		return cTimeZoneOffset;
	}

	/**
	 * get the time zone offset, including daylight saving, in effect at the given time
	 */
	private static long getTimeZoneOffset(long time)
	{
		// cDate and cCalendar are shared mutable objects, so all use of them holds this lock.
		long timeZoneOffset;
		synchronized(cDate)
		{
			cDate.setTime(time);
			cCalendar.setTime(cDate);
			// Kept apart from the cached offset used by the no-argument version.
			timeZoneOffset = cZoneOffset + cCalendar.get(Calendar.DST_OFFSET);
		}
		
		return timeZoneOffset;
	}
	
	public static boolean isDST(long time)
	{
		boolean isDST = false;
		long dstOffset = 0;
		
		synchronized(cDate)
		{
			cDate.setTime(time);
			cCalendar.setTime(cDate);
		
			dstOffset = cCalendar.get(Calendar.DST_OFFSET);
			isDST = (dstOffset != 0);
		}
		return isDST;
	}
	
	public static String getTimeInHours(long time)
	{
	
		long
			millisecondsToHour = 60L * 60L * 1000;
		long
			millisecondsToMinute = 60L * 1000;
		long
			millisecondsToSecond = 1000;
		long
			hoursRange = millisecondsToHour * 24; 
		
		long hours, minutes, seconds;
		
		// Only the time within one day is kept; e.g. 90,061,000 ms gives "1:1:1", with no zero
		// padding, and negative input gives negative fields.
		hours = time % hoursRange;
		hours /= millisecondsToHour;
		
		minutes = time % millisecondsToHour;
		minutes /= millisecondsToMinute;
		
		seconds = time % millisecondsToMinute;
		seconds /= millisecondsToSecond;
		
		return new StringBuffer().append(hours).append(":").append(minutes).
			append(":").append(seconds).toString();
	
	
	}
}
