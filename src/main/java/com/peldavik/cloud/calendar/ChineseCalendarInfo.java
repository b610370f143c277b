/*
 * Holds a set of calendar display strings for one date behind plain getters and setters, with no
 * validation or linkage between fields, so whatever a caller stores is returned unchanged. The
 * static countEnabled flag is shared by every instance and read by ChineseCalendarUtils: when
 * true, each marked-date lookup there increments PacifierInfo.counter, and
 * calculateDaysToNextAlarmWithoutHoliday moves the given Calendar forward one day before its
 * holiday and weekend checks.
 */
package com.peldavik.cloud.calendar;

public class ChineseCalendarInfo {

    /**
     * Every field starts as null and stays null until its setter is called, so callers reading a
     * field that was never filled must handle null.
     */
    private String lunarDate;
    private String lunarYear;
    private String lunarYearMonth;
    private String lunarMonth;
    /**
     * Nothing ties a month value to its matching year field, so a caller updating one of these
     * pairs has to set the other as well.
     */
    private String lunarNextMonth;
    private String lunarNextMonthYear;
    private String lunarPrevMonth;
    private String lunarPrevMonthYear;
    private String lunarDay;
    private String lunarMonthDay;
    private String solarTerm;
    private String lunarFestival;
    private String solarFestival;
    /**
     * Defaults to false; being static, changing it affects every caller at once rather than one
     * info object.
     */
    public static boolean countEnabled;

    public String getLunarDate() {
        return lunarDate;
    }

    public void setLunarDate(String lunarDate) {
        this.lunarDate = lunarDate;
    }

    public String getLunarYear() {
        return lunarYear;
    }

    public void setLunarYear(String lunarYear) {
        this.lunarYear = lunarYear;
    }

    public String getLunarYearMonth() {
        return lunarYearMonth;
    }

    public void setLunarYearMonth(String lunarYearMonth) {
        this.lunarYearMonth = lunarYearMonth;
    }

    public String getLunarMonth() {
        return lunarMonth;
    }

    public void setLunarMonth(String lunarMonth) {
        this.lunarMonth = lunarMonth;
    }

    public String getLunarNextMonth() {
        return lunarNextMonth;
    }

    public void setLunarNextMonth(String lunarNextMonth) {
        this.lunarNextMonth = lunarNextMonth;
    }

    public String getLunarNextMonthYear() {
        return lunarNextMonthYear;
    }

    public void setLunarNextMonthYear(String lunarNextMonthYear) {
        this.lunarNextMonthYear = lunarNextMonthYear;
    }

    public String getLunarPrevMonth() {
        return lunarPrevMonth;
    }

    public void setLunarPrevMonth(String lunarPrevMonth) {
        this.lunarPrevMonth = lunarPrevMonth;
    }

    public String getLunarPrevMonthYear() {
        return lunarPrevMonthYear;
    }

    public void setLunarPrevMonthYear(String lunarPrevMonthYear) {
        this.lunarPrevMonthYear = lunarPrevMonthYear;
    }

    public String getLunarDay() {
        return lunarDay;
    }

    public void setLunarDay(String lunarDay) {
        this.lunarDay = lunarDay;
    }

    public String getLunarMonthDay() {
        return lunarMonthDay;
    }

    public void setLunarMonthDay(String lunarMonthDay) {
        this.lunarMonthDay = lunarMonthDay;
    }

    public String getSolarTerm() {
        return solarTerm;
    }

    public void setSolarTerm(String solarTerm) {
        this.solarTerm = solarTerm;
    }

    public String getLunarFestival() {
        return lunarFestival;
    }

    public void setLunarFestival(String lunarFestival) {
        this.lunarFestival = lunarFestival;
    }

    public String getSolarFestival() {
        return solarFestival;
    }

    public void setSolarFestival(String solarFestival) {
        this.solarFestival = solarFestival;
    }

}
