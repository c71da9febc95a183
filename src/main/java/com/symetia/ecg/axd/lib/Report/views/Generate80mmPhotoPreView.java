/*
 * Renders a 12-lead ECG report into one wide custom view. drawEcgWave first fixes the view size
 * and clamps each lead's vertical range. It then places four columns of three leads and turns
 * every object's per-lead GuidePoint lists into segment arrays for Canvas.drawLines. onDraw paints
 * the traces, lead names, a calibration pulse, a footer of fixed settings text, a right-hand panel
 * of PrintBeanInfo fields, and two image assets with captions. All state passes through fields, so
 * drawEcgWave must run before any draw that shows data; until then hasData limits onDraw to the
 * white background.
 */
package com.symetia.ecg.axd.lib.Report.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.symetia.ecg.axd.lib.Report.bean.PrintBeanInfo;
import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;

import heartrate.tools.GuidePoint;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Generate80mmPhotoPreView extends GeneratePhotoPreBaseView {

    /**
     * Pixel size of one grid square (8 px); every margin, strip height and sample-to-pixel factor
     * below scales from it.
     */
    private float gridSize = 8;
    /**
     * Height of the footer band, 5 grids = 40 px; the footer text baseline sits 0.4 of it above
     * the bottom, so 640 - 16 = 624.
     */
    private float footerHeight = (int)Math.floor(gridSize * 5);
    /**
     * Objects whose per-lead GuidePoint lists become segment buffers; buildWaveBuffers reads only
     * the first `size` of them.
     */
    private List<EffectivePointData> pointList;
    /**
     * Vertical gains: index 0 goes with rows 0 to 5 and index 1 mostly with rows 6 to 11;
     * getTopScaleAndBottomScale sets both to 1.
     */
    private float[] scaleFactors = new float[2];
    /**
     * Gain for the rhythm strip, which is filled from lead II's points; it stays 1.0 in this code.
     */
    private float rhythmScale = 1.0f;
    private float[] gainSteps = new float[]{2f, 1f, 0.5f};
    /**
     * Left edge of the first column, 10 grids = 80 px, set in drawEcgWave.
     */
    private float marginX;
    /**
     * Height of the rhythm strip, 20 grids = 160 px; it must be set before
     * getTopScaleAndBottomScale, which centers lead II inside it.
     */
    private float stripWidth;
    /**
     * Top offset that centers lead II's clamped range inside stripWidth.
     */
    private float rhythmOffset;
    /**
     * Per-lead rows in the order I, II, III, aVR, aVL, aVF, V1 to V6. Entry [0] is the upper
     * extent and [1] the lower extent, both in raw units; [2] is the effective point count used to
     * size the buffers. This is the caller's array, and its [0] entries are rewritten by the range
     * clamp.
     */
    private float[][] leadData;
    private PrintBeanInfo printInfo;
    /**
     * Set only by drawEcgWave; while false, onDraw skips everything that reads the point buffers
     * or printInfo, which are still null.
     */
    private boolean hasData;

    /**
     * Multiplying a raw sample by this gives grids, so 32 raw units span one grid; the /320f * 10
     * factor used elsewhere is the same value.
     */
    private float voltageUnit = 1.0f / 32.0f;// mV/格


    /**
     * Added to the view width together with the 4752 px wave area and the info panel.
     */
    private int leftMargin = 20;//ecg的leftMargin
    /**
     * Width of the right-hand info panel, 1600 px; text in onDraw is placed relative to width -
     * dataWidth.
     */
    private int dataWidth = 200*8;
    /**
     * Horizontal gap between lead columns; half of it, 21 px, is added to the x of columns 2 to 4.
     */
    private float columnGap = 42.0f;



    /**
     * Gap between footer labels; the leads label gets twice this.
     */
    private int textGap = 20;
    private int headerGap = 30;
    /**
     * Row pitch of the info panel; row n has its text baseline at n * 30 px.
     */
    private int lineSpacing = 30;
    /**
     * Distance from a field label to its value (less 100 px in the left column), and, doubled, to
     * its unit.
     */
    private int valueOffset = 300;


    /**
     * Fixed footer texts drawn left to right from the panel's left edge; none of them come from
     * the data.
     */
    private String speedLabel = "纸速： 25mm/s";// 纸速： 25mm/s
    private String sensitivityLabel = "灵敏度： 10mm/mv";// 灵敏度： 10mm/mv
    private String filterLabel = "滤波：工频：50，基线：0.5，肌电：35Hz";
    private String leadsLabel = "导联：Mason-Likar改良导联系统          CC1612";

    /**
     * One Paint shared by all of onDraw and reset between sections, so style from one section does
     * not leak into the next.
     */
    private Paint paint;



    /**
     * Each of the three View constructors allocates the shared Paint, so onDraw can use it
     * whichever constructor created the view.
     */
    public Generate80mmPhotoPreView(Context context) {
        super(context);
        paint = new Paint();
    }

    public Generate80mmPhotoPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public Generate80mmPhotoPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
    }


    /**
     * Takes the objects, the per-lead range rows and the report info, fixes the view at 6372 x 640
     * px, computes each lead's column x and baseline y, fills the segment buffers, then
     * invalidates. The steps must keep this order: stripWidth before getTopScaleAndBottomScale,
     * because rhythmOffset uses it, and that method before the positions, because they use
     * topSpace and the clamped ranges. pointList must be non-empty and leadData must hold at least
     * 12 rows of at least 3 values.
     */
    @Override
    public final void drawEcgWave(List<EffectivePointData> pointList, float[][] roundedData, PrintBeanInfo printBeanInfo) {
        hasData = true;
        // 20 + 4752 + 1600 = 6372 px: left margin, wave area and info panel.
        float totalWidth = leftMargin + 4752.0f + dataWidth;
        // getLayoutParams must already be non-null here, so the view needs layout params before
        // this call; setLayoutParams then applies the new size.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int)Math.ceil(totalWidth);
        params.height = (int)Math.ceil(640.0);
        setLayoutParams(params);
        stripWidth = (int)Math.floor((gridSize * 20));
        marginX = 10 * gridSize;

        // References are stored, not copied; the next call changes leadData, which is the caller's
        // array, in place.
        this.pointList = pointList;
        this.leadData = roundedData;
        this.printInfo = printBeanInfo;
        getTopScaleAndBottomScale();

        // Sample budget of the wave area: (6372 - 1620 - 42 - 80) / 8 = 578.75 grids, then / 25 *
        // 500 = 11575 after floor, counting 500 samples per 25 grids.
        double allPointLength = (Math.floor((params.width - (leftMargin + dataWidth) - columnGap - marginX) / gridSize / 25f * 500));
        // Objects per column: divide the budget by one object's length, floor, then integer-divide
        // by 4 columns. With length 100 this gives floor(115.75) = 115 and 115 / 4 = 28, so
        // buildWaveBuffers later reads 2 * 28 = 56 objects.
        int targetLength = (int)Math.floor(allPointLength / pointList.get(0).getObjectDataLength()) / 4;
        Log.i("blb", "----------target length:" + targetLength + ", object length:" + pointList.get(0).getObjectDataLength());

        // Column 1 stacks I, II and III at x = marginX. Lead I's baseline is topSpace plus its
        // upper extent below the top, so its highest sample lands at y = topSpace.
        leadIX = marginX;
        leadIY = topSpace + leadData[0][0] * gridSize * voltageUnit * scaleFactors[0];
        leadIStartX = leadIX;
        leadIIX = leadIStartX;
        // Each following lead starts topSpace below the previous lead's lowest point (previous
        // extents summed) and then adds its own upper extent to reach its baseline.
        leadIIY = 2 * topSpace + (leadData[0][0] - leadData[0][1] + leadData[1][0])/320f * 10 * gridSize * scaleFactors[0];
        leadIIStartX = leadIIX;
        leadIIIX = leadIIStartX;
        leadIIIY = 3 * topSpace + (leadData[0][0] - leadData[0][1] + leadData[1][0] - leadData[1][1] + leadData[2][0])/320f * 10 * gridSize * scaleFactors[0];
        leadIIIStartX = leadIIIX;

        // Column 2 x: the wave width past the margin, 6372 - 80 - 1620 = 4672, taken as a quarter
        // (1168), plus half the gap and the margin, giving 1168 + 21 + 80 = 1269. Columns 3 and 4
        // use two and three quarters, giving 2437 and 3605.
        aVRX = (params.width - marginX - (leftMargin + dataWidth)) / 4 + columnGap / 2 + marginX;
        // Each column restarts at the top with the same topSpace and stacks its leads the same way
        // as column 1.
        aVRY = topSpace + (leadData[3][0]) / 320f * 10 * gridSize * scaleFactors[0];
        aVRStartX = aVRX;
        aVLX = aVRX;
        // Baseline step inside a column: aVLY = aVRY + topSpace + (aVL upper - aVR lower) / 32 *
        // 8, so aVR's lowest point and aVL's highest point are exactly topSpace apart.
        aVLY = aVRY + topSpace + (leadData[4][0]-leadData[3][1]) / 320f * 10 * gridSize * scaleFactors[0];
        aVLStartX = aVLX;
        aVFX = aVLX;
        aVFY = aVLY + topSpace + (leadData[5][0]-leadData[4][1]) / 320f * 10 * gridSize * scaleFactors[0];
        aVFStartX = aVFX;

        V1X = (params.width - marginX - (leftMargin + dataWidth)) / 4 * 2 + columnGap / 2 + marginX;
        V1Y = topSpace + (leadData[6][0]) / 320f * 10 * gridSize * scaleFactors[0];
        V1StartX = V1X;
        V2X = V1X;
        V2Y = V1Y + topSpace + (leadData[7][0]-leadData[6][1]) / 320f * 10 * gridSize * scaleFactors[1];
        V2StartX = V2X;
        V3X = V2X;
        V3Y = V2Y + topSpace + (leadData[8][0]-leadData[7][1]) / 320f * 10 * gridSize * scaleFactors[1];
        V3StartX = V3X;

        V4X = (params.width - marginX - (leftMargin + dataWidth)) / 4 * 3 + columnGap / 2 + marginX;
        V4Y = topSpace + (leadData[9][0]) / 320f * 10 * gridSize * scaleFactors[1];
        V4StartX = V4X;
        V5X = V4X;
        V5Y = V4Y + topSpace + (leadData[10][0]-leadData[9][1]) / 320f * 10 * gridSize * scaleFactors[1];
        V5StartX = V5X;
        V6X = V5X;
        V6Y = V5Y + topSpace + (leadData[11][0]-leadData[10][1]) / 320f * 10 * gridSize * scaleFactors[1];
        V6StartX = V6X;

        // Lowest y the aVF trace reaches, its baseline minus its lower extent; V6FloorY below is
        // the same measure for V6.
        aVFFloorY = aVFY - leadData[5][1] / 320f * 10 * gridSize * scaleFactors[0];// aVF结束的画线的Y的最大位置
        V6FloorY = V6Y - leadData[11][1] / 320f * 10 * gridSize * scaleFactors[1];//V6结束画线时，Y的最大位置

        // Rhythm strip origin at the left margin; its baseline puts lead II's upper extent
        // rhythmOffset below the top.
        rhythmX = marginX;
        rhythmY = rhythmOffset + leadData[1][0] * voltageUnit * gridSize * rhythmScale;
        rhythmLabelX = rhythmX;
        rhythmStartY = rhythmY;

        // Passes twice the per-column object count worked out above.
        buildWaveBuffers(pointList, targetLength * 2);

        // Schedules onDraw so the new buffers are painted.
        invalidate();
        Log.i("blb", "-----------width:" + getLayoutParams().width + ", height:" + getLayoutParams().height);
    }

    /**
     * Per lead: X is the column's left edge and Y the baseline (zero sample) in pixels; StartX is
     * the x added to every point and holds the same value as X.
     */
    float leadIX, leadIY, leadIStartX;
    float leadIIX, leadIIY, leadIIStartX;
    float leadIIIX, leadIIIY, leadIIIStartX;
    float aVRX, aVRY, aVRStartX;
    float aVLX, aVLY, aVLStartX;
    float aVFX, aVFY, aVFStartX;

    float V1X, V1Y, V1StartX;
    float V2X, V2Y, V2StartX;
    float V3X, V3Y, V3StartX;

    float V4X, V4Y, V4StartX;
    float V5X, V5Y, V5StartX;
    float V6X, V6Y, V6StartX;

    /**
     * Origin and baseline of the rhythm strip, which is filled from lead II's guide data.
     */
    float rhythmX, rhythmLabelX, rhythmY;
    private float rhythmStartY;

    private float aVFFloorY;

    private float V6FloorY;

    /**
     * Vertical gap between stacked leads: one third of the summed clamped ranges of the six limb
     * leads, in pixels.
     */
    private float topSpace;
    /**
     * Same measure for rows 6 to 11; the positions in drawEcgWave use topSpace for every column.
     */
    private float bottomSpace;

    //绘制波形所需的点的数组
    private float[] leadIPoints;
    /**
     * Number of floats written into leadIPoints so far; each buffer below has a count field of the
     * same kind.
     */
    private int leadIPointCount;

    private float[] leadIIPoints;
    private int leadIIPointCount;

    private float[] leadIIIPoints;
    private int leadIIIPointCount;

    private float[] aVRPoints;
    private int aVRPointCount;

    private float[] aVLPoints;
    private int aVLPointCount;

    private float[] aVFPoints;
    private int aVFPointCount;

    private float[] V1Points;
    private int V1PointCount;

    private float[] V2Points;
    private int V2PointCount;
    private float[] V3Points;
    private int V3PointCount;

    private float[] V4Points;
    private int V4PointCount;
    private float[] V5Points;
    private int V5PointCount;
    private float[] V6Points;
    private int V6PointCount;

    private float[] rhythmPoints;
    private int rhythmPointCount;


    /**
     * Reallocates every segment buffer to (ceil(effective length) + 50) * 4 floats, then walks the
     * first min(size, pointList.size()) objects and appends each lead's GuidePoints. A point's x
     * is its GuidePoint x plus the lead's StartX. Its y is the baseline minus sample * voltageUnit
     * * gridSize * gain, so positive samples go up. Each buffer holds at most ceil(length) + 50
     * points; more guide points than that raise ArrayIndexOutOfBoundsException.
     */
    private void buildWaveBuffers(List<EffectivePointData> pointList, int size) {
        // buffer的长度多分配50长度
        for (int i = 0; i < leadData.length; i++) {
            Log.i("lyj", "------effective length:" + leadData[i][2]);
        }
        leadIPointCount = 0;
        leadIPoints = null;
        // For an effective length of 120 this is (120 + 50) << 2 = 680 floats, room for 170 points
        // at up to 4 floats each.
        leadIPoints = new float[((int)Math.ceil(leadData[0][2]) + 50) << 2]; //*4
        leadIIPointCount = 0;
        leadIIPoints = null;
        leadIIPoints = new float[((int)Math.ceil(leadData[1][2]) + 50) << 2]; //*4
        leadIIIPointCount = 0;
        leadIIIPoints = null;
        leadIIIPoints = new float[((int)Math.ceil(leadData[2][2]) + 50) << 2]; //*4
        aVRPointCount = 0;
        aVRPoints = null;
        aVRPoints = new float[((int)Math.ceil(leadData[3][2]) + 50) << 2]; //*4
        Log.i("blb", "----------avr length:" + leadData[3][2]);
        aVLPointCount = 0;
        aVLPoints = null;
        aVLPoints = new float[((int)Math.ceil(leadData[4][2]) + 50) << 2]; //*4
        aVFPointCount = 0;
        aVFPoints = null;
        aVFPoints = new float[((int)Math.ceil(leadData[5][2]) + 50) << 2]; //*4

        V1PointCount = 0;
        V1Points = null;
        V1Points = new float[((int)Math.ceil(leadData[6][2]) + 50) << 2]; //*4
        V2PointCount = 0;
        V2Points = null;
        V2Points = new float[((int)Math.ceil(leadData[7][2]) + 50) << 2]; //*4
        V3PointCount = 0;
        V3Points = null;
        V3Points = new float[((int)Math.ceil(leadData[8][2]) + 50) << 2]; //*4

        V4PointCount = 0;
        V4Points = null;
        V4Points = new float[((int)Math.ceil(leadData[9][2]) + 50) << 2]; //*4
        V5PointCount = 0;
        V5Points = null;
        V5Points = new float[((int)Math.ceil(leadData[10][2]) + 50) << 2]; //*4
        V6PointCount = 0;
        V6Points = null;
        V6Points = new float[((int)Math.ceil(leadData[11][2]) + 50) << 2]; //*4

        rhythmPointCount = 0;
        rhythmPoints = null;
        // The rhythm buffer is sized from lead II's row because it receives the same lead II
        // points.
        rhythmPoints = new float[((int)Math.ceil(leadData[1][2]) + 50) << 2]; //*4


        // Caps the walk at size; fewer objects are read if the list is shorter.
        int pointListSize = pointList.size() > size ? size : pointList.size();
        for (int i = 0; i < pointListSize; i++) {
            EffectivePointData objectPointData = pointList.get(i);

            // Counts are not reset per object, so each object's points continue the trace from the
            // previous object's last point.
            List<GuidePoint> guideData = objectPointData.getOneGuideData();
            // Lead lists may differ in length, so each lead advances its own count independently.
            for (int temI = 0; temI < guideData.size(); temI++) {
               GuidePoint tempPoint = guideData.get(temI);
                Log.e("tempPoint.getY()", tempPoint.getY() + "");
                //第一个点
                if (0 == leadIPointCount) {
                    // The very first point writes only x and y (2 floats); it starts the first
                    // segment and has no earlier segment to end.
                    leadIPoints[leadIPointCount] = tempPoint.getX() + leadIX;//第一个点的开始时间应该是0
                    leadIPoints[leadIPointCount + 1] = leadIY - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[0];
                    leadIPointCount += 2;
                } else {
                    //因为是绘制线段, 所以还要起点
                    leadIPoints[leadIPointCount] = tempPoint.getX() + leadIX;
                    leadIPoints[leadIPointCount + 1] = leadIY - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[0];
                    // The point is written twice: the first pair ends the segment from the
                    // previous point and this pair starts the next one. n points therefore fill 2
                    // + 4(n - 1) floats; 3 points fill 10 (x0,y0, x1,y1, x1,y1, x2,y2, x2,y2).
                    leadIPoints[leadIPointCount + 2] = tempPoint.getX() + leadIX;
                    leadIPoints[leadIPointCount + 3] = leadIY - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[0];
                    leadIPointCount += 4;
                }
            }

            guideData = objectPointData.getTwoGuideData();
            for (int temI = 0; temI < guideData.size(); temI++) {
                GuidePoint tempPoint = guideData.get(temI);
                //第一个点
                if (0 == leadIIPointCount) {
                    leadIIPoints[leadIIPointCount] = tempPoint.getX() + leadIIStartX;
                    leadIIPoints[leadIIPointCount + 1] = leadIIY - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[0];
                    leadIIPointCount += 2;

                    // The rhythm buffer takes the same lead II points, offset by rhythmX and
                    // rhythmY and scaled by rhythmScale instead of scaleFactors[0].
                    rhythmPoints[rhythmPointCount] = tempPoint.getX() + rhythmX;
                    rhythmPoints[rhythmPointCount + 1] = rhythmY - tempPoint.getY() * voltageUnit * gridSize * rhythmScale;
                    rhythmPointCount += 2;
                } else {
                    //因为是绘制线段, 所以还要起点
                    leadIIPoints[leadIIPointCount] = tempPoint.getX() + leadIIStartX;
                    leadIIPoints[leadIIPointCount + 1] = leadIIY - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[0];
                    leadIIPoints[leadIIPointCount + 2] = tempPoint.getX() + leadIIStartX;
                    leadIIPoints[leadIIPointCount + 3] = leadIIY - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[0];
                    leadIIPointCount += 4;

                    rhythmPoints[rhythmPointCount] = tempPoint.getX() + rhythmX;
                    rhythmPoints[rhythmPointCount + 1] = rhythmY - tempPoint.getY() * voltageUnit * gridSize * rhythmScale;
                    rhythmPoints[rhythmPointCount + 2] = tempPoint.getX() + rhythmX;
                    rhythmPoints[rhythmPointCount + 3] = rhythmY - tempPoint.getY() * voltageUnit * gridSize * rhythmScale;
                    rhythmPointCount += 4;
                }
            }

            // The remaining leads follow the same pattern with their own baseline and gain; V1 to
            // V6 use scaleFactors[1].
            guideData = objectPointData.getThreeGuideData();
            for (int temI = 0; temI < guideData.size(); temI++) {
                GuidePoint tempPoint = guideData.get(temI);
                //第一个点
                if (0 == leadIIIPointCount) {
                    leadIIIPoints[leadIIIPointCount] = tempPoint.getX() + leadIIIStartX;
                    leadIIIPoints[leadIIIPointCount + 1] = leadIIIY - tempPoint.getY() * voltageUnit * gridSize
                            * scaleFactors[0];
                    leadIIIPointCount += 2;
                } else {
                    //因为是绘制线段, 所以还要起点
                    leadIIIPoints[leadIIIPointCount] = tempPoint.getX() + leadIIIStartX;
                    leadIIIPoints[leadIIIPointCount + 1] = leadIIIY - tempPoint.getY() * voltageUnit * gridSize
                            * scaleFactors[0];
                    leadIIIPoints[leadIIIPointCount + 2] = tempPoint.getX() + leadIIIStartX;
                    leadIIIPoints[leadIIIPointCount + 3] = leadIIIY - tempPoint.getY() * voltageUnit * gridSize
                            * scaleFactors[0];
                    leadIIIPointCount += 4;
                }
            }

            guideData = objectPointData.getAVRGuideData();
            for (int temI = 0; temI < guideData.size(); temI++) {
                GuidePoint tempPoint = guideData.get(temI);
                //第一个点
                if (0 == aVRPointCount) {
                    aVRPoints[aVRPointCount] = tempPoint.getX() + aVRStartX;
                    aVRPoints[aVRPointCount + 1] = aVRY - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[0];
                    aVRPointCount += 2;
                } else {
                    //因为是绘制线段, 所以还要起点
                    aVRPoints[aVRPointCount] = tempPoint.getX() + aVRStartX;
                    aVRPoints[aVRPointCount + 1] = aVRY - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[0];
                    aVRPoints[aVRPointCount + 2] = tempPoint.getX() + aVRStartX;
                    aVRPoints[aVRPointCount + 3] = aVRY - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[0];
                    aVRPointCount += 4;
                }
            }

            guideData = objectPointData.getAVLGuideData();
            for (int temI = 0; temI < guideData.size(); temI++) {
                GuidePoint tempPoint = guideData.get(temI);
                //第一个点
                if (0 == aVLPointCount) {
                    aVLPoints[aVLPointCount] = tempPoint.getX() + aVLStartX;
                    aVLPoints[aVLPointCount + 1] = aVLY - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[0];
                    aVLPointCount += 2;
                } else {
                    //因为是绘制线段, 所以还要起点
                    aVLPoints[aVLPointCount] = tempPoint.getX() + aVLStartX;
                    aVLPoints[aVLPointCount + 1] = aVLY - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[0];
                    aVLPoints[aVLPointCount + 2] = tempPoint.getX() + aVLStartX;
                    aVLPoints[aVLPointCount + 3] = aVLY - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[0];
                    aVLPointCount += 4;
                }
            }

            guideData = objectPointData.getAVFGuideData();
            for (int temI = 0; temI < guideData.size(); temI++) {
                GuidePoint tempPoint = guideData.get(temI);
                //第一个点
                if (0 == aVFPointCount) {
                    aVFPoints[aVFPointCount] = tempPoint.getX() + aVFStartX;
                    aVFPoints[aVFPointCount + 1] = aVFY - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[0];
                    aVFPointCount += 2;
                } else {
                    //因为是绘制线段, 所以还要起点
                    aVFPoints[aVFPointCount] = tempPoint.getX() + aVFStartX;
                    aVFPoints[aVFPointCount + 1] = aVFY - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[0];
                    aVFPoints[aVFPointCount + 2] = tempPoint.getX() + aVFStartX;
                    aVFPoints[aVFPointCount + 3] = aVFY - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[0];
                    aVFPointCount += 4;
                }
            }

            guideData = objectPointData.getV1GuideData();
            for (int temI = 0; temI < guideData.size(); temI++) {
                GuidePoint tempPoint = guideData.get(temI);
                //第一个点
                if (0 == V1PointCount) {
                    V1Points[V1PointCount] = tempPoint.getX() + V1StartX;
                    V1Points[V1PointCount + 1] = V1Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V1PointCount += 2;
                } else {
                    //因为是绘制线段, 所以还要起点
                    V1Points[V1PointCount] = tempPoint.getX() + V1StartX;
                    V1Points[V1PointCount + 1] = V1Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V1Points[V1PointCount + 2] = tempPoint.getX() + V1StartX;
                    V1Points[V1PointCount + 3] = V1Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V1PointCount += 4;
                }
            }

            guideData = objectPointData.getV2GuideData();
            for (int temI = 0; temI < guideData.size(); temI++) {
                GuidePoint tempPoint = guideData.get(temI);
                //第一个点
                if (0 == V2PointCount) {
                    V2Points[V2PointCount] = tempPoint.getX() + V2StartX;
                    V2Points[V2PointCount + 1] = V2Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V2PointCount += 2;
                } else {
                    //因为是绘制线段, 所以还要起点
                    V2Points[V2PointCount] = tempPoint.getX() + V2StartX;
                    V2Points[V2PointCount + 1] = V2Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V2Points[V2PointCount + 2] = tempPoint.getX() + V2StartX;
                    V2Points[V2PointCount + 3] = V2Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V2PointCount += 4;
                }
            }

            guideData = objectPointData.getV3GuideData();
            for (int temI = 0; temI < guideData.size(); temI++) {
                GuidePoint tempPoint = guideData.get(temI);
                //第一个点
                if (0 == V3PointCount) {
                    V3Points[V3PointCount] = tempPoint.getX() + V3X;
                    V3Points[V3PointCount + 1] = V3Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V3PointCount += 2;
                } else {
                    //因为是绘制线段, 所以还要起点
                    V3Points[V3PointCount] = tempPoint.getX() + V3X;
                    V3Points[V3PointCount + 1] = V3Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V3Points[V3PointCount + 2] = tempPoint.getX() + V3X;
                    V3Points[V3PointCount + 3] = V3Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V3PointCount += 4;
                }
            }

            guideData = objectPointData.getV4GuideData();
            for (int temI = 0; temI < guideData.size(); temI++) {
                GuidePoint tempPoint = guideData.get(temI);
                //第一个点
                if (0 == V4PointCount) {
                    V4Points[V4PointCount] = tempPoint.getX() + V4StartX;
                    V4Points[V4PointCount + 1] = V4Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V4PointCount += 2;
                } else {
                    //因为是绘制线段, 所以还要起点
                    V4Points[V4PointCount] = tempPoint.getX() + V4StartX;
                    V4Points[V4PointCount + 1] = V4Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V4Points[V4PointCount + 2] = tempPoint.getX() + V4StartX;
                    V4Points[V4PointCount + 3] = V4Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V4PointCount += 4;
                }
            }

            guideData = objectPointData.getV5GuideData();
            for (int temI = 0; temI < guideData.size(); temI++) {
                GuidePoint tempPoint = guideData.get(temI);
                //第一个点
                if (0 == V5PointCount) {
                    V5Points[V5PointCount] = tempPoint.getX() + V5StartX;
                    V5Points[V5PointCount + 1] = V5Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V5PointCount += 2;
                } else {
                    //因为是绘制线段, 所以还要起点
                    V5Points[V5PointCount] = tempPoint.getX() + V5StartX;
                    V5Points[V5PointCount + 1] = V5Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V5Points[V5PointCount + 2] = tempPoint.getX() + V5StartX;
                    V5Points[V5PointCount + 3] = V5Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V5PointCount += 4;
                }
            }

            guideData = objectPointData.getV6GuideData();
            for (int temI = 0; temI < guideData.size(); temI++) {
                GuidePoint tempPoint = guideData.get(temI);
                //第一个点
                if (0 == V6PointCount) {
                    V6Points[V6PointCount] = tempPoint.getX() + V6StartX;
                    V6Points[V6PointCount + 1] = V6Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V6PointCount += 2;
                } else {
                    //因为是绘制线段, 所以还要起点
                    V6Points[V6PointCount] = tempPoint.getX() + V6StartX;
                    V6Points[V6PointCount + 1] = V6Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V6Points[V6PointCount + 2] = tempPoint.getX() + V6StartX;
                    V6Points[V6PointCount + 3] = V6Y - tempPoint.getY() * voltageUnit * gridSize * scaleFactors[1];
                    V6PointCount += 4;
                }
            }

        }

        // Debug log of lead I's first entries: the x, y pair at every fourth float index from 0 to
        // 496.
        for (int i = 0; i < 500; i++) {
            if (i % 4 == 0) {
                Log.i("lyj", "------get x:" + leadIPoints[i] + ", y:" + leadIPoints[i + 1]);
            }
        }
    }

    /**
     * Clamps each lead's range in place, then derives the shared vertical gap and the rhythm strip
     * offset from the clamped ranges. Both gains are set to 1, so the traces get no scaling from
     * here.
     */
    private void getTopScaleAndBottomScale() {
        //整体纵向波形越界的处理
        for (int i = 0; i < leadData.length; i++) {
            // Range in grids; upper 800 and lower -200 give 1000 / 32 = 31.25.
            float globalMaxHeight = (leadData[i][0] - leadData[i][1]) * voltageUnit;

            // Ranges above 20 grids are cut to 20 (640 raw units) and ranges below 5 grids are
            // raised to 5 (160 units) by moving only the upper extent. The example above becomes
            // upper = -200 + 640 = 440, and the lower extent stays where it was.
            if (globalMaxHeight > 20) {
                leadData[i][0] = leadData[i][1] + 640;
            } else if (globalMaxHeight < 5) {
                leadData[i][0] = leadData[i][1] + 160;
            }
        }

        // Rows 0 to 5 add to upMaxHeight and rows 6 onward to bottomMaxHeight, both in grids.
        float upMaxHeight = 0.0f;
        float bottomMaxHeight = 0.0f;
        for (int i = 0; i < leadData.length; i++) {
            if (i < 6) {
                upMaxHeight += (leadData[i][0] - leadData[i][1]) * voltageUnit;
            } else {
                bottomMaxHeight += (leadData[i][0] - leadData[i][1]) * voltageUnit;
            }
        }
        scaleFactors[0] = 1;
        scaleFactors[1] = 1;

        // Six limb leads of 10 grids each give 60 * 8 / 3 = 160 px.
        topSpace = scaleFactors[0] * upMaxHeight * gridSize / 3;
        bottomSpace = scaleFactors[1] * bottomMaxHeight * gridSize / 3;

        // Centers lead II's clamped range in the strip: a 10-grid range is 80 px, so the offset is
        // (160 - 80) / 2 = 40 px.
        rhythmOffset = (stripWidth - rhythmScale * (leadData[1][0] - leadData[1][1]) * voltageUnit * gridSize) / 2;


        try {
            Log.i("blb", "-------finalScale:" + scaleFactors[0] + ", "
                    + scaleFactors[1] + ", extra space top six:" + topSpace + ", extraspace bottom six:" + bottomSpace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints white, then, once drawEcgWave has run, the twelve traces, lead names, calibration
     * pulse, footer, info panel and images. Positions come from fields set by drawEcgWave and from
     * the layout params, so no layout is computed here. Both images are decoded from assets again
     * on every call.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);

        paint.reset();
        paint.setStrokeWidth(0.05f);
        paint.setAntiAlias(true);


        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.0f);
        for (int i = 0; i < (getLayoutParams().height - footerHeight) / gridSize; i++) {
        }
        for (int i = 0; i < getLayoutParams().width / gridSize; i++) {
        }


        if (hasData) {
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2.0f);
            System.currentTimeMillis();


            // The count passed to drawLines comes from the fill counter, not the array length, so
            // the zero-filled slack at the end of the buffer is not read.
            if (leadIPoints.length >= 6) {
                canvas.drawLines(leadIPoints,0, (leadIPointCount - 2) / 2,paint);
            }

            if (leadIIPoints.length >= 6) {
                canvas.drawLines(leadIIPoints,0, (leadIIPointCount - 2) / 2,paint);
            }
            if (leadIIIPoints.length >= 6) {
                canvas.drawLines(leadIIIPoints,0, (leadIIIPointCount - 2) / 2,paint);
            }
            if (aVRPoints.length >= 6) {
                canvas.drawLines(aVRPoints,0, (aVRPointCount - 2) / 2,paint);
            }
            if (aVLPoints.length >= 6) {
                canvas.drawLines(aVLPoints,0, (aVLPointCount - 2) / 2,paint);
            }
            if (aVFPoints.length >= 6) {
                canvas.drawLines(aVFPoints,0,(aVFPointCount - 2) / 2,paint);
            }
            if (V1Points.length >= 6) {
                canvas.drawLines(V1Points,0,(V1PointCount - 2) / 2,paint);
            }
            if (V2Points.length >= 6) {
                canvas.drawLines(V2Points,0, (V2PointCount - 2) / 2,paint);
            }
            if (V3Points.length >= 6) {
                canvas.drawLines(V3Points,0, (V3PointCount - 2) / 2,paint);
            }
            if (V4Points.length >= 6) {
                canvas.drawLines(V4Points,0, (V4PointCount - 2) / 2,paint);
            }
            if (V5Points.length >= 6) {
                canvas.drawLines(V5Points,0, (V5PointCount - 2) / 2,paint);
            }
            if (V6Points.length >= 6) {
                canvas.drawLines(V6Points,0, (V6PointCount - 2) / 2,paint);
            }


            //3.画导联标识, 字体颜色为黑色。
            paint.setColor(Color.BLACK);
            // Lead names at 32 px, 12 px right of each column edge (1.5 grids cast to int), with
            // the text baseline 30 px above the lowest y that the lead's trace reaches.
            paint.setTextSize(32.0f);
            int textFrom = 30;
            canvas.drawText("I", leadIX + (int)(gridSize * 1.5f), leadIY - leadData[0][1] / 320f * 10 * gridSize * scaleFactors[0] - textFrom, paint);
            canvas.drawText("Ⅱ", leadIIX + (int)(gridSize * 1.5f), leadIIY - leadData[1][1] / 320f * 10 * gridSize * scaleFactors[0] - textFrom, paint);
            canvas.drawText("Ⅲ", leadIIIX + (int)(gridSize * 1.5f), leadIIIY - leadData[2][1] / 320f * 10 * gridSize * scaleFactors[0] - textFrom, paint);
            canvas.drawText("aVR", aVRX + (int)(gridSize * 1.5f), aVRY - leadData[3][1] / 320f * 10 * gridSize * scaleFactors[0] - textFrom, paint);
            canvas.drawText("aVL", aVLX + (int)(gridSize * 1.5f), aVLY - leadData[4][1] / 320f * 10 * gridSize * scaleFactors[0] - textFrom, paint);
            canvas.drawText("aVF", aVFX + (int)(gridSize * 1.5f), aVFY - leadData[5][1] / 320f * 10 * gridSize * scaleFactors[0] - textFrom, paint);
            canvas.drawText("V1", V1X + (int)(gridSize * 1.5f), V1Y - leadData[6][1] / 320f * 10 * gridSize * scaleFactors[1] - textFrom, paint);
            canvas.drawText("V2", V2X + (int)(gridSize * 1.5f), V2Y - leadData[7][1] / 320f * 10 * gridSize * scaleFactors[1] - textFrom, paint);
            canvas.drawText("V3", V3X + (int)(gridSize * 1.5f), V3Y - leadData[8][1] / 320f * 10 * gridSize * scaleFactors[1] - textFrom, paint);
            canvas.drawText("V4", V4X + (int)(gridSize * 1.5f), V4Y - leadData[9][1] / 320f * 10 * gridSize * scaleFactors[1] - textFrom, paint);
            canvas.drawText("V5", V5X + (int)(gridSize * 1.5f), V5Y - leadData[10][1] / 320f * 10 * gridSize * scaleFactors[1] - textFrom, paint);
            canvas.drawText("V6", V6X + (int)(gridSize * 1.5f), V6Y - leadData[11][1] / 320f * 10 * gridSize * scaleFactors[1] - textFrom, paint);

            //5.画1mV校准信号
            paint.setColor(Color.BLACK);
            // STROKE makes the pulse path draw as an outline; with a fill style it would be filled
            // as a shape.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.8f);

            // The pulse starts 3 grids (24 px) from the left, left of column 1, at V2's baseline:
            // 1 grid flat, up 10 grids (80 px at gain 1), 2 grids across, back down, then 1 grid
            // flat.
            float x_s = 3 * gridSize;   //x轴上的起始点
            float y_s = V2Y; //y轴上的起始点

            // Only index 0 of the gains sets the pulse height.
            float[] leads = scaleFactors;
            Path path = new Path();
            // 从x_s, y_s处开始
            path.moveTo(x_s, y_s);
            // 画横线,1个格
            path.lineTo(x_s + 1 * gridSize, y_s);
            // 画竖线,
            path.lineTo(x_s + 1 * gridSize, y_s - 10 * gridSize * leads[0]);
            // 画横线,2个格
            path.lineTo(x_s + 3 * gridSize, y_s - 10 * gridSize * leads[0]);
            // 画竖线
            path.lineTo(x_s + 3 * gridSize, y_s);

            // 画横线
            path.lineTo(x_s + 4 * gridSize, y_s);
            canvas.drawPath(path, paint);


            // reset drops the stroke style and width; FILL is set below so text is drawn solid.
            paint.reset();
            int size = getLayoutParams().width;
            paint.setTextSize(15.0f);
            paint.setColor(0xff000000);
            paint.setStyle(Paint.Style.FILL);
            // The footer starts at the panel's left edge, 6372 - 1600 = 4772, with baseline 624;
            // each label's x advances by the measured width of the text before it.
            int x_text = getLayoutParams().width - dataWidth;
            //1. 走纸速度
            canvas.drawText(speedLabel, x_text, getLayoutParams().height - footerHeight * 0.4f, paint);
            int speedLabelWidth = (int) paint.measureText(speedLabel);
            x_text = x_text + speedLabelWidth;
            //2.灵敏度
            canvas.drawText(sensitivityLabel, x_text + textGap, getLayoutParams().height - footerHeight * 0.4f, paint);
            int senssLabelWidth = (int) paint.measureText(sensitivityLabel);
            // x_text already includes the gap here, so the filter text follows the sensitivity
            // text directly, while the leads text gets 2 * textGap.
            x_text = x_text + textGap + senssLabelWidth;
            // 滤波标识
            canvas.drawText(filterLabel, x_text, getLayoutParams().height - footerHeight * 0.4f, paint);
            int filterLabelWidth = (int) paint.measureText(filterLabel);
            x_text = x_text + filterLabelWidth;
            // 导联标识
            canvas.drawText(leadsLabel, x_text + textGap * 2, getLayoutParams().height - footerHeight * 0.4f, paint);

            paint.setTextSize(30.0f);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            //6.患者基本信息
            String printTitle = printInfo.getPrintTitle();
            int printTitleWidth = (int) paint.measureText(printInfo.getPrintTitle());
            // Title in 30 px bold at baseline 90: it starts at the panel centre less half its
            // measured width, then shifts 240 px left. printInfo must be non-null here.
            canvas.drawText(String.valueOf(printTitle), getLayoutParams().width - dataWidth + (dataWidth - printTitleWidth) / 2 - 240, lineSpacing * 3, paint);


            // Left info column: labels at x = 4772 and values at 4772 + 300 - 100 = 4972, rows 4
            // to 10 at baselines 120 to 300; text stays bold from the title.
            paint.setTextSize(20);

            canvas.drawText("记录时间", getLayoutParams().width - dataWidth, lineSpacing * 4, paint);
            String checkTime = printInfo.getCheckTime();
            // TextUtils.isEmpty treats null and "" alike, so a missing field leaves only its
            // label.
            if (!TextUtils.isEmpty(checkTime)) {
                canvas.drawText(checkTime, getLayoutParams().width - dataWidth + valueOffset - 100, lineSpacing * 4, paint);
            }

            canvas.drawText("姓名", getLayoutParams().width - dataWidth, lineSpacing * 5, paint);
            String name = printInfo.getName();
            if (!TextUtils.isEmpty(name)) {
                canvas.drawText(name, getLayoutParams().width - dataWidth + valueOffset - 100, lineSpacing * 5, paint);
            }


            canvas.drawText("性别", getLayoutParams().width - dataWidth, lineSpacing * 6, paint);
            String sex = printInfo.getSex();
            if (!TextUtils.isEmpty(sex)) {
                canvas.drawText(sex, getLayoutParams().width - dataWidth + valueOffset - 100, lineSpacing * 6, paint);
            }


            canvas.drawText("年龄", getLayoutParams().width - dataWidth, lineSpacing * 7, paint);
            String age = printInfo.getAge();
            if (!TextUtils.isEmpty(age)) {
                canvas.drawText(age, getLayoutParams().width - dataWidth + valueOffset - 100, lineSpacing * 7, paint);
            }


            canvas.drawText("注册ID", getLayoutParams().width - dataWidth, lineSpacing * 8, paint);
            String phoneNumber = printInfo.getPhoneNumber();
            if (!TextUtils.isEmpty(phoneNumber)) {
                canvas.drawText(phoneNumber, getLayoutParams().width - dataWidth + valueOffset - 100, lineSpacing * 8, paint);
            }

            canvas.drawText("检查单号", getLayoutParams().width - dataWidth, lineSpacing * 9, paint);
            String checkListNumber = printInfo.getCheckListNumber();
            if (!TextUtils.isEmpty(checkListNumber)) {
                canvas.drawText(checkListNumber, getLayoutParams().width - dataWidth + valueOffset - 100, lineSpacing * 9, paint);
            }


            canvas.drawText("检查前状况", getLayoutParams().width - dataWidth, lineSpacing * 10, paint);
            String statusBeforeTest = printInfo.getStatusBeforeTest();
            if (!TextUtils.isEmpty(statusBeforeTest)) {
                canvas.drawText(statusBeforeTest, getLayoutParams().width - dataWidth + valueOffset - 100, lineSpacing * 10, paint);
            }

            //报告
            canvas.drawText("报告", getLayoutParams().width - dataWidth, lineSpacing * 12, paint);

            // 平均心率--bpm
            canvas.drawText("平均心率", getLayoutParams().width - dataWidth / 2 - 160, lineSpacing * 4, paint);
            // Right column: labels at 6372 - 800 - 160 = 5412, values 300 px further (5712) and
            // units 600 px further (6012); a unit is drawn only together with its value.
            String averageHeartRate = printInfo.getAverageHeartRate();
            if (!TextUtils.isEmpty(averageHeartRate)) {
                canvas.drawText(averageHeartRate, getLayoutParams().width - dataWidth / 2 + valueOffset - 160, lineSpacing * 4, paint);
                canvas.drawText("bpm", getLayoutParams().width - dataWidth / 2 + 2 * valueOffset - 160, lineSpacing * 4, paint);
            }


            // QRS--ms
            canvas.drawText("QRS宽度", getLayoutParams().width - dataWidth / 2 - 160, lineSpacing * 5, paint);
            String qrsWaveWidth = printInfo.getQRSWaveWidth();
            if (!TextUtils.isEmpty(qrsWaveWidth)) {
                canvas.drawText(qrsWaveWidth, getLayoutParams().width - dataWidth / 2 + valueOffset - 160, lineSpacing * 5, paint);
                canvas.drawText("ms", getLayoutParams().width - dataWidth / 2 + 2 * valueOffset - 160, lineSpacing * 5, paint);
            }

            // P-R-T电轴--度
            canvas.drawText("P-R-T电轴", getLayoutParams().width - dataWidth / 2 - 160, lineSpacing * 6, paint);
            String qrsWaveAxis = printInfo.getP_R_T_Electric_Axis();
            if (!TextUtils.isEmpty(qrsWaveAxis)) {
                canvas.drawText(qrsWaveAxis, getLayoutParams().width - dataWidth / 2 + valueOffset - 160, lineSpacing * 6, paint);
                canvas.drawText("度", getLayoutParams().width - dataWidth / 2 + 2 * valueOffset - 160, lineSpacing * 6, paint);
            }


            // PR间期--ms
            canvas.drawText("PR间期", getLayoutParams().width - dataWidth / 2 - 160, lineSpacing * 7, paint);
            String prInterval = printInfo.getPRInterval();
            if (!TextUtils.isEmpty(prInterval)) {
                canvas.drawText(prInterval, getLayoutParams().width - dataWidth / 2 - 160 + valueOffset, lineSpacing * 7, paint);
                canvas.drawText("ms", getLayoutParams().width - dataWidth / 2 - 160 + 2 * valueOffset, lineSpacing * 7, paint);
            }


            // RV5+SV1--mv
            canvas.drawText("RV5+SV1", getLayoutParams().width - dataWidth / 2 - 160, lineSpacing * 8, paint);
            String rv5andSV1 = printInfo.getRV5andSV1();
            if (!TextUtils.isEmpty(rv5andSV1)) {
                canvas.drawText(rv5andSV1, getLayoutParams().width - dataWidth / 2 - 160 + valueOffset, lineSpacing * 8, paint);
                canvas.drawText("mv", getLayoutParams().width - dataWidth / 2 - 160 + 2 * valueOffset, lineSpacing * 8, paint);
            }


            //RV5/SV1--mv
            canvas.drawText("RV5/SV1", getLayoutParams().width - dataWidth / 2 - 160, lineSpacing * 9, paint);
            String rv5orSV1 = printInfo.getRV5orSV1();
            if (!TextUtils.isEmpty(rv5orSV1)) {
                canvas.drawText(rv5orSV1, getLayoutParams().width - dataWidth / 2 - 160 + valueOffset, lineSpacing * 9, paint);
                canvas.drawText("mv", getLayoutParams().width - dataWidth / 2 - 160 + 2 * valueOffset, lineSpacing * 9, paint);
            }


            //QT/QTc--ms
            canvas.drawText("QT/QTc", getLayoutParams().width - dataWidth / 2 - 160, lineSpacing * 10, paint);
            String qT_QTc = printInfo.getQT_QTc();
            if (!TextUtils.isEmpty(qT_QTc)) {
                canvas.drawText(qT_QTc, getLayoutParams().width - dataWidth / 2 - 160 + valueOffset, lineSpacing * 10, paint);
                canvas.drawText("ms", getLayoutParams().width - dataWidth / 2 - 160 + 2 * valueOffset, lineSpacing * 10, paint);
            }


            //QTcd--ms
            canvas.drawText("QTcd", getLayoutParams().width - dataWidth / 2 - 160, lineSpacing * 11, paint);
            String qTcd = printInfo.getQTcd();
            if (!TextUtils.isEmpty(qTcd)) {
                canvas.drawText(qTcd, getLayoutParams().width - dataWidth / 2 - 160 + valueOffset, lineSpacing * 11, paint);
                canvas.drawText("ms", getLayoutParams().width - dataWidth / 2 - 160 + 2 * valueOffset, lineSpacing * 11, paint);
            }

            Bitmap b = null;
            // inSampleSize 1 decodes at full size; these options are reused for the second image.
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = 1;
            // try-with-resources closes the asset stream. On IOException the trace is printed and
            // b stays null, so the getWidth call below needs the asset to be present.
            try (InputStream logoStream = getResources().getAssets().open("ble_pring_logo.png")) {
                b = BitmapFactory.decodeStream(logoStream, null, o);
            } catch (IOException e) {
                e.printStackTrace();
            }
            int bitMapWidth = b.getWidth();

            // Two caption lines in 25 px bold, each centered on the logo's horizontal centre
            // (width - bitMapWidth / 2 - 40), with baselines at height - 80 and height - 30.
            paint.setTextSize(25);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));


            int seeTextWidth = (int) paint.measureText("查看您的心电图");
            canvas.drawText("查看您的心电图", getLayoutParams().width - bitMapWidth / 2 - seeTextWidth / 2 - 40, getLayoutParams().height - 30, paint);

            int wXTextWidth = (int) paint.measureText("微信扫一扫");
            canvas.drawText("微信扫一扫", getLayoutParams().width - bitMapWidth / 2 - wXTextWidth / 2 - 40, getLayoutParams().height - 80, paint);

            // The logo's right edge is 40 px from the view's right edge and its top is 160 px
            // above the bottom.
            canvas.drawBitmap(b, getLayoutParams().width - bitMapWidth - 40, getLayoutParams().height - 160, paint);


            Bitmap QRCode = null;
            try (InputStream qrStream = getResources().getAssets().open("testQRCode1.png")) {
                QRCode = BitmapFactory.decodeStream(qrStream, null, o);
            } catch (IOException e) {
                e.printStackTrace();
            }
            int QWidth = QRCode.getWidth();
            int QHeight = QRCode.getHeight();
            // The second image sits 40 px left of the logo with its bottom 20 px above the view's
            // bottom; the same null case as the logo applies if its asset fails to open.
            canvas.drawBitmap(QRCode, getLayoutParams().width - bitMapWidth - 40 - QWidth - 40, getLayoutParams().height - QHeight - 20, paint);
        }

    }


}
