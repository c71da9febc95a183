/*
 * value holds the selected whole number, and onDraw paints ticks around it, so the scale slides
 * while the mark stays at the centre. Touch moves accumulate horizontal distance in offset and
 * turn each full spacing into one step, carrying the remainder to the next move. Every change goes
 * through setValue, which clamps and redraws. It notifies the listener only for touch-driven
 * changes that actually alter the value.
 */
package com.rennevex.knxandinstitution.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler of whole values (0 to 300) under a fixed centre mark. Dragging it sideways
 * moves the value under the mark and reports each new value to the RulerValue listener.
 * SelectItem gives the starting value; setOnSelectItems moves the ruler to a value.
 */
public class XyzRuler extends View {
    public interface SelectItem {
        int setSelectItem();
    }

    public interface RulerValue {
        void value(int newValue);
    }

    private static final int MIN = 0;
    private static final int MAX = 300;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is 10dp per unit, for example 30 pixels at density 3.
     */
    private final float spacing;
    /**
     * The starting value, used until setOnSelectItem or setOnSelectItems changes it.
     */
    private int value = 100;
    /**
     * Pixels dragged but not yet turned into steps; a positive value means movement to the left.
     */
    private float offset;
    private float lastX;
    private RulerValue rulerValue;

    public XyzRuler(Context context) {
        this(context, null);
    }

    public XyzRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        spacing = 10 * density;
        linePaint.setColor(Color.parseColor("#999999"));
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(Color.parseColor("#1E88E5"));
        markPaint.setStrokeWidth(3 * density);
    }

    public void setOnSelectItem(SelectItem selectItem) {
        // The provider is asked once, right away, and is not kept.
        setValue(selectItem.setSelectItem(), false);
    }

    public void setOnRulerValueChangeListener(RulerValue rulerValue) {
        this.rulerValue = rulerValue;
    }

    /** Moves the ruler to the value without reporting it back. */
    public void setOnSelectItems(int value) {
        setValue(value, false);
    }

    public int getValue() {
        return value;
    }

    private void setValue(int newValue, boolean notify) {
        // Out-of-range values are clamped: 350 becomes 300, and -5 becomes 0.
        newValue = Math.max(MIN, Math.min(MAX, newValue));
        // Comparing before assigning means dragging further at an end of the range reports
        // nothing.
        boolean changed = newValue != value;
        value = newValue;
        invalidate();
        if (notify && changed && rulerValue != null) {
            rulerValue.value(value);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Resetting here stops a remainder from the previous gesture from being counted.
                offset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left adds to offset and raises the value.
                offset += lastX - event.getX();
                lastX = event.getX();
                // The cast truncates toward zero in both directions. With spacing 30, offset 75
                // gives 2 steps and leaves 15, and offset -40 gives -1 and leaves -10.
                int steps = (int) (offset / spacing);
                if (steps != 0) {
                    offset -= steps * spacing;
                    setValue(value + steps, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        float height = getHeight();
        // Enough ticks are drawn to cover half the width plus one. At width 1080 and spacing 30,
        // centre is 540 and half is 19, so values from value-19 to value+19 are drawn.
        int half = (int) (centre / spacing) + 1;
        for (int v = value - half; v <= value + half; v++) {
            if (v < MIN || v > MAX) {
                continue;
            }
            float x = centre + (v - value) * spacing;
            // Every tenth value gets a tick half the view's height, every fifth a third, and the
            // rest a fifth.
            float len = v % 10 == 0 ? height / 2 : (v % 5 == 0 ? height / 3 : height / 5);
            canvas.drawLine(x, 0, x, len, linePaint);
            if (v % 10 == 0) {
                // Placing the baseline at height minus descent keeps the labels inside the bottom
                // edge.
                canvas.drawText(String.valueOf(v), x, height - textPaint.descent(), textPaint);
            }
        }
        // The centre mark is drawn last, so it lies on top of the ticks.
        canvas.drawLine(centre, 0, centre, height * 0.6f, markPaint);
    }
}
