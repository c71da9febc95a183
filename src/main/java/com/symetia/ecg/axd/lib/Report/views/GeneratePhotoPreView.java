/*
 * Renders a one-page 12-lead ECG report into a view forced to 2376 × 1680 px. The page has a left
 * column (I, II, III, aVR, aVL, aVF), a right column (V1–V6), a lead II rhythm strip below them,
 * header and footer text taken from a PrintBeanInfo, and a logo loaded from the assets.
 * drawEcgWave must run first. It fixes the page size and clamps each lead's value range through
 * getTopScaleAndBottomScale. It then derives every lead's baseline from those ranges, and
 * fillWaveformBuffers turns the point lists into Canvas.drawLines segment arrays. onDraw paints
 * waves and text only after that, reading the origins, buffers and fill counts those steps left in
 * fields. Vertical size is always value × sampleScale × gridScale × scale; the other form used,
 * value / 320 × 10, is the same 1/32 factor.
 */
package com.symetia.ecg.axd.lib.Report.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.symetia.ecg.axd.lib.Report.bean.PrintBeanInfo;
import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;

import heartrate.tools.GuidePoint;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 心电报告视图
 */

public class GeneratePhotoPreView extends GeneratePhotoPreBaseView {
    /**
     * Pixels per grid cell; every layout distance is a multiple of it, e.g. 10 cells = 80 px.
     */
    private float gridScale = 8;

    /**
     * Source of the header and footer text; assigned in drawEcgWave and read only inside onDraw's
     * dataReady branch.
     */
    private PrintBeanInfo printInfo;
    /**
     * One Paint shared by every drawing step; onDraw resets it or sets color, width, style and
     * text size again before each group, because settings from one group otherwise carry into the
     * next.
     */
    private Paint paint = new Paint();

    /**
     * Header band height: 8 × 30.75 = 246 px. It is also the reference for the header's fractional
     * y positions, which are design units over 95.
     */
    private float headerHeight = gridScale * 30.75f;
    /**
     * Footer band height at the page bottom: floor(5 × 8) = 40 px.
     */
    private float footerHeight = (int) Math.floor(5 * gridScale);
    // 节律条区域的高度
    private float topSpace;
    /**
     * X of the left-column baselines and of the rhythm strip; set to 10 cells (80 px) in
     * drawEcgWave.
     */
    private float leadLeftMargin;
    /**
     * Horizontal allowance in px: half of it shifts the right column to the right, and all of it
     * is taken out of the width used for the block budget.
     */
    private float leftColumnWidth = 42;

    /**
     * Computed as page height minus footer, header and rhythm band: 1680 − 40 − 246 − 160 = 1234
     * px.
     */
    private float contentHeight;// 十二导联区域的高度

    /**
     * Rows 0–5 are I, II, III, aVR, aVL, aVF and rows 6–11 are V1–V6. This is the caller's array
     * itself, so the in-place clamping in getTopScaleAndBottomScale is visible to the caller.
     */
    private float[][] leadValues;// 每个导联: 上限、下限、有效长度
    /**
     * Data blocks, each holding one GuidePoint list per lead; only the first loopLen blocks are
     * drawn, and get(0) supplies the block length for the budget.
     */
    private List<EffectivePointData> effectivePoints;

    // 上下放大比例
    private float[] leadScales = new float[2];
    // 节律条的放大比例
    private float rhythmScale = 1;
    private float[] scaleLevels = {2, 1, 0.5f};
    // 每个采样单位对应的格数
    private float sampleScale = 0.03125f;
    /**
     * Set by drawEcgWave; until then onDraw paints only the white background and the logo, because
     * the buffers and printInfo are still unset.
     */
    private boolean dataReady;
    /**
     * Pixels added to the y of header text and rectangle tops, moving the header content 20 px
     * down.
     */
    private int textTopOffset = 20;

    /**
     * Vertical gap placed above each left-column lead and below the last one, computed by
     * getTopScaleAndBottomScale.
     */
    private float topExtraSpace;
    /**
     * The same gap for the right column V1–V6.
     */
    private float bottomExtraSpace;
    /**
     * Baseline (value zero) pixel position of each lead, filled in drawEcgWave; each *AlignX is
     * assigned the same value as its lead's OriginX.
     */
    float v3OriginX;
    float v3OriginY;
    float v3AlignX;
    float v4OriginX;
    float v4OriginY;
    float v4AlignX;
    float v5OriginX;
    float v5OriginY;
    float v5AlignX;
    float v6OriginX;
    float v6OriginY;
    float v6AlignX;
    /**
     * Baseline of the lead II rhythm strip, located in the band below the twelve-lead area;
     * stripOriginX and rhythmStripY copy it.
     */
    float leadIIBaseX;
    float leadIIBaseY;
    float stripOriginX;
    float leadIOriginX;
    float leadIOriginY;
    float leadIAlignX;
    float leadIIOriginX;
    float leadIIOriginY;
    float leadIIAlignX;
    float leadIIIOriginX;
    float leadIIIOriginY;
    float leadIIIAlignX;
    float aVROriginX;
    float aVROriginY;
    float aVRAlignX;
    float aVLOriginX;
    float aVLOriginY;
    float aVLAlignX;
    float aVFOriginX;
    float aVFOriginY;

    float aVFAlignX;
    float v1OriginX;
    float v1OriginY;
    float v1AlignX;
    float v2OriginX;
    float v2OriginY;
    float v2AlignX;

    // 节律条上下的间距
    private float rhythmExtraSpace;

    /**
     * Number of floats (not points) written to the matching *Points buffer; n points give 4n − 2
     * floats.
     */
    private int leadICount;
    private int leadIICount;
    private int leadIIICount;
    private int aVRCount;
    private int aVLCount;
    private int aVFCount;
    private int v1Count;
    private int v2Count;
    private int v3Count;
    private int v4Count;
    private int v5Count;
    private int v6Count;
    private int rhythmStripCount;

    /**
     * Flat drawLines buffers in pixels. The first point is stored as one x,y pair and each later
     * point twice, giving x0,y0,x1,y1,x1,y1,x2,y2…, so every group of four floats is the segment
     * from one point to the next.
     */
    private float[] leadIPoints;
    private float[] leadIIPoints;
    private float[] leadIIIPoints;
    private float[] aVRPoints;
    private float[] aVLPoints;
    private float[] aVFPoints;
    private float[] v1Points;
    private float[] v2Points;
    private float[] v3Points;
    private float[] v4Points;
    private float[] v5Points;
    private float[] v6Points;
    /**
     * Lead II points placed against leadIIBaseY and scaled with rhythmScale instead of
     * leadScales[0].
     */
    private float[] rhythmStripPoints;

    /**
     * Pixel y of the aVF and V6 lower-bound values, derived in drawEcgWave.
     */
    private float aVFLowerBound;
    private float v6LowerBound;
    private float rhythmStripY;

    /**
     * Standard View constructors; all layout state is set later by drawEcgWave.
     */
    public GeneratePhotoPreView(Context context) {
        super(context);
    }

    public GeneratePhotoPreView(Context context, AttributeSet set) {
        super(context, set);
    }

    public GeneratePhotoPreView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    /**
     * Entry point: stores the blocks, ranges and report info, places all thirteen traces, fills
     * their buffers and calls invalidate so that onDraw paints them. values needs at least 12 rows
     * of [upper, lower, length] and points at least one element; otherwise the indexing and get(0)
     * throw.
     */
    @Override
    public final void drawEcgWave(List<EffectivePointData> points, float[][] values, PrintBeanInfo info) {
        dataReady = true;
        // Forces a fixed pixel page whatever the screen size; getLayoutParams() must already
        // return params, or lp.width throws.
        ViewGroup.LayoutParams lp = getLayoutParams();
        int sWidth = 2376;
        int sHeight = 1680;
        lp.width = (int) Math.ceil(sWidth);
        lp.height = (int) Math.ceil(sHeight);
        setLayoutParams(lp);

        // These three values must exist before getTopScaleAndBottomScale, which divides the
        // leftover contentHeight and topSpace into gaps. Here topSpace = 160, contentHeight = 1234
        // and leadLeftMargin = 80.
        topSpace = (int) Math.floor(20 * gridScale);
        contentHeight = getLayoutParams().height - footerHeight - headerHeight - topSpace;
        leadLeftMargin = 10 * gridScale;

        effectivePoints = points;
        leadValues = values;
        printInfo = info;

        // 获取放大倍数
        getTopScaleAndBottomScale();
        // 左侧六导联的位置
        leadIOriginX = leadLeftMargin;
        leadIOriginY = headerHeight + (leadValues[0][0]) * sampleScale * gridScale * leadScales[0] + topExtraSpace;
        leadIAlignX = leadIOriginX;
        leadIIOriginX = leadIOriginX;
        // Each later baseline adds the full spans of the leads above it, its own upper bound and
        // one more gap; /320f*10 equals sampleScale (1/32), so both forms scale identically.
        leadIIOriginY = headerHeight + ((leadValues[0][0] - leadValues[0][1]) + (leadValues[1][0])) / 320f * 10 * gridScale * leadScales[0] + topExtraSpace * 2;
        leadIIAlignX = leadIIOriginX;
        leadIIIOriginX = leadIIOriginX;
        leadIIIOriginY = headerHeight + ((leadValues[0][0] - leadValues[0][1]) + (leadValues[1][0] - leadValues[1][1]) + (leadValues[2][0])) / 320f * 10 * gridScale * leadScales[0] + topExtraSpace * 3;
        leadIIIAlignX = leadIIIOriginX;
        aVROriginX = leadIIIOriginX;
        aVROriginY = leadIIIOriginY;
        // From aVR on, each baseline is built from the previous one by adding the distance from
        // the previous lead's lower bound to this lead's upper bound, plus one gap; the total
        // matches the cumulative form above.
        aVROriginY = aVROriginY + (leadValues[3][0] - leadValues[2][1]) / 320f * 10 * gridScale * leadScales[0] + topExtraSpace;
        aVRAlignX = aVROriginX;
        aVLOriginX = aVROriginX;
        aVLOriginY = aVROriginY + (leadValues[4][0] - leadValues[3][1]) / 320f * 10 * gridScale * leadScales[0] + topExtraSpace;
        aVLAlignX = aVLOriginX;
        aVFOriginX = aVLOriginX;
        aVFOriginY = aVLOriginY + (leadValues[5][0] - leadValues[4][1]) / 320f * 10 * gridScale * leadScales[0] + topExtraSpace;
        aVFAlignX = aVFOriginX;
        // 右侧六导联的位置
        v1OriginX = leftColumnWidth / 2f + (getLayoutParams().width - leadLeftMargin) / 2 + leadLeftMargin;
        // V1–V6 baselines repeat the left-column chain using leadScales[1] and bottomExtraSpace.
        v1OriginY = headerHeight + (leadValues[6][0] / 320f * 10) * gridScale * leadScales[1] + bottomExtraSpace;
        v1AlignX = v1OriginX;
        v2OriginX = v1OriginX;
        v2OriginY = v1OriginY + (leadValues[7][0] - leadValues[6][1]) / 320f * 10 * gridScale * leadScales[1] + bottomExtraSpace;
        v2AlignX = v2OriginX;
        v3OriginX = v2OriginX;
        v3OriginY = v2OriginY;
        v3OriginY = v3OriginY + (leadValues[8][0] - leadValues[7][1]) / 320f * 10 * gridScale * leadScales[1] + bottomExtraSpace;
        v3AlignX = v3OriginX;
        v4OriginX = v3OriginX;
        v4OriginY = v3OriginY;
        v4OriginY = v4OriginY + (leadValues[9][0] - leadValues[8][1]) / 320f * 10 * gridScale * leadScales[1] + bottomExtraSpace;
        v4AlignX = v4OriginX;
        v5OriginX = v4OriginX;
        v5OriginY = v4OriginY;
        v5OriginY = v5OriginY + (leadValues[10][0] - leadValues[9][1]) / 320f * 10 * gridScale * leadScales[1] + bottomExtraSpace;
        v5AlignX = v5OriginX;
        v6OriginX = v5AlignX;
        v6OriginY = v5OriginY;
        v6OriginY = v6OriginY + (leadValues[11][0] - leadValues[10][1]) / 320f * 10 * gridScale * leadScales[1] + bottomExtraSpace;
        v6AlignX = v6OriginX;
        // 获得导联aVF和导联V6的下边界Y坐标
        aVFLowerBound = aVFOriginY - (leadValues[5][1]) / 320f * 10 * gridScale * leadScales[0];
        v6LowerBound = v6OriginY - (leadValues[11][1]) / 320f * 10 * gridScale * leadScales[1];
        leadIIBaseX = leadLeftMargin;
        // The rhythm baseline lies below the twelve-lead area (header + contentHeight), after one
        // rhythm gap and lead II's upper bound. With the gap equal to (160 − span)/2, the strip is
        // centred in the band.
        leadIIBaseY = headerHeight + contentHeight + rhythmExtraSpace + leadValues[1][0] * sampleScale * gridScale * rhythmScale;
        stripOriginX = leadIIBaseX;
        rhythmStripY = leadIIBaseY;

        // floor((2376 − 42 − 80) / 8 / 25 × 500) = floor(281.75 / 25 × 500) = 5635.
        double crossSpace = Math.floor((getLayoutParams().width - leftColumnWidth - leadLeftMargin) / gridScale / 25f * 500);

        // Number of blocks that fit in crossSpace, halved by integer division; e.g. block length
        // 500 → floor(11.27) = 11 → 5. The call below doubles it back with << 1 to 10, so an odd
        // fit loses one block.
        int targetPointCount = (int) Math.floor(crossSpace / effectivePoints.get(0).getObjectDataLength()) / 2;
        Log.i("qtx", "----------target length:" + targetPointCount + ", object length:" + effectivePoints.get(0).getObjectDataLength());
        // 这里需要做优化处理，不要粗暴的getList.get(0) 数据
        fillWaveformBuffers(effectivePoints, targetPointCount << 1);
        // Schedules onDraw, which reads the buffers and counts just filled.
        invalidate();
        Log.i("qtx", "-----------width:" + getLayoutParams().width + ", height:" + getLayoutParams().height);
    }

    /**
     * Rebuilds all thirteen buffers from scratch and converts the first min(size, targetPoints)
     * blocks into pixels against the origins drawEcgWave already computed, so it must run after
     * them. x is the GuidePoint x plus the lead's origin x with no scaling; y is origin minus
     * value × sampleScale × gridScale × scale, because canvas y grows downward.
     */
    private void fillWaveformBuffers(List<EffectivePointData> pointList, int targetPoints) {
        // Debug output of each lead's effective length.
        for (int i = 0; i < leadValues.length; i++) {
            Log.i("wzk", "------effective length:" + leadValues[i][2]);
        }

        leadICount = 0;
        leadIPoints = null;
        // Capacity is (ceil(length) + 50) × 4 floats, while n points need 4n − 2. Each lead's
        // total points over the drawn blocks must not exceed ceil(length) + 50, or the writes
        // below throw ArrayIndexOutOfBoundsException; e.g. length 1000 → 4200 floats, room for
        // 1050 points.
        leadIPoints = new float[((int) Math.ceil(leadValues[0][2]) + 50) << 2];

        leadIICount = 0;
        leadIIPoints = null;
        leadIIPoints = new float[((int) Math.ceil(leadValues[1][2]) + 50) << 2];

        leadIIICount = 0;
        leadIIIPoints = null;
        leadIIIPoints = new float[((int) Math.ceil(leadValues[2][2]) + 50) << 2];

        aVRCount = 0;
        aVRPoints = null;
        aVRPoints = new float[((int) Math.ceil(leadValues[3][2]) + 50) << 2];
        Log.i("qtx", "----------avr length:" + leadValues[3][2]);

        aVLCount = 0;
        aVLPoints = null;
        aVLPoints = new float[((int) Math.ceil(leadValues[4][2]) + 50) << 2];

        aVFCount = 0;
        aVFPoints = null;
        aVFPoints = new float[((int) Math.ceil(leadValues[5][2]) + 50) << 2];

        v1Count = 0;
        v1Points = null;
        v1Points = new float[((int) Math.ceil(leadValues[6][2]) + 50) << 2];

        v2Count = 0;
        v2Points = null;
        v2Points = new float[((int) Math.ceil(leadValues[7][2]) + 50) << 2];

        v3Count = 0;
        v3Points = null;
        v3Points = new float[((int) Math.ceil(leadValues[8][2]) + 50) << 2];

        v4Count = 0;
        v4Points = null;
        v4Points = new float[((int) Math.ceil(leadValues[9][2]) + 50) << 2];

        v5Count = 0;
        v5Points = null;
        v5Points = new float[((int) Math.ceil(leadValues[10][2]) + 50) << 2];

        v6Count = 0;
        v6Points = null;
        v6Points = new float[((int) Math.ceil(leadValues[11][2]) + 50) << 2];


        rhythmStripCount = 0;
        rhythmStripPoints = null;
        // Sized from lead II's length because it receives exactly lead II's points.
        rhythmStripPoints = new float[((int) Math.ceil(leadValues[1][2]) + 50) << 2];
        // Caps the blocks at targetPoints; a shorter list draws all of its blocks.
        int loopLen = pointList.size() > targetPoints ? targetPoints : pointList.size();

        for (int mainIndex = 0; mainIndex < loopLen; mainIndex++) {
            EffectivePointData effectiveData = pointList.get(mainIndex);

            List<GuidePoint> gPoints = null;
            // 处理导联I的数据
            gPoints = effectiveData.getOneGuideData();
            GuidePoint tempPoint;
            for (int i = 0; i < gPoints.size(); i++) {
                tempPoint = gPoints.get(i);
                Log.e("tempPoint.getY()", tempPoint.getY() + "");
                // The first point opens the trace with a single pair; each later point is written
                // twice, once to end the previous segment and once to start the next. Points p0,
                // p1, p2 give x0,y0,x1,y1,x1,y1,x2,y2,x2,y2 and count 10.
                if (leadICount == 0) {
                    leadIPoints[leadICount] = tempPoint.getX() + leadIOriginX;
                    leadIPoints[leadICount + 1] = leadIOriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    leadICount += 2;
                } else {
                    leadIPoints[leadICount] = tempPoint.getX() + leadIOriginX;
                    leadIPoints[leadICount + 1] = leadIOriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    leadIPoints[leadICount + 2] = tempPoint.getX() + leadIOriginX;
                    leadIPoints[leadICount + 3] = leadIOriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    leadICount += 4;
                }
            }

            // 导联II
            gPoints = effectiveData.getTwoGuideData();
            for (int i = 0; i < gPoints.size(); i++) {
                tempPoint = gPoints.get(i);
                // Lead II feeds both buffers in the same step; both counts start at zero here and
                // grow together, so testing leadIICount also decides the rhythm branch.
                if (leadIICount == 0) {
                    leadIIPoints[leadIICount] = tempPoint.getX() + leadIIOriginX;
                    leadIIPoints[leadIICount + 1] = leadIIOriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    leadIICount += 2;
                    // 填充节律条数据
                    rhythmStripPoints[rhythmStripCount] = tempPoint.getX() + leadIIBaseX;
                    rhythmStripPoints[rhythmStripCount + 1] = leadIIBaseY - tempPoint.getY() * sampleScale * gridScale * rhythmScale;
                    rhythmStripCount += 2;
                } else {
                    leadIIPoints[leadIICount] = tempPoint.getX() + leadIIOriginX;
                    leadIIPoints[leadIICount + 1] = leadIIOriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    leadIIPoints[leadIICount + 2] = tempPoint.getX() + leadIIOriginX;
                    leadIIPoints[leadIICount + 3] = leadIIOriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    leadIICount += 4;
                    // 填充节律条数据
                    rhythmStripPoints[rhythmStripCount] = tempPoint.getX() + leadIIBaseX;
                    rhythmStripPoints[rhythmStripCount + 1] = leadIIBaseY - tempPoint.getY() * sampleScale * gridScale * rhythmScale;
                    rhythmStripPoints[rhythmStripCount + 2] = tempPoint.getX() + leadIIBaseX;
                    rhythmStripPoints[rhythmStripCount + 3] = leadIIBaseY - tempPoint.getY() * sampleScale * gridScale * rhythmScale;
                    rhythmStripCount += 4;
                }
            }

            // 导联III
            gPoints = effectiveData.getThreeGuideData();
            for (int i = 0; i < gPoints.size(); i++) {
                tempPoint = gPoints.get(i);
                if (leadIIICount == 0) {
                    leadIIIPoints[leadIIICount] = tempPoint.getX() + leadIIIOriginX;
                    leadIIIPoints[leadIIICount + 1] = leadIIIOriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    leadIIICount += 2;
                } else {
                    leadIIIPoints[leadIIICount] = tempPoint.getX() + leadIIIOriginX;
                    leadIIIPoints[leadIIICount + 1] = leadIIIOriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    leadIIIPoints[leadIIICount + 2] = tempPoint.getX() + leadIIIOriginX;
                    leadIIIPoints[leadIIICount + 3] = leadIIIOriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    leadIIICount += 4;
                }
            }

            // 导联AVR
            gPoints = effectiveData.getAVRGuideData();
            for (int i = 0; i < gPoints.size(); i++) {
                tempPoint = gPoints.get(i);
                if (aVRCount == 0) {
                    aVRPoints[aVRCount] = tempPoint.getX() + aVROriginX;
                    aVRPoints[aVRCount + 1] = aVROriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    aVRCount += 2;
                } else {
                    aVRPoints[aVRCount] = tempPoint.getX() + aVROriginX;
                    aVRPoints[aVRCount + 1] = aVROriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    aVRPoints[aVRCount + 2] = tempPoint.getX() + aVROriginX;
                    aVRPoints[aVRCount + 3] = aVROriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    aVRCount += 4;
                }
            }

            // 导联AVL
            gPoints = effectiveData.getAVLGuideData();
            for (int i = 0; i < gPoints.size(); i++) {
                tempPoint = gPoints.get(i);
                if (aVLCount == 0) {
                    aVLPoints[aVLCount] = tempPoint.getX() + aVLOriginX;
                    aVLPoints[aVLCount + 1] = aVLOriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    aVLCount += 2;
                } else {
                    aVLPoints[aVLCount] = tempPoint.getX() + aVLOriginX;
                    aVLPoints[aVLCount + 1] = aVLOriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    aVLPoints[aVLCount + 2] = tempPoint.getX() + aVLOriginX;
                    aVLPoints[aVLCount + 3] = aVLOriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    aVLCount += 4;
                }
            }

            // 导联AVF
            gPoints = effectiveData.getAVFGuideData();
            for (int i = 0; i < gPoints.size(); i++) {
                tempPoint = gPoints.get(i);
                if (aVFCount == 0) {
                    aVFPoints[aVFCount] = tempPoint.getX() + aVFOriginX;
                    aVFPoints[aVFCount + 1] = aVFOriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    aVFCount += 2;
                } else {
                    aVFPoints[aVFCount] = tempPoint.getX() + aVFOriginX;
                    aVFPoints[aVFCount + 1] = aVFOriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    aVFPoints[aVFCount + 2] = tempPoint.getX() + aVFOriginX;
                    aVFPoints[aVFCount + 3] = aVFOriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[0];
                    aVFCount += 4;
                }
            }

            // 导联V1
            gPoints = effectiveData.getV1GuideData();
            // V1–V6 use leadScales[1], the right column's scale.
            for (int i = 0; i < gPoints.size(); i++) {
                tempPoint = gPoints.get(i);
                if (v1Count == 0) {
                    v1Points[v1Count] = tempPoint.getX() + v1OriginX;
                    v1Points[v1Count + 1] = v1OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v1Count += 2;
                } else {
                    v1Points[v1Count] = tempPoint.getX() + v1OriginX;
                    v1Points[v1Count + 1] = v1OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v1Points[v1Count + 2] = tempPoint.getX() + v1OriginX;
                    v1Points[v1Count + 3] = v1OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v1Count += 4;
                }
            }

            // 导联V2
            gPoints = effectiveData.getV2GuideData();
            for (int i = 0; i < gPoints.size(); i++) {
                tempPoint = gPoints.get(i);
                if (v2Count == 0) {
                    v2Points[v2Count] = tempPoint.getX() + v2OriginX;
                    v2Points[v2Count + 1] = v2OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v2Count += 2;
                } else {
                    v2Points[v2Count] = tempPoint.getX() + v2OriginX;
                    v2Points[v2Count + 1] = v2OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v2Points[v2Count + 2] = tempPoint.getX() + v2OriginX;
                    v2Points[v2Count + 3] = v2OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v2Count += 4;
                }
            }

            // 导联V3
            gPoints = effectiveData.getV3GuideData();
            for (int i = 0; i < gPoints.size(); i++) {
                tempPoint = gPoints.get(i);
                if (v3Count == 0) {
                    v3Points[v3Count] = tempPoint.getX() + v3OriginX;
                    v3Points[v3Count + 1] = v3OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v3Count += 2;
                } else {
                    v3Points[v3Count] = tempPoint.getX() + v3OriginX;
                    v3Points[v3Count + 1] = v3OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v3Points[v3Count + 2] = tempPoint.getX() + v3OriginX;
                    v3Points[v3Count + 3] = v3OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v3Count += 4;
                }
            }

            // 导联V4
            gPoints = effectiveData.getV4GuideData();
            for (int i = 0; i < gPoints.size(); i++) {
                tempPoint = gPoints.get(i);
                if (v4Count == 0) {
                    v4Points[v4Count] = tempPoint.getX() + v4OriginX;
                    v4Points[v4Count + 1] = v4OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v4Count += 2;
                } else {
                    v4Points[v4Count] = tempPoint.getX() + v4OriginX;
                    v4Points[v4Count + 1] = v4OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v4Points[v4Count + 2] = tempPoint.getX() + v4OriginX;
                    v4Points[v4Count + 3] = v4OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v4Count += 4;
                }
            }

            // 导联V5
            gPoints = effectiveData.getV5GuideData();
            for (int i = 0; i < gPoints.size(); i++) {
                tempPoint = gPoints.get(i);
                if (v5Count == 0) {
                    v5Points[v5Count] = tempPoint.getX() + v5OriginX;
                    v5Points[v5Count + 1] = v5OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v5Count += 2;
                } else {
                    v5Points[v5Count] = tempPoint.getX() + v5OriginX;
                    v5Points[v5Count + 1] = v5OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v5Points[v5Count + 2] = tempPoint.getX() + v5OriginX;
                    v5Points[v5Count + 3] = v5OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v5Count += 4;
                }
            }

            // 导联V6
            gPoints = effectiveData.getV6GuideData();
            for (int i = 0; i < gPoints.size(); i++) {
                tempPoint = gPoints.get(i);
                if (v6Count == 0) {
                    v6Points[v6Count] = tempPoint.getX() + v6OriginX;
                    v6Points[v6Count + 1] = v6OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v6Count += 2;
                } else {
                    v6Points[v6Count] = tempPoint.getX() + v6OriginX;
                    v6Points[v6Count + 1] = v6OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v6Points[v6Count + 2] = tempPoint.getX() + v6OriginX;
                    v6Points[v6Count + 3] = v6OriginY - tempPoint.getY() * sampleScale * gridScale * leadScales[1];
                    v6Count += 4;
                }
            }
        }

        // Debug output of the first x,y pairs of every four-float segment in lead I.
        for (int i = 0; i < 500; i++) {
            if (i % 4 == 0) {
                Log.i("wzk", "------get x:" + leadIPoints[i] + ", y:" + leadIPoints[i + 1]);
            }
        }
    }

    /**
     * Normalises each lead's range, then turns the left and right column totals into the gaps that
     * drawEcgWave stacks between leads. It reads contentHeight and topSpace, so drawEcgWave sets
     * those first.
     */
    private void getTopScaleAndBottomScale() {
        // 将每个导联的振幅限制在5到20格之间
        for (int i = 0; i < leadValues.length; i++) {
            // Span in grid cells. Over 20 cells, upper becomes lower + 640 (exactly 20 cells);
            // under 5 cells, lower + 160 (exactly 5). E.g. lower −200, upper 600: 800/32 = 25 > 20
            // → upper = 440. The lower bound is kept.
            float tLength = (leadValues[i][0] - leadValues[i][1]) * sampleScale;
            if (tLength > 20) {
                leadValues[i][0] = leadValues[i][1] + 640;
            } else if (tLength < 5) {
                leadValues[i][0] = leadValues[i][1] + 160;
            }
        }

        // 得到左侧六导联和右侧六导联的总体振幅
        float leftMaxTotalScope = 0;
        float rightMaxTotalScope = 0;
        for (int i = 0; i < leadValues.length; i++) {
            if (i < 6) {
                leftMaxTotalScope = leftMaxTotalScope + (leadValues[i][0] - leadValues[i][1]) * sampleScale;
            } else {
                rightMaxTotalScope = rightMaxTotalScope + (leadValues[i][0] - leadValues[i][1]) * sampleScale;
            }
        }


        // 计算整张图片上的缩放比例
        leadScales[0] = 1;
        leadScales[1] = 1;
        // 更新额外间隔
        topExtraSpace = (contentHeight - leadScales[0] * leftMaxTotalScope * gridScale) / 7f;
        bottomExtraSpace = (contentHeight - leadScales[1] * rightMaxTotalScope * gridScale) / 7f;
        // Half of what lead II's span leaves of the 160 px band, e.g. 10 cells → (160 − 80)/2 = 40
        // px; a 20-cell span fills the band and gives 0.
        rhythmExtraSpace = (topSpace - rhythmScale * (leadValues[1][0] - leadValues[1][1]) * sampleScale * gridScale) / 2;
        Log.i("qtx", "-------finalScale:" + leadScales[0] + ", " + leadScales[1] + ", extra space top six:"
                + topExtraSpace + ", extraspace bottom six:" + bottomExtraSpace);
    }

    /**
     * Paints the white page. Once drawEcgWave has run, it adds the thirteen traces, lead labels,
     * two calibration pulses, footer and header; the logo is drawn on every call.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Opaque white background over the whole canvas before anything else is drawn.
        canvas.drawColor(0xffffffff);

        paint.reset();

        paint.setStrokeWidth(0.05f);
        paint.setAntiAlias(true);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        for (int i = 0; i < (getLayoutParams().height - headerHeight - footerHeight) / gridScale; i++) {
        }
        for (int i = 0; i < getLayoutParams().width / gridScale; i++) {
        }


        // Everything in this block reads buffers, origins and printInfo set by drawEcgWave.
        if (dataReady) {
            paint.setColor(0xff000000);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(1);
            System.currentTimeMillis();
            // 绘制12导联
            if (leadIPoints.length >= 6) {
                canvas.drawLines(leadIPoints, 0, (leadICount - 2) / 2, paint);
            }
            if (leadIIPoints.length >= 6) {
                canvas.drawLines(leadIIPoints, 0, (leadIICount - 2) / 2, paint);
            }
            if (leadIIIPoints.length >= 6) {
                canvas.drawLines(leadIIIPoints, 0, (leadIIICount - 2) / 2, paint);
            }
            if (aVRPoints.length >= 6) {
                canvas.drawLines(aVRPoints, 0, (aVRCount - 2) / 2, paint);
            }
            if (aVLPoints.length >= 6) {
                canvas.drawLines(aVLPoints, 0, (aVLCount - 2) / 2, paint);
            }
            if (aVFPoints.length >= 6) {
                canvas.drawLines(aVFPoints, 0, (aVFCount - 2) / 2, paint);
            }
            if (v1Points.length >= 6) {
                canvas.drawLines(v1Points, 0, (v1Count - 2) / 2, paint);
            }
            if (v2Points.length >= 6) {
                canvas.drawLines(v2Points, 0, (v2Count - 2) / 2, paint);
            }
            if (v3Points.length >= 6) {
                canvas.drawLines(v3Points, 0, (v3Count - 2) / 2, paint);
            }
            if (v4Points.length >= 6) {
                canvas.drawLines(v4Points, 0, (v4Count - 2) / 2, paint);
            }
            if (v5Points.length >= 6) {
                canvas.drawLines(v5Points, 0, (v5Count - 2) / 2, paint);
            }
            if (v6Points.length >= 6) {
                canvas.drawLines(v6Points, 0, (v6Count - 2) / 2, paint);
            }

            if (rhythmStripPoints.length >= 6) {
                // Passes count − 2 floats: for n points that is 4n − 4, exactly n − 1 segments of
                // four floats, leaving out the trailing unpaired point.
                canvas.drawLines(rhythmStripPoints, 0, rhythmStripCount - 2, paint);
            }

            // 绘制导联说明
            paint.setColor(0xff000000);
            paint.setTextSize(32);
            // Label indent of 1.5 cells = 12 px from each lead's origin x.
            int edgeX = (int) (gridScale * 1.5f);
            // Label baseline is the lead's lower-bound y (origin − lower × scale) raised 30 px, so
            // the text sits just above the lowest level of that lead's range.
            canvas.drawText("I", leadIOriginX + edgeX, leadIOriginY - (leadValues[0][1]) / 320f * 10 * gridScale * leadScales[0] - 30, paint);
            canvas.drawText("Ⅱ", leadIIOriginX + edgeX, leadIIOriginY - (leadValues[1][1]) / 320f * 10 * gridScale * leadScales[0] - 30, paint);
            canvas.drawText("Ⅲ", leadIIIOriginX + edgeX, leadIIIOriginY - (leadValues[2][1]) / 320f * 10 * gridScale * leadScales[0] - 30, paint);
            canvas.drawText("aVR", aVROriginX + edgeX, aVROriginY - (leadValues[3][1]) / 320f * 10 * gridScale * leadScales[0] - 30, paint);
            canvas.drawText("aVL", aVLOriginX + edgeX, aVLOriginY - (leadValues[4][1]) / 320f * 10 * gridScale * leadScales[0] - 30, paint);
            canvas.drawText("aVF", aVFOriginX + edgeX, aVFOriginY - (leadValues[5][1]) / 320f * 10 * gridScale * leadScales[0] - 30, paint);

            canvas.drawText("V1", v1OriginX + edgeX, v1OriginY - (leadValues[6][1]) / 320f * 10 * gridScale * leadScales[1] - 30, paint);
            canvas.drawText("V2", v2OriginX + edgeX, v2OriginY - (leadValues[7][1]) / 320f * 10 * gridScale * leadScales[1] - 30, paint);
            canvas.drawText("V3", v3OriginX + edgeX, v3OriginY - (leadValues[8][1]) / 320f * 10 * gridScale * leadScales[1] - 30, paint);
            canvas.drawText("V4", v4OriginX + edgeX, v4OriginY - (leadValues[9][1]) / 320f * 10 * gridScale * leadScales[1] - 30, paint);
            canvas.drawText("V5", v5OriginX + edgeX, v5OriginY - (leadValues[10][1]) / 320f * 10 * gridScale * leadScales[1] - 30, paint);
            canvas.drawText("V6", v6OriginX + edgeX, v6OriginY - (leadValues[11][1]) / 320f * 10 * gridScale * leadScales[1] - 30, paint);
            // The rhythm label uses lead II's range scaled by rhythmScale and the rhythm baseline.
            canvas.drawText("II", leadIIBaseX + edgeX, leadIIBaseY - (leadValues[1][1]) / 320f * 10 * gridScale * rhythmScale - 30, paint);

            // 绘制导联定标线
            paint.setColor(0xff000000);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.8f);
            // One pulse at aVR's baseline for the twelve-lead area and one at the rhythm baseline,
            // each 10 cells high at the scale of those traces.
            drawCalibrationPulse(aVROriginY, leadScales[0], canvas, paint);
            drawCalibrationPulse(rhythmStripY, rhythmScale, canvas, paint);
            // Header positions are given in a 792 × 95 design space: widthScale = 792/2376 ≈ 0.333
            // and heightScale = 95/246 ≈ 0.386. Dividing design units by them gives pixels, e.g.
            // 138/widthScale = 414 px and 41/heightScale ≈ 106.2 px.
            int pixelWidth = 792;
            float widthScale = (float) pixelWidth / getLayoutParams().width;
            int pixelHeight = 95;
            float heightScale = pixelHeight / headerHeight;
            // Clears the STROKE style and 1.8 width used for the pulses before text is drawn.
            paint.reset();
            // 绘制页脚信息
            paint.setTextSize(20);
            paint.setColor(0xff000000);
            paint.setStyle(Paint.Style.FILL);

            // The first four footer texts share a baseline 0.4 × 40 = 16 px above the bottom (y =
            // 1664), at 0, 10 %, 20 % and 50 % of the width. The version text is at 80 %, 20 px
            // above the bottom.
            canvas.drawText("纸速: 25mm/s", 0, getLayoutParams().height - footerHeight * 0.4f, paint);
            canvas.drawText("灵敏度: 10mm/mv", getLayoutParams().width * 0.1f, getLayoutParams().height - footerHeight * 0.4f, paint);
            canvas.drawText("滤波: " + printInfo.getFilterData(), getLayoutParams().width * 0.2f, getLayoutParams().height - footerHeight * 0.4f, paint);
            canvas.drawText("采样频率: 500Hz", getLayoutParams().width * 0.5f, getLayoutParams().height - footerHeight * 0.4f, paint);
            canvas.drawText("" + printInfo.getVersionData(), getLayoutParams().width * 0.8f, getLayoutParams().height - footerHeight / 2f, paint);


            // 绘制表头信息
            paint.setTextSize(32);
            paint.setColor(0xff000000);
            // Header fractions are the same design units: 0.21052632 = 20/95, so y = 246 × 20/95 +
            // 20 ≈ 71.8 px. Width fractions are over 792, e.g. 0.025252525 = 20/792.
            canvas.drawText("" + printInfo.getPrintTitle(), getLayoutParams().width * 0.4f, headerHeight * 0.21052632f + textTopOffset, paint);

            paint.setTextSize(26);
            canvas.drawText("采集机构", 0, headerHeight * 0.21052632f + textTopOffset, paint);
            // White fill drawn before the value text; on the white page it clears only what
            // already lies in that box.
            paint.setColor(Color.parseColor("#FFFFFFFF"));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(getLayoutParams().width * 0.025252525f, headerHeight * 0.31578946f + textTopOffset, getLayoutParams().width * 0.08838384f, headerHeight * 0.42105263f, paint);
            paint.setColor(0xff000000);
            // The organisation name starts right after the measured width of the label plus a
            // space at the current 26 px size, on the label's baseline.
            canvas.drawText("" + printInfo.getOrganizationName(), paint.measureText("采集机构 "), headerHeight * 0.21052632f + textTopOffset, paint);
            paint.setTextSize(26);
            String fixedStr = "采集时间 :  ";
            String outStr = fixedStr + printInfo.getCheckTime();
            Rect textBounds = new Rect();
            paint.getTextBounds(outStr, 0, outStr.length(), textBounds);
            // Right-aligned: x = width − measured text width − 20, so the time ends 20 px from the
            // right edge whatever its length.
            canvas.drawText(outStr, getLayoutParams().width - (textBounds.right - textBounds.left) - 20, headerHeight * 0.36842105f + textTopOffset, paint);
            paint.setTextSize(26);

            canvas.drawText("姓名", 0, headerHeight * 0.43157893f + textTopOffset, paint);
            paint.setColor(Color.parseColor("#FFFFFFFF"));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(getLayoutParams().width * 0.025252525f, headerHeight * 0.31578946f + textTopOffset, getLayoutParams().width * (0.08838384f),
                    headerHeight * 0.42105263f, paint);
            paint.setColor(0xff000000);
            canvas.drawText("" + printInfo.getName(), getLayoutParams().width * 0.029040404f, headerHeight * 0.43157893f + textTopOffset, paint);

            canvas.drawText("性别", getLayoutParams().width * 0.09469697f, headerHeight * 0.43157893f + textTopOffset, paint);
            paint.setColor(Color.parseColor("#FFFFFFFF"));
            canvas.drawRect(getLayoutParams().width * 0.11742424f, headerHeight * 0.31578946f + textTopOffset, getLayoutParams().width * (0.14520203f), headerHeight * 0.42105263f, paint);
            paint.setColor(0xff000000);
            // "1" (compared ignoring case) shows 男 and any other value 女; getSex() must not return
            // null, or equalsIgnoreCase throws.
            canvas.drawText(printInfo.getSex().equalsIgnoreCase("1") ? "男" : "女", getLayoutParams().width * 0.121212125f, headerHeight * 0.43157893f + textTopOffset, paint);
            paint.setColor(0xff000000);
            canvas.drawText("年龄", getLayoutParams().width * 0.15151516f, headerHeight * 0.43157893f + textTopOffset, paint);
            paint.setColor(Color.parseColor("#FFFFFFFF"));
            // From here, boxes and values use absolute design coordinates converted by widthScale
            // and heightScale, mapping the same 792 × 95 grid as the fractional forms above.
            canvas.drawRect(138 / widthScale, 30 / heightScale + textTopOffset, 160 / widthScale, 40 / heightScale, paint);
            paint.setColor(0xff000000);
            canvas.drawText("" + printInfo.getAge(), 141 / widthScale, 41 / heightScale + textTopOffset, paint);

            paint.setColor(0xff000000);
            canvas.drawText("平均心率", 190 / widthScale, 41 / heightScale + textTopOffset, paint);
            paint.setColor(Color.parseColor("#FFFFFFFF"));
            canvas.drawRect(228 / widthScale, 30 / heightScale + textTopOffset, 290 / widthScale, 40 / heightScale, paint);

            paint.setColor(0xff000000);
            // Optional fields: a null or empty value leaves only its label and white box.
            if (printInfo.getAverageHeartRate() != null
                    && printInfo.getAverageHeartRate().length() != 0) {
                canvas.drawText("" + printInfo.getAverageHeartRate() + "bpm",
                        231 / widthScale,
                        41 / heightScale + textTopOffset, paint);
            }

            paint.setColor(0xff000000);
            canvas.drawText("QT/QTc", 290 / widthScale, headerHeight * 0.43157893f + textTopOffset, paint);
            paint.setColor(Color.parseColor("#FFFFFFFF"));
            canvas.drawRect(330 / widthScale, 30 / heightScale + textTopOffset, 360 / widthScale, 40 / heightScale, paint);
            paint.setColor(0xff000000);
            if (printInfo.getQT_QTc() != null && printInfo.getQT_QTc().length() != 0) {
                canvas.drawText("" + printInfo.getQT_QTc() + " ",
                        335 / widthScale,
                        41 / heightScale + textTopOffset, paint);
            }

            paint.setColor(0xff000000);
            canvas.drawText("参考意见",
                    getLayoutParams().width * 0.5f,
                    41 / heightScale + textTopOffset, paint);
            paint.setColor(Color.parseColor("#FFFFFFFF"));
            canvas.drawRect(
                    getLayoutParams().width * 0.55f,
                    30 / heightScale + textTopOffset,
                    getLayoutParams().width * 0.85f,
                    64 / heightScale, paint);

            paint.setColor(0xff000000);
            paint.setTextSize(32);
            String checkResult = printInfo.getCheckResult();
            if ((checkResult != null) && (checkResult.length() != 0)) {
                for (int i = 0; i < checkResult.length() / 42 + 1; i++) {
                    int beginIndex = 42 * i;
                    int endIndex = 42 * (i + 1);
                    // Clamps the last chunk's end to the string length so substring stays in
                    // range.
                    endIndex = endIndex >= checkResult.length() ? checkResult.length() : endIndex;
                    canvas.drawText(
                            checkResult.substring(beginIndex, endIndex),
                            getLayoutParams().width * 0.415f,
                            (37 + i * 12) / heightScale + textTopOffset, paint);
                }
            }

            paint.setColor(0xff000000);
            paint.setTextSize(26);
            // Second header row, 12 design units below the first; its value boxes and columns
            // repeat x = 228/290 and 330/360 design units.
            canvas.drawText("注册ID", 0, 53 / heightScale + textTopOffset, paint);
            paint.setColor(Color.parseColor("#FFFFFFFF"));
            canvas.drawRect(33 / widthScale, 42 / heightScale + textTopOffset, 160 / widthScale,
                    52 / heightScale, paint);
            paint.setColor(0xff000000);
            if (printInfo.getPhoneNumber() != null
                    && printInfo.getPhoneNumber().length() != 0) {
                canvas.drawText("" + printInfo.getPhoneNumber(), 36 / widthScale,
                        53 / heightScale + textTopOffset, paint);
            }

            paint.setColor(0xff000000);
            canvas.drawText("QRS宽度", 190 / widthScale, 53 / heightScale + textTopOffset, paint);
            paint.setColor(Color.parseColor("#FFFFFFFF"));
            canvas.drawRect(228 / widthScale, 42 / heightScale + textTopOffset, 290 / widthScale,
                    52 / heightScale, paint);

            paint.setColor(0xff000000);
            if (printInfo.getQRSWaveWidth() != null
                    && printInfo.getQRSWaveWidth().length() != 0) {
                canvas.drawText("" + printInfo.getQRSWaveWidth(), 231 / widthScale,
                        53 / heightScale + textTopOffset, paint);
            }


            paint.setColor(0xff000000);
            canvas.drawText("QTcd", 290 / widthScale, 53 / heightScale + textTopOffset, paint);
            paint.setColor(Color.parseColor("#FFFFFFFF"));
            canvas.drawRect(330 / widthScale, 42 / heightScale + textTopOffset, 360 / widthScale,
                    52 / heightScale, paint);

            paint.setColor(0xff000000);
            if (printInfo.getQTcd() != null && printInfo.getQTcd().length() != 0) {
                canvas.drawText("" + printInfo.getQTcd(), 335 / widthScale, 53 / heightScale + textTopOffset,
                        paint);
            }

            paint.setColor(0xff000000);
            canvas.drawText("检查单号", 0, 65 / heightScale + textTopOffset, paint);
            paint.setColor(Color.parseColor("#FFFFFFFF"));
            canvas.drawRect(33 / widthScale, 54 / heightScale + textTopOffset, 160 / widthScale,
                    64 / heightScale, paint);

            paint.setColor(0xff000000);
            if (printInfo.getCheckListNumber() != null
                    && printInfo.getCheckListNumber().length() != 0) {
                canvas.drawText("" + printInfo.getCheckListNumber(), 36 / widthScale, 65 / heightScale + textTopOffset,
                        paint);
            }

            paint.setColor(0xff000000);
            canvas.drawText("P-R-T电轴", 189 / widthScale, 65 / heightScale + textTopOffset,
                    paint);
            paint.setColor(Color.parseColor("#FFFFFFFF"));
            canvas.drawRect(228 / widthScale, 54 / heightScale + textTopOffset, 290 / widthScale,
                    64 / heightScale, paint);

            paint.setColor(0xff000000);
            if (printInfo.getP_R_T_Electric_Axis() != null
                    && printInfo.getP_R_T_Electric_Axis().length() != 0) {
                canvas.drawText("" + printInfo.getP_R_T_Electric_Axis() + " ",
                        231 / widthScale, 65 / heightScale + textTopOffset, paint);
            }

            paint.setColor(0xff000000);
            canvas.drawText("RV5/SV1", 290 / widthScale, 65 / heightScale + textTopOffset,
                    paint);
            paint.setColor(Color.parseColor("#FFFFFFFF"));
            canvas.drawRect(330 / widthScale, 54 / heightScale + textTopOffset, 360 / widthScale,
                    64 / heightScale, paint);
            paint.setColor(0xff000000);
            if (printInfo.getRV5orSV1() != null
                    && printInfo.getRV5orSV1().length() != 0) {
                canvas.drawText("" + printInfo.getRV5orSV1() + " ", 335 / widthScale,
                        65 / heightScale + textTopOffset, paint);
            }

            paint.setColor(0xff000000);
            // This label gets two stacked white boxes, room for two wrapped lines of its value.
            canvas.drawText("检查前状况", 0, 77 / heightScale + textTopOffset, paint);
            paint.setColor(Color.parseColor("#FFFFFFFF"));
            canvas.drawRect(46 / widthScale, 66 / heightScale + textTopOffset, 160 / widthScale,
                    76 / heightScale, paint);
            canvas.drawRect(46 / widthScale, 78 / heightScale + textTopOffset, 160 / widthScale,
                    88 / heightScale, paint);
            paint.setColor(0xff000000);
            String conditionBeforeInspection = printInfo.getStatusBeforeTest();
            if (conditionBeforeInspection != null
                    && conditionBeforeInspection.length() != 0) {
                for (int i = 0; i < conditionBeforeInspection.length() / 16 + 1; i++) {
                    int startIndex = i << 4;
                    int endIndex = (i + 1) << 4;
                    endIndex = endIndex >= conditionBeforeInspection
                            .length() ? conditionBeforeInspection.length()
                            : endIndex;
                    canvas.drawText(
                            conditionBeforeInspection.substring(startIndex,
                                    endIndex), 38 / widthScale,
                            (73 + i * 12) / heightScale + textTopOffset, paint);
                }
            }

            paint.setColor(0xff000000);
            canvas.drawText("PR间期", 190 / widthScale, 77 / heightScale + textTopOffset, paint);
            paint.setColor(Color.parseColor("#FFFFFFFF"));
            canvas.drawRect(228 / widthScale, 66 / heightScale + textTopOffset, 290 / widthScale,
                    76 / heightScale, paint);

            paint.setColor(0xff000000);
            if (printInfo.getPRInterval() != null
                    && printInfo.getPRInterval().length() != 0) {
                canvas.drawText("" + printInfo.getPRInterval() + " ", 231 / widthScale,
                        77 / heightScale + textTopOffset, paint);
            }

            paint.setColor(0xff000000);
            canvas.drawText("RV5+SV1", 290 / widthScale, 77 / heightScale + textTopOffset,
                    paint);
            paint.setColor(Color.parseColor("#FFFFFFFF"));
            canvas.drawRect(330 / widthScale, 66 / heightScale + textTopOffset, 360 / widthScale,
                    76 / heightScale, paint);

            paint.setColor(0xff000000);

            if (printInfo.getRV5andSV1() != null
                    && printInfo.getRV5andSV1().length() != 0) {
                canvas.drawText("" + printInfo.getRV5andSV1() + " ", 335 / widthScale,
                        77 / heightScale + textTopOffset, paint);
            }

            paint.setTextSize(20);
            // Note in 20 px text, then the report-doctor label, which has no value drawn after it.
            canvas.drawText("(以上内容仅适用于本次心电图，请结合临床)", getLayoutParams().width * 0.65f,
                    73 / heightScale + textTopOffset, paint);
            paint.setTextSize(26);
            canvas.drawText("报告医师: ", getLayoutParams().width * 0.8f, 89 / heightScale + textTopOffset, paint);
        }

        //start to draw a png

        paint.setColor(0xff000000);
        paint.setStrokeWidth(1.5f);

        // The logo asset is decoded at full size (inSampleSize 1) on every onDraw call.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        Bitmap bitmp = null;
        try {
            InputStream is = getResources().getAssets().open("ble_pring_logo.png");
            bitmp = BitmapFactory.decodeStream(is, null, opts);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int logoEdgeWidth = bitmp.getWidth();

        // Right-aligned 20 px from the right edge, with its top at 34 + 20 = 54 px.
        canvas.drawBitmap(bitmp, getLayoutParams().width - logoEdgeWidth - 20, 34 + textTopOffset, paint);
    }

    /**
     * 根据Y和缩放比例绘制矩形定标线
     *
     * @param top   Y坐标
     * @param scale 缩放比例
     * @param c     画布
     * @param p     画笔
     */
    private void drawCalibrationPulse(float top, float scale, Canvas c, Paint p) {
        //开启一个路径
        Path path = new Path();
        // Step pulse at scale 1: baseline from x = 24 to 32, up 10 × gridScale = 80 px, across to
        // x = 48, down, then baseline to x = 56.
        path.moveTo(0 + (3 * gridScale), top);
        path.lineTo(0 + (4 * gridScale), top);
        path.lineTo(0 + (4 * gridScale), top - 10 * gridScale * scale);
        path.lineTo(0 + (6 * gridScale), top - 10 * gridScale * scale);
        path.lineTo(0 + (6 * gridScale), top);
        path.lineTo(0 + (7 * gridScale), top);
        // Drawn with the caller's Paint, which onDraw sets to STROKE at width 1.8 before calling
        // this.
        c.drawPath(path, p);
    }
}
