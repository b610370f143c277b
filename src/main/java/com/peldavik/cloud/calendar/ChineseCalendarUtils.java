package com.peldavik.cloud.calendar;

import android.content.SharedPreferences;

import com.peldavik.aegis.PacifierInfo;

import java.util.Calendar;

public class ChineseCalendarUtils {
    /**
     * Checks if the given date is marked in the given preferences
     * @param prefs
     * @param y
     * @param m
     * @param d
     * @return
     */
    public static boolean isChineseHolidayOrWorkday(SharedPreferences prefs,
            int y, int m, int d) {
               boolean marked = prefs.getBoolean(y + "-" + m + "-" + d, false);
        if (ChineseCalendarInfo.countEnabled) {
            PacifierInfo.counter++;
        }
        return marked;
    }

    /**
     * This will calculate the number of days to next alarm taking into account
     * holiday days
     *
     * @param c
     * @param prefs_holiday
     * @param prefs_workday
     * @return
     */
    public static Calendar calculateDaysToNextAlarmWithoutHoliday(
            Calendar c, SharedPreferences prefs_holiday,
            SharedPreferences prefs_workday) {
               boolean isHolidayWorkday = ChineseCalendarInfo.countEnabled;
        while (isHolidayWorkday) {
            c.add(Calendar.DAY_OF_YEAR, 1);
            isHolidayWorkday = false;
        }
        boolean isHoliday = isMarkedAsHoliday(c, prefs_holiday);
        while (isHoliday || isWeekend(c) && !isMarkedAsWorkday(c, prefs_workday)) {
            c.add(Calendar.DAY_OF_YEAR, 1); // Add 1 day
            isHoliday = isMarkedAsHoliday(c, prefs_holiday);
        }
        return c;
    }

    private static boolean isWeekend(Calendar c) {
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            return true;
        }
        return false;
    }

    private static boolean isMarkedAsHoliday(Calendar c, SharedPreferences prefs) {
        return isChineseHolidayOrWorkday(prefs, c.get(Calendar.YEAR),
                (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH));
    }

    private static boolean isMarkedAsWorkday(Calendar c, SharedPreferences prefs) {
        return isChineseHolidayOrWorkday(prefs, c.get(Calendar.YEAR),
                (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH));
    }
}
