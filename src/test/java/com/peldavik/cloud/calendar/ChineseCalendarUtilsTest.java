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
        holidays.edit().clear().putBoolean("2026-10-4", true).commit();
        workdays.edit().clear().putBoolean("2026-10-2", true).commit();
    }

    @Test
    public void isChineseHolidayOrWorkdayReadsTheDateKey() {
        assertTrue(ChineseCalendarUtils.isChineseHolidayOrWorkday(holidays, 2026, 10, 4));
        assertFalse(ChineseCalendarUtils.isChineseHolidayOrWorkday(holidays, 2026, 10, 5));
    }

    @Test
    public void nextAlarmSkipsMarkedDaysAndUnmarkedWeekends() {
        // Friday marked in the workday list, then a Saturday, stops on a Sunday marked as holiday
        Calendar c = new Calendar.Builder().setDate(2026, Calendar.OCTOBER, 2).build();
        assertEquals(4, ChineseCalendarUtils.calculateDaysToNextAlarmWithoutHoliday(c, holidays, workdays)
                .get(Calendar.DAY_OF_MONTH));

        // An unmarked weekend is passed over up to Monday
        c = new Calendar.Builder().setDate(2026, Calendar.OCTOBER, 10).build();
        assertEquals(12, ChineseCalendarUtils.calculateDaysToNextAlarmWithoutHoliday(c, holidays, workdays)
                .get(Calendar.DAY_OF_MONTH));

        // An unmarked weekday is kept
        c = new Calendar.Builder().setDate(2026, Calendar.OCTOBER, 7).build();
        assertEquals(7, ChineseCalendarUtils.calculateDaysToNextAlarmWithoutHoliday(c, holidays, workdays)
                .get(Calendar.DAY_OF_MONTH));
    }
}
