/*
 * Immutable day value ordered by year, then month, then day. equals and hashCode follow the same
 * three fields, so equal days agree under compareTo and work as map keys.
 */
package com.rennevex.knxandinstitution.utils.calendarlibrary.model;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the calendar: year, month (0-based, as Calendar.MONTH) and day of the month.
 */
public class CalendarDay implements Comparable<CalendarDay> {
    private final int year;
    private final int month;
    private final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public Date toDate() {
        Calendar c = Calendar.getInstance();
        // clear zeroes the time fields, so the Date is local midnight of that day.
        c.clear();
        c.set(year, month, day);
        return c.getTime();
    }

    @Override
    public int compareTo(CalendarDay other) {
        if (year != other.year) {
            return year < other.year ? -1 : 1;
        }
        if (month != other.month) {
            return month < other.month ? -1 : 1;
        }
        return Integer.compare(day, other.day);
    }

    @Override
    public boolean equals(Object o) {
        // equals is defined through compareTo so the two agree, and null or other types give
        // false.
        return o instanceof CalendarDay && compareTo((CalendarDay) o) == 0;
    }

    @Override
    public int hashCode() {
        // Equal days give equal hashes: year 2, month 3, day 4 gives (24 + 3) * 31 + 4 = 841.
        return (year * 12 + month) * 31 + day;
    }
}
