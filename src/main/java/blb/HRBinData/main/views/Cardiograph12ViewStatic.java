/*
 * Draws a static 12-lead ECG strip in one wide view: a two-level grid with a per-second time axis,
 * twelve stacked traces, and translucent bars over lost packages. It also sizes twelve sibling
 * overlay views whose clicks open EnlargeActivity for one lead. Callers pass everything through
 * setDataSet12Leads, which runs its steps in a fixed order: it sets the view width, clamps each
 * lead's amplitude range, and picks one vertical scale for leads 0–5 and one for leads 6–11. It
 * then places each lead's baseline, converts points into drawLines segment buffers, sizes the
 * overlays and invalidates. onDraw only reads what those steps leave in the fields: the GuideLines
 * buffers with their fill counts, the lost package list and axisXStride.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import blb.HRBinData.main.activity.EnlargeActivity;
import blb.HRBinData.main.algorithm.ECGFilter;
import blb.HRBinData.main.algorithm.Point;
import blb.HRBinData.main.bean.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.bean.EffectivePointData;
import blb.HRBinData.main.others.GlobalResource;

import java.util.ArrayList;
import java.util.List;

public class Cardiograph12ViewStatic extends View {

    /**
     * Sample count that the width is based on; setDataSet12Leads computes the width from its
     * parameter directly.
     */
    private float mScreenWidthParam;

    protected Paint mPaint;
    protected Context mContext;

    protected int mLineColor = Color.parseColor("#76f112");//线颜色
    protected int mGridColor = Color.parseColor("#1b4200");//区域的颜色
    protected int mSGridColor = Color.parseColor("#092100");//小区域的颜色
    protected int mBackgroundColor = Color.BLACK;//区域的背景颜色
    protected int mBlockColor = Color.parseColor("#D3D3D3");//光标块颜色
    private int mColorCalibration = Color.parseColor("#D3D3D3");//标定符颜色

    /**
     * Pixels per small grid square; setDataSet12Leads replaces it with the caller's value, and
     * every grid, trace and overlay size is measured in it.
     */
    protected float mSGridWidth = 10;//最小的小区域宽度
    /**
     * Computed once from the initial square width; drawSquareDetail recomputes it as five small
     * squares because mSGridWidth can change later.
     */
    protected float mGridWidth = mSGridWidth * 5;//大区域宽度

    private float width;
    private float height;
    private float ViewVisibleWidth;

    private int vBNum;//大格子竖线的数量
    private int vSNum;
    private int hBNum;

    private float calibrationScale;

    private int LEAD_COUNT = 12;
    private int PACKAGE_LENGTH = 8;
    private float[][] dataSource;//数据源
    /**
     * One row per lead, in the order One, Two, Three, AVR, AVL, AVF, V1 to V6 used by the
     * GuideLines buffers. Column 0 is the maximum sample, column 1 the minimum and column 2 the
     * effective length. After clamping, max minus min lies between 160 and 640 sample units.
     */
    float[][] maxMinSample = new float[12][3];

    /**
     * Candidate (top, bottom) scale pairs from largest to smallest; the automatic choice starts at
     * index 1, so it tries 1.0 and then 0.5.
     */
    private float[][] scaleSet = {{2, 2},{1.0f, 1.0f},{0.5f, 0.5f}};//缩放因子集合
    /**
     * Index 0 scales leads 0–5 and index 1 scales leads 6–11; both are at least 0.5 after
     * getTopScaleAndBottomScale.
     */
    private float[] finalScale = new float[2];//最终要应用的缩放因子
    /**
     * Converts sample units into small squares at scale 1: 32 units per square, so a 320-unit
     * deflection spans 10 squares.
     */
    private float initialScale = 1.0f / 32;//初始缩放因子
    private int ViewArrayLength = 25000;
    /**
     * Samples per second; dividing squares-per-second by it gives squares per sample.
     */
    private float DigestFre = 500;//画图频率

    /**
     * Pixels per sample, mSGridWidth * mUnit / DigestFre: 10 * 25 / 500 = 0.5, so one second of
     * 500 samples spans 250 pixels.
     */
    float axisXStride = 1f;//横坐标小区域的步长

    /**
     * Per-lead baselines set by setCoordinateOrigin: each x is 0, and each y is the pixel row that
     * a zero sample maps to.
     */
    float zeroAxis1x;
    float zeroAxis1y;
    float zeroAxis2x;
    float zeroAxis2y;
    float zeroAxis3x;
    float zeroAxis3y;
    float zeroAxisAVRx;
    float zeroAxisAVRy;
    float zeroAxisAVLx;
    float zeroAxisAVLy;
    float zeroAxisAVFx;
    float zeroAxisAVFy;
    float zeroAxisV1x;
    float zeroAxisV1y;
    float zeroAxisV2x;
    float zeroAxisV2y;
    float zeroAxisV3x;
    float zeroAxisV3y;
    float zeroAxisV4x;
    float zeroAxisV4y;
    float zeroAxisV5x;
    float zeroAxisV5y;
    float zeroAxisV6x;
    float zeroAxisV6y;

    /**
     * Copies of the x baselines, each 0 after setCoordinateOrigin.
     */
    float zeroAxis1xReal;
    float zeroAxis2xReal;
    float zeroAxis3xReal;
    float zeroAxisAVRxReal;
    float zeroAxisAVLxReal;
    float zeroAxisAVFxReal;
    float zeroAxisV1xReal;
    float zeroAxisV2xReal;
    float zeroAxisV3xReal;
    float zeroAxisV4xReal;
    float zeroAxisV5xReal;
    float zeroAxisV6xReal;


    /**
     * Pixel rows of the lower edge of the AVF band and of the V6 band, used by drawCalibration as
     * pulse baselines.
     */
    float YTopCelibration;
    float YBottomCelibration;

    private List<EffectivePackageData12Leads> mDataSet12Leads;
    private List<EffectivePackageData> mDataSet;
    /**
     * Paper speed in small squares per second; setDataSet12Leads replaces it with speedUnit.
     */
    private float mUnit = 25;//纸速
    /**
     * Lost package indexes for drawLostData and EnlargeActivity; each data set replaces the whole
     * list rather than appending to it.
     */
    private List<Integer> mLostPackageIndex = new ArrayList<>();

    /**
     * Parent that holds the twelve overlay views, which registerListeners looks up by id.
     */
    private View RootView;
    private int[] mExtraControlID;

    private ECGFilter mEcgFilter;
    /**
     * Three small squares at the bottom are left out of the height that the lead bands share.
     */
    private float mBottomHeightOfSGrids = 3;

    /**
     * Marker position, passed unchanged to EnlargeActivity as lineIndex.
     */
    private int mLineIndex;

    private ArrayList<Point> mOneGuideList;
    private ArrayList<Point> mTwoGuideList;
    private ArrayList<Point> mThreeGuideList;
    private ArrayList<Point> mAVRGuideList;
    private ArrayList<Point> mAVLGuideList;
    private ArrayList<Point> mAVFGuideList;
    private ArrayList<Point> mV1GuideList;
    private ArrayList<Point> mV2GuideList;
    private ArrayList<Point> mV3GuideList;
    private ArrayList<Point> mV4GuideList;
    private ArrayList<Point> mV5GuideList;
    private ArrayList<Point> mV6GuideList;

    /**
     * Per-lead drawLines buffers of x/y floats laid out as chained segments; drawLine's length
     * check skips the one-element placeholders the constructor creates.
     */
    private float[] OneGuideLines;
    private float[] TwoGuideLines;
    private float[] ThreeGuideLines;
    private float[] AVRGuideLines;
    private float[] AVLGuideLines;
    private float[] AVFGuideLines;
    private float[] V1GuideLines;
    private float[] V2GuideLines;
    private float[] V3GuideLines;
    private float[] V4GuideLines;
    private float[] V5GuideLines;
    private float[] V6GuideLines;

    /**
     * Number of floats written into each GuideLines buffer; drawLine draws the first count − 2 of
     * them.
     */
    private int mOneGuideIndex;
    private int mTwoGuideIndex;
    private int mThreeGuideIndex;
    private int mAvrGuideIndex;
    private int mAvlGuideIndex;
    private int mAvfGuideIndex;
    private int mV1GuideIndex;
    private int mV2GuideIndex;
    private int mV3GuideIndex;
    private int mV4GuideIndex;
    private int mV5GuideIndex;
    private int mV6GuideIndex;

    //source data
    private int LEAD_COUNT_SOURCE = 8;

    private SurfaceHolder sh;
    /**
     * Pixel gap assigned to each of thirteen gaps around the lead bands; it goes negative when the
     * chosen scale does not fit the height.
     */
    private float extraSpace;

    private int effectLength = 0;

    /**
     * mContext holds the application context, which is why the overlay clicks add
     * FLAG_ACTIVITY_NEW_TASK. axisXStride starts at 10 * 25 / 500 = 0.5 from the field defaults.
     */
    public Cardiograph12ViewStatic(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mContext = context.getApplicationContext();
        mDataSet = new ArrayList<EffectivePackageData>();
        mEcgFilter = new ECGFilter();
        mEcgFilter.Init();

        axisXStride = mSGridWidth*mUnit/DigestFre;
        mOneGuideList = new ArrayList<Point>();
        mTwoGuideList = new ArrayList<Point>();
        mThreeGuideList = new ArrayList<Point>();
        mAVRGuideList = new ArrayList<Point>();
        mAVLGuideList = new ArrayList<Point>();
        mAVFGuideList = new ArrayList<Point>();
        mV1GuideList = new ArrayList<Point>();
        mV2GuideList = new ArrayList<Point>();
        mV3GuideList = new ArrayList<Point>();
        mV4GuideList = new ArrayList<Point>();
        mV5GuideList = new ArrayList<Point>();
        mV6GuideList = new ArrayList<Point>();

        // One-element placeholders keep drawLine from reading null buffers, and they fail its
        // length >= 6 check until data arrives.
        OneGuideLines = new float[1];
        TwoGuideLines = new float[1];
        ThreeGuideLines = new float[1];
        AVRGuideLines = new float[1];
        AVLGuideLines = new float[1];
        AVFGuideLines = new float[1];
        V1GuideLines = new float[1];
        V2GuideLines = new float[1];
        V3GuideLines = new float[1];
        V4GuideLines = new float[1];
        V5GuideLines = new float[1];
        V6GuideLines = new float[1];
    }

    /**
     * Chains through the two- and three-argument constructors, then allocates dataSource.
     */
    public Cardiograph12ViewStatic(Context context){
        this(context, null);
        dataSource = new float[8][1];
    }

    public Cardiograph12ViewStatic(Context mContext, AttributeSet attrs){
        this(mContext, attrs, 0);
    }

    /**
     * Paints back to front: background, grid, traces, then the translucent lost-package bars over
     * the traces.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        initDataAndBackground(canvas);
        drawSquareDetail(canvas);//画区域
        drawLine(canvas);
        drawLostData(canvas);
        super.onDraw(canvas);
    }

    /**
     * Places one pulse at the lower edge of the AVF band using the top scale, and one at the lower
     * edge of the V6 band using the bottom scale, both starting from x = 10.
     */
    private void drawCalibration(Canvas canvas){
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);
        drawCalibration(10 + zeroAxisAVFx, YTopCelibration, finalScale[0], canvas);
        drawCalibration(10 + zeroAxisV6x, YBottomCelibration, finalScale[1], canvas);
    }

    /**
     * Square pulse starting 20 pixels right of x: flat to x+40, up by 100*scale, flat to x+60,
     * down, then flat to x+80. At scale 1 and square width 10, its 100-pixel rise equals the
     * height of a 320-unit sample in the traces.
     */
    private void drawCalibration(float x, float y, float scale, Canvas canvas){
        Path path = new Path();
        path.moveTo(x + 20,y);
        path.lineTo(x + 40, y);
        path.lineTo(x + 40, y - 100*scale);
        path.lineTo(x + 60, y - 100*scale);
        path.lineTo(x + 60, y);
        path.lineTo(x + 80, y);
        canvas.drawPath(path, mPaint);
    }

    /**
     * getTopScaleAndBottomScale reads getMeasuredHeight() again, so layout must be measured before
     * setDataSet12Leads runs. Otherwise height is 0, the automatic scale falls to 0.5 and
     * extraSpace goes negative.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     *
     * @param dataSet12Leads 解析后的数据
     * @param lostPackageIndex 丢包的序号
     * @param view RootView
     * @param screenWidthParam 用于计算视图宽度的采样点数
     * @param sourceData 每个导联的最大值、最小值和有效长度
     * @param ids 控制视图的id
     * @param index 标线的位置
     * @param speedUnit 纸速
     * @param fixedScale 缩放因子，为0时自动选择
     * @param sGridWidth 每小格是几个像素
     */
    public void setDataSet12Leads(List<EffectivePointData> dataSet12Leads, List<Integer> lostPackageIndex,
                                  View view, float screenWidthParam, float[][] sourceData,
                                  int[] ids, int index, float speedUnit, float fixedScale, float sGridWidth){
        // The new square width must be set before the width, scales, baselines and buffers below,
        // since all of them use it.
        mSGridWidth = sGridWidth;
        RootView = view;
        mScreenWidthParam = screenWidthParam;
        // getLayoutParams() must be non-null here, so the view needs a parent or explicit params
        // before this call.
        ViewGroup.LayoutParams params = getLayoutParams();
        // The width covers screenWidthParam samples at speedUnit * sGridWidth / 500 pixels each,
        // rounded up: 5000 samples at 25 and 10 give 2500 pixels.
        width = (float) Math.ceil(screenWidthParam * speedUnit * mSGridWidth / DigestFre);
        params.width = (int) Math.ceil(screenWidthParam * speedUnit * mSGridWidth / DigestFre);
        Log.i("lyj", "---------unit change 12 view:" + speedUnit);
        setLayoutParams(params);
        mUnit = speedUnit;
        mLineIndex = index;
        Log.i("lyj","------width param:" + screenWidthParam + ", width:" + width);
        // The order matters: the scales and extraSpace feed the baselines, the baselines feed the
        // point conversion, and registerListeners needs all of them.
        getTopScaleAndBottomScale(sourceData, fixedScale);
        setCoordinateOrigin();
        getLinesArrayFromDataSource(dataSet12Leads);

        mExtraControlID = ids;
        registerListeners();
        // The lost list is replaced wholesale; a null list throws from addAll.
        mLostPackageIndex.clear();
        mLostPackageIndex.addAll(lostPackageIndex);
        // Recomputed with the new speed and square width for drawLostData; the trace x values come
        // from the points themselves.
        axisXStride = mUnit*mSGridWidth/DigestFre;
        invalidate();
    }

    /**
     * Fills maxMinSample, clamps each lead's range, then picks finalScale and extraSpace so that
     * twelve bands plus three bottom squares fit the measured height.
     */
    private void getTopScaleAndBottomScale(float[][] sourceData, float fixedScale){
        // sourceData may have at most 12 rows of at most 3 values; rows it leaves out keep their
        // earlier values.
        for (int i = 0; i < sourceData.length; i++){
            for(int j = 0; j < sourceData[i].length; j++){
                maxMinSample[i][j] = sourceData[i][j];
            }
        }
        // Clamps each range, in squares at scale 1, into 5..20. Above 20 the max becomes min + 640
        // (20 squares); below 5 it becomes min + 160 (5 squares). For example, a 100-unit range is
        // 3.125 squares and is raised to 160 units.
        for (int i = 0; i < maxMinSample.length; i++){
            float temp = (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            if(temp > 20){
                maxMinSample[i][0] = maxMinSample[i][1] + 640;
            }else if(temp < 5){
                maxMinSample[i][0] = maxMinSample[i][1] + 160;
            }
        }

        height = getMeasuredHeight();
        float topScale = 0, bottomScale = 0;
        // Sums the band heights in squares at scale 1: leads 0–5 into topScale and leads 6–11 into
        // bottomScale.
        for (int i = 0; i < maxMinSample.length; i++){
            if(i < 6){
                topScale += (maxMinSample[i][0] - maxMinSample[i][1])*initialScale;
            }else {
                bottomScale += (maxMinSample[i][0] - maxMinSample[i][1])*initialScale;
            }
        }
        if (fixedScale == 0) {
            finalScale[0] = scaleSet[scaleSet.length - 1][0];
            finalScale[1] = scaleSet[scaleSet.length - 1][1];
            // Takes the first of 1.0 and 0.5 whose scaled total fits in height/mSGridWidth − 3
            // squares. Example: a height of 1200 at square width 10 allows 117 squares. Twelve
            // bands of 8 squares give 96 at 1.0, which fits. Bands of 12 give 144, so 0.5 (72) is
            // tried next.
            for (int i = 1; i < scaleSet.length; i++) {
                if (scaleSet[i][0] * topScale + scaleSet[i][1] * bottomScale <= height / mSGridWidth - mBottomHeightOfSGrids) {
                    finalScale[0] = scaleSet[i][0];
                    finalScale[1] = scaleSet[i][1];
                    break;
                } else {
                    Log.i("lyj", "impropriate scale");
                }
            }
        }else{
            // A nonzero fixedScale applies to both groups with no fit check.
            finalScale[0] = fixedScale;
            finalScale[1] = fixedScale;
        }
        // If no candidate fit, finalScale stays at the smallest, 0.5. The 0.5 floor also raises a
        // fixed scale below 0.5.
        if(finalScale[0] < 0.5f){
            finalScale[0] = 0.5f;
        }
        if(finalScale[1] < 0.5f){
            finalScale[1] = 0.5f;
        }

        // Only the top group's scale goes to EnlargeActivity, for every lead.
        calibrationScale = finalScale[0];
        Log.i("lyj","-------finalScale:" + finalScale[0] + ", " + finalScale[1]);
        // Leftover pixels after the bands and the three bottom squares, split into 13 gaps: 1200 −
        // 960 − 30 = 210 gives about 16.2 pixels each.
        extraSpace = (height - (topScale * finalScale[0] + bottomScale * finalScale[1]) * mSGridWidth
                - mBottomHeightOfSGrids*mSGridWidth)/13;
        Log.i("lyj","------------extra space12:" + extraSpace + ", height:" + height
                + ", final total height:" +(topScale * finalScale[0] + bottomScale * finalScale[1]) * mSGridWidth
                );
        Log.i("lyj", "---------numberOfCount:" + (numberOfSquare + LEAD_COUNT + 1));
        Log.i("lyj", "-----------sWidth:" + mSGridWidth + "height:" + height + "number of count:" + (numberOfSquare + LEAD_COUNT + 1) + "mSgriwidth:" +mSGridWidth);
    }

    /**
     * Precondition: each lead has at most ceil(effective length) + 50 valid points. n points fill
     * 4n − 2 floats of the (length + 50) * 4 allocated.
     */
    private void getLinesArrayFromDataSource(List<EffectivePointData> points){
        for (int i = 0; i < maxMinSample.length; i++){
            Log.i("lyj","------effective length:" + maxMinSample[i][2]);
        }
        // Each lead restarts from an empty buffer sized from column 2 of its maxMinSample row.
        mOneGuideIndex = 0;
        OneGuideLines = null;
        OneGuideLines = new float[((int) Math.ceil(maxMinSample[0][2])+50) * 4];
        mTwoGuideIndex = 0;
        TwoGuideLines = null;
        TwoGuideLines = new float[((int) Math.ceil(maxMinSample[1][2]) + 50) * 4];
        mThreeGuideIndex = 0;
        ThreeGuideLines = null;
        ThreeGuideLines = new float[((int) Math.ceil(maxMinSample[2][2]) + 50) * 4];
        mAvrGuideIndex = 0;
        AVRGuideLines = null;
        AVRGuideLines = new float[((int) Math.ceil(maxMinSample[3][2]) + 50) * 4];
        mAvlGuideIndex = 0;
        AVLGuideLines = null;
        AVLGuideLines = new float[((int) Math.ceil(maxMinSample[4][2]) + 50) * 4];
        mAvfGuideIndex = 0;
        AVFGuideLines = null;
        AVFGuideLines = new float[((int) Math.ceil(maxMinSample[5][2]) + 50) * 4];
        mV1GuideIndex = 0;
        V1GuideLines = null;
        V1GuideLines = new float[((int) Math.ceil(maxMinSample[6][2]) + 50) * 4];
        mV2GuideIndex = 0;
        V2GuideLines = null;
        V2GuideLines = new float[((int) Math.ceil(maxMinSample[7][2]) + 50) * 4];
        mV3GuideIndex = 0;
        V3GuideLines = null;
        V3GuideLines = new float[((int) Math.ceil(maxMinSample[8][2]) + 50) * 4];
        mV4GuideIndex = 0;
        V4GuideLines = null;
        V4GuideLines = new float[((int) Math.ceil(maxMinSample[9][2]) + 50) * 4];
        mV5GuideIndex = 0;
        V5GuideLines = null;
        V5GuideLines = new float[((int) Math.ceil(maxMinSample[10][2]) + 50) * 4];
        mV6GuideIndex = 0;
        V6GuideLines = null;
        V6GuideLines = new float[((int) Math.ceil(maxMinSample[11][2]) + 50) * 4];
        // Each EffectivePointData carries a slice of all twelve leads; points are joined in list
        // order, whatever their x values.
        for (int i = 0; i < points.size(); i++) {
            EffectivePointData data = points.get(i);
            //oneGuide
            List<Point> mOneGuideData = data.getOneGuideData();
            for (int j = 0; j < mOneGuideData.size(); j++) {
                Point p = mOneGuideData.get(j);
                // Points with index −1 are skipped without breaking the line, so the trace joins
                // the valid points on either side of them.
                if (p.getIndex() != -1) {
                    // The first point writes one x/y pair; each later point writes its pair twice,
                    // once to end the previous segment and once to start the next. Three points
                    // give x0 y0 x1 y1 x1 y1 x2 y2 x2 y2 with a count of 10; drawLine draws 8
                    // floats, the segments p0–p1 and p1–p2.
                    if (mOneGuideIndex == 0) {
                        OneGuideLines[mOneGuideIndex] = p.getX();
                        // y is the baseline minus sample/32 squares, times the square width and
                        // the scale: a sample of 320 at square width 10 and scale 1 sits 100
                        // pixels above zeroAxis1y.
                        OneGuideLines[mOneGuideIndex + 1] = zeroAxis1y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mOneGuideIndex += 2;
                    } else {
                        OneGuideLines[mOneGuideIndex] = p.getX();
                        OneGuideLines[mOneGuideIndex + 1] = zeroAxis1y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        OneGuideLines[mOneGuideIndex + 2] = p.getX();
                        OneGuideLines[mOneGuideIndex + 3] = zeroAxis1y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mOneGuideIndex = mOneGuideIndex + 4;
                    }
                }
            }
            //twoGuide
            List<Point> mTwoGuideData = data.getTwoGuideData();
            for (int j = 0; j < mTwoGuideData.size(); j++) {
                Point p = mTwoGuideData.get(j);
                if (p.getIndex() != -1) {
                    if (mTwoGuideIndex == 0) {
                        TwoGuideLines[mTwoGuideIndex] = p.getX();
                        TwoGuideLines[mTwoGuideIndex + 1] = zeroAxis2y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mTwoGuideIndex += 2;
                    } else {
                        TwoGuideLines[mTwoGuideIndex] = p.getX();
                        TwoGuideLines[mTwoGuideIndex + 1] = zeroAxis2y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        TwoGuideLines[mTwoGuideIndex + 2] = p.getX();
                        TwoGuideLines[mTwoGuideIndex + 3] = zeroAxis2y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mTwoGuideIndex = mTwoGuideIndex + 4;
                    }
                }
            }
            //threeGuide
            List<Point> mThreeGuideData = data.getThreeGuideData();
            for(int j = 0; j < mThreeGuideData.size(); j++) {
                Point p = mThreeGuideData.get(j);
                if (p.getIndex() != -1) {
                    if (mThreeGuideIndex == 0) {
                        ThreeGuideLines[mThreeGuideIndex] = p.getX();
                        ThreeGuideLines[mThreeGuideIndex + 1] = zeroAxis3y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mThreeGuideIndex += 2;
                    } else {
                        ThreeGuideLines[mThreeGuideIndex] = p.getX();
                        ThreeGuideLines[mThreeGuideIndex + 1] = zeroAxis3y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        ThreeGuideLines[mThreeGuideIndex + 2] = p.getX();
                        ThreeGuideLines[mThreeGuideIndex + 3] = zeroAxis3y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mThreeGuideIndex = mThreeGuideIndex + 4;
                    }
                }
            }
            //AVR
            List<Point> mAVRData = data.getAVRGuideData();
            for (int j = 0; j < mAVRData.size(); j++){
                Point p = mAVRData.get(j);
                if(p.getIndex() != -1) {
                    if(mAvrGuideIndex == 0){
                        AVRGuideLines[mAvrGuideIndex] = p.getX();
                        AVRGuideLines[mAvrGuideIndex + 1] = zeroAxisAVRy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mAvrGuideIndex += 2;
                    }else{
                        AVRGuideLines[mAvrGuideIndex] = p.getX();
                        AVRGuideLines[mAvrGuideIndex + 1] = zeroAxisAVRy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        AVRGuideLines[mAvrGuideIndex + 2] = p.getX();
                        AVRGuideLines[mAvrGuideIndex + 3] = zeroAxisAVRy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mAvrGuideIndex = mAvrGuideIndex + 4;
                    }
                }
            }
            //AVL
            List<Point> mAVLData = data.getAVLGuideData();
            for (int j = 0; j < mAVLData.size(); j++){
                Point p = mAVLData.get(j);
                if(p.getIndex() != -1) {
                    if(mAvlGuideIndex == 0){
                        AVLGuideLines[mAvlGuideIndex] = p.getX();
                        AVLGuideLines[mAvlGuideIndex + 1] = zeroAxisAVLy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mAvlGuideIndex = mAvlGuideIndex + 2;
                    }else{
                        AVLGuideLines[mAvlGuideIndex] = p.getX();
                        AVLGuideLines[mAvlGuideIndex + 1] = zeroAxisAVLy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        AVLGuideLines[mAvlGuideIndex + 2] = p.getX();
                        AVLGuideLines[mAvlGuideIndex + 3] = zeroAxisAVLy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mAvlGuideIndex = mAvlGuideIndex + 4;
                    }
                }
            }
            //AVF
            List<Point> mAVFData = data.getAVFGuideData();
            for (int j = 0; j < mAVFData.size(); j++){
                Point p = mAVFData.get(j);
                if(p.getIndex() != -1) {
                    if(mAvfGuideIndex == 0){
                        AVFGuideLines[mAvfGuideIndex] = p.getX();
                        AVFGuideLines[mAvfGuideIndex + 1] = zeroAxisAVFy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mAvfGuideIndex += 2;
                    }else{
                        AVFGuideLines[mAvfGuideIndex] = p.getX();
                        AVFGuideLines[mAvfGuideIndex + 1] = zeroAxisAVFy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        AVFGuideLines[mAvfGuideIndex + 2] = p.getX();
                        AVFGuideLines[mAvfGuideIndex + 3] = zeroAxisAVFy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mAvfGuideIndex = mAvfGuideIndex + 4;
                    }
                }
            }
            //V1
            List<Point> mV1Data = data.getV1GuideData();
            for (int j = 0; j < mV1Data.size(); j++){
                Point p = mV1Data.get(j);
                if(p.getIndex() != -1) {
                    if(mV1GuideIndex == 0){
                        V1GuideLines[mV1GuideIndex] = p.getX();
                        // From V1 on, the bottom group's scale finalScale[1] applies.
                        V1GuideLines[mV1GuideIndex + 1] = zeroAxisV1y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV1GuideIndex += 2;
                    }else{
                        V1GuideLines[mV1GuideIndex] = p.getX();
                        V1GuideLines[mV1GuideIndex + 1] = zeroAxisV1y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        V1GuideLines[mV1GuideIndex + 2] = p.getX();
                        V1GuideLines[mV1GuideIndex + 3] = zeroAxisV1y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV1GuideIndex = mV1GuideIndex + 4;
                    }
                }
            }
            //V2
            List<Point> mV2Data = data.getV2GuideData();
            for (int j = 0; j < mV2Data.size(); j++){
                Point p = mV2Data.get(j);
                if(p.getIndex() != -1) {
                    if(mV2GuideIndex == 0){
                        V2GuideLines[mV2GuideIndex] = p.getX();
                        V2GuideLines[mV2GuideIndex + 1] = zeroAxisV2y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV2GuideIndex += 2;
                    }else{
                        V2GuideLines[mV2GuideIndex] = p.getX();
                        V2GuideLines[mV2GuideIndex + 1] = zeroAxisV2y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        V2GuideLines[mV2GuideIndex + 2] = p.getX();
                        V2GuideLines[mV2GuideIndex + 3] = zeroAxisV2y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV2GuideIndex = mV2GuideIndex + 4;
                    }
                }
            }
            //V3
            List<Point> mV3Data = data.getV3GuideData();
            for (int j = 0; j < mV3Data.size(); j++){
                Point p = mV3Data.get(j);
                if(p.getIndex() != -1) {
                    if(mV3GuideIndex == 0){
                        V3GuideLines[mV3GuideIndex] = p.getX();
                        V3GuideLines[mV3GuideIndex + 1] = zeroAxisV3y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV3GuideIndex += 2;
                    }else{
                        V3GuideLines[mV3GuideIndex] = p.getX();
                        V3GuideLines[mV3GuideIndex + 1] = zeroAxisV3y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        V3GuideLines[mV3GuideIndex + 2] = p.getX();
                        V3GuideLines[mV3GuideIndex + 3] = zeroAxisV3y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV3GuideIndex = mV3GuideIndex + 4;
                    }
                }
            }
            //V4
            List<Point> mV4Data = data.getV4GuideData();
            for (int j = 0; j < mV4Data.size(); j++){
                Point p = mV4Data.get(j);
                if(p.getIndex() != -1) {
                    if(mV4GuideIndex == 0){
                        V4GuideLines[mV4GuideIndex] = p.getX();
                        V4GuideLines[mV4GuideIndex + 1] = zeroAxisV4y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV4GuideIndex += 2;
                    }else{
                        V4GuideLines[mV4GuideIndex] = p.getX();
                        V4GuideLines[mV4GuideIndex + 1] = zeroAxisV4y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        V4GuideLines[mV4GuideIndex + 2] = p.getX();
                        V4GuideLines[mV4GuideIndex + 3] = zeroAxisV4y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV4GuideIndex = mV4GuideIndex + 4;
                    }
                }
            }
            //V5
            List<Point> mV5Data = data.getV5GuideData();
            for (int j = 0; j < mV5Data.size(); j++){
                Point p = mV5Data.get(j);
                if(p.getIndex() != -1) {
                    if(mV5GuideIndex == 0){
                        V5GuideLines[mV5GuideIndex] = p.getX();
                        V5GuideLines[mV5GuideIndex + 1] = zeroAxisV5y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV5GuideIndex += 2;
                    }else{
                        V5GuideLines[mV5GuideIndex] = p.getX();
                        V5GuideLines[mV5GuideIndex + 1] = zeroAxisV5y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        V5GuideLines[mV5GuideIndex + 2] = p.getX();
                        V5GuideLines[mV5GuideIndex + 3] = zeroAxisV5y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV5GuideIndex = mV5GuideIndex + 4;
                    }
                }
            }
            //V6
            List<Point> mV6Data = data.getV6GuideData();
            for (int j = 0; j < mV6Data.size(); j++){
                Point p = mV6Data.get(j);
                if(p.getIndex() != -1) {
                    if(mV6GuideIndex == 0){
                        V6GuideLines[mV6GuideIndex] = p.getX();
                        V6GuideLines[mV6GuideIndex + 1] = zeroAxisV6y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV6GuideIndex += 2;
                    }else{
                        V6GuideLines[mV6GuideIndex] = p.getX();
                        V6GuideLines[mV6GuideIndex + 1] = zeroAxisV6y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        V6GuideLines[mV6GuideIndex + 2] = p.getX();
                        V6GuideLines[mV6GuideIndex + 3] = zeroAxisV6y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV6GuideIndex = mV6GuideIndex + 4;
                    }
                }
            }
        }
        // Logs up to the first 125 x/y pairs of lead One; the i + 1 bound keeps reads inside short
        // buffers.
        for (int i = 0; i < 500 && i + 1 < OneGuideLines.length; i++){
            if (i % 4 == 0) {
                Log.i("lyj", "------get x:" + OneGuideLines[i] + ", y:" + OneGuideLines[i + 1]);
            }
        }
    }

    /**
     * Sets the width to pointCount * 8 samples at axisXStride pixels each, e.g. 100 * 8 * 0.5 =
     * 400 pixels; it needs non-null layout params.
     */
    private void setViewWidth(int pointCount){
        width = axisXStride * pointCount*8;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int) Math.ceil(width);
        setLayoutParams(params);
    }

    /**
     * Needs at least 12 ids in mExtraControlID, each found under RootView. The overlay heights add
     * up to 13 * extraSpace plus every band, which matches the split made in
     * getTopScaleAndBottomScale.
     */
    private void registerListeners(){
        View ivOne = RootView.findViewById(mExtraControlID[0]);
        ViewGroup.LayoutParams params = ivOne.getLayoutParams();
        params.width = (int) Math.ceil(width);
        // zeroAxis1y minus min * k works out to 1.5 * extraSpace plus the lead's band height.
        params.height = (int) (zeroAxis1y + extraSpace/2 - maxMinSample[0][1]*initialScale*mSGridWidth*finalScale[0]);
        ivOne.setLayoutParams(params);
        ivOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click sends calibrationScale, the lead index as signalInt, lineIndex,
                // smallGridWidth and the lost package list.
                Intent intent = new Intent(mContext, EnlargeActivity.class);
                intent.putExtra("calibrationScale",calibrationScale);
                intent.putExtra("signalInt", 0);
                intent.putExtra("lineIndex", mLineIndex);
                intent.putExtra("smallGridWidth", mSGridWidth);
                // The cast holds because mLostPackageIndex is created as an ArrayList.
                intent.putIntegerArrayListExtra("lPIndex",(ArrayList<Integer>)mLostPackageIndex);
                // Needed because mContext is the application context, not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Leads 1–5 use the top scale and leads 6–10 the bottom scale, matching the traces.
        registerListener(mExtraControlID[1], 1, finalScale[0]);
        registerListener(mExtraControlID[2], 2, finalScale[0]);
        registerListener(mExtraControlID[3], 3, finalScale[0]);
        registerListener(mExtraControlID[4], 4, finalScale[0]);
        registerListener(mExtraControlID[5], 5, finalScale[0]);
        registerListener(mExtraControlID[6], 6, finalScale[1]);
        registerListener(mExtraControlID[7], 7, finalScale[1]);
        registerListener(mExtraControlID[8], 8, finalScale[1]);
        registerListener(mExtraControlID[9], 9, finalScale[1]);
        registerListener(mExtraControlID[10], 10, finalScale[1]);
        View ivV6 = RootView.findViewById(mExtraControlID[11]);
        ViewGroup.LayoutParams paramsV6 = ivV6.getLayoutParams();
        paramsV6.width = (int) Math.ceil(width);
        // Like the first overlay, this one takes 1.5 * extraSpace plus its band; the ten middle
        // overlays take one gap each.
        paramsV6.height = (int) (extraSpace*3/2 + (maxMinSample[11][0]-maxMinSample[11][1])*initialScale*mSGridWidth*finalScale[1]);
        ivV6.setLayoutParams(paramsV6);
        ivV6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EnlargeActivity.class);
                intent.putExtra("calibrationScale",calibrationScale);
                intent.putExtra("signalInt", 11);
                intent.putExtra("lineIndex", mLineIndex);
                intent.putExtra("smallGridWidth", mSGridWidth);
                intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>)mLostPackageIndex);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Sizes one middle overlay to extraSpace plus its lead's band at the given scale, and opens
     * EnlargeActivity with signalInt set to arrayIndex when clicked.
     */
    private void registerListener(int id, final int arrayIndex, float scale){
        View overlay = RootView.findViewById(id);
        ViewGroup.LayoutParams overlayParams = overlay.getLayoutParams();
        overlayParams.width = (int) Math.ceil(width);
        overlayParams.height = (int) (extraSpace + (maxMinSample[arrayIndex][0]-maxMinSample[arrayIndex][1])*initialScale*mSGridWidth*scale);
        overlay.setLayoutParams(overlayParams);
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EnlargeActivity.class);
                intent.putExtra("calibrationScale",calibrationScale);
                intent.putExtra("signalInt", arrayIndex);
                intent.putExtra("lineIndex", mLineIndex);
                intent.putExtra("smallGridWidth", mSGridWidth);
                intent.putIntegerArrayListExtra("lPIndex",(ArrayList<Integer>)mLostPackageIndex);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    int numberOfSquare = 0;
    /**
     * Draws the small grid, a big grid every five small squares, and a time axis along the top
     * with one labelled tick per second.
     */
    private void drawSquareDetail(Canvas canvas) {
        // The count rounds down, but the <= loop adds one line, so a 2500-pixel width at square
        // width 10 gives 251 vertical lines from x 0 to x 2500.
        vSNum = (int) (getMeasuredWidth() / mSGridWidth);
        mPaint.setColor(mSGridColor);
        mPaint.setStrokeWidth(2);
        mPaint.setTextSize(mSGridWidth*1.8f);//设置字体大小
        //画小区域竖线
        for (int i = 0; i <= vSNum; i++) {
            canvas.drawLine(i * mSGridWidth, 0, i * mSGridWidth, getMeasuredHeight(), mPaint);
        }
        //画小区域横线
        for (int i = 0; i <= getMeasuredHeight()/mSGridWidth; i++) {
            canvas.drawLine(0, i * mSGridWidth, getMeasuredWidth(), i * mSGridWidth, mPaint);
        }
        //画大区域竖线
        mGridWidth = 5 * mSGridWidth;
        mPaint.setColor(mGridColor);
        vBNum = (int) (getMeasuredWidth() / mGridWidth);
        for (int i = 0; i <= vBNum; i++) {
            canvas.drawLine(i * mGridWidth, 0, i * mGridWidth, getMeasuredHeight(), mPaint);
        }
        //画大区域横线
        hBNum = (int) (getMeasuredHeight() / mGridWidth);
        for (int i = 0; i <= hBNum; i++) {
            canvas.drawLine(0, i * mGridWidth, getMeasuredWidth(), i * mGridWidth, mPaint);
        }

        mPaint.setColor(Color.parseColor("#1baa00"));
        mPaint.setTextSize(mSGridWidth*2.2f);//设置字体大小
        mPaint.setTextAlign(Paint.Align.LEFT);
        //此处为时间坐标轴的线和时间打印
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, mPaint);
        // Pixels per second, equal to axisXStride * DigestFre: 10 * 25 = 250. This local hides the
        // field of the same name.
        float ViewVisibleWidth = mSGridWidth * mUnit;
        // When the width is under one second, no labels or ticks are drawn.
        int timeCount = (int) (getMeasuredWidth() / ViewVisibleWidth);
        if(timeCount > 0){
            for (int i = 0; i <= timeCount; i ++){
                // On a white background, labels and ticks both take the trace colour; otherwise
                // labels are white and ticks green.
                if("#ffffff".equals(GlobalResource.getBackgroundColor())){
                    mPaint.setColor(mLineColor);
                }else{
                    mPaint.setColor(Color.WHITE);
                }
                // Label i sits half a square right of its tick and three squares down.
                canvas.drawText(i + "秒", i * ViewVisibleWidth + mSGridWidth/2, 3*mSGridWidth, mPaint);
                if("#ffffff".equals(GlobalResource.getBackgroundColor())){
                    mPaint.setColor(mLineColor);
                }else{
                    mPaint.setColor(Color.parseColor("#1baa00"));
                }
                canvas.drawLine(i * ViewVisibleWidth, 0, i * ViewVisibleWidth, 2 * mSGridWidth, mPaint);
            }
        }

    }

    /**
     * Fills the whole canvas with mBackgroundColor before the grid is drawn over it.
     */
    private void initDataAndBackground(Canvas canvas){
        canvas.drawColor(mBackgroundColor);
    }

    /**
     * Stacks the lead bands top to bottom. Each baseline is the previous baseline, plus the
     * previous lead's −min (its lower edge), plus one gap, plus this lead's max, in pixels via k =
     * initialScale * mSGridWidth * scale. Example: extraSpace 16, square width 10, scale 1 and max
     * 1000 give zeroAxis1y = 16 + 1000/32*10 = 328.5.
     */
    private void setCoordinateOrigin(){
        zeroAxis1x = 0;
        zeroAxis1y = extraSpace + maxMinSample[0][0]*mSGridWidth*initialScale*finalScale[0];
        Log.i("lyj","---------extraSpace:" + extraSpace + "max0:" + maxMinSample[0][0]*mSGridWidth*initialScale*finalScale[0]);
        zeroAxis1xReal = zeroAxis1x;
        zeroAxis2x = 0;
        // Equal to the chained form used from AVR on: zeroAxis1y + (−min0) * k + extraSpace + max1
        // * k.
        zeroAxis2y = 2*extraSpace + (maxMinSample[0][0]-maxMinSample[0][1] + maxMinSample[1][0])*initialScale*mSGridWidth*finalScale[0];
        zeroAxis2xReal = zeroAxis2x;
        zeroAxis3x = 0;
        zeroAxis3y = 3*extraSpace + (maxMinSample[0][0]-maxMinSample[0][1] + maxMinSample[1][0]-maxMinSample[1][1]
                + maxMinSample[2][0])*initialScale*mSGridWidth*finalScale[0];
        zeroAxis3xReal = zeroAxis3x;
        zeroAxisAVRx = 0;
        zeroAxisAVRy = zeroAxis3y + extraSpace + (maxMinSample[3][0]-maxMinSample[2][1])*initialScale*mSGridWidth*finalScale[0];
        zeroAxisAVRxReal = zeroAxisAVRx;
        zeroAxisAVLx = 0;
        zeroAxisAVLy = zeroAxisAVRy + extraSpace + (maxMinSample[4][0]-maxMinSample[3][1])*initialScale*mSGridWidth*finalScale[0];
        zeroAxisAVLxReal = zeroAxisAVLx;
        zeroAxisAVFx = 0;
        zeroAxisAVFy = zeroAxisAVLy + extraSpace + (maxMinSample[5][0]-maxMinSample[4][1])*initialScale*mSGridWidth*finalScale[0];
        zeroAxisAVFxReal = zeroAxisAVFx;

        zeroAxisV1x = 0;
        // Crosses from the top group to the bottom group: min5 / 320 * 10 equals min5 *
        // initialScale, so AVF's lower edge uses finalScale[0] while V1's max uses finalScale[1].
        zeroAxisV1y = zeroAxisAVFy + extraSpace + maxMinSample[6][0]*initialScale*mSGridWidth*finalScale[1]
                - (maxMinSample[5][1]/(320.0f)*10)*mSGridWidth*finalScale[0];
        zeroAxisV1xReal = zeroAxisV1x;
        zeroAxisV2x = 0;
        zeroAxisV2y = zeroAxisV1y + extraSpace + (maxMinSample[7][0]-maxMinSample[6][1])*initialScale*mSGridWidth*finalScale[1];
        zeroAxisV2xReal = zeroAxisV2x;
        zeroAxisV3x = 0;
        zeroAxisV3y = zeroAxisV2y + extraSpace + (maxMinSample[8][0]-maxMinSample[7][1])*initialScale*mSGridWidth*finalScale[1];
        zeroAxisV3xReal = zeroAxisV3x;
        zeroAxisV4x = 0;
        zeroAxisV4y = zeroAxisV3y + extraSpace + (maxMinSample[9][0]-maxMinSample[8][1])*initialScale*mSGridWidth*finalScale[1];
        zeroAxisV4xReal = zeroAxisV4x;
        zeroAxisV5x = 0;
        zeroAxisV5y = zeroAxisV4y + extraSpace + (maxMinSample[10][0]-maxMinSample[9][1])*initialScale*mSGridWidth*finalScale[1];
        zeroAxisV5xReal = zeroAxisV5x;
        zeroAxisV6x = 0;
        zeroAxisV6y = zeroAxisV5y + extraSpace + (maxMinSample[11][0]-maxMinSample[10][1])*initialScale*mSGridWidth*finalScale[1];
        zeroAxisV6xReal = zeroAxisV6x;

        // Lower edges of the AVF and V6 bands: each baseline minus its min, scaled with its
        // group's factor.
        YTopCelibration = zeroAxisAVFy  - maxMinSample[5][1]*initialScale*mSGridWidth*finalScale[0];
        YBottomCelibration = zeroAxisV6y - maxMinSample[11][1]*initialScale*mSGridWidth*finalScale[1];

    }

    /**
     * Lost index n marks samples from 16n; the bar spans 15 sample widths over the full height.
     * For example, n = 3 at stride 0.5 shades x 24 to 31.5. The 0x88 alpha lets the grid and trace
     * show through.
     */
    private void drawLostData(Canvas canvas){
        mPaint.setColor(Color.parseColor("#88ff0000"));
        for (int i = 0; i < mLostPackageIndex.size(); i++) {
            float x1 = mLostPackageIndex.get(i) * 16;
            canvas.drawRect(x1 * axisXStride , 0, x1 * axisXStride + 15*axisXStride, getMeasuredHeight(), mPaint);
        }
    }

    /**
     * The last pair in each buffer repeats the last point as an unmatched segment start, so count
     * − 2 floats are drawn; a lead with one point has count 2 and draws nothing.
     */
    private void drawLine(Canvas canvas){
        mPaint.setColor(mLineColor);
        mPaint.setAntiAlias(true);
        long t = System.currentTimeMillis();
        // The length check also skips the one-element placeholders left before any data is set.
        if(OneGuideLines.length >= 6 && mOneGuideIndex >= 2) {
            canvas.drawLines(OneGuideLines, 0, (mOneGuideIndex - 2), mPaint);
        }
        if(TwoGuideLines.length >= 6 && mTwoGuideIndex >= 2) {
            canvas.drawLines(TwoGuideLines, 0, (mTwoGuideIndex - 2), mPaint);
        }
        if(ThreeGuideLines.length >= 6 && mThreeGuideIndex >= 2) {
            canvas.drawLines(ThreeGuideLines, 0, (mThreeGuideIndex - 2), mPaint);
        }
        if(AVRGuideLines.length >= 6 && mAvrGuideIndex >= 2) {
            canvas.drawLines(AVRGuideLines, 0, (mAvrGuideIndex - 2), mPaint);
        }
        if (AVLGuideLines.length >= 6 && mAvlGuideIndex >= 2) {
            canvas.drawLines(AVLGuideLines, 0, (mAvlGuideIndex - 2), mPaint);
        }
        if(AVFGuideLines.length >= 6 && mAvfGuideIndex >= 2) {
            canvas.drawLines(AVFGuideLines, 0, (mAvfGuideIndex - 2), mPaint);
        }
        if(V1GuideLines.length >= 6 && mV1GuideIndex >= 2) {
            canvas.drawLines(V1GuideLines, 0, (mV1GuideIndex - 2), mPaint);
        }
        if(V2GuideLines.length >= 6 && mV2GuideIndex >= 2) {
            canvas.drawLines(V2GuideLines, 0, (mV2GuideIndex - 2), mPaint);
        }
        if(V3GuideLines.length >= 6 && mV3GuideIndex >= 2) {
            canvas.drawLines(V3GuideLines, 0, (mV3GuideIndex - 2), mPaint);
        }
        if(V4GuideLines.length >= 6 && mV4GuideIndex >= 2) {
            canvas.drawLines(V4GuideLines, 0, (mV4GuideIndex - 2), mPaint);
        }
        if(V5GuideLines.length >= 6 && mV5GuideIndex >= 2) {
            canvas.drawLines(V5GuideLines, 0, (mV5GuideIndex - 2), mPaint);
        }
        if(V6GuideLines.length >= 6 && mV6GuideIndex >= 2) {
            canvas.drawLines(V6GuideLines, 0, (mV6GuideIndex - 2), mPaint);
        }
        Log.i("lyj", "--------draw time:" + (System.currentTimeMillis()-t));

    }

    /**
     * Narrows each int to short by keeping its low 16 bits, so 40000 becomes −25536. Rows are
     * sized to the first row's length, so a longer later row throws, and an empty outer array
     * throws at dataArray[0].
     */
    private short[][] changeIntDataArrayToShort(int[][] dataArray){
        short[][] result = new short[dataArray.length][dataArray[0].length];
        for (int i = 0; i < dataArray.length; i++){
            for (int j = 0; j < dataArray[i].length; j++){
                result[i][j] = (short) dataArray[i][j];
            }
        }
        return result;
    }

    /**
     * A null argument keeps the current colour; Color.parseColor throws IllegalArgumentException
     * on a string it cannot parse. Nothing is invalidated here, so changes show on the next draw.
     */
    public void setStyleOfLines(String colorOfSGrids, String colorOfGrids, String colorOfLines, String backgroundColor){
        if(colorOfSGrids != null) {
            mSGridColor = Color.parseColor(colorOfSGrids);
        }
        if(colorOfGrids != null) {
            mGridColor = Color.parseColor(colorOfGrids);
        }
        // The line colour is set before the background check, so a white background copies the new
        // line colour to the calibration pulses.
        if(colorOfLines != null) {
            mLineColor = Color.parseColor(colorOfLines);
        }
        if(backgroundColor != null) {
            mBackgroundColor = Color.parseColor(backgroundColor);
            // The match is exact and case-sensitive, so "#FFFFFF" leaves the calibration colour
            // unchanged.
            if("#ffffff".equals(backgroundColor)){
                mColorCalibration = mLineColor;
            }
        }
    }
}
