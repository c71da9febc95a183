package com.rennevex.knxandinstitution.widget.data;

/**
 * Which wheels the date scroller shows.
 */
public enum Type {
    ALL,
    YEAR_MONTH_DAY,
    YEAR_MONTH,
    MONTH_DAY_HOUR_MIN,
    HOURS_MINS,
    YEAR
}
