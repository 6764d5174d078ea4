package com.evnetra.htjy.android.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Week helpers for the contest rank list.
 */
public class DateUtils2 {

	/**
	 * The Monday of the date's week (weeks start on Monday), same time of day.
	 */
	public static Date truncate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.setTime(date);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return calendar.getTime();
	}
}
