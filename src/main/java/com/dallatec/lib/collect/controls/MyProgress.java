/*
 * Draws a ProgressBar with a white text label centred on it. setText stores the label and
 * invalidates the view. onDraw paints the bar first and then the text on top of it, using bounds
 * measured from the current label.
 */
package com.dallatec.lib.collect.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The collect button: a horizontal progress bar (recording progress, max = seconds x 32 packets)
 * with its label drawn centred on it.
 */
public class MyProgress extends ProgressBar {
    private String text = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public MyProgress(Context context) {
        this(context, null);
    }

    public MyProgress(Context context, AttributeSet attrs) {
        // XML inflation uses this two-argument constructor, so it passes the horizontal style
        // attribute to get a bar rather than a spinner.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public MyProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        paint.setColor(Color.WHITE);
        // 16 is scaled by scaledDensity, so the label follows the user's font size setting.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Synchronized like onDraw, so the label is not swapped mid-draw. Null becomes "" so
     * getTextBounds and drawText never receive null.
     */
    public synchronized void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar is drawn first so that the label lands on top of it.
        super.onDraw(canvas);
        paint.getTextBounds(text, 0, text.length(), bounds);
        float x = (getWidth() - bounds.width()) / 2f;
        // y is the text baseline. For a height of 60 and text bounds 20 high, the baseline is at
        // 40, which centres the glyphs vertically.
        float y = (getHeight() + bounds.height()) / 2f;
        canvas.drawText(text, x, y, paint);
    }
}
