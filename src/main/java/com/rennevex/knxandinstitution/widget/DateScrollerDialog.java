/*
 * Shows a bottom date picker built in code from three NumberPicker wheels for year, month and day,
 * bounded by a minimum and a maximum time. The Builder fills the fields and clamps the start time
 * into that range, and createView then lays out the wheels and seeds them from that time. The 确定
 * button, confirm() and onSaveInstanceState all read the choice through getCurrentMilliseconds,
 * which rebuilds a time from the wheels and clamps it again. Type, title, range and chosen time
 * are restored from the saved-state Bundle after recreation, but the callback is not, so the host
 * calls restoreCallback to set it again.
 */
package com.rennevex.knxandinstitution.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rennevex.knxandinstitution.widget.data.Type;
import com.rennevex.knxandinstitution.widget.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * A bottom dialog with year / month / day wheels between a minimum and a maximum time. 确定 hands
 * the chosen day (at the current time's hour and minute) to the callback; 取消 closes it.
 */
public class DateScrollerDialog extends DialogFragment {
    /**
     * Decides which wheels createView adds: the year wheel always, the month wheel unless YEAR,
     * and the day wheel only for YEAR_MONTH_DAY and ALL.
     */
    private Type mType = Type.YEAR_MONTH_DAY;
    private String mTitle = "";
    private long mMinMilliseconds;
    private long mMaxMilliseconds;
    /**
     * Besides the day, this keeps the hour, minute and second that getCurrentMilliseconds carries
     * into the returned time.
     */
    private long mCurMilliseconds;
    /**
     * Not saved in the Bundle; after recreation it is null until restoreCallback sets it, and both
     * confirm paths then skip the call.
     */
    private OnDateSetListener mCallback;

    /**
     * Null until createView runs; getCurrentMilliseconds and setCurrentMilliseconds test mYear to
     * know whether the wheels exist.
     */
    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;

    public static class Builder {
        private final DateScrollerDialog dialog = new DateScrollerDialog();
        /**
         * Tells build whether a start time was given, since 0 is itself a valid time and can't
         * serve as the marker.
         */
        private boolean curSet;

        public Builder setType(Type type) {
            dialog.mType = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.mTitle = title;
            return this;
        }

        public Builder setMinMilliseconds(long milliseconds) {
            dialog.mMinMilliseconds = milliseconds;
            return this;
        }

        public Builder setMaxMilliseconds(long milliseconds) {
            dialog.mMaxMilliseconds = milliseconds;
            return this;
        }

        public Builder setCurMilliseconds(long milliseconds) {
            dialog.mCurMilliseconds = milliseconds;
            curSet = true;
            return this;
        }

        public Builder setCallback(OnDateSetListener callback) {
            dialog.mCallback = callback;
            return this;
        }

        public DateScrollerDialog build() {
            // A maximum of 0 is taken as unset and becomes the moment build runs, so by default no
            // later date can be picked.
            if (dialog.mMaxMilliseconds == 0) {
                dialog.mMaxMilliseconds = System.currentTimeMillis();
            }
            if (!curSet) {
                dialog.mCurMilliseconds = dialog.mMaxMilliseconds;
            }
            // With min 1000, max 5000 and no start set, cur becomes 5000; a start of 9000 also
            // becomes 5000, and one of 500 becomes 1000.
            dialog.mCurMilliseconds = Math.max(dialog.mMinMilliseconds, Math.min(dialog.mMaxMilliseconds, dialog.mCurMilliseconds));
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on recreation: the values saved in onSaveInstanceState replace the Builder's, so
        // the wheels come back where the user left them.
        if (savedInstanceState != null) {
            mType = (Type) savedInstanceState.getSerializable("type");
            mTitle = savedInstanceState.getString("title", "");
            mMinMilliseconds = savedInstanceState.getLong("min");
            mMaxMilliseconds = savedInstanceState.getLong("max");
            mCurMilliseconds = savedInstanceState.getLong("cur");
        }
    }

    /** Gives the dialog shown under tag, as recreated after a rotation, its callback again. */
    public static void restoreCallback(FragmentManager manager, String tag, OnDateSetListener callback) {
        // Nothing happens when no fragment has that tag or when it is another type.
        Fragment shown = manager.findFragmentByTag(tag);
        if (shown instanceof DateScrollerDialog) {
            ((DateScrollerDialog) shown).mCallback = callback;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("type", mType);
        outState.putString("title", mTitle);
        outState.putLong("min", mMinMilliseconds);
        outState.putLong("max", mMaxMilliseconds);
        // Saves the wheel position rather than the first time, so a rotation keeps what the user
        // scrolled to.
        outState.putLong("cur", getCurrentMilliseconds());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        // No title bar, plus a bottom, full-width window, gives the sheet look; the title is drawn
        // inside the content instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createView());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private View createView() {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(requireContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(requireContext());
        cancel.setText("取消");
        TextView title = new TextView(requireContext());
        title.setText(mTitle);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#333333"));
        Button sure = new Button(requireContext());
        sure.setText("确定");
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the title take all the room between the two buttons.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        mYear = new NumberPicker(requireContext());
        mMonth = new NumberPicker(requireContext());
        mDay = new NumberPicker(requireContext());
        // Each wheel after the first gets its own copy of these weighted params, so the wheels
        // shown share the width equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(mYear, lp);
        // Wheels left out are still created and seeded below, so getCurrentMilliseconds can read
        // month and day from them; with YEAR they keep the start time's month and day.
        if (mType != Type.YEAR) {
            wheels.addView(mMonth, new LinearLayout.LayoutParams(lp));
        }
        if (mType == Type.YEAR_MONTH_DAY || mType == Type.ALL) {
            wheels.addView(mDay, new LinearLayout.LayoutParams(lp));
        }
        root.addView(wheels);

        Calendar min = calendar(mMinMilliseconds);
        Calendar max = calendar(mMaxMilliseconds);
        Calendar cur = calendar(mCurMilliseconds);
        mYear.setMinValue(min.get(Calendar.YEAR));
        mYear.setMaxValue(max.get(Calendar.YEAR));
        mYear.setValue(cur.get(Calendar.YEAR));
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        // Calendar months run 0 to 11, while the wheel shows 1 to 12.
        mMonth.setValue(cur.get(Calendar.MONTH) + 1);
        mDay.setMinValue(1);
        // The day bound starts as the start month's length; the listener below changes it when the
        // year or month turns.
        mDay.setMaxValue(cur.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay.setValue(cur.get(Calendar.DAY_OF_MONTH));
        // Rebuilds the first of the chosen month on a cleared calendar and resets the day wheel's
        // upper bound, e.g. 2024 and 2 give 29, 2023 and 2 give 28; the min and max times don't
        // narrow the day wheel.
        NumberPicker.OnValueChangeListener dayRange = (picker, oldVal, newVal) -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
            mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        mYear.setOnValueChangedListener(dayRange);
        mMonth.setOnValueChangedListener(dayRange);

        cancel.setOnClickListener(v -> dismiss());
        // Sends the clamped wheel time, then closes even when no callback is set.
        sure.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onDateSet(this, getCurrentMilliseconds());
            }
            dismiss();
        });
        return root;
    }

    /** The wheels' day, kept inside the minimum and maximum. */
    public long getCurrentMilliseconds() {
        // Starts from the stored time so its hour, minute and second carry into the result.
        Calendar c = calendar(mCurMilliseconds);
        if (mYear != null) {
            // Day goes to 1 before year and month so a 31st can't spill over: from 31 January,
            // setting February directly would land in early March.
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.YEAR, mYear.getValue());
            c.set(Calendar.MONTH, mMonth.getValue() - 1);
            // Takes the wheel's day but no more than the month's length, e.g. a wheel day of 31 in
            // April gives 30.
            c.set(Calendar.DAY_OF_MONTH, Math.min(mDay.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        // Clamping comes last, so on a boundary date the exact min or max instant can come back,
        // e.g. min at 10:00 with a stored 08:00 on that day returns min.
        return Math.max(mMinMilliseconds, Math.min(mMaxMilliseconds, c.getTimeInMillis()));
    }

    /** Moves the wheels to the given day (kept inside the range). */
    public void setCurrentMilliseconds(long milliseconds) {
        mCurMilliseconds = Math.max(mMinMilliseconds, Math.min(mMaxMilliseconds, milliseconds));
        if (mYear != null) {
            Calendar c = calendar(mCurMilliseconds);
            mYear.setValue(c.get(Calendar.YEAR));
            mMonth.setValue(c.get(Calendar.MONTH) + 1);
            // setValue doesn't fire the change listener, so the day bound is set here, and before
            // the day so a 31st isn't cut by the previous month's bound.
            mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            mDay.setValue(c.get(Calendar.DAY_OF_MONTH));
        }
    }

    /** Same as the 确定 button. */
    public void confirm() {
        if (mCallback != null) {
            mCallback.onDateSet(this, getCurrentMilliseconds());
        }
        dismiss();
    }

    private static Calendar calendar(long milliseconds) {
        // Uses the device's default time zone and locale, so years, months and days are those of
        // that zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milliseconds);
        return c;
    }
}
