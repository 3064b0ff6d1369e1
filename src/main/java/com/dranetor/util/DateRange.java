/*
 * Declares a date range with reset and next, start and end dates for the current step and overall
 * starting and ending dates, all as long values.
 */
package com.dranetor.util;

/*
 * A range of dates that can be stepped through with next().
 */
public interface DateRange {
   public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-E46 (c) Copyright Examplesoft Ltd. 1998, 2004.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";
	
   /**
    * 24 × 60 × 60 × 1000, the number of milliseconds in one day.
    */
   public static final long ONE_DAY = 86400000l;
   public void reset();
   public boolean next() ;
   public long startDate();
   public long endDate() ;
   public long getStartingDate();
   public long getEndingDate();
}
