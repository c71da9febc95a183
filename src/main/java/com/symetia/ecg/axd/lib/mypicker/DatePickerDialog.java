/*
 * Builds the date picker entirely in code, with no layout file. Builder only stores options.
 * create makes the dialog, gives it the listener and runs build, which places a header row over
 * three equal-width wheels, clamps each start value into its wheel's range and wires the two
 * header buttons. The chosen date is read from the wheels only when 确定 is pressed, so nothing is
 * reported while the user scrolls.
 */
package com.symetia.ecg.axd.lib.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A bottom dialog with year, month and day wheels (LoopView). 确定 hands {year, month, day} (month
 * and day from 1) to the OnDateSelectedListener; 取消 calls onCancel. Years run from 1900 to the
 * builder's year; each start value is one less than the date shown first.
 */
public class DatePickerDialog extends Dialog {
    public interface OnDateSelectedListener {
        void onDateSelected(int[] dates);

        void onCancel();
    }

    /**
     * Lowest year on the year wheel; a year-wheel index i stands for FIRST_YEAR + i.
     */
    private static final int FIRST_YEAR = 1900;

    private LoopView yearView;
    private LoopView monthView;
    private LoopView dayView;
    private OnDateSelectedListener listener;

    public DatePickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        private int startYear = FIRST_YEAR;
        private int startMonth;
        private int startDay;
        /**
         * Defaults to the current year, read once when each builder is made.
         */
        private int year = Calendar.getInstance().get(Calendar.YEAR);
        private int month = 12;
        private int day = 31;
        private boolean headerVisible;
        private boolean outsideCancelable;
        private boolean styled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setStartYear(int startYear) {
            this.startYear = startYear;
            return this;
        }

        public Builder setStartMonth(int startMonth) {
            this.startMonth = startMonth;
            return this;
        }

        public Builder setStartDay(int startDay) {
            this.startDay = startDay;
            return this;
        }

        /** The last year on the wheel. */
        public Builder setYear(int year) {
            this.year = year;
            return this;
        }

        public Builder setMonth(int month) {
            this.month = month;
            return this;
        }

        public Builder setDay(int day) {
            this.day = day;
            return this;
        }

        /** Shows the dialog at the bottom of the screen, full width. */
        public Builder applyStyle() {
            styled = true;
            return this;
        }

        public Builder setHeaderVisible() {
            headerVisible = true;
            return this;
        }

        public Builder setOutsideCancelable() {
            outsideCancelable = true;
            return this;
        }

        /**
         * build copies the options into the views once, so builder changes made after create have
         * no effect on this dialog.
         */
        public DatePickerDialog create() {
            DatePickerDialog dialog = new DatePickerDialog(context);
            dialog.listener = listener;
            dialog.build(this);
            return dialog;
        }
    }

    private void build(Builder builder) {
        // A window feature must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        TextView title = new TextView(context);
        title.setText("选择日期");
        title.setGravity(Gravity.CENTER);
        Button sure = new Button(context);
        sure.setText("确定");
        header.addView(cancel);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        header.addView(sure);
        // Without setHeaderVisible the header is GONE and takes no space, and both buttons inside
        // it go with it.
        header.setVisibility(builder.headerVisible ? View.VISIBLE : View.GONE);
        root.addView(header);

        LinearLayout wheels = new LinearLayout(context);
        yearView = new LoopView(context);
        monthView = new LoopView(context);
        dayView = new LoopView(context);
        // Keeps at least one year on the wheel when the builder's year is below 1900.
        int lastYear = Math.max(builder.year, FIRST_YEAR);
        // The start index is startYear + 1 - 1900, clamped to the wheel. For example, startYear
        // 1989 gives index 90, shown as 1990, and the default 1900 gives index 1, shown as 1901.
        yearView.setInitPosition(Math.max(0, Math.min(lastYear - FIRST_YEAR, builder.startYear + 1 - FIRST_YEAR)));
        // setItems clamps the selected index to the new list, using the position set just before.
        yearView.setItems(numbers(FIRST_YEAR, lastYear));
        // startMonth 4 picks index 4, shown as 5; values outside 0 to 11 are pulled to the nearest
        // end.
        monthView.setInitPosition(Math.max(0, Math.min(11, builder.startMonth)));
        monthView.setItems(numbers(1, 12));
        // The day wheel always lists 1 to 31 whatever month is selected, so the reported day is
        // not checked against the month.
        dayView.setInitPosition(Math.max(0, Math.min(30, builder.startDay)));
        dayView.setItems(numbers(1, 31));
        wheels.addView(yearView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(monthView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        setContentView(root);

        setCanceledOnTouchOutside(builder.outsideCancelable);
        // Gravity and width change only with applyStyle; otherwise the dialog keeps the window's
        // default placement and size.
        if (builder.styled && getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Both buttons dismiss the dialog first and call the listener afterwards; with a null
        // listener the dialog just closes.
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        sure.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onDateSelected(getSelectedDate());
            }
        });
    }

    /** {year, month, day}, month and day from 1. */
    public final int[] getSelectedDate() {
        // Each wheel's index is the one LoopView stored when its last scroll finished easing, so a
        // wheel still moving reports the item it last settled on.
        return new int[]{FIRST_YEAR + yearView.getSelectedItem(), monthView.getSelectedItem() + 1, dayView.getSelectedItem() + 1};
    }

    /**
     * Both ends are inclusive: numbers(1, 12) gives the twelve strings "1" to "12", and a from
     * above to gives an empty list.
     */
    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }
}
