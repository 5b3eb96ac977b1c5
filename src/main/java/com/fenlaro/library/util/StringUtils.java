/*
 * Static helpers that turn codes, dates and numbers into display strings, plus a phone-number
 * check and an MD5-based encrypt. Dates go through SimpleDateFormat with Locale.CHINA, and parse
 * failures come back as null, "0" or an empty string rather than as exceptions. The digit names
 * used for numerals are read from resources when the class is first loaded.
 */
package com.fenlaro.library.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.fenlaro.library.R;
import com.fenlaro.library.setting.BaseAppSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Read during class initialisation, so BaseAppSettings.applicationContext must be set before
     * any method here is first used; digit2Chinese indexes it by digits 0 to 9.
     */
    static String numbers[] = BaseAppSettings.applicationContext.getResources().getStringArray(R.array.number);

    /**
     * Maps codes 1 to 9 to a fixed label; any other code, including 0, gives an empty string.
     */
    public static String transformUnit(int unit) {
        String tran = "";
        switch (unit) {
            case 1:
            tran = "元/小时";
            break;
            case 2:
            tran = "元/场";
            break;
            case 3:
            tran = "元/次";
            break;
            case 4:
            tran = "元/半天";
            break;
            case 5:
            tran = "元/天";
            break;
            case 6:
            tran = "元/月";
            break;
            case 7:
            tran = "元/年";
            break;
            case 8:
            tran = "元/人";
            break;
            case 9:
            tran = "待定";
            break;
            default:
            break;
        }
        return tran;
    }

    /**
     * Counts full years: the year difference drops by one if this year's birthday has not come
     * yet, so birth month 5 day 20 with today month 5 day 19 gives one less. Empty or unparseable
     * input gives "0"; a date after now throws IllegalArgumentException, which is not caught here.
     */
    public static String getAgeByBirthday(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return "0";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        int age = 0;
        try {
            Date birth = sdf.parse(birthday);
            Calendar cal = Calendar.getInstance();
            if (cal.getTime().before(birth)) {
                throw new IllegalArgumentException("The birthDay is after Now.It's unbelievable!");
            }
            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH) + 1;
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
            cal.setTime(birth);
            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH) + 1;
            int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
            Log.d("birthday", "*******************3");
            age = yearNow - yearBirth;
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayOfMonthNow < dayOfMonthBirth) { age--; }
                }else {
                    age--;
                }
            }

        } catch (ParseException ex) {
            ex.printStackTrace();
            Log.e("birthdayToAge", birthday);
        }
        return "" + age;
    }

    public static Date dateString2Date(String dateStr) {
        // Expects the pattern with fractional seconds; a string that does not match gives null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.CHINA);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return date;
    }

    public static Date dateString2Date(String format, String dateStr) {
        Date date = null;
        // Empty or null input gives null without parsing.
        if (!TextUtils.isEmpty(dateStr)) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            try {
                date = sdf.parse(dateStr);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Parses dateStr with the fractional-seconds pattern, then formats it; an unparseable string
     * yields null.
     */
    public static String dateFormat(String format, String dateStr) {
        Date date = dateString2Date(dateStr);
        return dateFormat(format, date);
    }

    public static String dateFormat(String format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return (date != null) ? sdf.format(date) : null;
    }

    public static boolean isPhoneNumber(String phone) {
        // Accepts exactly 11 digits starting with 1 and a second digit from 3 to 9; a second digit
        // of 2 fails.
        String regexp = "^1[3-9]\\d{9}$";
        Pattern p1 = Pattern.compile(regexp);
        Matcher m1 = p1.matcher(phone);
        return m1.matches();
    }

    public static String formatFileSize(long size) {
        return Formatter.formatFileSize(BaseAppSettings.applicationContext, size);
    }

    public static String formatFileSize(Context context, long size) {
        return android.text.format.Formatter.formatFileSize(context, size);
    }

    public static String formatShortFileSize(Context context, long size) {
        return Formatter.formatShortFileSize(context, size);
    }

    /**
     * Only subtracts calendar years, without the month and day check of getAgeByBirthday, so
     * someone born late in the year counts one year older until their birthday.
     */
    public static String birth2Age(Date birth) {
        if (birth == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(birth);
        Calendar now = Calendar.getInstance();
        return "" + (now.get(Calendar.YEAR) - cal.get(Calendar.YEAR));
    }

    /**
     * Empty or unparseable input gives null, which birth2Age(Date) turns into an empty string.
     */
    public static String birth2Age(String birth) {
        Date date = dateString2Date("yyyy-MM-dd", birth);
        return birth2Age(date);
    }

    /**
     * Same rotation as the auth hash in ServiceFactory: MD5 of str with "a" appended, then the
     * first three hex characters moved to the end.
     */
    public static String encrypt(String str) {
        String encryptStr = WgUtils.getMd5(str + "a").toLowerCase();
        return encryptStr.substring(3, 32) + encryptStr.substring(0, 3);
    }

    /**
     * Number below 100 -> Chinese numeral
     */
    public static String digit2Chinese(int number) {
        // Examples: 7 gives numbers[7], 15 gives 十 plus numbers[5], 40 gives numbers[4] plus 十, 35
        // gives numbers[3], 十, numbers[5]; 100 or more gives an empty string.
        if (number < 10) {
            return numbers[number];
        } else if (number == 10) {
            return "十";
        } else if (number < 20) {
            return "十" + numbers[number%10];
        } else if (number < 100) {
            int tens = number/10;
            if (number%10 == 0) {
                return numbers[tens] + "十";
            }else {
                return numbers[tens] + "十" + numbers[number%10];
            }
        }else {
            return "";
        }
    }
}
