/*
 * Lays out and paints a static background for a cardiograph display: text labels for leads I, II,
 * III, aVR, aVL and aVF, plus a calibration pulse. The public drawBackground takes per-lead
 * max/min ranges, clamps each span, picks an amplitude scale that fits the view height, derives
 * the gap between rows, computes each lead's baseline, and then invalidates so onDraw paints at
 * those positions. The private data-set methods take a second path: they fill dataSource from
 * packages, decimate it and compute the ranges themselves, then share the same baseline step.
 * rangeBounds, amplitudeScale, rowHeight and the lead coordinates are shared state, so a layout
 * call must run before onDraw has meaningful positions.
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

import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.others.SensitivityInfoCallBack;

import java.util.ArrayList;
import java.util.List;

public class Cardiograph261ViewStaticBG extends View {

    /**
     * Rows are leads and columns are samples in package order; writeOffset marks the next free
     * column.
     */
    private float[][] dataSource;
    private float[][] leadData;
    /**
     * Per lead, column 0 holds the maximum and column 1 the minimum in raw units; this array has
     * three columns until a data load replaces it with a two-column one.
     */
    float[][] rangeBounds = new float[12][3];
    private List<EffectivePackageData> dataPackages;
    private float sensitivity;
    private float paperSpeed = 25.0f;
    /**
     * Raw values become pixels as value * unitScale * gridSize * amplitudeScale.
     */
    private float amplitudeScale;
    /**
     * Grid squares kept free when drawBackground fits the traces to the view height.
     */
    private float marginUnits = 3;
    /**
     * Vertical gap in pixels placed above each lead's band.
     */
    private float rowHeight;
    float baseZoom = 1.0f;

    protected Context context;
    private int leadCount = 12;
    private int sampleCount = 8;
    private int decimateStep = 8;
    private float sampleRate = 500.0f;
    private int displayGroup = 8;
    /**
     * Candidates are tried from largest to smallest, so the first one that fits wins.
     */
    private float[] amplitudeScales = new float[]{2.0f, 1.0f, 0.5f, 0.2f};

    protected int textColor = Color.parseColor("#D3D3D3");
    private int strokeColor = Color.parseColor("#D3D3D3");
    protected float gridSize = 10;
    private float viewHeight;
    /**
     * 32 raw units make one grid square, so 320 units make ten squares.
     */
    private float unitScale = 1 / 32.0f;
    private int writeOffset = 0;
    /**
     * Sum over all twelve leads of ceil(span / 32), rebuilt on each computeRanges call.
     */
    int peakCount = 0;
    float signalBottom;
    /**
     * X coordinates are always set to 0; Y coordinates are the baselines from updateLeadPositions.
     */
    float lead1X, lead1Y, lead1StartX;
    float lead2X, lead2Y, lead2StartX;
    float lead3X, lead3Y, lead3StartX;
    float aVRX, aVRY, aVRStartX;
    float aVLX, aVLY, aVLStartX;
    float aVFX, aVFY;
    protected Paint paint;


    /**
     * Passes null attributes on to the two-argument constructor, which passes defStyle 0 to the
     * three-argument one.
     */
    public Cardiograph261ViewStaticBG(Context context) {
        this(context, null);
    }

    /**
     * dataSource starts with a single sample per lead until a data set is loaded.
     */
    public Cardiograph261ViewStaticBG(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        paint = new Paint();
        this.context = context;
        dataPackages = new ArrayList<>();
        dataSource = new float[leadCount][1];
    }

    public Cardiograph261ViewStaticBG(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;

    }

    public Cardiograph261ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        paint = new Paint();
        this.context = context;
        dataPackages = new ArrayList<>();
        dataSource = new float[leadCount][1];
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(gridSize * 3.5f);
        // With gridSize 10, labels sit 70 px right of the lead's x and 30 px above the point given
        // by the minimum.
        int labelOffsetX = (int) (gridSize * 7.0f);
        int labelOffsetY = (int) (gridSize * 3.0f);
        // For a negative minimum, baseline minus minimum times the pixel factor lies below the
        // baseline, so the label is placed relative to the lowest point of the lead's band.
        canvas.drawText("I", lead1X + labelOffsetX, lead1Y - rangeBounds[0][1] * unitScale * gridSize * amplitudeScale - labelOffsetY, paint);
        canvas.drawText("II", lead2X + labelOffsetX, lead2Y - rangeBounds[1][1] * unitScale * gridSize * amplitudeScale - labelOffsetY, paint);
        canvas.drawText("III", lead3X + labelOffsetX, lead3Y - rangeBounds[2][1] * unitScale * gridSize * amplitudeScale - labelOffsetY, paint);
        canvas.drawText("aVR", aVRX + labelOffsetX, aVRY - rangeBounds[3][1] * unitScale * gridSize * amplitudeScale - labelOffsetY, paint);
        canvas.drawText("aVL", aVLX + labelOffsetX, aVLY - rangeBounds[4][1] * unitScale * gridSize * amplitudeScale - labelOffsetY, paint);
        canvas.drawText("aVF", aVFX + labelOffsetX, aVFY - rangeBounds[5][1] * unitScale * gridSize * amplitudeScale - labelOffsetY, paint);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        // calibration pulse
        float pulseX = aVFX;
        // The pulse base sits six grid squares above the bottom of the view and starts one square
        // right of the aVF x position.
        float measuredHeight = getMeasuredHeight() - (gridSize * 6.0f);
        float pulseScale = this.amplitudeScale;
        Path path = new Path();
        path.moveTo(gridSize + pulseX, measuredHeight);
        path.lineTo((3.0f * gridSize) + pulseX, measuredHeight);
        // The pulse rises ten squares times the amplitude scale; with gridSize 10 and scale 0.5 it
        // is 50 px tall and two squares wide.
        path.lineTo((3.0f * gridSize) + pulseX, measuredHeight - ((10.0f * gridSize) * pulseScale));
        path.lineTo((5.0f * gridSize) + pulseX, measuredHeight - ((10.0f * gridSize) * pulseScale));
        path.lineTo(pulseX + (5.0f * gridSize), measuredHeight);
        path.lineTo((7.0f * gridSize) + pulseX, measuredHeight);
        canvas.drawPath(path, paint);
        Log.i("lyj", "-------------swidth:" + gridSize);
        super.onDraw(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // drawBackground and computeRanges both overwrite this value with getMeasuredHeight.
        this.viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * ranges must have at most twelve rows, and each row must have no more columns than
     * rangeBounds currently has (three before a data load, two after one), or the copy throws. A
     * scale of 0 asks for automatic fitting.
     */
    public final void drawBackground(float sensitivity, float[][] ranges, float paperSpeed, float scale, SensitivityInfoCallBack sensitivityInfoCallBack, float gridSize) {
        this.gridSize = gridSize;
        this.sensitivity = sensitivity;
        this.paperSpeed = paperSpeed;

        // 复制ranges数组
        for (int i = 0; i < ranges.length; i++) {
            for (int j = 0; j < ranges[i].length; j++) {
                rangeBounds[i][j] = ranges[i][j];
            }
        }

        // 预处理：调整异常范围
        for (int i = 0; i < rangeBounds.length; i++) {
            // Each span is clamped to between 5 and 20 grid squares by moving the maximum: for
            // example, max 100 and min -20 give 120/32 = 3.75, so the max becomes 140.
            float range = (rangeBounds[i][0] - rangeBounds[i][1]) * unitScale;
            if (range > 20) {
                rangeBounds[i][0] = 640 + rangeBounds[i][1];
            } else if (range < 5) {
                rangeBounds[i][0] = 160 + rangeBounds[i][1];
            }
        }

        viewHeight = getMeasuredHeight();
        float totalRange = 0;
        for (int k = 0; k < rangeBounds.length; k++) {
            // Only the six labelled leads count toward the height, so totalRange ends up between
            // 30 and 120 squares.
            if (k < 6) {
                totalRange += (rangeBounds[k][0] - rangeBounds[k][1]) * unitScale;
            }
        }

        if (scale == 0.0f) {
            // 自适应缩放
            amplitudeScale = amplitudeScales[amplitudeScales.length - 1];
            // The loop starts at index 1, so 2.0 is never chosen here. Example: height 900 and
            // gridSize 10 allow 87 squares; a totalRange of 120 fails at 1.0 and fits at 0.5.
            for (int i = 1; i < amplitudeScales.length; i++) {
                if (amplitudeScales[i] * totalRange <= viewHeight / gridSize - marginUnits) {
                    amplitudeScale = amplitudeScales[i];
                    break;
                } else {
                    Log.i("lyj", "impropriate scale");
                }
            }
        } else {
            amplitudeScale = scale;
        }

        // The floor also applies to an explicit scale, and it lifts the automatic fallback of 0.2
        // to 0.5.
        if (amplitudeScale < 0.5f) {
            amplitudeScale = 0.5f;
        }

        // The leftover height is split into seven gaps: 900 - 1.0*60*10 - 30 = 270 gives about
        // 38.6 px. An explicit scale that is too large makes this negative.
        rowHeight = (viewHeight - amplitudeScale * totalRange * gridSize - marginUnits * gridSize) / 7.0f;

        if (sensitivityInfoCallBack != null) {
            // Reports the scale times ten, as 10 for 1.0 and 5 for 0.5.
            sensitivityInfoCallBack.sensitivityInfoReady((int) (amplitudeScale * 10));
        }

        updateLeadPositions();
        invalidate();
    }


    private void setDataSet(List<EffectivePackageData> effectivePackageDatas) {
        dataSource = null;
        dataPackages = effectivePackageDatas;
        writeOffset = 0;
        Log.i("lyj", "----------size after save:" + dataPackages.size());
        // Sized for eight samples per lead per package; each package's rows must fit into that
        // share, or writes run past the end.
        dataSource = new float[leadCount][effectivePackageDatas.size() * 8];
        // This replaces the three-column array, which narrows what drawBackground can copy
        // afterwards.
        rangeBounds = new float[leadCount][2];
        for (int k = 0; k < dataPackages.size(); k++) {
            short[][] temp = dataPackages.get(k).getDataFromPackage();
            Log.i("lyj", "--------size:" + temp.length + ", vLength:" + temp[0].length);
            appendDerivedLeads(temp);
        }

        leadData = null;
        // Ranges are measured on the decimated copy, so extremes that fall in skipped samples are
        // not counted.
        leadData = decimate(dataSource);
        computeRanges(leadData);
        updateLeadPositions();
        invalidate();
    }

    private void setDataSet12Leads(List<EffectivePackageData12Leads> effectivePackageDatas) {
        writeOffset = 0;
        dataSource = null;
        rangeBounds = null;
        dataSource = new float[leadCount][effectivePackageDatas.size() * 8];
        rangeBounds = new float[leadCount][2];

        for (int i = 0; i < effectivePackageDatas.size(); i++) {
            short[][] temp = effectivePackageDatas.get(i).getDataFromPackage();
            Log.i("lyj", "--------size:" + temp.length + ", vLength:" + temp[0].length );
            appendLeads(temp);
        }

        leadData = null;
        leadData = decimate(dataSource);
        computeRanges(leadData);

        Log.i("lyj", "------------size of dataSource[0]" + dataSource[0].length);
        updateLeadPositions();
        invalidate();
    }

    // Per step, keeps the sample that deviates most from the previously kept one
    private float[][] decimate(float[][] data) {
        // The input length must be a multiple of decimateStep; otherwise the last block writes
        // past the reduced array.
        float[][] reduced = new float[leadCount][data[0].length / decimateStep];

        for (int i = 0; i < data.length; i++) {
            int srcIdx = 0;
            for (int dstIdx = 0; srcIdx < data[i].length; dstIdx++) {
                // The first block contributes only its first sample, and the other seven are never
                // examined.
                if (srcIdx == 0) {
                    reduced[i][dstIdx] = data[i][srcIdx];
                } else {
                    // When the deltas tie, the earliest sample is kept, and when all deltas are
                    // zero the block's first sample is kept.
                    int maxIdx = srcIdx;
                    float maxDelta = 0;
                    for (int j = srcIdx; j < srcIdx + decimateStep; j++) {
                        float delta = Math.abs(reduced[i][dstIdx - 1] - data[i][j]);
                        if (delta > maxDelta) {
                            maxDelta = delta;
                            maxIdx = j;
                        }
                    }
                    reduced[i][dstIdx] = data[i][maxIdx];
                }
                srcIdx += decimateStep;
            }
        }
        return reduced;
    }

    private void appendLeads(short[][] data) {
        // data needs twelve rows, and every row is assumed to be as long as row 0.
        sampleCount = data[0].length;
        for (int i = 0; i < leadCount; i++) {
            for (int j = 0; j < sampleCount; j++) {
                dataSource[i][writeOffset + j] = data[i][j];
            }
        }
        writeOffset += data[0].length;
    }

    // Leads III, aVR, aVL and aVF are derived from leads I and II
    private void appendDerivedLeads(short[][] sData) {
        sampleCount = sData[0].length;

        for (int i = 0; i < leadCount; i++) {
            if (i == 0 || i == 1) {
                for (int j = 0; j < sampleCount; j++) {
                    dataSource[i][writeOffset + j] = sData[i][j];
                }
            } else if (i == 2) {
                for (int j = 0; j < sampleCount; j++) {
                    // Example: I = 100 and II = 300 give III = 200, aVR = -200, aVL = -50 and aVF
                    // = 250.
                    dataSource[i][writeOffset + j] = sData[1][j] - sData[0][j];
                }
            } else if (i == 3) {
                for (int j = 0; j < sampleCount; j++) {
                    dataSource[i][writeOffset + j] = (float) (-0.5 * (sData[1][j] + sData[0][j]));
                }
            } else if (i == 4) {
                for (int j = 0; j < sampleCount; j++) {
                    dataSource[i][writeOffset + j] = (float) (sData[0][j] - 0.5 * sData[1][j]);
                }
            } else if (i == 5) {
                for (int j = 0; j < sampleCount; j++) {
                    dataSource[i][writeOffset + j] = (float) (sData[1][j] - 0.5 * sData[0][j]);
                }
            } else {
                for (int j = 0; j < sampleCount; j++) {
                    // Leads 6 to 11 are copied from source rows 2 to 7, so each package needs at
                    // least eight rows.
                    dataSource[i][writeOffset + j] = sData[i - 4][j];
                }
            }
        }
        writeOffset += sData[0].length;
    }

    private void computeRanges(float[][] data) {
        float maxVal, minVal, totalRange = 0;

        peakCount = 0;
        for (int i = 0; i < leadCount; i++) {
            // Both extremes start at 0, so the stored maximum is never negative and the minimum
            // never positive.
            maxVal = 0;
            minVal = 0;
            for (int j = 0; j < data[i].length; j++) {
                if (data[i][j] > maxVal) {
                    maxVal = data[i][j];
                }
                if (data[i][j] < minVal) {
                    minVal = data[i][j];
                }
            }
            // 10/320 equals unitScale, so this is the span in grid squares rounded up: a span of
            // 500 gives ceil(15.6) = 16.
            int peakValue = (int) Math.ceil((maxVal - minVal) / 320.0f * 10);
            Log.i("lyj", "-----------max:" + maxVal + ", min:" + minVal + ", count:" + peakValue);
            peakCount += peakValue;

            rangeBounds[i][0] = maxVal;
            rangeBounds[i][1] = minVal;
        }

        // 预处理：调整异常范围（与 drawBackground 保持一致）
        for (int i = 0; i < rangeBounds.length; i++) {
            float range = (rangeBounds[i][0] - rangeBounds[i][1]) * unitScale;
            if (range > 20) {
                rangeBounds[i][0] = 640 + rangeBounds[i][1];
            } else if (range < 5) {
                rangeBounds[i][0] = 160 + rangeBounds[i][1];
            }
        }

        // Before layout the measured height is 0, and then no candidate scale fits.
        viewHeight = getMeasuredHeight();
        for (int k = 0; k < rangeBounds.length; k++) {
            if (k < 6) {
                totalRange += (rangeBounds[k][0] - rangeBounds[k][1]) * unitScale;
            }
        }

        // Unlike drawBackground, this loop may choose 2.0, reserves no margin and has no 0.5
        // floor.
        for (int i = 0; i < amplitudeScales.length; i++) {
            // If no candidate fits, amplitudeScale keeps its previous value, which is 0 on the
            // first call.
            if (amplitudeScales[i] * totalRange <= viewHeight / gridSize) {
                amplitudeScale = amplitudeScales[i];
                break;
            }
            Log.i("lyj", "impropriate scale");
        }

        // The margin is not subtracted here, unlike in drawBackground.
        rowHeight = (viewHeight - amplitudeScale * totalRange * gridSize) / 7.0f;
        Log.i("lyj", "---------height:" + viewHeight);
    }

    /**
     * Each baseline is the previous one plus one gap plus the distance from the previous lead's
     * minimum to this lead's maximum, so the bands stack without overlapping.
     */
    private void updateLeadPositions() {
        lead1X = 0;
        lead1Y = rowHeight + rangeBounds[0][0] * gridSize * unitScale * amplitudeScale;
        lead1StartX = lead1X;

        lead2X = 0;
        lead2Y = lead1Y + rowHeight + gridSize * (rangeBounds[1][0] - rangeBounds[0][1]) * unitScale * amplitudeScale;
        lead2StartX = lead2X;

        lead3X = 0;
        lead3Y = lead2Y + rowHeight + (rangeBounds[2][0] - rangeBounds[1][1]) * gridSize * unitScale * amplitudeScale;
        lead3StartX = lead3X;

        aVRX = 0;
        aVRY = lead3Y + rowHeight + (rangeBounds[3][0] - rangeBounds[2][1]) * gridSize * unitScale * amplitudeScale;
        aVRStartX = aVRX;

        aVLX = 0;
        aVLY = aVRY + rowHeight + (rangeBounds[4][0] - rangeBounds[3][1]) * gridSize * unitScale * amplitudeScale;
        aVLStartX = aVLX;

        aVFX = 0;
        aVFY = aVLY + rowHeight + (rangeBounds[5][0] - rangeBounds[4][1]) * gridSize * unitScale * amplitudeScale;

        // 10/320 equals unitScale, so this is aVF's lowest point in pixels.
        signalBottom = aVFY - rangeBounds[5][1] / 320.0f * 10 * gridSize * amplitudeScale;
    }


}
