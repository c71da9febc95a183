/*
 * Draws a thin horizontal bar in three pieces: a reached part, a percentage label and an unreached
 * part, so the label rides along the bar as progress grows. Pixel sizes are fixed from screen
 * density in the constructor. The setters validate input and call invalidate, and onDraw
 * recomputes the whole layout from mMax and mProgress each time.
 */
package com.rennevex.knxandinstitution.updateversion.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的进度条（下载新版本时显示）：左侧已完成部分、中间百分比、右侧未完成部分。
 */
public class NumberProgressBar extends View {
    private int mMax = 100;
    private int mProgress = 0;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar thickness of 2dp and a 3dp gap on each side of the label are converted to pixels once;
     * at density 2 they become 4 px and 6 px.
     */
    private final float mBarHeight;
    private final float mOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mBarHeight = 2 * density;
        mOffset = 3 * density;
        mReachedPaint.setColor(Color.parseColor("#7ad07f"));
        mUnreachedPaint.setColor(Color.parseColor("#CCCCCC"));
        mTextPaint.setColor(Color.parseColor("#7ad07f"));
        mTextPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the taller of the text line and the bar, plus vertical padding; width takes
        // what the parent offers.
        int height = (int) Math.max(mTextPaint.descent() - mTextPaint.ascent(), mBarHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer arithmetic truncates, so progress 1 of max 3 shows 33%.
        String text = getProgress() * 100 / getMax() + "%";
        float textWidth = mTextPaint.measureText(text);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The reached part spans the width left after reserving room for the label and both gaps.
        // For example, width 300, label 30 and gaps of 6 each, at progress 50 of 100, give 258 *
        // 0.5 = 129 px from the left padding.
        float reachedEnd = getPaddingLeft() + (width - textWidth - 2 * mOffset) * getProgress() / getMax();
        if (getProgress() > 0) {
            canvas.drawRect(getPaddingLeft(), centerY - mBarHeight / 2, reachedEnd, centerY + mBarHeight / 2, mReachedPaint);
        }
        // At zero no reached part is drawn and the label starts at the left padding.
        float textStart = getProgress() > 0 ? reachedEnd + mOffset : getPaddingLeft();
        canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + mOffset;
        if (unreachedStart < getWidth() - getPaddingRight()) {
            canvas.drawRect(unreachedStart, centerY - mBarHeight / 2, getWidth() - getPaddingRight(), centerY + mBarHeight / 2, mUnreachedPaint);
        }
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Values outside 0..max are ignored rather than clamped, so the bar keeps its old value.
        if (progress <= getMax() && progress >= 0) {
            mProgress = progress;
            invalidate();
        }
    }

    public void incrementProgressBy(int by) {
        // A step that would pass max is dropped whole: 95 plus 10 of 100 leaves 95.
        if (by > 0) {
            setProgress(getProgress() + by);
        }
    }
}
