/*
 * Draws one lead's raw samples as a zoomable strip chart on a green grid, with per-second labels
 * along the top and translucent red bars over marked 16-sample blocks. setupWithData must run
 * first. It finds the sample range, sets the vertical margin and zoom limits, widens the layout to
 * fit the whole record, and turns the samples into line segments that onDraw paints. A pinch is
 * measured from ACTION_POINTER_DOWN to a two-pointer ACTION_CANCEL; it rescales smallGridWidth
 * within those limits, rebuilds the same state, and scrolls the HScrollView to keep the same
 * fraction of the record at its left edge.
 */
package com.symetia.ecg.axd.lib.playback.views;

import blb.HRBinData.main.views.HScrollView;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class EnlargeView extends View {
    /**
     * Gets empty message 0 after each zoom.
     */
    private Handler handler = new EnlargeViewHandler(this);
    private Paint paint = new Paint();
    private float startX;
    private float baseY;
    private float currentX;
    double startDistance;
    double distance;
    private int sampleStep = 8;
    /**
     * One raw sample unit spans 1/32 of a small cell at scale 1, so a value of 320 rises 10 cells.
     */
    private float amplitudeUnit = 0.03125f; // 1/32
    private int maxPoints = 130000;
    /**
     * Placeholder; buildLinePoints replaces it with an array sized to the data.
     */
    private float[] linePoints = new float[maxPoints];
    public float[] samples = new float[1];
    private float sampleRate = 500F;

    /**
     * Zoom limits, as multiples of defaultGridWidth, that onTouchEvent applies to smallGridWidth.
     */
    private float maxScale;
    private float minScale;
    /**
     * Pixels left above the highest sample and below the lowest when the trace is centred; this is
     * negative if the trace is taller than the view.
     */
    private float verticalMargin;
    private float scale;
    private float[] zoomLevels = {2.0f, 1.0f, 0.5f};
    private float viewWidth;
    private List<Integer> highlightIndexes = new ArrayList<>();     // segment indexes to highlight, each one marks a block of 16 samples
    RulerView rulerView;
    private HScrollView scrollView;
    private View parentView;


    float viewHeight;
    /**
     * Raw samples from setupWithData, kept so every zoom can rebuild linePoints.
     */
    short[] data;

    float maxValue;
    float minValue;
    float calibrationScale;
    private float lastScrollFraction;

    protected int labelColor = Color.parseColor("#D3D3D3");
    protected int waveColor = Color.parseColor("#76f112");
    protected int majorGridColor = Color.parseColor("#1b4200");
    protected int minorGridColor = Color.parseColor("#092100");
    protected int accentColor = Color.parseColor("#5b4200");
    private int calibrationColor = Color.parseColor("#D3D3D3");
    protected int backgroundColor = Color.BLACK;

    /**
     * Current small cell size in pixels; zoom changes it, while defaultGridWidth keeps the size
     * given to setupWithData.
     */
    protected float smallGridWidth = 30;
    private float defaultGridWidth = 30;
    protected float largeGridWidth = smallGridWidth * 5;
    /**
     * Pixels between neighbouring samples; recomputed by computePixelsPerSample once the sample
     * rate is known.
     */
    private float pixelsPerSample = smallGridWidth / 10;

    String[] leadNames = {"I", "II", "III", "avr", "avl", "avf", "v1", "v2", "v3", "v4", "v5", "v6"};
    int leadIndex = -1;


    public EnlargeView(Context context) {
        super(context);
    }

    public EnlargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        Log.i("lyj", "------------measure" + viewWidth + ", height:" + viewHeight);
    }

    public EnlargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(backgroundColor);

        paint.setColor(minorGridColor);
        paint.setStrokeWidth(2);
        // The bound includes the last full cell edge: a 300 px width with 30 px cells gives 11
        // lines, at x 0 to 300.
        for (int i = 0; i <= Math.floor(this.getMeasuredWidth() / smallGridWidth); i++) {
            canvas.drawLine(i * smallGridWidth, 0, i * smallGridWidth, this.getMeasuredHeight(), paint);
        }
        for (int i = 0; i <= Math.floor(this.getMeasuredHeight() / smallGridWidth); i++) {
            canvas.drawLine(0, i * smallGridWidth, this.getMeasuredWidth(), i * smallGridWidth, paint);
        }

        // draw the large raster
        largeGridWidth = smallGridWidth * 5;
        // Large cells are five small cells, recomputed on every draw because zoom changes
        // smallGridWidth.
        paint.setColor(majorGridColor);
        paint.setStrokeWidth(2);
        for (int i = 0; i <= Math.floor(this.getMeasuredWidth() / largeGridWidth); i++) {
            canvas.drawLine(i * largeGridWidth, 0, i * largeGridWidth, this.getMeasuredHeight(), paint);
        }
        for (int i = 0; i <= Math.floor(this.getMeasuredHeight() / largeGridWidth); i++) {
            canvas.drawLine(0, i * largeGridWidth, this.getMeasuredWidth(), i * largeGridWidth, paint);
        }

        //draw the top line of time.
        paint.setColor(Color.parseColor("#1baa00"));
        // Text grows with zoom: at twice the starting cell size the labels are 84 px.
        paint.setTextSize(42 * smallGridWidth / defaultGridWidth);
        paint.setTextAlign(Paint.Align.LEFT);

        canvas.drawLine(0, 0, this.getMeasuredWidth(), 0, paint);

        // draw the second labels along the top of the view
        float posX = smallGridWidth * 25;
        // One second spans 25 small cells, so a 7500 px view with 30 px cells gives times = 10 and
        // labels 0 to 10. A view narrower than one second gets no labels.
        int times = (int) (this.getMeasuredWidth() / posX);
        if (times > 0) {
            for (int i = 0; i <= times; i++) {
                paint.setColor(Color.WHITE);
                String text = i + "秒";
                canvas.drawText(text, i * posX + smallGridWidth / 2, smallGridWidth * 3, paint);
                paint.setColor(Color.parseColor("#1baa00"));
                canvas.drawLine(i * posX, 0, i * posX, smallGridWidth * 2, paint);
            }
        }

        paint.setTextSize(24);
        paint.setColor(waveColor);
        paint.setStrokeWidth(2);
        // drawLines reads four floats per segment, in the layout buildLinePoints writes.
        canvas.drawLines(linePoints, paint);

        // Drawn last so the translucent red lies over both grid and trace.
        drawHighlights(canvas);
    }

    /**
     * Requires non-empty data (data[0] is read), a view that is already measured, and existing
     * layout params. The order matters: scale is set before the margin and limits that use it, and
     * pixelsPerSample and baseY are set before buildLinePoints. rulerView is only looked up here.
     * The highlight elements are copied, so later edits to the caller's list are not seen.
     */
    public final void setupWithData(int leadIndex, View parent, int rulerId, int scrollId, short[] data, List<Integer> highLights, float smallGriWidth, float sampleRate, float calibrationScale) {
        this.calibrationScale = calibrationScale;
        Log.e("Enlarge-calibration-->", String.valueOf(calibrationScale));
        Log.e("smallGriWidth", "smallGriWidth--" + String.valueOf(smallGriWidth));
        parentView = parent;
        rulerView = parent.findViewById(rulerId);
        scrollView = parent.findViewById(scrollId);
        this.leadIndex = leadIndex;
        this.data = data;
        this.defaultGridWidth = smallGriWidth;
        this.smallGridWidth = this.defaultGridWidth;
        this.sampleRate = sampleRate;
        // A single pass over all samples finds the extremes; for example {5, -3, 12} gives max 12
        // and min -3.
        maxValue = data[0];
        minValue = data[0];
        for (int i = 1; i < data.length; ++i) {
            if (data[i] > maxValue) {
                maxValue = data[i];
            }
            if (data[i] < minValue) {
                minValue = data[i];
            }
        }
        getTargetScale();
        getExtraSpace();
        getMaxEnlargeScaleAndMinNarrowScale();

        computePixelsPerSample();

        // The width covers the whole record at 25 cells per second: 5001 samples at 500 Hz with 30
        // px cells give 5000 × 25 / 500 × 30 = 7500 px.
        setViewWidth((int) Math.ceil((this.data.length - 1) * 25f / this.sampleRate * this.defaultGridWidth));
        computeOrigin();
        buildLinePoints(data);

        highlightIndexes.clear();
        highlightIndexes.addAll(highLights);
        invalidate();
    }

    private void getTargetScale() {
        this.scale = calibrationScale;
    }

    /**
     * 25 small cells per second of signal: 30 px cells at 500 Hz give 1.5 px per sample.
     */
    private void computePixelsPerSample() {
        pixelsPerSample = (smallGridWidth * 25) / sampleRate;
    }

    /**
     * For example, max 1000, min -600, scale 1 and 30 px cells give a data height of 1600 × 30 /
     * 32 = 1500 px; in an 1800 px view the margin is 150.
     */
    private float getExtraSpace() {
        // Calculate the extra vertical space in the view caused by the setting of scale value.
        float dataHeight = (maxValue - minValue) * scale * smallGridWidth * amplitudeUnit;
        verticalMargin = ((float) getMeasuredHeight() - dataHeight) / 2;
        return verticalMargin;
    }

    /**
     * maxScale lets the taller of the calibration pulse and the data span just fill the view
     * height. With the numbers above, the pulse is 300 px and the data 1500 px, so maxScale = 1800
     * / 1500 = 1.2. minScale is fixed at 0.5.
     */
    private void getMaxEnlargeScaleAndMinNarrowScale() {
        float scale = this.scale;
        //Calculate maximum enlargement scale and minimum narrow scale.
        float calibrationHeight = defaultGridWidth * 10 * scale; // The standard calibration signal segment height.
        float dataHeight = (maxValue - minValue) * amplitudeUnit * scale * defaultGridWidth; //the maxMin data height.

        float tallerHeight = calibrationHeight > dataHeight ? calibrationHeight : dataHeight;
        maxScale = getMeasuredHeight() / tallerHeight;
        Log.i("lyj", "max scale:" + maxScale + ", height:" + getMeasuredHeight() + ", calibrationHeight:" + calibrationHeight + ", maxMinDataHeight:" + dataHeight);
        minScale = 0.5f;
    }


    /**
     * baseY maps maxValue to y = verticalMargin and minValue to verticalMargin plus the data
     * height; with the numbers above, baseY = 150 + 1000 × 30 / 32 = 1087.5.
     */
    private void computeOrigin() {
        startX = 0;
        baseY = verticalMargin + maxValue * amplitudeUnit * smallGridWidth * scale;
        currentX = startX;
    }

    /**
     * Needs existing layout params, since their width is written directly; setLayoutParams then
     * asks for a new layout.
     */
    private void setViewWidth(int newWidth) {
        viewWidth = newWidth;
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.width = newWidth;
        Log.i("lyj", "--------lyj cal current width" + newWidth);
        setLayoutParams(lp);

    }

    /**
     * Writes one segment per pair of entries in samples into linePoints, each segment spanning
     * sampleStep samples of time and starting from currentX. linePoints must hold at least 4 ×
     * (samples.length − 1) floats.
     */
    private void getLinesArrayFromDataSource() {
        float[] points = linePoints;
        float scale = this.scale;
        float baseY = this.baseY;
        float startX = this.currentX;

        float deltaX = smallGridWidth * 25 * sampleStep / sampleRate;
        int pointCount = 0;
        for (int i = 0; i < this.samples.length - 1; ++i) {
            points[(pointCount << 2)] = startX;
            points[(pointCount << 2) + 1] = baseY - this.samples[i] * amplitudeUnit * smallGridWidth * scale;
            startX += deltaX;
            points[(pointCount << 2) + 2] = startX;
            points[(pointCount << 2) + 3] = baseY - this.samples[i + 1] * amplitudeUnit * smallGridWidth * scale;
            ++pointCount;
        }
    }

    private void drawHighlights(Canvas canvas) {
        paint.setColor(Color.parseColor("#88ff0000"));
        for (int i = 0; i < highlightIndexes.size(); i++) {
            int index = highlightIndexes.get(i);
            // Each index marks a 16-sample block: index 3 starts at sample 48, and at 1.5 px per
            // sample the bar spans x 72 to 94.5, which is 15 sample widths.
            float startX = index << 4;
            float sLeft = startX * pixelsPerSample;
            float sRight = sLeft + 15 * pixelsPerSample;
            float sTop = 0;
            float sBottom = getMeasuredHeight();
            canvas.drawRect(sLeft, sTop, sRight, sBottom, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps the stored size in step with the real size after each layout.
        viewWidth = w;
        viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MASK:
                Log.i("lyj", "-----lyj mask, 255");
                break;
            case MotionEvent.ACTION_DOWN:
                Log.i("lyj", "-----lyj down,0");
                break;
            case MotionEvent.ACTION_UP:
                Log.i("lyj", "-----lyj up, 1");
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.i("lyj", "----lyj pointer_up, 6");
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the spread of the first two pointers when the second finger lands; the
                // zoom ratio is measured against it.
                startDistance = Math.sqrt(Math.pow(Math.abs(event.getX(0) - event.getX(1)), 2) + Math.pow(Math.abs(event.getY(0) - event.getY(1)), 2));
                Log.i("lyj", "-----lyj pointer_down:5, x1:" + event.getX(0) + ", y1:"
                        + event.getY(0) + ", x2:" + event.getX(1) + ", y:" + event.getY(1)
                        + ", distance:" + startDistance);
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("lyj", "-----lyj move, 2");
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.i("lyj", "-----lyj cancel");
                // Zoom is applied only on a cancel that still carries two pointers.
                if (event.getPointerCount() == 2) {
                    int[] xy = scrollView.getXY();
                    // Scroll position as a fraction of the old width, taken before the width
                    // changes: x 3750 in 7500 px is 0.5.
                    float scale = ((float) xy[0]) / viewWidth;
                    Log.i("lyj", "---------scale test, x:" + xy[0] + ", mWidth:" + viewWidth + ", scale:" + scale);
                    distance = Math.sqrt(Math.pow(Math.abs(event.getX(0) - event.getX(1)), 2) + Math.pow(Math.abs(event.getY(0) - event.getY(1)), 2));
                    // Ratio of the finger spreads, pushed 1.2 further from 1: a spread going from
                    // 300 to 450 gives 1.5 × 1.2 = 1.8, and 300 to 200 gives 0.667 / 1.2 ≈ 0.556.
                    // A ratio of exactly 1 is kept.
                    double s1 = distance / startDistance;

                    if (s1 > 1) {
                        s1 = s1 * 1.2;
                    } else if (s1 < 1) {
                        s1 = s1 / 1.2;
                    }

                    Log.i("lyj", "-----ly_j cancel:3, x1:" + event.getX(0) + ", y1:"
                            + event.getY(0) + ", x2:" + event.getX(1) + ", y:" + event.getY(1)
                            + ", distance:" + distance + ", scale:" + s1 + ", pointer count:" + event.getPointerCount());
                    // The clamps keep the cell size between minScale and maxScale times the
                    // starting size.
                    smallGridWidth *= s1;
                    if (smallGridWidth > defaultGridWidth * maxScale) {
                        smallGridWidth = defaultGridWidth * maxScale;
                    }

                    if (smallGridWidth < defaultGridWidth * minScale) {
                        smallGridWidth = defaultGridWidth * minScale;
                    }

                    Log.i("lyj", "---------mSgridWidth:" + this.smallGridWidth);
                    // Same rebuild order as setupWithData, now driven by the new smallGridWidth.
                    getExtraSpace();
                    computePixelsPerSample();
                    setViewWidth((int) Math.ceil((data.length - 1) * 25 / sampleRate * this.smallGridWidth));
                    computeOrigin();
                    buildLinePoints(data);
                    handler.sendEmptyMessage(0);
                    invalidate();

                    lastScrollFraction = scale;
                    // Scrolls to the same fraction of the new width: 0.5 of 13500 px is 6750.
                    scrollView.scrollTo((int) (viewWidth * scale), 0);
                    Log.i("lyj", "---------scale test, mWidth:" + viewWidth + ", scale:" + scale + ", current x:" + (scale * viewWidth));
                }
                break;
            default:
                Log.i("lyj", "---lyj other action, " + event.getActionMasked());
        }
        return true; //is necessary, or else only the ACTION_DOWN event can get.
    }

    /**
     * Interior samples are written twice, so each one ends one segment and starts the next; n ≥ 2
     * samples give 4 × (n − 1) floats. For n = 3 that is x0,y0,x1,y1, x1,y1,x2,y2. One sample
     * gives only 2 floats, too few for drawLines to draw anything. pixelsPerSample, baseY and
     * scale must already be set.
     */
    private void buildLinePoints(short[] data) {
        // Restarts at the left edge; afterwards currentX lies one step past the last sample.
        currentX = 0;
        if (data.length == 1) {
            linePoints = new float[2];
        } else {
            linePoints = new float[2 + (data.length - 2) * 4 + 2];
        }

        int count = 0;
        for (int i = 0; i < data.length; i++) {
            if (i == 0) {
                linePoints[count++] = currentX;
                linePoints[count++] = baseY - data[i] * amplitudeUnit * smallGridWidth * scale;
            } else if (i == data.length - 1) {
                linePoints[count++] = currentX;
                linePoints[count++] = baseY - data[i] * amplitudeUnit * smallGridWidth * scale;
            } else {
                linePoints[count++] = currentX;
                linePoints[count++] = baseY - data[i] * amplitudeUnit * smallGridWidth * scale;
                linePoints[count++] = currentX;
                linePoints[count++] = baseY - data[i] * amplitudeUnit * smallGridWidth * scale;
            }
            currentX += pixelsPerSample;
        }
    }

}
