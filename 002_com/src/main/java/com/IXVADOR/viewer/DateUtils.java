package com.IXVADOR.viewer;

import java.util.Calendar;
import java.util.Date;

/**
 * Utilities for handling some common date operations. 
 */
public class DateUtils
{

	/**
	 * Compare two dates.
     * Returns 0 if the dates are equal.<br/>
     * Returns -1 if the first date is strictly before second.<br/>
     * Returns +1 if the first date is strictly after second.
	 * A null date is before any other date.
	 */
	public static int compare(final Date date1, final Date date2) {
		// A null date sorts before any non-null date; two nulls are equal.
		if(date1 == null && date2 == null) {
			return 0;
		}
		if(date1 != null && date2 == null) {
			return 1;
		}
		if(date1 == null && date2 != null) {
			return -1;
		}
		final long t1 = date1.getTime();
		final long t2 = date2.getTime();
		// The millisecond values are compared instead of subtracted, so differences beyond the int
		// range still give -1, 0 or 1.
		return t1 < t2 ? -1 : t1 == t2 ? 0 : 1;
	}


	/**
	 * Finds the largest value the given field can actually take 
	 * for the calendar's current date.
	 */
	public static int getActualMaximum(final Calendar cal, final int prop) {
		
		// max holds the least maximum and min the greatest maximum. When they are equal, the field
		// has only one possible maximum.
		final int max = cal.getLeastMaximum(prop);
		final int min = cal.getMaximum(prop);
		if(max == min) {
   		    return max; 
		}

		// Works on a lenient clone, so the caller's calendar is never changed.
		final Calendar calendar = (Calendar)cal.clone();
		calendar.setLenient(true);
		if(prop == Calendar.WEEK_OF_MONTH || prop == Calendar.WEEK_OF_YEAR) {
   		    // Week fields are counted from the calendar's first day of the week.
   		    calendar.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		}
		int big = max;
		// Tries each value upward and keeps the last one that is not rolled over. For DAY_OF_MONTH
		// in February of a non-leap year, 28 holds and 29 becomes 1 March, so the result is 28.
		for(int small = max; small <= min; small++) {
		   	calendar.set(prop, small);
		   	if(calendar.get(prop) == small) {
		   		big = small;
		   	} else {
		   		break;
		   	}
		}
		return big;
	}

}
