/*
 * Holds byte class ids 0 to 3 for daily, weekly, monthly and yearly ranges. Each value is
 * distinct, so an id maps to exactly one range kind.
 */
package com.dranetor.util;

public interface DateRangeIDs {
	public static final String COPYRIGHT =
      "Licensed Material - Property of Examplesoft 5724-E46 (c) Copyright Examplesoft Ltd. 1998, 2004.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";
	
	public static final byte RANGE_CLASSID_DAILY  = 0;
   public static final byte RANGE_CLASSID_WEEKLY = 1;
   public static final byte RANGE_CLASSID_MONTHLY= 2;
   public static final byte RANGE_CLASSID_YEARLY = 3;
}
