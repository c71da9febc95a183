/*
 * Draws a scanning viewfinder: onDraw works out a square centred in the view, with a side of five
 * eighths of the shorter dimension. It paints the four bands around that square with maskPaint,
 * then outlines the square with framePaint. drawViewfinder only asks for a redraw, so callers use
 * it to repaint the overlay.
 */
package com.rennevex.knxandinstitution.ecg.scanningDevice.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens the camera preview around a centred square where the code is to be held, and frames
 * that square.
 */
public final class ViewfinderView extends View {
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x60000000);
        framePaint.setColor(0xFF1E88E5);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Integer maths truncates each step: for 1080×1920 the side is 1080*5/8 = 675, giving left
        // 202, top 622, right 877 and bottom 1297.
        int side = Math.min(width, height) * 5 / 8;
        Rect frame = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        // The top and bottom bands span the full width and the side bands only the frame's height,
        // so the four rectangles cover everything outside the frame without overlapping.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(frame, framePaint);
    }

    public void drawViewfinder() {
        invalidate();
    }
}
