/*
 * Draws a fixed overlay for the enlarged lead: the lead name, a calibration pulse 10 grid cells
 * tall times the scale and centred vertically, and a "25mm/s" caption. setupRuler sets the lead,
 * grid size, scale and value range. It places the baseline from the measured height, so the view
 * must be measured first; onDraw only reads those fields.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class RulerView extends View {
    private float scale;
    private float verticalMargin;
    private float maxValue;
    private float minValue;
    protected int labelColor = Color.parseColor("#D3D3D3");
    private int calibrationColor = Color.parseColor("#D3D3D3");
    private float[] zoomLevels = {2.0f, 1.0f, 0.5f};
    private float offsetX;
    private float centerY;
    private float calibrationScale;

    float baselineY;

    float viewWidth;
    float viewHeight;
    protected float gridWidth = 30;
    private float scrollX;

    String[] leadNames = {"I", "II", "III", "aVR", "aVL", "aVF", "V1", "V2", "V3", "V4", "V5", "V6"};
    int leadIndex = -1;

    private float amplitudeUnit = 0.03125f;
    private Paint paint = new Paint();

    public RulerView(Context context) {
        super(context);

    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();


    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0);

        if (leadIndex < 12 && leadIndex >= 0) {
            paint.setTextSize(35);
            paint.setColor(labelColor);
            paint.setStyle(Paint.Style.FILL);
            // The name sits 100 px from the left at half the view height.
            canvas.drawText(leadNames[leadIndex], 1 * 100, getMeasuredHeight() / 2f, paint);
        }

        paint.setColor(calibrationColor);
        paint.setStyle(Paint.Style.STROKE);
        float left = offsetX;
        float bottom = baselineY;
        float scale = this.scale;

        Path path = new Path();
        // Horizontal points are fixed pixel offsets from offsetX (30, 50, 70, 90), not grid
        // multiples; only the height follows gridWidth × scale.
        path.moveTo(left + 1f * 30, bottom);
        path.lineTo(left + 2f * 25, bottom);
        path.lineTo(left + 2f * 25, bottom - 10 * gridWidth * scale);
        Log.i("lyj", "------------height:" + 10 * gridWidth * scale);
        path.lineTo(left + 70f, bottom - 10 * gridWidth * scale);
        path.lineTo(left + 70f, bottom);
        path.lineTo(left + 90f, bottom);
        canvas.drawPath(path, paint);

        paint.setTextSize(35);
        paint.setColor(labelColor);
        // The caption sits 200 px from the right edge and 60 px above the bottom.
        canvas.drawText("25mm/s", getMeasuredWidth() - 200, getMeasuredHeight() - 60, paint);
    }

    /**
     * When given, maxminValues holds the maximum at 0 and the minimum at 1. When it is null, data
     * must be non-empty because data[0] is read.
     */
    public final void setupRuler(int lineIdx, float smallGriWidth, short[] data, float[] maxminValues, float scale) {
        this.leadIndex = lineIdx;
        this.calibrationScale = scale;
        Log.e("Ruler-calibration-->", String.valueOf(scale));


        // A grid width of 0 falls back to 30 px.
        this.gridWidth = smallGriWidth == 0 ? 30 : smallGriWidth;
        if (maxminValues == null) {
            maxValue = data[0];
            minValue = data[0];
            for (int i = 0; i < data.length; ++i) {
                if (data[i] > maxValue) {
                    maxValue = data[i];
                }
                if (data[i] < minValue) {
                    minValue = data[i];
                }
            }
        } else {
            maxValue = maxminValues[0];
            minValue = maxminValues[1];
        }
        getTargetScale();
        // Centres the pulse: a height of 600, grid 30 and scale 1 give a 300 px pulse, a margin of
        // 150 and a baseline at y 450.
        verticalMargin = (getMeasuredHeight() - 10 * gridWidth * this.scale) / 2;
        baselineY = getMeasuredHeight() - this.verticalMargin;
        offsetX = 0;
        centerY = getMeasuredHeight() / 2f;
        scrollX = offsetX;
        invalidate();
    }

    private void getTargetScale() {
        float scale = calibrationScale;
        this.scale = scale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
