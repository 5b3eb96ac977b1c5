/*
 * Turns the server's timestamp strings into the labels the bill list shows. Every helper parses
 * through dateString2Date. The label helpers then compare the parsed date with the current year
 * and day of year to choose a relative label or an absolute format, while getMonthId builds a
 * numeric month key for header grouping.
 */
package com.quavoria.module.me.wallet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Expects the exact pattern below, with a fraction after the seconds. On a ParseException it
     * prints the trace and returns null, which the other helpers pass to Calendar.setTime, so an
     * unparseable string ends in a NullPointerException there.
     */
    public static Date dateString2Date(String dateString) {
        Date date = null;

        //注意format的格式要与日期String的格式相匹配
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.CHINA);

        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    public static String getDayOfWeek(String dateString) {
        Calendar today = Calendar.getInstance();
        int nowYear = today.get(Calendar.YEAR);
        int nowDay = today.get(Calendar.DAY_OF_YEAR);

        Calendar day = Calendar.getInstance();
        day.setTime(DateUtil.dateString2Date(dateString));

        int year = day.get(Calendar.YEAR);
        int d = day.get(Calendar.DAY_OF_YEAR);

        // Today and yesterday are judged by year and day of year, e.g. nowDay 45 and d 44 give
        // yesterday; across a year boundary the years differ, so the previous day falls to the
        // weekday branch.
        if (nowYear == year && nowDay == d) {
            return "今天";
        } else if (nowYear == year && nowDay - d == 1) {
            return "昨天";
        } else {
            int week = day.get(Calendar.DAY_OF_WEEK);

            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the default branch
            // is Sunday.
            switch (week) {
                case 2:
                    return "周一";
                case 3:
                    return "周二";
                case 4:
                    return "周三";
                case 5:
                    return "周四";
                case 6:
                    return "周五";
                case 7:
                    return "周六";
                default:
                    return "周日";
            }
        }
    }

    public static String getMonth(String dateString) {
        Date date = DateUtil.dateString2Date(dateString);
        Calendar today = Calendar.getInstance();
        int nowYear = today.get(Calendar.YEAR);

        Calendar day = Calendar.getInstance();
        day.setTime(date);
        int year = day.get(Calendar.YEAR);

        if (nowYear == year) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月", Locale.CHINA);
            return sdf.format(date);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
            return sdf.format(date);
        }
    }

    public static String getDate(String dateString) {
        Date date = DateUtil.dateString2Date(dateString);
        Calendar today = Calendar.getInstance();
        int nowYear = today.get(Calendar.YEAR);
        int nowDay = today.get(Calendar.DAY_OF_YEAR);

        Calendar day = Calendar.getInstance();
        day.setTime(date);
        int year = day.get(Calendar.YEAR);
        int d = day.get(Calendar.DAY_OF_YEAR);

        // With nowDay 45, d 45 or 44 shows the time and d 43 shows month-day; a later day of this
        // year gives a negative difference and also shows the time.
        if (nowYear == year && nowDay - d < 2) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
            return sdf.format(date);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
            return sdf.format(date);
        }
    }

    public static long getMonthId(String dateString) {
        Date date = DateUtil.dateString2Date(dateString);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int y = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1.
        int m = calendar.get(Calendar.MONTH) + 1;

        // yyyyMM, e.g. 202403: one id per month, later months larger.
        return y * 100 + m;
    }
}
