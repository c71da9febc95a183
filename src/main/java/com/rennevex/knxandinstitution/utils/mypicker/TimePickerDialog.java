/*
 * Builds a title-less dialog in code. The dialog is docked to the bottom of the screen and spans
 * its width: a bar of two buttons sits around a centred title, with two NumberPicker wheels below.
 * The Builder only holds the listener. create() makes the dialog, copies the listener in and calls
 * build(), so the whole view tree exists before the caller shows it. The confirm button reads both
 * wheels at click time, so the values passed are the ones the user last scrolled to.
 */
package com.rennevex.knxandinstitution.utils.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A bottom dialog with hour and minute wheels. 确定 hands {hour, minute} to the
 * OnTimeSelectedListener and closes; 取消 closes.
 */
public class TimePickerDialog extends Dialog {
    /**
     * The array has two elements: index 0 is the hour in 0..23 and index 1 the minute in 0..59.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(int[] selectedTime);
    }

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    /**
     * This may stay null; the confirm button then only closes the dialog.
     */
    private OnTimeSelectedListener listener;

    public TimePickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private OnTimeSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnTimeSelectedListener(OnTimeSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /** A dialog set to the given hour and minute. */
        public TimePickerDialog create(int hour, int minute) {
            TimePickerDialog dialog = new TimePickerDialog(context);
            dialog.listener = listener;
            dialog.build(hour, minute);
            return dialog;
        }
    }

    private void build(int hour, int minute) {
        // This must run before setContentView below, because the platform refuses window features
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        TextView title = new TextView(context);
        title.setText("选择时间");
        title.setGravity(Gravity.CENTER);
        Button sure = new Button(context);
        sure.setText("确定");
        bar.addView(cancel);
        // Zero width with weight 1 lets the title fill all the space left between the two buttons.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(sure);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        hourPicker = new NumberPicker(context);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // Out-of-range input is clamped rather than rejected: hour 25 becomes 23, and -3 becomes
        // 0.
        hourPicker.setValue(Math.max(0, Math.min(23, hour)));
        minutePicker = new NumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(Math.max(0, Math.min(59, minute)));
        wheels.addView(hourPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(minutePicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        setContentView(root);
        cancel.setOnClickListener(v -> dismiss());
        sure.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimeSelected(new int[]{hourPicker.getValue(), minutePicker.getValue()});
            }
            dismiss();
        });
        // Placement is applied after setContentView. If getWindow() returns null, the dialog keeps
        // its default position and size.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
