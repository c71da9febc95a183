/*
 * Draws a transparent overlay for one lead strip: the lead name near its top-left corner and, if
 * enabled, a calibration pulse sized by unitSize and amplitudeScale. setWaveParams stores every
 * drawing input and requests a redraw, and onDraw only reads those fields. Until it is called,
 * leadIndex is -1 and showCalibration is false, so nothing is drawn.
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

public class Cardiograph341ViewStaticBG extends View {
    protected int labelColor = Color.parseColor("#D3D3D3");
    private int calibrationColor = Color.parseColor("#D3D3D3");
    protected float unitSize = 10;
    String[] leadNames = {"I", "II", "III", "aVR", "aVL", "aVF", "V1", "V2", "V3", "V4", "V5", "V6"};
    /**
     * -1, or any value outside 0 to 11, draws no label.
     */
    int leadIndex = -1;
    private float amplitudeScale;
    private float offsetX;
    float viewWidth;
    private float speed = 25;
    private boolean showCalibration;

    private Paint paint = new Paint();

    public Cardiograph341ViewStaticBG(Context context) {
        super(context);
    }

    public Cardiograph341ViewStaticBG(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public Cardiograph341ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewWidth = getMeasuredWidth();

    }

    public Cardiograph341ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Colour 0 is fully transparent, so the views behind stay visible.
        canvas.drawColor(0);
        float height;

        // The label text is 3.5 cells tall, starts 1.5 cells from the left and has its baseline
        // 4.5 cells down.
        float titleSize = unitSize * 3.5f;
        height = getMeasuredHeight();
        paint.setTextSize(titleSize);

        // Draw the label name.
        if (leadIndex < 12 && leadIndex >= 0) {
            paint.setColor(labelColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(leadNames[leadIndex], offsetX + 1.5f * unitSize, 4.5f * unitSize, paint);
        }


        // Draw the calibration signal segment.

        //height of calibration signal segment.
        float amplitude = 10 * unitSize * amplitudeScale;
        // The pulse sits three quarters down the view: 2 cells of baseline, a rise of 10 cells
        // times amplitudeScale, 2 cells flat, a drop, then 2 more cells. With unitSize 10 and
        // amplitudeScale 1, the rise is 100 px and the top runs from x 30 to x 50.
        if (showCalibration) {
            paint.setColor(calibrationColor);
            paint.setStyle(Paint.Style.STROKE);
            float left = offsetX;
            float bottom = (height / 4) * 3;

            Path path = new Path();
            path.moveTo(left + 1 * unitSize, bottom);
            path.lineTo(left + 3 * unitSize, bottom);
            path.lineTo(left + 3 * unitSize, bottom - amplitude);
            path.lineTo(left + 5 * unitSize, bottom - amplitude);
            path.lineTo(left + 5 * unitSize, bottom);
            path.lineTo(left + 7 * unitSize, bottom);
            canvas.drawPath(path, paint);
        }
        Log.i("lyj", "-----  --sWidth:" + unitSize);
        super.onDraw(canvas);
    }

    /**
     * Stores all drawing inputs and invalidates so onDraw uses them; offsetX goes back to 0 on
     * every call.
     */
    public final void setWaveParams(float amplitudeScale, int leadIndex, boolean showCalibration,
                                    float speed, float unitSize) {
        this.unitSize = unitSize;
        this.leadIndex = leadIndex;
        this.showCalibration = showCalibration;
        this.amplitudeScale = amplitudeScale;
        this.speed = speed;
        this.offsetX = 0;      //the begin x of wave
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
