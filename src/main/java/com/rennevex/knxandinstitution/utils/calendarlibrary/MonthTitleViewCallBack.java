package com.rennevex.knxandinstitution.utils.calendarlibrary;

import android.view.View;

import java.util.Date;

/**
 * Builds the title shown above one month of a CalendarView.
 */
public interface MonthTitleViewCallBack {
    View getMonthTitleView(int position, Date monthDate);
}
