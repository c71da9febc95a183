/*
 * Renders a fixed 3307 by 2381 pixel ECG report page onto a custom View: a header of patient
 * fields, a red grid, twelve leads in two columns of six, a full-width lead II strip and a footer
 * of recording settings. setPrintData drives the work: it sizes the view, clamps each lead's
 * max/min span, derives the vertical gaps and every lead's baseline, then turns the chosen
 * EffectivePointData objects into flat float arrays of line segments and asks for a redraw. onDraw
 * only reads that shared state, so setPrintData must fill it before mDataReceived lets the traces
 * be painted. One Paint is shared by every drawing step, and each step resets or overrides its
 * colour, size and style.
 */
package com.rennevex.knxandinstitution.pictureTools;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.rennevex.knxandinstitution.printTools.EffectivePointData;
import blb.HRBinData.main.algorithm.Point;
import com.rennevex.knxandinstitution.printTools.PrintBeanInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The page stacks, top to bottom, a 396 px header, the twelve-lead area, a 236 px lead II strip
 * and a 59 px remark strip, which leaves 2381 - 396 - 236 - 59 = 1690 px for the twelve leads.
 */
public class GeneratePhotoPreView extends View {
    private Paint mPaint;
    /**
     * Set by setPrintData; until then onDraw paints only the grid and the two header images,
     * because the segment arrays and baselines do not exist yet.
     */
    private boolean mDataReceived;

    private List<EffectivePointData> mEffectivePointsData;
    /**
     * One row per lead in the order I, II, III, aVR, aVL, aVF, V1 to V6: [0] is the maximum, [1]
     * the minimum and [2] the length that sizes that lead's segment array. Rows 0 to 5 form the
     * left column and rows 6 to 11 the right. The field holds the caller's own array, and
     * getTopScaleAndBottomScale overwrites [i][0] in place.
     */
    private float[][] Card12MaxMinArrays;


    //其中一导联数据
    private float[] OneGuideLines;
    /**
     * Each *GuideLines array is a flat list of segment end points, x then y, in the layout
     * Canvas.drawLines reads; its m*Index is the next free slot and, after filling, the number of
     * floats written.
     */
    private int mOneGuideIndex;
    //第二导联数据
    private float[] TwoGuideLines;
    private int mTwoGuideIndex;
    //第三导联数据
    private float[] ThreeGuideLines;
    private int mThreeGuideIndex;
    //avr导联数据
    private float[] AVRGuideLines;
    private int mAvrGuideIndex;
    //avl导联数据
    private float[] AVLGuideLines;
    private int mAvlGuideIndex;
    //avf导联数据
    private float[] AVFGuideLines;
    private int mAvfGuideIndex;
    //v1导联数据
    private float[] V1GuideLines;
    private int mV1GuideIndex;
    //v2导联数据
    private float[] V2GuideLines;
    private int mV2GuideIndex;
    //v3导联数据
    private float[] V3GuideLines;
    private int mV3GuideIndex;
    //v4导联数据
    private float[] V4GuideLines;
    private int mV4GuideIndex;
    //v5导联数据
    private float[] V5GuideLines;
    private int mV5GuideIndex;
    //v6导联数据
    private float[] V6GuideLines;
    private int mV6GuideIndex;
    //最底下的心率
    private float[] mBottomGuideLines;
    private int mBottomGuideLineIndex;

    private PrintBeanInfo mPrintBeanInfo;

    //心电图每一小格的宽度(高度)
    private float mSmallGridWidth = 11.811024F;
    //头部高度
    private float mHeadHeight = 396;
    //备注的高度
    private float mRemarkHeight = (int) Math.floor(mSmallGridWidth * 5);
    //上面所有导联的高度
    private float mHeartViewTop12Height;
    //最底下心率View的高度[底下的心率是独占一行]
    private float mHeartViewBottomLineHeight;

    //左侧六导联(I-aVF)之间的间距
    private float mExtraSpaceTopSix;
    //右侧六导联(V1-V6)之间的间距
    private float mExtraSpaceBottomSix;
    //底下心率上下的间距
    private float mExtraSpaceOfBottomLine;

    //左侧标定区域的宽度
    private float mCalibrationWidth;

    /**
     * Vertical gain multipliers, [0] for the left six leads and [1] for the right six;
     * getTopScaleAndBottomScale sets both to 1, so trace heights come from initialScale and the
     * grid width alone.
     */
    private float[] mFinalScale = new float[2];
    /**
     * Gain for the bottom lead II strip, kept apart from mFinalScale so the strip is scaled on its
     * own.
     */
    private float mFinalScaleBottomLine = 1.0f;
    private float[] mScaleSet = new float[]{2,1,0.5f};
    /**
     * Turns a raw sample value into small grid units: 125/4000 = 0.03125, so a value of 320 spans
     * 10 small grids, about 118.1 px. The expression /320f*10 used in the origin and label code
     * gives the same factor.
     */
    private float initialScale = 125.0f/4000.0f;


    //----------------各导联的坐标原点----------------
    float zeroAxis1y;
    /**
     * Each lead has a baseline y, where a sample value of 0 is drawn, and a starting x;
     * setCoordinateOrigin fills all of them, and each *xReal is given the same value as its *x.
     */
    float zeroAxis1x;
    float zeroAxis1xReal;

    float zeroAxis2y;
    float zeroAxis2x;
    float zeroAxis2xReal;

    float zeroAxis3y;
    float zeroAxis3x;
    float zeroAxis3xReal;

    float zeroAxisAVRy;
    float zeroAxisAVRx;
    float zeroAxisAVRxReal;

    float zeroAxisAVLy;
    float zeroAxisAVLx;
    float zeroAxisAVLxReal;

    float zeroAxisAVFy;
    float zeroAxisAVFx;
    float zeroAxisAVFxReal;

    float zeroAxisV1y;
    float zeroAxisV1x;
    float zeroAxisV1xReal;

    float zeroAxisV2y;
    float zeroAxisV2x;
    float zeroAxisV2xReal;

    float zeroAxisV3y;
    float zeroAxisV3x;
    float zeroAxisV3xReal;

    float zeroAxisV4y;
    float zeroAxisV4x;
    float zeroAxisV4xReal;

    float zeroAxisV5y;
    float zeroAxisV5x;
    float zeroAxisV5xReal;

    float zeroAxisV6y;
    float zeroAxisV6x;
    float zeroAxisV6xReal;

    //最底下导联的y方向起始坐标(从上至下)
    float zeroAxisBottomLiney;
    /**
     * The strip starts at mCalibrationWidth, the same x as the left column, and runs across the
     * full page width.
     */
    float zeroAxisBottomLinex;
    float zeroAxisBottomLinexReal;


    private float YTopCalibration, YBottomCalibration;
    /**
     * Holds the strip's baseline; drawHorizontalHeartRateCalibration draws the strip's calibration
     * pulse at this y.
     */
    private float YBottomLineCalibration;

    /**
     * Horizontal gap in px between the two columns; half of it is added to the right column's x
     * origin, and the full width is taken out of the printable width in setPrintData.
     */
    private float mHSpaceSplitHeartLineWidth = 42;

    /**
     * The three constructors only create the shared Paint; no size or data exists until
     * setPrintData runs.
     */
    public GeneratePhotoPreView(Context context) {
        super(context);
        mPaint = new Paint();
    }

    public GeneratePhotoPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
    }

    public GeneratePhotoPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
    }

    /**
     * 设置要打印的数据
     */
    public void setPrintData(List<EffectivePointData> mEffectivePointsData, float[][] maxMinArrays, PrintBeanInfo printBeanInfo) {
        // Set before the work below; the next onDraw, scheduled by invalidate at the end, reads
        // everything this method computes.
        mDataReceived = true;
        //----------------设置打印的宽高----------------
        setViewWidth_Height(3307, 2381);

        //----------------计算每块区域的大小----------------
        //底下心率占20小格的高度
        mHeartViewBottomLineHeight = (int) Math.floor(mSmallGridWidth * 20);
        // Whatever the header, bottom strip and remark strip leave goes to the twelve leads:
        // mRemarkHeight = floor(59.06) = 59 and the strip is floor(236.22) = 236, so 2381 - 59 -
        // 396 - 236 = 1690 px. This reads the layout params written just above, and must run
        // before the scale step, which divides this height into gaps.
        mHeartViewTop12Height = getLayoutParams().height - mRemarkHeight - mHeadHeight - mHeartViewBottomLineHeight;

        //左侧标定区域宽度
        mCalibrationWidth = mSmallGridWidth * 10;

        this.mEffectivePointsData = mEffectivePointsData;
        // Stored before the next two calls because getTopScaleAndBottomScale and
        // setCoordinateOrigin both read Card12MaxMinArrays from the field, and the origins need
        // the clamped maxima and the gaps in that order.
        this.Card12MaxMinArrays = maxMinArrays;
        this.mPrintBeanInfo = printBeanInfo;

        //第一步，计算最大跨度缩放比例，并计算出空隙值
        getTopScaleAndBottomScale();

        //第二步：计算每个导联"y轴方向"的原点坐标
        setCoordinateOrigin();

        //可打印宽度内(25mm/s, 500Hz)能容纳的数据点数
        double pointCapacity = Math.floor((getLayoutParams().width - mHSpaceSplitHeartLineWidth - mCalibrationWidth) / mSmallGridWidth / 25 * 500);

        //可容纳的点数除以每个对象的数据长度 = 要取的对象个数
        int objectLength = (int) (Math.floor(pointCapacity / mEffectivePointsData.get(0).getObjectDataLength())) / 2;
        // Worked capacity for 3307 px: (3307 - 42 - 118.11) / 11.811 = 266.44 small grids, /25 *
        // 500 = 5328.7, floored to 5328 points. objectLength is then halved with integer division:
        // with 250 points per object, floor(5328/250) = 21 and 21/2 = 10. An empty list fails
        // already at get(0).
        Log.i("blb","----------target length:"+objectLength+", object length:"+mEffectivePointsData.get(0).getObjectDataLength());

        // Takes objectLength*2 objects, capped at the list size; in the 250-point example 10*2 =
        // 20 objects (5000 points), so an odd quotient drops one object.
        getLinesArrayFromDataSource(mEffectivePointsData, ((objectLength * 2) >= mEffectivePointsData.size() ? mEffectivePointsData.size() : (objectLength * 2)));
        // Schedules onDraw, which reads the arrays just filled.
        invalidate();
        Log.i("blb","-----------width:"+getLayoutParams().width+", height:"+getLayoutParams().height);
    }

    /**
     * 从数据源中取出点，转换为View上的线段坐标
     */
    private void getLinesArrayFromDataSource(List<EffectivePointData> effectivePointsData, int standardPointCount) {
        // Logs each lead's stored length, the value that sizes the arrays below.
        for (int k = 0; k < Card12MaxMinArrays.length; k++) {
            Log.i("lyj","------effective length:"+Card12MaxMinArrays[k][2]);
        }
        //每个导联的数组容量为"(有效长度+50)*4"，每条线段包含起点和终点的x/y坐标

        //其中一个导联数据
        mOneGuideIndex = 0;
        OneGuideLines = null;
        // Every array is rebuilt and its index set back to 0 on each call, sized (ceil(len)+50)*4
        // floats. Because the first point takes 2 floats and every later point 4, it holds at most
        // ceil(len)+50 points of that lead across all the objects taken.
        OneGuideLines = new float[((int) Math.ceil(Card12MaxMinArrays[0][2] )+ 50) * 4];
        //第二导联数据
        mTwoGuideIndex = 0;
        TwoGuideLines = null;
        TwoGuideLines = new float[((int) Math.ceil(Card12MaxMinArrays[1][2]) + 50) * 4];
        //第三导联数据
        mThreeGuideIndex = 0;
        ThreeGuideLines = null;
        ThreeGuideLines = new float[((int) Math.ceil(Card12MaxMinArrays[2][2]) + 50) * 4];
        //avr导联数据
        mAvrGuideIndex = 0;
        AVRGuideLines = null;
        AVRGuideLines = new float[((int) Math.ceil(Card12MaxMinArrays[3][2]) + 50) * 4];
        Log.i("blb","----------avr length:"+Card12MaxMinArrays[3][2]);
        //avl导联数据
        mAvlGuideIndex = 0;
        AVLGuideLines = null;
        AVLGuideLines = new float[((int) Math.ceil(Card12MaxMinArrays[4][2]) + 50) * 4];
        //avf导联数据
        mAvfGuideIndex = 0;
        AVFGuideLines = null;
        AVFGuideLines = new float[((int) Math.ceil(Card12MaxMinArrays[5][2]) + 50) * 4];
        //V1导联数据
        mV1GuideIndex = 0;
        V1GuideLines = null;
        V1GuideLines = new float[((int) Math.ceil(Card12MaxMinArrays[6][2]) + 50) * 4];
        //V2导联数据
        mV2GuideIndex = 0;
        V2GuideLines = null;
        V2GuideLines = new float[((int) Math.ceil(Card12MaxMinArrays[7][2]) + 50) * 4];
        //V3导联数据
        mV3GuideIndex = 0;
        V3GuideLines = null;
        V3GuideLines = new float[((int) Math.ceil(Card12MaxMinArrays[8][2]) + 50) * 4];
        //V4导联数据
        mV4GuideIndex = 0;
        V4GuideLines = null;
        V4GuideLines = new float[((int) Math.ceil(Card12MaxMinArrays[9][2]) + 50) * 4];
        //V5导联数据
        mV5GuideIndex = 0;
        V5GuideLines = null;
        V5GuideLines = new float[((int) Math.ceil(Card12MaxMinArrays[10][2]) + 50) * 4];
        //V6导联数据
        mV6GuideIndex = 0;
        V6GuideLines = null;
        V6GuideLines = new float[((int) Math.ceil(Card12MaxMinArrays[11][2]) + 50) * 4];
        //底下的线数据(使用第二导联)
        mBottomGuideLineIndex = 0;
        mBottomGuideLines = null;
        // Sized from lead II's length because the strip is filled from the same points as lead II.
        mBottomGuideLines = new float[((int) Math.ceil(Card12MaxMinArrays[1][2])+ 50) * 4];
        //要取多少个点
        for (int i = 0; i < standardPointCount; i++) {
            //获取一个对象
            EffectivePointData effectivePointData = effectivePointsData.get(i);

            //第一导联(除第一个点外，每个点同时作为上一条线段的终点和下一条线段的起点)
            List<Point> oneGuideData = effectivePointData.getOneGuideData();
            // The index persists across objects, so only the very first point of the first object
            // takes the short branch, and consecutive objects join into one continuous trace.
            for (int oneGuideDataIndex = 0; oneGuideDataIndex < oneGuideData.size(); oneGuideDataIndex++) {
                Point point = oneGuideData.get(oneGuideDataIndex);
                // The first point only opens a segment (2 floats). Each later point writes the
                // same x/y twice, once to close the open segment and once to open the next, so
                // after n points the index is 4n - 2: 3 points give 10 floats, of which the first
                // 8 form 2 complete segments and the last 2 open a segment that is never closed.
                if (mOneGuideIndex == 0) {
                    OneGuideLines[mOneGuideIndex] = zeroAxis1x + point.getX();
                    // y = baseline - value * 0.03125 * 11.811 * gain; canvas y grows downward, so
                    // positive samples rise above the baseline, and a value of 320 at gain 1 lands
                    // 118.1 px above zeroAxis1y. x is the point's own x added to the lead's x
                    // origin with no scaling.
                    OneGuideLines[mOneGuideIndex + 1] = zeroAxis1y - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[0];
                    mOneGuideIndex += 2;
                } else {
                    OneGuideLines[mOneGuideIndex] = zeroAxis1x + point.getX();
                    OneGuideLines[mOneGuideIndex + 1] = zeroAxis1y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    OneGuideLines[mOneGuideIndex + 2] = zeroAxis1x + point.getX();
                    OneGuideLines[mOneGuideIndex + 3] = zeroAxis1y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    mOneGuideIndex += 4;
                }
            }

            //第二导联
            List<Point> twoGuideData = effectivePointData.getTwoGuideData();
            for (int twoGuideDataIndex = 0; twoGuideDataIndex < twoGuideData.size(); twoGuideDataIndex++) {
                Point point = twoGuideData.get(twoGuideDataIndex);
                // Lead II points feed two arrays at once: the left-column trace and the full-width
                // bottom strip, which has its own baseline and mFinalScaleBottomLine; both indices
                // step in the same 2-then-4 pattern.
                if (mTwoGuideIndex == 0) {
                    TwoGuideLines[mTwoGuideIndex] = zeroAxis2x + point.getX();
                    TwoGuideLines[mTwoGuideIndex + 1] = zeroAxis2y - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[0];

                    mTwoGuideIndex += 2;
//底下的点(与第二导联使用相同的数据)
                    mBottomGuideLines[mBottomGuideLineIndex] = zeroAxisBottomLinex + point.getX();
                    // Same point, moved to the strip's baseline and scaled by the strip's own
                    // gain.
                    mBottomGuideLines[mBottomGuideLineIndex + 1] = zeroAxisBottomLiney - point.getY() * initialScale * mSmallGridWidth * mFinalScaleBottomLine;

                    mBottomGuideLineIndex += 2;
                } else {

                    TwoGuideLines[mTwoGuideIndex] = zeroAxis2x + point.getX();
                    TwoGuideLines[mTwoGuideIndex + 1] = zeroAxis2y - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[0];
                    TwoGuideLines[mTwoGuideIndex + 2] = zeroAxis2x + point.getX();
                    TwoGuideLines[mTwoGuideIndex + 3] = zeroAxis2y - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[0];

                    mTwoGuideIndex += 4;

//底下的点(与第二导联使用相同的数据)
                    mBottomGuideLines[mBottomGuideLineIndex] = zeroAxisBottomLinex + point.getX();
                    mBottomGuideLines[mBottomGuideLineIndex + 1] = zeroAxisBottomLiney - point.getY() * initialScale * mSmallGridWidth * mFinalScaleBottomLine;
                    mBottomGuideLines[mBottomGuideLineIndex + 2] = zeroAxisBottomLinex + point.getX();
                    mBottomGuideLines[mBottomGuideLineIndex + 3] = zeroAxisBottomLiney - point.getY() * initialScale * mSmallGridWidth * mFinalScaleBottomLine;

                    mBottomGuideLineIndex += 4;
                }
            }

            //第三导联
            List<Point> threeGuideData = effectivePointData.getThreeGuideData();
            for (int threeGuideDataIndex = 0; threeGuideDataIndex < threeGuideData.size(); threeGuideDataIndex++) {
                Point point = threeGuideData.get(threeGuideDataIndex);
                if (mThreeGuideIndex == 0) {
                    ThreeGuideLines[mThreeGuideIndex] = zeroAxis3x + point.getX();
                    ThreeGuideLines[mThreeGuideIndex + 1] = zeroAxis3y - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[0];

                    mThreeGuideIndex += 2;
                } else {
                    ThreeGuideLines[mThreeGuideIndex] = zeroAxis3x + point.getX();
                    ThreeGuideLines[mThreeGuideIndex + 1] = zeroAxis3y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    ThreeGuideLines[mThreeGuideIndex + 2] = zeroAxis3x + point.getX();
                    ThreeGuideLines[mThreeGuideIndex + 3] = zeroAxis3y - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[0];

                    mThreeGuideIndex += 4;
                }
            }

            //avr导联
            List<Point> AVRGuideData = effectivePointData.getAVRGuideData();
            for (int AVRGuideDataIndex = 0; AVRGuideDataIndex < AVRGuideData.size(); AVRGuideDataIndex++) {
                Point point = AVRGuideData.get(AVRGuideDataIndex);
                if (mAvrGuideIndex == 0) {

                    AVRGuideLines[mAvrGuideIndex] = zeroAxisAVRx + point.getX();
                    AVRGuideLines[mAvrGuideIndex + 1] = zeroAxisAVRy - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[0];

                    mAvrGuideIndex += 2;
                } else {
                    AVRGuideLines[mAvrGuideIndex] = zeroAxisAVRx + point.getX();
                    AVRGuideLines[mAvrGuideIndex + 1] = zeroAxisAVRy - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[0];
                    AVRGuideLines[mAvrGuideIndex + 2] = zeroAxisAVRx + point.getX();
                    AVRGuideLines[mAvrGuideIndex + 3] = zeroAxisAVRy - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];

                    mAvrGuideIndex += 4;
                }
            }

            //avl导联
            List<Point> AVLGuideData = effectivePointData.getAVLGuideData();
            for (int AVLGuideDataIndex = 0; AVLGuideDataIndex < AVLGuideData.size(); AVLGuideDataIndex++) {
                Point point = AVLGuideData.get(AVLGuideDataIndex);
                if (mAvlGuideIndex == 0) {

                    AVLGuideLines[mAvlGuideIndex] = zeroAxisAVLx + point.getX();
                    AVLGuideLines[mAvlGuideIndex + 1] = zeroAxisAVLy - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[0];

                    mAvlGuideIndex += 2;
                } else {
                    AVLGuideLines[mAvlGuideIndex] = zeroAxisAVLx + point.getX();
                    AVLGuideLines[mAvlGuideIndex + 1] = zeroAxisAVLy - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[0];
                    AVLGuideLines[mAvlGuideIndex + 2] = zeroAxisAVLx + point.getX();
                    AVLGuideLines[mAvlGuideIndex + 3] = zeroAxisAVLy - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[0];

                    mAvlGuideIndex += 4;
                }
            }

            //avf导联
            List<Point> AVFGuideData = effectivePointData.getAVFGuideData();
            for (int AVFGuideDataIndex = 0; AVFGuideDataIndex < AVFGuideData.size(); AVFGuideDataIndex++) {
                Point point = AVFGuideData.get(AVFGuideDataIndex);
                if (mAvfGuideIndex == 0) {

                    AVFGuideLines[mAvfGuideIndex] = zeroAxisAVFx + point.getX();
                    AVFGuideLines[mAvfGuideIndex + 1] = zeroAxisAVFy - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];

                    mAvfGuideIndex += 2;
                } else {
                    AVFGuideLines[mAvfGuideIndex] = zeroAxisAVFx + point.getX();
                    AVFGuideLines[mAvfGuideIndex + 1] = zeroAxisAVFy - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[0];
                    AVFGuideLines[mAvfGuideIndex + 2] = zeroAxisAVFx + point.getX();
                    AVFGuideLines[mAvfGuideIndex + 3] = zeroAxisAVFy - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[0];

                    mAvfGuideIndex += 4;
                }
            }

            //v1导联
            List<Point> V1GuideData = effectivePointData.getV1GuideData();
            // V1 to V6 repeat the same pattern, but in the right column and with mFinalScale[1].
            for (int V1GuideDataIndex = 0; V1GuideDataIndex < V1GuideData.size(); V1GuideDataIndex++) {
                Point point = V1GuideData.get(V1GuideDataIndex);
                if (mV1GuideIndex == 0) {

                    V1GuideLines[mV1GuideIndex] = zeroAxisV1x + point.getX();
                    V1GuideLines[mV1GuideIndex + 1] = zeroAxisV1y - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[1];

                    mV1GuideIndex += 2;
                } else {
                    V1GuideLines[mV1GuideIndex] = zeroAxisV1x + point.getX();
                    V1GuideLines[mV1GuideIndex + 1] = zeroAxisV1y - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[1];
                    V1GuideLines[mV1GuideIndex + 2] = zeroAxisV1x + point.getX();
                    V1GuideLines[mV1GuideIndex + 3] = zeroAxisV1y - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[1];

                    mV1GuideIndex += 4;
                }
            }

            //v2导联
            List<Point> V2GuideData = effectivePointData.getV2GuideData();
            for (int V2GuideDataIndex = 0; V2GuideDataIndex < V2GuideData.size(); V2GuideDataIndex++) {
                Point point = V2GuideData.get(V2GuideDataIndex);
                if (mV2GuideIndex == 0) {

                    V2GuideLines[mV2GuideIndex] = zeroAxisV2x + point.getX();
                    V2GuideLines[mV2GuideIndex + 1] = zeroAxisV2y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];

                    mV2GuideIndex += 2;
                } else {
                    V2GuideLines[mV2GuideIndex] = zeroAxisV2x + point.getX();
                    V2GuideLines[mV2GuideIndex + 1] = zeroAxisV2y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    V2GuideLines[mV2GuideIndex + 2] = zeroAxisV2x + point.getX();
                    V2GuideLines[mV2GuideIndex + 3] = zeroAxisV2y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];

                    mV2GuideIndex += 4;
                }
            }

            //v3导联
            List<Point> V3GuideData = effectivePointData.getV3GuideData();
            for (int V3GuideDataIndex = 0; V3GuideDataIndex < V3GuideData.size(); V3GuideDataIndex++) {
                Point point = V3GuideData.get(V3GuideDataIndex);
                if (mV3GuideIndex == 0) {

                    V3GuideLines[mV3GuideIndex] = zeroAxisV3x + point.getX();
                    V3GuideLines[mV3GuideIndex + 1] = zeroAxisV3y - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[1];

                    mV3GuideIndex += 2;
                } else {
                    V3GuideLines[mV3GuideIndex] = zeroAxisV3x + point.getX();
                    V3GuideLines[mV3GuideIndex + 1] = zeroAxisV3y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    V3GuideLines[mV3GuideIndex + 2] = zeroAxisV3x + point.getX();
                    V3GuideLines[mV3GuideIndex + 3] = zeroAxisV3y - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[1];

                    mV3GuideIndex += 4;
                }
            }

            //v4导联
            List<Point> V4GuideData = effectivePointData.getV4GuideData();
            for (int V4GuideDataIndex = 0; V4GuideDataIndex < V4GuideData.size(); V4GuideDataIndex++) {
                Point point = V4GuideData.get(V4GuideDataIndex);
                if (mV4GuideIndex == 0) {

                    V4GuideLines[mV4GuideIndex] = zeroAxisV4x + point.getX();
                    V4GuideLines[mV4GuideIndex + 1] = zeroAxisV4y - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[1];

                    mV4GuideIndex += 2;
                } else {
                    V4GuideLines[mV4GuideIndex] = zeroAxisV4x + point.getX();
                    V4GuideLines[mV4GuideIndex + 1] = zeroAxisV4y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    V4GuideLines[mV4GuideIndex + 2] = zeroAxisV4x + point.getX();
                    V4GuideLines[mV4GuideIndex + 3] = zeroAxisV4y - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[1];

                    mV4GuideIndex += 4;
                }
            }

            //v5导联
            List<Point> V5GuideData = effectivePointData.getV5GuideData();
            for (int V5GuideDataIndex = 0; V5GuideDataIndex < V5GuideData.size(); V5GuideDataIndex++) {
                Point point = V5GuideData.get(V5GuideDataIndex);
                if (mV5GuideIndex == 0) {

                    V5GuideLines[mV5GuideIndex] = zeroAxisV5x + point.getX();
                    V5GuideLines[mV5GuideIndex + 1] = zeroAxisV5y - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[1];

                    mV5GuideIndex += 2;
                } else {
                    V5GuideLines[mV5GuideIndex] = zeroAxisV5x + point.getX();
                    V5GuideLines[mV5GuideIndex + 1] = zeroAxisV5y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    V5GuideLines[mV5GuideIndex + 2] = zeroAxisV5x + point.getX();
                    V5GuideLines[mV5GuideIndex + 3] = zeroAxisV5y - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[1];

                    mV5GuideIndex += 4;
                }
            }

            //v6导联
            List<Point> V6GuideData = effectivePointData.getV6GuideData();
            for (int V6GuideDataIndex = 0; V6GuideDataIndex < V6GuideData.size(); V6GuideDataIndex++) {
                Point point = V6GuideData.get(V6GuideDataIndex);
                if (mV6GuideIndex == 0) {

                    V6GuideLines[mV6GuideIndex] = zeroAxisV6x + point.getX();
                    V6GuideLines[mV6GuideIndex + 1] = zeroAxisV6y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];

                    mV6GuideIndex += 2;
                } else {
                    V6GuideLines[mV6GuideIndex] = zeroAxisV6x + point.getX();
                    V6GuideLines[mV6GuideIndex + 1] = zeroAxisV6y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    V6GuideLines[mV6GuideIndex + 2] = zeroAxisV6x + point.getX();
                    V6GuideLines[mV6GuideIndex + 3] = zeroAxisV6y - point.getY() * initialScale * mSmallGridWidth  * mFinalScale[1];

                    mV6GuideIndex += 4;
                }
            }
        }


        // Debug log of the x/y at every fourth float among the first 500 floats of lead I.
        for (int j = 0;j < 500;j++) {
            if (j % 4 == 0) {
                Log.i("lyj","------get x:"+OneGuideLines[j]+", y:"+OneGuideLines[j+1]);
            }
        }
    }

    /**
     * 设置十二导联每一个导联的y轴起点坐标
     */
    private void setCoordinateOrigin() {
        //I
        zeroAxis1x = mCalibrationWidth;
        // Lead I's highest point lands one gap under the header: baseline = header + gap + max in
        // pixels. Example: max 300 gives 300 * 0.3691 = 110.7 px; with a 114.9 px gap the baseline
        // is 396 + 114.9 + 110.7 = 621.6.
        zeroAxis1y = mExtraSpaceTopSix + Card12MaxMinArrays[0][0] * mSmallGridWidth * initialScale * mFinalScale[0] + mHeadHeight;
        zeroAxis1xReal = zeroAxis1x;
        //II
        zeroAxis2x = zeroAxis1x;
        // Lead II stacks two gaps, lead I's whole span (max - min) and lead II's own max. The
        // lowest point of a lead sits at baseline - min*factor, so the next baseline is that
        // lowest point plus one gap plus the next lead's max.
        zeroAxis2y = mExtraSpaceTopSix * 2 + (Card12MaxMinArrays[0][0] - Card12MaxMinArrays[0][1] + Card12MaxMinArrays[1][0]) / 320f * 10 * mSmallGridWidth * mFinalScale[0] + mHeadHeight;
        zeroAxis2xReal = zeroAxis2x;
        //III
        zeroAxis3x = zeroAxis2x;
        zeroAxis3y = mExtraSpaceTopSix * 3 + (Card12MaxMinArrays[0][0] - Card12MaxMinArrays[0][1] + Card12MaxMinArrays[1][0] - Card12MaxMinArrays[1][1] + Card12MaxMinArrays[2][0]) / 320f * 10 * mSmallGridWidth * mFinalScale[0] + mHeadHeight;
        zeroAxis3xReal = zeroAxis3x;
        //aVR
        zeroAxisAVRx = zeroAxis3x;
        // From aVR on, each baseline builds on the previous one: previous baseline + gap + (this
        // max - previous min) * factor. Example with factor 0.3691, a 114.9 px gap, previous min
        // -100 and this max 300: 114.9 + 400 * 0.3691 = 262.5 px below the previous baseline.
        zeroAxisAVRy = zeroAxis3y + mExtraSpaceTopSix + (Card12MaxMinArrays[3][0] - Card12MaxMinArrays[2][1]) / 320f * 10 * mSmallGridWidth * mFinalScale[0];
        zeroAxisAVRxReal = zeroAxisAVRx;
        //aVL
        zeroAxisAVLx = zeroAxisAVRx;
        zeroAxisAVLy = zeroAxisAVRy + mExtraSpaceTopSix + (Card12MaxMinArrays[4][0] - Card12MaxMinArrays[3][1]) / 320f * 10 * mSmallGridWidth * mFinalScale[0];
        zeroAxisAVLxReal = zeroAxisAVLx;
        //aVF
        zeroAxisAVFx = zeroAxisAVLx;
        zeroAxisAVFy = zeroAxisAVLy + mExtraSpaceTopSix + (Card12MaxMinArrays[5][0] - Card12MaxMinArrays[4][1]) / 320f * 10 * mSmallGridWidth * mFinalScale[0];
        zeroAxisAVFxReal = zeroAxisAVFx;
        //V1
        zeroAxisV1x =  (getLayoutParams().width - mCalibrationWidth)/2f + mHSpaceSplitHeartLineWidth/2f + mCalibrationWidth;
        // V1 mirrors lead I, starting one right-column gap under the header with the right
        // column's gain.
        zeroAxisV1y = mExtraSpaceBottomSix + Card12MaxMinArrays[6][0] / 320f * 10 * mSmallGridWidth * mFinalScale[1] + mHeadHeight;
        zeroAxisV1xReal = zeroAxisV1x;
        //V2
        zeroAxisV2x = zeroAxisV1x;
        zeroAxisV2y = zeroAxisV1y + mExtraSpaceBottomSix + (Card12MaxMinArrays[7][0] - Card12MaxMinArrays[6][1]) / 320f * 10 * mSmallGridWidth * mFinalScale[1];
        zeroAxisV2xReal = zeroAxisV2x;
        //V3
        zeroAxisV3x = zeroAxisV2x;
        zeroAxisV3y = zeroAxisV2y + mExtraSpaceBottomSix + (Card12MaxMinArrays[8][0] - Card12MaxMinArrays[7][1]) / 320f * 10 * mSmallGridWidth * mFinalScale[1];
        zeroAxisV3xReal = zeroAxisV3x;
        //V4
        zeroAxisV4x = zeroAxisV3x;
        zeroAxisV4y = zeroAxisV3y + mExtraSpaceBottomSix + (Card12MaxMinArrays[9][0] - Card12MaxMinArrays[8][1]) / 320f * 10 * mSmallGridWidth * mFinalScale[1];
        zeroAxisV4xReal = zeroAxisV4x;
        //V5
        zeroAxisV5x = zeroAxisV4x;
        zeroAxisV5y = zeroAxisV4y + mExtraSpaceBottomSix + (Card12MaxMinArrays[10][0] - Card12MaxMinArrays[9][1]) / 320f * 10 * mSmallGridWidth * mFinalScale[1];
        zeroAxisV5xReal = zeroAxisV5x;
        //V6
        zeroAxisV6x = zeroAxisV5x;
        zeroAxisV6y = zeroAxisV5y + mExtraSpaceBottomSix + (Card12MaxMinArrays[11][0] - Card12MaxMinArrays[10][1]) / 320f * 10 * mSmallGridWidth * mFinalScale[1];
        zeroAxisV6xReal = zeroAxisV6x;

        //上下六导联的曲线刻度
        YTopCalibration = zeroAxisAVFy - Card12MaxMinArrays[5][1] / 320f * 10 * mSmallGridWidth * mFinalScale[0];
        YBottomCalibration = zeroAxisV6y - Card12MaxMinArrays[11][1] / 320f * 10 * mSmallGridWidth * mFinalScale[1];
        //a. 计算底下导联的起点x
        zeroAxisBottomLinex = mCalibrationWidth;
        // The strip's baseline sits below the twelve-lead area by its half-gap plus lead II's max:
        // with a 44.2 px half-gap and max 300, 396 + 1690 + 44.2 + 110.7 = 2240.9 px.
        zeroAxisBottomLiney = mHeadHeight + mHeartViewTop12Height + mExtraSpaceOfBottomLine + (Card12MaxMinArrays[1][0]) * initialScale * mSmallGridWidth * mFinalScaleBottomLine;
        zeroAxisBottomLinexReal = zeroAxisBottomLinex;
        YBottomLineCalibration = zeroAxisBottomLiney;
    }

    /**
     * 限制每个导联的Y轴跨度，并计算出导联之间的空隙值
     */
    private void getTopScaleAndBottomScale() {
        // Clamps each lead's span to 5 to 20 small grids by moving only the maximum: 640 * 0.03125
        // = 20 and 160 * 0.03125 = 5. Example: max 1000, min -200 gives 37.5 grids, so max becomes
        // -200 + 640 = 440; max 50, min -50 gives 3.125 grids, so max becomes -50 + 160 = 110.
        // Spans already in range are left alone.
        for (int i = 0; i < Card12MaxMinArrays.length; i++) {
            float objectLength = (Card12MaxMinArrays[i][0] - Card12MaxMinArrays[i][1]) * initialScale;
            if (objectLength  > 5 * 4) {
                Card12MaxMinArrays[i][0] = Card12MaxMinArrays[i][1] + 160 * 4;
            } else if (objectLength < 1.25f * 4) {
                Card12MaxMinArrays[i][0] = Card12MaxMinArrays[i][1] + 40 * 4;
            }
        }

        //用于记录上下两段的总跨度
        float topScaleData = 0f;
        float bottomScaleData = 0f;

        //累加上下两段的跨度
        for (int lead = 0; lead < Card12MaxMinArrays.length; lead ++) {
            // Rows 0 to 5 add up into the left column's total, every later row into the right's.
            if (lead < 6) {
                topScaleData += (Card12MaxMinArrays[lead][0] - Card12MaxMinArrays[lead][1]) * initialScale;
            } else {
                bottomScaleData += (Card12MaxMinArrays[lead][0] - Card12MaxMinArrays[lead][1]) * initialScale;
            }
        }

        // Both gains are fixed at 1, so the summed spans go straight into pixel heights below.
        mFinalScale[0] = 1;
        mFinalScale[1] = 1;

        //剩余空间平均分成7份作为六个导联的间隙
        float totalStepSize = mHeartViewTop12Height - mFinalScale[0] * topScaleData * mSmallGridWidth;
        // Seven gaps for six leads: one above the first, one between each pair and one below the
        // last. Example: six leads of 12.5 grids are 75 grids = 885.8 px, and (1690 - 885.8)/7 =
        // 114.9 px. With six rows per column the clamp caps a column at 120 grids = 1417.3 px, so
        // the gap stays at least 39 px.
        mExtraSpaceTopSix = totalStepSize / 7;

        totalStepSize = mHeartViewTop12Height - mFinalScale[1] * bottomScaleData * mSmallGridWidth;
        mExtraSpaceBottomSix = totalStepSize / 7;

        //底下心率上下各留一半的剩余空间
        totalStepSize = mHeartViewBottomLineHeight - mFinalScaleBottomLine * (Card12MaxMinArrays[1][0] - Card12MaxMinArrays[1][1])*initialScale * mSmallGridWidth;
        // The strip splits what lead II leaves into equal halves above and below: a 12.5-grid span
        // is 147.6 px, and (236 - 147.6)/2 = 44.2 px. A clamped 20-grid span is 236.2 px, so this
        // half-gap can go slightly below zero.
        mExtraSpaceOfBottomLine = totalStepSize / 2;

        Log.i("blb","-------finalScale:"+mFinalScale[0]+", "+mFinalScale[1]+", extra space top six:"+mExtraSpaceTopSix+", extraspace bottom six:"+mExtraSpaceBottomSix);
    }


    /**
     * 设置View的宽高
     */
    private void setViewWidth_Height(float viewWidth, float viewHeight) {
        // Needs layout params already present, because getLayoutParams returns null when none are
        // set. The sizes are rounded up and applied again through setLayoutParams; every later
        // size read in this class goes through getLayoutParams, not the measured size.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int) Math.ceil(viewWidth);
        layoutParams.height = (int) Math.ceil(viewHeight);
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn first because it fills the canvas white and would cover anything drawn before it.
        drawBackgroundGrid(canvas);

        // The traces, labels, calibration pulses and patient text need the state built by
        // setPrintData.
        if (mDataReceived) {
            drawHorizontalHeartRateLines(canvas, mPaint);
            drawHorizontalHeartRateIndex(canvas, mPaint);
            drawHorizontalHeartRateCalibration(canvas, mPaint);
            drawMemberInfo(canvas,mPaint);
        }

        // Logo and QR images are drawn on every pass, whether or not data has arrived.
        drawTitle(canvas);
    }

    /**
     * 画个人信息
     */
    private void drawMemberInfo(Canvas canvas, Paint mDrawPaint) {
        //个人信息坐标的缩放比例
        float scaleWidth = 792f/getLayoutParams().width;
        // Many header positions are given in a 792 by 95 reference frame and divided by these
        // ratios. Example: 138/scaleWidth = 138 * 3307/792 = 576.2 px and 37/scaleHeight = 37 *
        // 396/95 = 154.2 px.
        float scaleHeight = 95/mHeadHeight;
        // onDraw passes mPaint as mDrawPaint, so both names set the same Paint; the reset drops
        // the stroke width and style left by the trace and label steps.
        mPaint.reset();
        mDrawPaint.setTextSize(30);
        mDrawPaint.setColor(Color.BLACK);
        mDrawPaint.setStyle(Paint.Style.FILL);

        //纸速、灵敏度、滤波、采样频率、版本
        canvas.drawText("纸速: 25mm/s",0, getLayoutParams().height - mRemarkHeight * 0.4f,mDrawPaint);
        canvas.drawText("灵敏度: 10mm/mv",getLayoutParams().width * 0.1f, getLayoutParams().height - mRemarkHeight * 0.4f,mDrawPaint);
        canvas.drawText("滤波: "+mPrintBeanInfo.getFilterData(),getLayoutParams().width * 0.2f, getLayoutParams().height - mRemarkHeight * 0.4f,mDrawPaint);
        canvas.drawText("采样频率: 500Hz",getLayoutParams().width * 0.5f,getLayoutParams().height - mRemarkHeight * 0.4f,mDrawPaint);
        // The version text sits a little higher, at 2381 - 59/2 = 2351.5 px, at 80% of the width.
        canvas.drawText(mPrintBeanInfo.getVersionData()+"",getLayoutParams().width * 0.8f, getLayoutParams().height - mRemarkHeight / 2f,mDrawPaint);

        //报告标题
        mPaint.setTextSize(47 - 2);
        mPaint.setColor(Color.BLACK);
        // The title sits at 30% of the width, 992.1 px; its y, like the rows below, is a fraction
        // of the header height.
        canvas.drawText(mPrintBeanInfo.getPrintTitle()+"", 0.3f*getLayoutParams().width, 0.16842105263157894736842105263158f*mHeadHeight, mPaint);

        //检查时间
        mPaint.setTextSize(26);
        canvas.drawText("检查时间 :  "+mPrintBeanInfo.getCheckTime(), 0.69f*getLayoutParams().width, 0.24210526315789473684210526315789f*mHeadHeight, mPaint);

        //第一条横线
        mPaint.setStrokeWidth(1.2f);
        // A 1.2 px rule across 85% of the width divides the title line from the patient fields.
        canvas.drawLine(0, 0.29473684210526315789473684210526f*mHeadHeight, 0.85f*getLayoutParams().width, 0.29473684210526315789473684210526f*mHeadHeight, mPaint);

        //姓名-性别-年龄
        mPaint.setTextSize(30);
        canvas.drawText("姓名", 0, 0.38947368421052631578947368421053f*mHeadHeight, mPaint);
        // Each field is a translucent grey box drawn first with the value drawn over it in black;
        // because one Paint serves both, each colour change must come just before its draw call.
        mPaint.setColor(Color.parseColor("#AAEAEAEA"));
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0.025252525252525252525252525252525f * getLayoutParams().width,0.31578947368421052631578947368421f*mHeadHeight,0.08838383838383838383838383838384f*getLayoutParams().width,0.42105263157894736842105263157895f*mHeadHeight,mPaint);
        mPaint.setColor(Color.BLACK);
        canvas.drawText(mPrintBeanInfo.getName()+"", 0.029040404040404040404040404040404f*getLayoutParams().width, 0.38947368421052631578947368421053f*mHeadHeight, mPaint);
        canvas.drawText("性别", 0.094696969696969696969696969696970f*getLayoutParams().width, 0.38947368421052631578947368421053f*mHeadHeight, mPaint);
        mPaint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(0.11742424242424242424242424242424f * getLayoutParams().width,0.31578947368421052631578947368421f*mHeadHeight,0.14520202020202020202020202020202f*getLayoutParams().width,0.42105263157894736842105263157895f*mHeadHeight,mPaint);
        mPaint.setColor(Color.BLACK);
        canvas.drawText(mPrintBeanInfo.getSex()+"", 0.12121212121212121212121212121212f*getLayoutParams().width, 0.38947368421052631578947368421053f*mHeadHeight, mPaint);
        mDrawPaint.setColor(Color.BLACK);
        canvas.drawText("年龄", 0.15151515151515151515151515151515f*getLayoutParams().width, 0.38947368421052631578947368421053f*mHeadHeight, mPaint);
        mDrawPaint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(138/scaleWidth,30/scaleHeight,160/scaleWidth,40/scaleHeight,mPaint);
        mDrawPaint.setColor(Color.BLACK);
        // The age box runs from 576.2 to 668.1 px across, and its text starts 3 reference units
        // in, 12.5 px.
        canvas.drawText( mPrintBeanInfo.getAge()+"", 141/scaleWidth, 37/scaleHeight, mPaint);

        //平均心率-表现
        mDrawPaint.setColor(Color.BLACK);
        canvas.drawText("平均心率", 190/scaleWidth, 37/scaleHeight, mPaint);
        mDrawPaint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(228/scaleWidth,30/scaleHeight,290/scaleWidth,40/scaleHeight,mPaint);
        mDrawPaint.setColor(Color.BLACK);
        canvas.drawText(mPrintBeanInfo.getAverageHeartRate()+"", 231/scaleWidth, 37/scaleHeight, mPaint);

        //表现
        mDrawPaint.setColor(Color.BLACK);
        // The presentation text starts at 37% of the width, beside the tall result box drawn next.
        canvas.drawText(mPrintBeanInfo.getPresentation(), 0.37f*getLayoutParams().width, 37/scaleHeight, mPaint);
        mDrawPaint.setColor(Color.parseColor("#AAEAEAEA"));
        // The result box runs from 41% to 85% of the width and from 30 to 64 reference units down,
        // 125.1 to 266.8 px.
        canvas.drawRect(getLayoutParams().width * 0.41f,30/scaleHeight,getLayoutParams().width * 0.85f,64/scaleHeight,mPaint);
        mDrawPaint.setColor(Color.BLACK);
        mPaint.setTextSize(32);
        //检查结果每行42个字符
        String presentString = mPrintBeanInfo.getCheckResult();
        // Wraps the check result into 42-character rows: length/42 + 1 passes, so 100 characters
        // give rows 0-41, 42-83 and 84-99. A null result would fail at length().
        for (int k = 0; k < presentString.length()/42+1;k++) {
            int startIndex = k * 42;
            int endIndex = (k+1) * 42;

            // Clamps the end so substring never runs past the string; when the length is an exact
            // multiple of 42 the last pass draws an empty string.
            if (endIndex >= presentString.length()) {
                endIndex = presentString.length();
            }

            // Rows step 12/scaleHeight = 50.0 px down from 154.2 px.
            canvas.drawText(presentString.substring(startIndex,endIndex),getLayoutParams().width * 0.415f, (37 + 12 * k)/scaleHeight, mPaint);
        }


        //注册ID-QRS宽度
        mDrawPaint.setColor(Color.BLACK);
        mDrawPaint.setTextSize(30);
        // The registration ID line sits 12 reference units below the age line, at 49 * 396/95 =
        // 204.3 px.
        canvas.drawText("注册ID", 0, 49/scaleHeight, mPaint);
        mDrawPaint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(33/scaleWidth,42/scaleHeight,160/scaleWidth,52/scaleHeight,mPaint);
        mDrawPaint.setColor(Color.BLACK);
        canvas.drawText(mPrintBeanInfo.getPhoneNumber()+"", 36/scaleWidth, 49/scaleHeight, mPaint);
        mDrawPaint.setColor(Color.BLACK);
        canvas.drawText("QRS宽度", 190/scaleWidth, 49/scaleHeight, mPaint);
        mDrawPaint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(228/scaleWidth,42/scaleHeight,290/scaleWidth,52/scaleHeight,mPaint);
        mDrawPaint.setColor(Color.BLACK);
        canvas.drawText( mPrintBeanInfo.getQRSWaveWidth()+"", 231/scaleWidth, 49/scaleHeight, mPaint);

        //检查单号-P-R-T电轴
        mDrawPaint.setColor(Color.BLACK);
        canvas.drawText("检查单号", 0, 61/scaleHeight, mPaint);
        mDrawPaint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(33/scaleWidth,54/scaleHeight,160/scaleWidth,64/scaleHeight,mPaint);
        mDrawPaint.setColor(Color.BLACK);
        canvas.drawText(mPrintBeanInfo.getCheckListNumber()+"", 36/scaleWidth, 61/scaleHeight, mPaint);
        mDrawPaint.setColor(Color.BLACK);
        canvas.drawText( "P-R-T电轴", 189/scaleWidth, 61/scaleHeight, mPaint);
        mDrawPaint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(228/scaleWidth,54/scaleHeight,290/scaleWidth,64/scaleHeight,mPaint);
        mDrawPaint.setColor(Color.BLACK);
        canvas.drawText(mPrintBeanInfo.getP_R_T_Electric_Axis()+" ", 231/scaleWidth, 61/scaleHeight, mPaint);

        //检查前状况-P-R间期
        mDrawPaint.setColor(Color.BLACK);
        canvas.drawText("检查前状况", 0, 73/scaleHeight, mPaint);
        mDrawPaint.setColor(Color.parseColor("#AAEAEAEA"));
        // Only two shaded boxes are drawn for the status text, so rows past the second are drawn
        // without shading.
        canvas.drawRect(36/scaleWidth,66/scaleHeight,160/scaleWidth,76/scaleHeight,mPaint);
        canvas.drawRect(36/scaleWidth,78/scaleHeight,160/scaleWidth,88/scaleHeight,mPaint);
        mDrawPaint.setColor(Color.BLACK);
        //检查前状况每行16个字符
        String beforeStatusCheck = mPrintBeanInfo.getStatusBeforeTest();
        // Wraps the pre-test status into 16-character rows the same way: 20 characters give rows
        // 0-15 and 16-19, each row 50.0 px lower.
        for (int h = 0; h < beforeStatusCheck.length() / 16 + 1;h++) {
            int startIndex = h * 16;
            int endIndex = (h+1) * 16;

            if (endIndex >= beforeStatusCheck.length()) {
                endIndex = beforeStatusCheck.length();
            }
            canvas.drawText(beforeStatusCheck.substring(startIndex,endIndex), 38/scaleWidth, (73+12*h)/scaleHeight, mPaint);
        }
        mDrawPaint.setColor(Color.BLACK);
        canvas.drawText("PR间期", 190/scaleWidth, 73/scaleHeight, mPaint);
        mDrawPaint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(228/scaleWidth,66/scaleHeight,290/scaleWidth,76/scaleHeight,mPaint);
        mDrawPaint.setColor(Color.BLACK);
        canvas.drawText( mPrintBeanInfo.getPRInterval()+" ", 231/scaleWidth, 73/scaleHeight, mPaint);

        //QT/QTC
        mDrawPaint.setColor(Color.BLACK);
        // QT/QTc shares the 85-unit row with the signature labels, the lowest row of the header at
        // 354.3 px.
        canvas.drawText("QT/QTc", 190/scaleWidth, 85/scaleHeight, mPaint);
        mDrawPaint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(228/scaleWidth,78/scaleHeight,290/scaleWidth,88/scaleHeight,mPaint);
        mDrawPaint.setColor(Color.BLACK);
        canvas.drawText(mPrintBeanInfo.getQT_QTc()+" ", 231/scaleWidth, 85/scaleHeight, mPaint);

        //微信扫一扫
        mDrawPaint.setColor(Color.BLACK);
        // The two scan captions sit under the QR image, which drawTitle places at 89.3% of the
        // width.
        canvas.drawText("微信扫一扫",getLayoutParams().width * 0.91f,75/scaleHeight, mPaint);
        canvas.drawText("查看您的心电图",getLayoutParams().width * 0.90f,85/scaleHeight, mPaint);

        //以上内容仅适用于本次心电图，请结合临床
        mDrawPaint.setTextSize(26);
        canvas.drawText("(以上内容仅适用于本次心电图，请结合临床)",getLayoutParams().width * 0.41f,73/scaleHeight,mPaint);

        //报告医生-确认医生
        mDrawPaint.setTextSize(30);
        // The signer label and image sit on the 85-unit row; the signature bitmap is placed at 61%
        // of the width, 79 units down.
        canvas.drawText("报告医师: ", getLayoutParams().width * 0.57f, 85/scaleHeight, mPaint);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        // Any exception from reading or drawing the signature is caught and printed, so a missing
        // image leaves only the label; the file is decoded at full size on every draw.
        try {
            File file = new File(mPrintBeanInfo.getSignNamePicture());
            if (file.exists()) {
                Bitmap yishengBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                canvas.drawBitmap(yishengBitmap,0.61f*getLayoutParams().width,79/scaleHeight,mPaint);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // The confirming label is drawn even when the signature image is absent, as it lies
        // outside the try block.
        canvas.drawText("确认医师:", getLayoutParams().width * 0.71f, 85/scaleHeight, mPaint);
    }


    /**
     * 画标定方波
     */
    private void drawCalibration(float x, float y, float oneMvByPixel, Canvas canvas, Paint mPaint) {
        // Draws a square pulse: flat from 3 to 4 small grids right of x, up by 10 small grids
        // times oneMvByPixel, across to 6 grids, down, then flat to 7 grids. At gain 1 the pulse
        // is 118.1 px tall and 23.6 px wide.
        Path path = new Path();
        path.moveTo(mSmallGridWidth * 3 + x, y);
        path.lineTo(mSmallGridWidth * 4 + x, y);
        path.lineTo(mSmallGridWidth * 4 + x, y - mSmallGridWidth * 10 * oneMvByPixel);
        path.lineTo(mSmallGridWidth * 6 + x, y - mSmallGridWidth * 10 * oneMvByPixel);
        path.lineTo(mSmallGridWidth * 6 + x, y);
        path.lineTo(x + mSmallGridWidth * 7, y);
        canvas.drawPath(path, mPaint);
    }

    /**
     * 画曲线左边的标定点
     */
    private void drawHorizontalHeartRateCalibration(Canvas canvas, Paint mPaint) {
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke style makes the path draw as a line rather than a filled shape. The left column's
        // pulse sits on the aVR baseline and the strip's on its own; both start at x = 0, and the
        // 7-grid pulse (82.7 px) fits inside the 118.1 px calibration strip.
        mPaint.setStrokeWidth(1.8f);
        //上部分的标定线(画在aVR导联处)
        drawCalibration(0, zeroAxisAVRy, mFinalScale[0], canvas, mPaint);
        //底部单独的心率标定线
        drawCalibration(0, YBottomLineCalibration, mFinalScaleBottomLine, canvas, mPaint);
    }

    /**
     * 画曲线头部的标定名称
     */
    private void drawHorizontalHeartRateIndex(Canvas canvas, Paint mPaint) {
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextSize(32);
        // Labels sit (int)(1.5 * 11.811) = 17 px right of each origin. Each label's y is baseline
        // - min * factor - 30, the lowest point of that lead's trace moved 30 px up.
        int spaceSize = (int) (1.5f * mSmallGridWidth);
        canvas.drawText("I", zeroAxis1x + spaceSize, zeroAxis1y - Card12MaxMinArrays[0][1] / 320f * 10 * mSmallGridWidth * mFinalScale[0] - 30, mPaint);
        canvas.drawText("Ⅱ", zeroAxis2x + spaceSize, zeroAxis2y - Card12MaxMinArrays[1][1] / 320f * 10 * mSmallGridWidth * mFinalScale[0] - 30, mPaint);
        canvas.drawText("Ⅲ", zeroAxis3x + spaceSize, zeroAxis3y - Card12MaxMinArrays[2][1] / 320f * 10 * mSmallGridWidth * mFinalScale[0] - 30, mPaint);
        canvas.drawText("aVR", zeroAxisAVRx + spaceSize, zeroAxisAVRy - Card12MaxMinArrays[3][1] / 320f * 10 * mSmallGridWidth * mFinalScale[0] - 30, mPaint);
        canvas.drawText("aVL", zeroAxisAVLx + spaceSize, zeroAxisAVLy - Card12MaxMinArrays[4][1] / 320f * 10 * mSmallGridWidth * mFinalScale[0] - 30, mPaint);
        canvas.drawText("aVF", zeroAxisAVFx + spaceSize, zeroAxisAVFy - Card12MaxMinArrays[5][1] / 320f * 10 * mSmallGridWidth * mFinalScale[0] - 30, mPaint);
        canvas.drawText("V1", zeroAxisV1x + spaceSize, zeroAxisV1y - Card12MaxMinArrays[6][1] / 320f * 10 * mSmallGridWidth * mFinalScale[1] - 30, mPaint);
        canvas.drawText("V2", zeroAxisV2x + spaceSize, zeroAxisV2y - Card12MaxMinArrays[7][1] / 320f * 10 * mSmallGridWidth * mFinalScale[1] - 30, mPaint);
        canvas.drawText("V3", zeroAxisV3x + spaceSize, zeroAxisV3y - Card12MaxMinArrays[8][1] / 320f * 10 * mSmallGridWidth * mFinalScale[1] - 30, mPaint);
        canvas.drawText("V4", zeroAxisV4x + spaceSize, zeroAxisV4y - Card12MaxMinArrays[9][1] / 320f * 10 * mSmallGridWidth * mFinalScale[1] - 30, mPaint);
        canvas.drawText("V5", zeroAxisV5x + spaceSize, zeroAxisV5y - Card12MaxMinArrays[10][1] / 320f * 10 * mSmallGridWidth * mFinalScale[1] - 30, mPaint);
        canvas.drawText("V6", zeroAxisV6x + spaceSize, zeroAxisV6y - Card12MaxMinArrays[11][1] / 320f * 10 * mSmallGridWidth * mFinalScale[1] - 30, mPaint);
        // The strip's label uses the strip's baseline and gain but lead II's minimum, matching the
        // data it shows.
        canvas.drawText("II", zeroAxisBottomLinex + spaceSize, zeroAxisBottomLiney - Card12MaxMinArrays[1][1] / 320f * 10 * mSmallGridWidth * mFinalScaleBottomLine - 30, mPaint);
    }

    /**
     * 画曲线
     */
    private void drawHorizontalHeartRateLines(Canvas canvas, Paint mPaint) {
        mPaint.setColor(Color.BLACK);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1.5f);
        System.currentTimeMillis();
        // drawLines reads count floats from offset 0 in groups of four (x0, y0, x1, y1); of the
        // fill index's 4n - 2 floats, the last 2 open a segment with no end point, and the count
        // argument here is derived from that index.
        if (OneGuideLines.length >= 6) {
            canvas.drawLines(OneGuideLines, 0, (mOneGuideIndex - 2)/2, mPaint);   //十二导联数据
        }
        if (TwoGuideLines.length >= 6) {
            canvas.drawLines(TwoGuideLines, 0, (mTwoGuideIndex - 2)/2, mPaint);   //十二导联数据
        }
        if (ThreeGuideLines.length >= 6) {
            canvas.drawLines(ThreeGuideLines, 0, (mThreeGuideIndex - 2)/2, mPaint);   //十二导联数据
        }
        if (AVRGuideLines.length >= 6) {
            canvas.drawLines(AVRGuideLines, 0, (mAvrGuideIndex - 2)/2, mPaint);   //十二导联数据
        }
        if (AVLGuideLines.length >= 6) {
            canvas.drawLines(AVLGuideLines, 0, (mAvlGuideIndex - 2)/2, mPaint);   //十二导联数据
        }
        if (AVFGuideLines.length >= 6) {
            canvas.drawLines(AVFGuideLines, 0, (mAvfGuideIndex - 2)/2, mPaint);   //十二导联数据
        }
        if (V1GuideLines.length >= 6) {
            canvas.drawLines(V1GuideLines, 0, (mV1GuideIndex - 2)/2, mPaint);   //十二导联数据
        }
        if (V2GuideLines.length >= 6) {
            canvas.drawLines(V2GuideLines, 0, (mV2GuideIndex - 2)/2, mPaint);   //十二导联数据
        }
        if (V3GuideLines.length >= 6) {
            canvas.drawLines(V3GuideLines, 0, (mV3GuideIndex - 2)/2, mPaint);   //十二导联数据
        }
        if (V4GuideLines.length >= 6) {
            canvas.drawLines(V4GuideLines, 0, (mV4GuideIndex - 2)/2, mPaint);   //十二导联数据
        }
        if (V5GuideLines.length >= 6) {
            canvas.drawLines(V5GuideLines, 0, (mV5GuideIndex - 2)/2, mPaint);   //十二导联数据
        }
        if (V6GuideLines.length >= 6) {
            canvas.drawLines(V6GuideLines, 0, (mV6GuideIndex - 2)/2, mPaint);   //十二导联数据
        }

        if (mBottomGuideLines.length >= 6) {
            // The strip passes mBottomGuideLineIndex - 2, the floats of all its complete segments:
            // 4n - 4 for n points.
            canvas.drawLines(mBottomGuideLines, 0, mBottomGuideLineIndex - 2, mPaint);   //底下心率数据
        }
    }

    /**
     * 画logo和二维码图片
     */
    private void drawTitle(Canvas canvas) {
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(1.5f);
        //title图起的位置
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // inSampleSize 3 decodes the logo at one third of its width and height.
        opt.inSampleSize = 3;
        try {
            AssetManager am = getResources().getAssets();
            // Both assets are reopened and decoded on every onDraw; an IOException is printed and
            // that image skipped.
            InputStream is = am.open("logoPreview.png");
            Bitmap logoPath = BitmapFactory.decodeStream(is, null, opt);
            is.close();
            canvas.drawBitmap(logoPath, 0, 12.5f, mPaint);
        } catch (IOException e) {
            e.printStackTrace();
        }

        BitmapFactory.Options opt2 = new BitmapFactory.Options();
        // The QR image is decoded at full size and drawn at x = 0.893 * 3307 = 2953.2 px, 34 px
        // from the top.
        opt2.inSampleSize = 1;
        try {
            AssetManager am = getResources().getAssets();
            InputStream is = am.open("testQRCodePreview.png");
            Bitmap qrCodePath = BitmapFactory.decodeStream(is, null, opt2);
            is.close();
            canvas.drawBitmap(qrCodePath, getLayoutParams().width * 0.893f, 34, mPaint);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 画背景网格
     */
    private void drawBackgroundGrid(Canvas canvas) {
        // Clears the whole canvas to white, which is why onDraw calls this before any other
        // drawing.
        canvas.drawColor(Color.WHITE);
        mPaint.reset();
        mPaint.setStrokeWidth(0.4f);
        mPaint.setAntiAlias(true);
        // 画横行小格子
        for (int i = 0; i < (getLayoutParams().height - mHeadHeight - mRemarkHeight) / (mSmallGridWidth); i++) {
            // Rows: (2381 - 396 - 59)/11.811 = 163.07, so i runs 0 to 163, and the step 3000/254 =
            // 11.811 px equals mSmallGridWidth. This pass draws only indices not divisible by 5,
            // as thin light red lines; the later pass draws the multiples of 5, so each index is
            // drawn once.
            if (i % 5 != 0) {
                mPaint.setColor(Color.parseColor("#ff7575"));
                float startY = i * 3000 / 254f + mHeadHeight;
                float stopX = getLayoutParams().width;
                float stopY = i * 3000 / 254f + mHeadHeight;
                canvas.drawLine(0, startY, stopX, stopY, mPaint);
            }
        }

        // 画纵列小格子
        for (int i = 0; i < getLayoutParams().width / (mSmallGridWidth); i++) {
            // Columns: 3307/11.811 = 279.99, so i runs 0 to 279, each line spanning the band
            // between the header and the remark strip.
            if (i % 5 != 0) {
                mPaint.setColor(Color.parseColor("#ff7575"));
                float startX = i * 3000 / 254f;
                float startY = mHeadHeight;
                float stopX = i * 3000 / 254f;
                float stopY = getLayoutParams().height - mRemarkHeight;
                canvas.drawLine(startX, startY, stopX, stopY, mPaint);
            }
        }

        // 画横行大格子
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1);
        for (int i = 0; i < (getLayoutParams().height - mHeadHeight - mRemarkHeight) / (mSmallGridWidth); i++) {
            // Every fifth index is drawn in full red at the heavier stroke, marking the 5 by 5
            // blocks of small grids.
            if (i % 5 == 0) {
                mPaint.setColor(Color.parseColor("#FF0000"));
                float startY = i * 3000 / 254f + mHeadHeight;
                float stopX = getLayoutParams().width;
                float stopY = i * 3000 / 254f + mHeadHeight;
                canvas.drawLine(0, startY, stopX, stopY, mPaint);
            }
        }

        // 画纵列大格子
        for (int i = 0; i < getLayoutParams().width / (mSmallGridWidth); i++) {
            if (i % 5 == 0) {
                mPaint.setColor(Color.parseColor("#FF0000"));
                float startX = i * 3000 / 254f;
                float startY = mHeadHeight;
                float stopX = i * 3000 / 254f;
                float stopY = getLayoutParams().height - mRemarkHeight;
                canvas.drawLine(startX, startY, stopX, stopY, mPaint);
            }
        }
    }
}
