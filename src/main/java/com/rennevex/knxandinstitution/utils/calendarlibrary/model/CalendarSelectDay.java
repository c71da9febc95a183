package com.rennevex.knxandinstitution.utils.calendarlibrary.model;

/**
 * The selected range of a calendar: its first and last day (equal for a single day).
 */
public class CalendarSelectDay<T> {
    private T firstSelectDay;
    private T lastSelectDay;

    public T getFirstSelectDay() {
        return firstSelectDay;
    }

    public void setFirstSelectDay(T firstSelectDay) {
        this.firstSelectDay = firstSelectDay;
    }

    public T getLastSelectDay() {
        return lastSelectDay;
    }

    public void setLastSelectDay(T lastSelectDay) {
        this.lastSelectDay = lastSelectDay;
    }
}
