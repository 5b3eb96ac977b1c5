/*
 * Tests StringUtils conversions: numbers to Chinese numerals, parsing server date strings, price
 * unit labels, age from a birthday and the mobile-number check.
 */
package com.fenlaro.library.util;

import com.quavoria.AppTestCase;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StringUtilsTest extends AppTestCase {

    @Test
    public void numbersBelowAHundredReadInChinese() {
        // Only 0 to 99 are converted. 100 and above give "".
        assertEquals("零", StringUtils.digit2Chinese(0));
        assertEquals("十", StringUtils.digit2Chinese(10));
        assertEquals("十五", StringUtils.digit2Chinese(15));
        assertEquals("三十", StringUtils.digit2Chinese(30));
        assertEquals("九十九", StringUtils.digit2Chinese(99));
        assertEquals("", StringUtils.digit2Chinese(100));
    }

    @Test
    public void serverDatesAndPriceUnitsRead() {
        // The server form carries a fractional ".0" after the seconds, and it must still parse.
        // The fields are checked in the local calendar.
        Date date = StringUtils.dateString2Date("2026-03-05 14:30:00.0");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        assertEquals(2026, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, calendar.get(Calendar.MONTH));
        assertEquals(5, calendar.get(Calendar.DAY_OF_MONTH));
        // Unit code 1 is per hour and 9 is pending. Code 0 has no label, so it gives "".
        assertEquals("元/小时", StringUtils.transformUnit(1));
        assertEquals("待定", StringUtils.transformUnit(9));
        assertEquals("", StringUtils.transformUnit(0));
    }

    @Test
    public void ageCountsTheBirthdaysPassed() {
        Calendar birthday = Calendar.getInstance();
        // Born exactly 20 years ago today gives 20. Moving the birthday one day later means it has
        // not yet come this year, giving 19.
        birthday.add(Calendar.YEAR, -20);
        assertEquals("20", StringUtils.getAgeByBirthday(StringUtils.dateFormat("yyyy-MM-dd", birthday.getTime())));
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("19", StringUtils.getAgeByBirthday(StringUtils.dateFormat("yyyy-MM-dd", birthday.getTime())));
    }

    @Test
    public void mobileNumbersCheckTheSecondDigit() {
        // Accepted 11-digit numbers start with "1" followed by 3, 6 or 9. A second digit of 0, or
        // a non-digit, is rejected.
        assertTrue(StringUtils.isPhoneNumber("13800000001"));
        assertTrue(StringUtils.isPhoneNumber("16600000001"));
        assertTrue(StringUtils.isPhoneNumber("19900000001"));
        assertFalse(StringUtils.isPhoneNumber("10800000001"));
        assertFalse(StringUtils.isPhoneNumber("1|800000001"));
    }
}
