/*
 * A ScaleGestureDetector drives pinch zoom by multiplying a running scale. At the fitted size the
 * view uses FIT_CENTER, and it switches to MATRIX, seeded with the current fitted matrix, once the
 * zoom goes above 1. One-finger moves translate that same matrix. lastX and lastY are updated on
 * every event, so each move applies only the finger's shift since the previous event.
 */
package com.rennevex.knxandinstitution.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture (the report preview) can be zoomed with two fingers, between its
 * fitted size and four times that, and moved with one.
 */
public class EnhancedImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public EnhancedImageView(Context context) {
        this(context, null);
    }

    public EnhancedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The step is clamped to keep scale within 1..4. At scale 3, a factor of 1.5 is
                // cut to 4/3, giving exactly 4. At scale 1.2, a factor of 0.5 is raised to 1/1.2.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                // Back at the fitted size, the matrix is dropped for FIT_CENTER, which also
                // discards any panning.
                if (scale == 1f) {
                    setScaleType(ScaleType.FIT_CENTER);
                    return true;
                }
                if (getScaleType() != ScaleType.MATRIX) {
                    // Copying the fitted matrix first keeps the picture where FIT_CENTER had
                    // placed it, so the first step scales from the visible position.
                    imageMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning happens only while zoomed and with a single finger down.
        if (event.getPointerCount() == 1 && getScaleType() == ScaleType.MATRIX) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                setImageMatrix(imageMatrix);
            }
        }
        // When the first of two fingers lifts, the remaining finger is index 1 in this event.
        // Taking its position keeps the next move from jumping.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
        // The view always consumes the event, so it keeps receiving the rest of the gesture.
        return true;
    }
}
