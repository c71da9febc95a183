/*
 * Custom wheel picker. setAllDataList supplies the texts and setCurrentData picks one. onDraw
 * paints up to five rows centred on currentIndex, and onTouchEvent turns vertical drags into
 * whole-row index steps. When the finger lifts, notifySelected reports a number taken from the
 * selected text. Drawing, measuring and touch handling share the paints, unit, index and drag
 * state. Before layout, the row height comes from the selected text size, so setTextSize changes
 * it too.
 */
package com.rennevex.knxandinstitution.fragment.ecg.health_files;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of texts ("1990年", "03月", ...): the selected one sits between two lines,
 * dragging up or down moves the selection, and OnDataSelectedListener gets the number the selected
 * text starts with.
 */
public class SpinnerView extends View {
    public interface OnDataSelectedListener {
        void onSelected(int index);
    }

    /**
     * With five rows, onDraw draws two rows above the selected one and two below. An even value
     * would still draw an odd count, because of the integer halves.
     */
    private static final int VISIBLE_ROWS = 5;

    private List<String> allDataList = new ArrayList<>();
    private int currentIndex;
    private String unit = "";
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDataSelectedListener onDataSelectedListener;
    private float lastY;
    /**
     * moved holds the upward drag not yet turned into whole rows, and lastY the previous touch y.
     */
    private float moved;

    public SpinnerView(Context context) {
        this(context, null);
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(14 * density);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextSize(16 * density);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
    }

    public void setAllDataList(List<String> allDataList) {
        this.allDataList = allDataList == null ? new ArrayList<>() : allDataList;
        // Clamps the kept index into the new list: index 7 with a new list of 5 becomes 4, and an
        // empty list gives 0.
        currentIndex = Math.min(currentIndex, Math.max(0, this.allDataList.size() - 1));
        invalidate();
    }

    public void setCurrentData(String data) {
        // Text not in the list leaves the selection unchanged and does not redraw.
        int index = allDataList.indexOf(data);
        if (index >= 0) {
            currentIndex = index;
            invalidate();
        }
    }

    public String getCurrentData() {
        // Null for an empty list.
        return allDataList.isEmpty() ? null : allDataList.get(currentIndex);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextSize(int size) {
        // These sizes are raw pixels, unlike the constructor defaults, which are scaled by
        // density. The selected row is drawn 1.2 times larger.
        textPaint.setTextSize(size);
        selectedPaint.setTextSize(size * 1.2f);
    }

    public void setSelectLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setSelectedTextColor(int color) {
        selectedPaint.setColor(color);
    }

    public void setOnDataSelectedListener(OnDataSelectedListener listener) {
        this.onDataSelectedListener = listener;
    }

    private float rowHeight() {
        // getHeight() is 0 before layout, so the fallback of twice the selected text size keeps
        // touch steps and drawing from dividing by zero.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ROWS : selectedPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of twice the selected text size: at density 2 the default 32 px gives
        // 320 px, which resolveSize then fits to the parent's limits.
        int height = resolveSize((int) (selectedPaint.getTextSize() * 2 * VISIBLE_ROWS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                moved = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up makes moved positive and steps forward through the list.
                moved += lastY - event.getY();
                lastY = event.getY();
                // The cast truncates toward zero: with 40 px rows, 95 px up gives 2 steps and
                // leaves 15 px, while 95 px down gives -2 and leaves -15.
                int steps = (int) (moved / rowHeight());
                if (steps != 0 && !allDataList.isEmpty()) {
                    moved -= steps * rowHeight();
                    // Clamped to the list, so dragging past either end stops at the first or last
                    // text.
                    currentIndex = Math.max(0, Math.min(allDataList.size() - 1, currentIndex + steps));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The listener is told only on release, not on each step, and also after a plain
                // tap that moved nothing.
                notifySelected();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifySelected() {
        String data = getCurrentData();
        if (onDataSelectedListener == null || data == null) {
            return;
        }
        // With unit "年", "1990年" becomes "1990" and reports 1990. Without a matching unit every
        // non-digit is stripped, so "03月" reports 3.
        String number = !unit.isEmpty() && data.endsWith(unit) ? data.substring(0, data.length() - unit.length()) : data.replaceAll("\\D", "");
        try {
            onDataSelectedListener.onSelected(Integer.parseInt(number.trim()));
        } catch (NumberFormatException e) {
            // If no number can be parsed, for example a text without digits leaves "", the index
            // is reported instead.
            onDataSelectedListener.onSelected(currentIndex);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centreY = getHeight() / 2f;
        float centreX = getWidth() / 2f;
        canvas.drawLine(0, centreY - row / 2, getWidth(), centreY - row / 2, linePaint);
        canvas.drawLine(0, centreY + row / 2, getWidth(), centreY + row / 2, linePaint);
        for (int i = -VISIBLE_ROWS / 2; i <= VISIBLE_ROWS / 2; i++) {
            int index = currentIndex + i;
            if (index < 0 || index >= allDataList.size()) {
                continue;
            }
            Paint paint = i == 0 ? selectedPaint : textPaint;
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyphs are centred on the row's middle.
            float baseline = centreY + i * row - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(allDataList.get(index), centreX, baseline, paint);
        }
    }
}
