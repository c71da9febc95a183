/*
 * A vertical LinearLayout built in code from an EditText and a counter TextView beneath it. A
 * TextWatcher calls updateNum() after every edit, and show() installs a LengthFilter of maxNum and
 * refreshes the counter once. Because of this, a new cap reaches the field itself only through
 * show(). Only the SINGULAR type gives a count of characters left; every other type, including
 * unknown strings, gives the used/max form.
 */
package com.rennevex.knxandinstitution.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A multi-line text box with a character counter below it. Set up with the chained setters and
 * then show(): setLength caps the text, setType("Percentage") shows "n/max", any other type the
 * characters left.
 */
public class AnFQNumEditText extends LinearLayout {
    public static final String SINGULAR = "Singular";
    public static final String PERCENTAGE = "Percentage";

    private final EditText etContent;
    private final TextView tvNum;
    /**
     * With this default the counter reads "0/100" until the type is changed.
     */
    private String type = PERCENTAGE;
    /**
     * The same cap drives both the LengthFilter in show() and the counter text.
     */
    private int maxNum = 100;

    public AnFQNumEditText(Context context) {
        this(context, null);
    }

    public AnFQNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        etContent = new EditText(context);
        etContent.setGravity(Gravity.TOP | Gravity.START);
        etContent.setBackgroundColor(Color.TRANSPARENT);
        tvNum = new TextView(context);
        tvNum.setGravity(Gravity.END);
        tvNum.setTextColor(Color.parseColor("#999999"));
        addView(etContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(tvNum, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // updateNum() reads type and maxNum when it runs, so setters called after construction
        // show up on the next edit.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNum();
            }
        });
    }

    public AnFQNumEditText setEtHint(String hint) {
        etContent.setHint(hint);
        return this;
    }

    public AnFQNumEditText setEtMinHeight(int px) {
        etContent.setMinHeight(px);
        return this;
    }

    /**
     * The value is only stored here. The input filter stays as it was until show() runs again, but
     * the counter uses the new value at once.
     */
    public AnFQNumEditText setLength(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    /**
     * The type is compared with SINGULAR using equals, so null or any other string selects the
     * used/max form.
     */
    public AnFQNumEditText setType(String type) {
        this.type = type;
        return this;
    }

    public AnFQNumEditText setLineColor(String color) {
        // The colour fills the background of the whole layout, both box and counter. parseColor
        // throws IllegalArgumentException for a string it cannot parse.
        setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /** Applies the length cap and shows the counter. */
    public void show() {
        // This replaces any input filters set on the box before.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
        updateNum();
    }

    /** The text size of the box and counter (14sp, 12sp). */
    public void setTextSize() {
        etContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    private void updateNum() {
        int length = etContent.getText().length();
        if (SINGULAR.equals(type)) {
            // With maxNum 100 and 30 characters typed, the counter shows "70".
            tvNum.setText(String.valueOf(maxNum - length));
        } else {
            // The same case shows "30/100".
            tvNum.setText(length + "/" + maxNum);
        }
    }

    public void setText(String text) {
        etContent.setText(text);
    }

    /**
     * The index must lie within the current text length, or EditText throws
     * IndexOutOfBoundsException.
     */
    public void setSelection(int index) {
        etContent.setSelection(index);
    }

    public EditText getEtContent() {
        return etContent;
    }

    /** The text as typed. */
    public String str() {
        return etContent.getText().toString();
    }
}
