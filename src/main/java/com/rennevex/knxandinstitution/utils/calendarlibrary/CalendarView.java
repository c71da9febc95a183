/*
 * Shows the last twelve months as list rows and keeps the picked range in calendarSelectDay. Each
 * row is built fresh in getView with a title and a Sunday-first grid of day cells. A tap goes to
 * onDayClick, which updates the range, redraws the months with notifyDataSetChanged and then tells
 * the listener. The list opens scrolled to the current month.
 */
package com.rennevex.knxandinstitution.utils.calendarlibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevex.knxandinstitution.utils.calendarlibrary.model.CalendarDay;
import com.rennevex.knxandinstitution.utils.calendarlibrary.model.CalendarSelectDay;

import java.util.Calendar;
import java.util.Date;

/**
 * A scrolling list of months (the last twelve, up to this one) on which a range of days is picked:
 * the first tap picks one day, the second tap ends the range there, the next tap starts again.
 */
public class CalendarView extends ListView {

    /**
     * Receives the view's own selection object after every tap, and later taps change that same
     * object.
     */
    public interface OnCalendarSelectDayListener<T> {
        void onCalendarSelectDay(CalendarSelectDay<T> calendarSelectDay);
    }

    private static final int MONTHS = 12;
    private static final int SELECTED_COLOR = Color.parseColor("#6ece74");
    private static final int RANGE_COLOR = Color.parseColor("#d8f2da");

    /**
     * Never null, because setCalendarSelectDay swaps a null argument for an empty selection.
     */
    private CalendarSelectDay<CalendarDay> calendarSelectDay = new CalendarSelectDay<>();
    private MonthTitleViewCallBack monthTitleViewCallBack;
    private OnCalendarSelectDayListener<CalendarDay> onCalendarSelectDayListener;
    /**
     * True when no range is half-built, so the next tap starts a new range; false after the first
     * tap of a pair.
     */
    private boolean rangeComplete = true;
    private final MonthAdapter adapter = new MonthAdapter();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setAdapter(adapter);
        // Position MONTHS - 1 is the current month, so the view opens on it.
        setSelection(MONTHS - 1);
    }

    public void setCalendarSelectDay(CalendarSelectDay<CalendarDay> calendarSelectDay) {
        this.calendarSelectDay = calendarSelectDay == null ? new CalendarSelectDay<CalendarDay>() : calendarSelectDay;
        // A selection set from outside counts as finished, so the next tap starts over.
        rangeComplete = true;
        adapter.notifyDataSetChanged();
    }

    public void setMonthTitleViewCallBack(MonthTitleViewCallBack monthTitleViewCallBack) {
        this.monthTitleViewCallBack = monthTitleViewCallBack;
        adapter.notifyDataSetChanged();
    }

    public void setOnCalendarSelectDayListener(OnCalendarSelectDayListener<CalendarDay> listener) {
        this.onCalendarSelectDayListener = listener;
    }

    private void onDayClick(CalendarDay day) {
        // Starting a range puts the tapped day in both ends, so a single day is highlighted until
        // the second tap.
        if (rangeComplete || calendarSelectDay.getFirstSelectDay() == null) {
            calendarSelectDay.setFirstSelectDay(day);
            calendarSelectDay.setLastSelectDay(day);
            rangeComplete = false;
        } else {
            CalendarDay first = calendarSelectDay.getFirstSelectDay();
            // An end tapped before the start swaps the two: start on the 20th, tap the 5th, and
            // the range runs from the 5th to the 20th.
            if (day.compareTo(first) < 0) {
                calendarSelectDay.setFirstSelectDay(day);
                calendarSelectDay.setLastSelectDay(first);
            } else {
                calendarSelectDay.setLastSelectDay(day);
            }
            rangeComplete = true;
        }
        // The month rows are rebuilt to show the new highlight before the listener hears of it.
        adapter.notifyDataSetChanged();
        if (onCalendarSelectDayListener != null) {
            onCalendarSelectDayListener.onCalendarSelectDay(calendarSelectDay);
        }
    }

    private static Calendar monthAt(int position) {
        Calendar c = Calendar.getInstance();
        // Setting day 1 before moving keeps add from clamping a late day, and gives getView the
        // weekday of the 1st.
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Position 11 gives this month and position 0 the month eleven months back.
        c.add(Calendar.MONTH, position - (MONTHS - 1));
        return c;
    }

    private class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return MONTHS;
        }

        @Override
        public Object getItem(int position) {
            return monthAt(position).getTime();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so each call builds the month from scratch and its
            // colours match the current selection.
            Context context = parent.getContext();
            Calendar month = monthAt(position);
            LinearLayout monthView = new LinearLayout(context);
            monthView.setOrientation(LinearLayout.VERTICAL);
            Date monthDate = month.getTime();
            // A missing callback, or one returning null, falls back to a plain year-month title
            // with the month counted from 1.
            View title = monthTitleViewCallBack == null ? null : monthTitleViewCallBack.getMonthTitleView(position, monthDate);
            if (title == null) {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                text.setText(month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1));
                title = text;
            }
            monthView.addView(title);

            int year = month.get(Calendar.YEAR);
            int monthIndex = month.get(Calendar.MONTH);
            // Counts the blank cells before day 1 with Sunday in the first column; a month
            // starting on Wednesday gives 4 - 1 = 3.
            int leading = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            LinearLayout row = null;
            // A new row starts every seven cells, so 3 blanks plus 31 days make 34 cells in five
            // rows, the last holding six.
            for (int cell = 0; cell < leading + days; cell++) {
                if (cell % 7 == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    monthView.addView(row);
                }
                TextView dayView = new TextView(context);
                dayView.setGravity(Gravity.CENTER);
                dayView.setPadding(0, 16, 0, 16);
                row.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                if (cell < leading) {
                    // Leading cells stay empty and get no click listener.
                    continue;
                }
                final CalendarDay day = new CalendarDay(year, monthIndex, cell - leading + 1);
                dayView.setText(String.valueOf(day.getDay()));
                CalendarDay first = calendarSelectDay.getFirstSelectDay();
                CalendarDay last = calendarSelectDay.getLastSelectDay();
                // Both ends get the selected colour; when they are the same day, only one cell
                // does.
                if (day.equals(first) || day.equals(last)) {
                    dayView.setBackgroundColor(SELECTED_COLOR);
                    dayView.setTextColor(Color.WHITE);
                } else if (first != null && last != null && day.compareTo(first) > 0 && day.compareTo(last) < 0) {
                    dayView.setBackgroundColor(RANGE_COLOR);
                }
                dayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(day);
                    }
                });
            }
            if (row != null) {
                // Fills the last row up to seven cells so its days line up with the full rows
                // above; the 34-cell example gets one filler.
                for (int fill = row.getChildCount(); fill < 7; fill++) {
                    row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
                }
            }
            return monthView;
        }
    }
}
