/*
 * Tests ChineseCalendarUtils' holiday lookup and its choice of the next alarm day. Two
 * SharedPreferences files serve as the holiday and workday tables. A day is marked by a boolean
 * key made of year, month and day joined by hyphens, with the month counted from 1 and no zero
 * padding.
 */
package com.peldavik.cloud.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ChineseCalendarUtilsTest {

    private SharedPreferences holidays;
    private SharedPreferences workdays;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        holidays = context.getSharedPreferences("holidays", Context.MODE_PRIVATE);
        workdays = context.getSharedPreferences("workdays", Context.MODE_PRIVATE);
        // clear() drops marks left by an earlier test. commit writes synchronously, so the marks
        // are in place before any test reads them.
        holidays.edit().clear().putBoolean("2026-10-1", true).putBoolean("2026-10-2", true).commit();
        workdays.edit().clear().putBoolean("2026-10-10", true).commit();
    }

    @Test
    public void isChineseHolidayOrWorkdayReadsTheDateKey() {
        // The month is passed counted from 1, to match the keys, unlike the 0-based Calendar month
        // constants used in the next test.
        assertTrue(ChineseCalendarUtils.isChineseHolidayOrWorkday(holidays, 2026, 10, 1));
        // A day with no key reads as false.
        assertFalse(ChineseCalendarUtils.isChineseHolidayOrWorkday(holidays, 2026, 10, 5));
    }

    @Test
    public void nextAlarmSkipsHolidaysAndWeekendsButNotWorkdays() {
        // Holidays on Thursday and Friday, then an unmarked weekend: the alarm rings on Monday
        Calendar c = new Calendar.Builder().setDate(2026, Calendar.OCTOBER, 1).build();
        // Trace: the start day is a Thursday holiday and Friday is marked too. Saturday and Sunday
        // carry no workday mark, so the first day kept is the Monday four days later, giving day 5
        // from day 1.
        assertEquals(5, ChineseCalendarUtils.calculateDaysToNextAlarmWithoutHoliday(c, holidays, workdays)
                .get(Calendar.DAY_OF_MONTH));

        // A Saturday marked as workday is kept
        c = new Calendar.Builder().setDate(2026, Calendar.OCTOBER, 10).build();
        // The start day itself is checked and can be returned unchanged. Here a workday mark
        // overrides the weekend rule.
        assertEquals(10, ChineseCalendarUtils.calculateDaysToNextAlarmWithoutHoliday(c, holidays, workdays)
                .get(Calendar.DAY_OF_MONTH));

        // An unmarked weekday is kept
        c = new Calendar.Builder().setDate(2026, Calendar.OCTOBER, 7).build();
        assertEquals(7, ChineseCalendarUtils.calculateDaysToNextAlarmWithoutHoliday(c, holidays, workdays)
                .get(Calendar.DAY_OF_MONTH));
    }
}
