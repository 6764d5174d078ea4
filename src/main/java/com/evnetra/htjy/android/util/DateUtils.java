/*
 * Converts trading times to epoch milliseconds and formats compact digit dates and hour-minute
 * values for display. Times are parsed as yyyyMMddHHmm in the default time zone, with hour-minute
 * values zero-padded to four digits.
 */
package com.evnetra.htjy.android.util;

import com.evnetra.htjy.android.entity.DateTimeParts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static long parseTradeTime(DateTimeParts dtp)
            throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        int minute = dtp.getHourMinute();
        String mm = minute + "";
        // Pads the HHmm value to four digits so it fits the pattern: 905 becomes 0905 and 5
        // becomes 0005.
        if (minute < 10) {
            mm = "000" + mm;
        } else if (minute < 100) {
            mm = "00" + mm;
        } else if (minute < 1000) {
            mm = "0" + mm;
        }
        return format.parse(dtp.getDate() + mm).getTime();
    }

    public static long parseTimestamp(String formateString)
            throws ParseException {
        if (formateString.length() <= 8) {
            // 只有日期时补齐时分
            formateString = formateString + "0000";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        return format.parse(formateString).getTime();
    }

    public static long getTradingDayStart() {
        // 计算最近一次早上6点的时间戳
        long start = System.currentTimeMillis() / 1000 * 1000;

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Counts the hours since 06:00. At 03:15:20 it subtracts 21 h 15 m 20 s and lands on 06:00
        // of the previous day, while at 14:30:00 it subtracts 8 h 30 m.
        if (hour >= 0 && hour < 6) {
            hour = 18 + hour;
        } else {
            hour = hour - 6;
        }
        return (start - ((hour * 60 * 60) + (cal.get(Calendar.MINUTE) * 60) + cal
                .get(Calendar.SECOND)) * 1000);
    }

    public static String formatDateTime(long dt) {
        String dtString = dt + "";
        // An 8-digit date gets 0000 appended and shows as midnight, and a value still shorter than
        // 12 digits fails in substring.
        if (dtString.length() == 8) {
            dtString += "0000";
        }
        return dtString.substring(0, 4) + "-" + dtString.substring(4, 6) + "-"
                + dtString.substring(6, 8) + " " + dtString.substring(8, 10)
                + ":" + dtString.substring(10, 12);
    }

    public static String formatHourMinute(long minute) {
        String mm = minute + "";
        if (minute < 10) {
            mm = "000" + mm;
        } else if (minute < 100) {
            mm = "00" + mm;
        } else if (minute < 1000) {
            mm = "0" + mm;
        }
        // Splits before the last two digits, so 905 becomes 09:05 and 1230 becomes 12:30.
        return mm.substring(0, mm.length()-2) + ":" + mm.substring(mm.length()-2);
    }

    /**
     * The Monday of the date's week (weeks start on Monday), same time of day.
     */
    public static Date truncate(Date date) {
        Calendar calendar = Calendar.getInstance();
        // With Monday as the first day, a Sunday moves back six days instead of forward one.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return calendar.getTime();
    }
}
