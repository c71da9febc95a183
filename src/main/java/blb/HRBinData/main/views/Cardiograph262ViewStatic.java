/*
 * Draws a whole recording at once: a background, small and major grid lines with one label per
 * second, six traces from rows 6 to 11 of twelve-row data, and translucent bands over lost
 * packages. The public setDataSet12Leads takes points whose x is already in pixels. It picks a
 * vertical gain, stacks six baselines with equal gaps and turns the points into Canvas.drawLines
 * arrays. It then sizes six overlay views found in a root view so that a tap opens EnlargeActivity
 * for that trace. Two private setters instead pack raw packages into dataSource, downsample them
 * by eight and work out ranges and gain themselves. All geometry lives in shared fields:
 * maxMinSample, finalScale and extraSpace must be set before setCoordinateOrigin, and its
 * baselines must exist before line arrays and overlays are built, while onDraw only reads the
 * result.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import blb.HRBinData.main.activity.EnlargeActivity;
import blb.HRBinData.main.algorithm.Point;
import blb.HRBinData.main.bean.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.bean.EffectivePointData;
import blb.HRBinData.main.others.GlobalResource;

import java.util.ArrayList;
import java.util.List;

public class Cardiograph262ViewStatic extends View{

    /**
     * Shared by every draw step; each step sets the colour it needs, but stroke width, text size,
     * alignment and anti-aliasing carry over between steps and frames.
     */
    protected Paint mPaint;

    /**
     * Used by the click handlers to start EnlargeActivity; only the two- and three-argument
     * constructors assign it.
     */
    protected Context mContext;

    /**
     * Set from lB and passed unchanged as the "lineIndex" extra when an overlay is tapped.
     */
    private int mLineIndex;

    /**
     * Trace colour; drawSquareDetail also uses it for labels and ticks when the global background
     * is white.
     */
    protected int mLineColor = Color.parseColor("#76f112");
    protected int mGridColor = Color.parseColor("#1b4200");
    protected int mSGridColor = Color.parseColor("#092100");
    protected int mBackgroundColor = Color.BLACK;
    protected int mBlockColor = Color.parseColor("#D3D3D3");

    private int mColorCalibration = Color.parseColor("#D3D3D3");

    /**
     * Pixel size of one small grid square; setDataSet12Leads replaces it with v2GuidePix, and
     * every x and y conversion multiplies by it.
     */
    protected float mSGridWidth = 10;
    /**
     * The initializer runs once with the default 10, so drawSquareDetail recomputes this as five
     * small squares each frame to follow a changed mSGridWidth.
     */
    protected float mGridWidth = mSGridWidth * 5;
    /**
     * Drawing height, first set by onSizeChanged and re-read from getMeasuredHeight when the gain
     * is chosen.
     */
    private float height;
    /**
     * Chart width in pixels, computed by the setters and copied into this view's and the overlays'
     * layout widths.
     */
    private float width;

    private float mScreenWidthParam;

    /**
     * Row count of dataSource and maxMinSample; traces are drawn from rows 6 to 11.
     */
    private int LEAD_COUNT = 12;
    /**
     * Reassigned from each package, so every package must have the first one's length or the
     * column offsets into dataSource no longer line up.
     */
    private int PACKAGE_LENGTH = 8;

    /**
     * Vertical gains, tried from largest to smallest.
     */
    private float[] scaleSet = new float[]{2, 1, 0.5f, 0.2f};
    /**
     * Equal to 1/32: converts raw sample units into small-square heights, so a span of 320 covers
     * 10 squares at gain 1.
     */
    private float initialScale = 0.03125f;

    private int ViewArrayLength = 25000;
    /**
     * sampleData keeps one value per block of this many raw samples.
     */
    private int DigestRate = 8;
    /**
     * Raw samples per label interval: mUnit squares are labelled as one second and hold this many
     * samples, so one sample is mUnit * mSGridWidth / 500 pixels wide.
     */
    private float DigestFre = 500.0f;

    private List<EffectivePackageData> mDataSet;
    /**
     * Rows are leads; columns are raw samples in the order the packages were added.
     */
    private float[][] dataSource;
    private float[][] dataSourceAfterSample;
    /**
     * Per row: column 0 is the top value and column 1 the bottom value, in raw units. Column 2
     * exists only in this initial three-column array and sizes the point arrays in
     * getLinesArrayFromDataSource(List); the private setters replace it with two columns.
     */
    float[][] maxMinSample = new float[LEAD_COUNT][3];
    /**
     * Vertical gap in pixels between stacked traces; seven gaps share the height the six traces
     * and any bottom reserve leave free.
     */
    private float extraSpace;
    /**
     * Baselines (value zero) for rows 6 to 11; a value v is drawn at y = baseline - v *
     * initialScale * mSGridWidth * finalScale.
     */
    float zeroAxisV1x, zeroAxisV2x, zeroAxisV3x, zeroAxisV4x, zeroAxisV5x, zeroAxisV6x;
    float zeroAxisV1y, zeroAxisV2y, zeroAxisV3y, zeroAxisV4y, zeroAxisV5y, zeroAxisV6y;
    /**
     * Starting x for segments built from the downsampled data; setCoordinateOrigin sets these to
     * 0.
     */
    float zeroAxisV1xReal;
    float zeroAxisV2xReal;
    float zeroAxisV3xReal;
    float zeroAxisV4xReal;
    float zeroAxisV5xReal;
    float zeroAxisV6xReal;
    private View RootView;
    /**
     * Small squares per labelled second along x.
     */
    private float mUnit = 25;
    /**
     * Pixels per raw sample: 10 * 25 / 500 = 0.5 with the default grid.
     */
    float axisXStride;//实际路程

    /**
     * Package indices to shade; holds a copy, so later changes to the caller's list don't move the
     * bands.
     */
    private List<Integer> mLostPackageIndex = new ArrayList<>();
    /**
     * Count of floats written into V1GuideLines by the point conversion; drawLine derives its draw
     * count from it. The other five counters work the same way for their arrays.
     */
    private int mV1GuideIndex;
    private int mV2GuideIndex;
    private int mV3GuideIndex;
    private int mV4GuideIndex;
    private int mV5GuideIndex;
    private int mV6GuideIndex;
    private int mOneGuideIndex;
    private int mTwoGuideIndex;
    private int mThreeGuideIndex;
    private int mAvrGuideIndex;
    private int mAvlGuideIndex;
    private int mAvfGuideIndex;
    /**
     * Grid line counts, recomputed by drawSquareDetail on every frame.
     */
    private int vSNum;
    private int vBNum;
    private int hBNum;
    /**
     * Small squares kept free below the last trace when the public setter picks the gain.
     */
    private float mBottomHeightOfSGrids = 3;
    /**
     * Gain sent to EnlargeActivity; equal to finalScale after the 0.5 floor in
     * getTopScaleAndBottomScale.
     */
    private float calibrationScale;
    /**
     * Segment arrays in the x0, y0, x1, y1 layout of Canvas.drawLines, one per trace for rows 6 to
     * 11.
     */
    private float[] V1GuideLines;
    private float[] V2GuideLines;
    private float[] V3GuideLines;
    private float[] V4GuideLines;
    private float[] V5GuideLines;
    private float[] V6GuideLines;

    /**
     * Ids of six overlay views looked up in RootView, in trace order; registerListeners reads
     * indices 0 to 5.
     */
    private int[] mExtraControlViewIDs;

    /**
     * Write offset into every dataSource row, advanced by one package length per added package.
     */
    private int effectLength = 0;

    /**
     * Creates only the paint; mContext and mDataSet stay null and axisXStride stays 0.
     */
    public Cardiograph262ViewStatic(Context context) {
        super(context);
        mPaint = new Paint();
    }

    /**
     * Main constructor; axisXStride starts at 10 * 25 / 500 = 0.5 pixels per sample and is
     * recomputed from mUnit by setDataSet12Leads.
     */
    public Cardiograph262ViewStatic(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //initialize
        mPaint = new Paint();
        mContext = context;
        mDataSet = new ArrayList<>();
        dataSource = new float[6][1];
        axisXStride = mSGridWidth * 25 / DigestFre;
    }

    /**
     * Like the one-argument form, this creates only the paint.
     */
    public Cardiograph262ViewStatic(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPaint = new Paint();
    }

    /**
     * Delegates to the three-argument constructor with no default style attribute.
     */
    public Cardiograph262ViewStatic(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * Paints back to front: background, grid, traces, then the translucent lost-package bands, so
     * traces stay visible beneath them. Nothing is computed here; every frame replays the stored
     * arrays.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            initDataAndBackground(canvas);
            drawSquareDetail(canvas);
            drawLine(canvas);
            drawLostData(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Only the height is kept; the width comes from the data setters, not from the layout pass.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 添加绘制需要的数据,配置完后调用一次invalidate
     */
    private void setDataSet(List<EffectivePackageData> dataSet, View rootView) {
        // Raw-package pipeline: pack into dataSource, size the view, downsample, find ranges and
        // gain, place baselines, build segments, size overlays, then redraw. Each step reads
        // fields the previous one wrote. The list needs at least one package.
        dataSource = null;
        mDataSet = dataSet;
        effectLength = 0;
        this.RootView = rootView;
        Log.i("lyj", "----------size after save:" + mDataSet.size());

        // Row length is packages times samples per package; for example, 10 packages of 32 samples
        // give 320 columns.
        PACKAGE_LENGTH = mDataSet.get(0).getOneGuideDataSet().length;
        dataSource = null;
        maxMinSample = null;
        //两个数组都是用来在构造view后期作为数据接收变量,长度根据设定的view长度而定
        dataSource = new float[LEAD_COUNT][dataSet.size() * PACKAGE_LENGTH];
        maxMinSample = new float[LEAD_COUNT][2];
        for(int i = 0; i < mDataSet.size(); i++){
            short[][] zipData = mDataSet.get(i).getDataFromPackage();
            Log.i("lyj", "--------size:" + zipData.length + ", vLength:" + zipData[0].length);
            // Packages are appended at effectLength in list order.
            addDataSetStatic(zipData);
        }
        // Must come before registerListeners, which copies width into the overlays.
        setViewWidth(mDataSet.size());
        dataSourceAfterSample = null;
        dataSourceAfterSample = sampleData(dataSource);
        digestData(dataSourceAfterSample);
        setCoordinateOrigin();

        getLinesArrayFromDataSource();
        registerListeners();
        invalidate();
    }

    /**
     * 用户设置绘制坐标标尺,传入12导联x坐标已进行换算后的数据,
     * 设置结束调用invalidate
     */
    public void setDataSet12Leads(List<EffectivePointData> dataSet, List<Integer> lostPackageIndex, View rootView, float screenWidthParam, float[][] scaleParam, int[] lSI, int lB, float mUnit, float v1GuidePix, float v2GuidePix) {
        // Assigned first because the width, gain, baselines and stride below all scale with the
        // small-square size.
        this.mSGridWidth = v2GuidePix;
        this.RootView = rootView;
        this.mScreenWidthParam = screenWidthParam;
        //调节显示长度
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Width is samples times pixels per sample: 5000 samples, 25 squares per second and
        // 10-pixel squares give 5000 * 25 * 10 / 500 = 2500 pixels. This reads the mUnit
        // parameter, since the field is assigned below.
        width = (float) Math.ceil(screenWidthParam * mUnit * mSGridWidth / DigestFre);
        layoutParams.width = (int) Math.ceil(screenWidthParam * mUnit * mSGridWidth / DigestFre);
        // Needs existing layout params, so the view must already sit in a layout.
        this.setLayoutParams(layoutParams);
        Log.i("lyj", "------width param:" + screenWidthParam);
        this.mUnit = mUnit;
        // Gain and gap come from the measured height, so this must run after the view has been
        // measured; v1GuidePix is a fixed gain, or 0 to let the height choose one.
        getTopScaleAndBottomScale(scaleParam, v1GuidePix);
        // Uses the finalScale, extraSpace and clamped maxMinSample from the call above.
        setCoordinateOrigin();

        // Needs the baselines just set, because point y values are converted against them.
        getLinesArrayFromDataSource(dataSet);
        this.mLineIndex = lB;
        // registerListeners reads these ids at once, but the click handlers read mLineIndex,
        // calibrationScale, mSGridWidth and mLostPackageIndex only when tapped, so they see the
        // latest values.
        this.mExtraControlViewIDs = lSI;
        registerListeners();

        // Clearing first drops bands left from an earlier call.
        mLostPackageIndex.clear();
        mLostPackageIndex.addAll(lostPackageIndex);

        // Pixels per raw sample, read by drawLostData; for example, 25 * 10 / 500 = 0.5.
        axisXStride = mUnit * mSGridWidth / DigestFre;
        invalidate();
    }

    /**
     * Public-path gain setup: copies caller ranges into maxMinSample, clamps them, then sets
     * finalScale, calibrationScale and extraSpace. scaleParam can hold at most 12 rows of at most
     * 3 values, since it is copied cell by cell.
     */
    private void getTopScaleAndBottomScale(float[][] scaleParam, float scale) {
        for (int i = 0; i < scaleParam.length; i++) {
            for (int j = 0; j < scaleParam[i].length; j++) {
                maxMinSample[i][j] = scaleParam[i][j];
            }
        }
        //处理Maxmin
        for (int i = 0; i < maxMinSample.length; i++) {
            float max = maxMinSample[i][0];
            float min = maxMinSample[i][1];
            float raw = (max - min) * initialScale;
            if (raw > 20) {
                maxMinSample[i][0] = min + 20 * 32;
            } else if (raw < 5) {
                maxMinSample[i][0] = min + 5 * 32;
            }
        }
        // This is the height measured at call time, so the view should be measured before the
        // setter runs.
        height = getMeasuredHeight();
        float res = 0;
        // Only rows 6 to 11 add to res, the total height of the six drawn traces in small squares
        // at gain 1.
        for (int i = 0; i < maxMinSample.length; i++) {
            if (i < 6) {
                float max = maxMinSample[i][0];
                float min = maxMinSample[i][1];
                float raw = (max - min) * initialScale;
            }else {
                float max = maxMinSample[i][0];
                float min = maxMinSample[i][1];
                float raw = (max - min) * initialScale;
                res += raw;
            }
        }
        if (scale == 0) {
            // The search starts at index 1, so gain 2 is never chosen here. It takes the first
            // gain whose summed span fits the height minus the bottom reserve. For example, with
            // height 1000, grid 10 and res 40, 97 grids are available and gain 1 fits. If none
            // fits, finalScale stays at the smallest gain.
            finalScale = scaleSet[scaleSet.length - 1];
            for (int i = 1; i < scaleSet.length; i++) {
                if (scaleSet[i] * res <= height / mSGridWidth - mBottomHeightOfSGrids) {
                    finalScale = scaleSet[i];
                    break;
                }
                Log.i("lyj", "impropriate scale");
            }
        } else {
            finalScale = scale;
        }
        // The search can still pick 0.2, and a caller can pass a smaller gain; both are raised to
        // 0.5 here.
        if (finalScale < 0.5) {
            finalScale = 0.5f;
        }
        calibrationScale = finalScale;
        // Seven gaps: one above the first trace, five between traces and one below the last,
        // before the bottom reserve. For example, height 800, grid 10, res 30 and gain 1 give (800
        // - 300 - 30) / 7 ≈ 67.1 pixels.
        extraSpace = (height - finalScale * res * mSGridWidth - mBottomHeightOfSGrids *mSGridWidth) / 7;
    }

    /**
     * Converts caller points into drawLines arrays. Points with index -1 are skipped, and points
     * from consecutive list entries join into one polyline per trace.
     */
    private void getLinesArrayFromDataSource(List<EffectivePointData> dataSet) {
        //init the new guide array
        mV1GuideIndex = 0;
        // Each array holds (ceil(column 2) + 50) * 4 floats, room for that many valid points at up
        // to four floats each; the counters restart at 0, so earlier data is discarded.
        V1GuideLines = null;
        V1GuideLines = new float[(int)(Math.ceil(maxMinSample[6][2]) + 50) * 4];
        mV2GuideIndex = 0;
        V2GuideLines = null;
        V2GuideLines = new float[(int)(Math.ceil(maxMinSample[7][2]) + 50) * 4];
        mV3GuideIndex = 0;
        V3GuideLines = null;
        V3GuideLines = new float[(int)(Math.ceil(maxMinSample[8][2]) + 50) * 4];
        mV4GuideIndex = 0;
        V4GuideLines = null;
        V4GuideLines = new float[(int)(Math.ceil(maxMinSample[9][2]) + 50) * 4];
        mV5GuideIndex = 0;
        V5GuideLines = null;
        V5GuideLines = new float[(int)(Math.ceil(maxMinSample[10][2]) + 50) * 4];
        mV6GuideIndex = 0;
        V6GuideLines = null;
        V6GuideLines = new float[(int)(Math.ceil(maxMinSample[11][2]) + 50) * 4];
        //读取点数换算后的数据
        for(int i = 0; i < dataSet.size(); i++){
            EffectivePointData data = dataSet.get(i);
            List<Point> v1GuideList = data.getV1GuideData();
            for(int j = 0; j < v1GuideList.size(); j++){
                Point point = v1GuideList.get(j);
                if(point.getIndex() != -1){
                    // The first point writes x, y once; each later point writes x, y twice, ending
                    // the open segment and starting the next. For p0, p1, p2 the counter goes 2,
                    // 6, 10 and the array reads p0 p1 p1 p2 p2; drawLine drops the trailing lone
                    // p2.
                    if(mV1GuideIndex == 0){
                        V1GuideLines[mV1GuideIndex] = point.getX();
                        // Screen y grows downward, so subtracting places positive values above the
                        // baseline; x is used as given.
                        V1GuideLines[mV1GuideIndex + 1] = zeroAxisV1y - point.getY() * initialScale * mSGridWidth * finalScale;
                        mV1GuideIndex += 2;
                    } else {
                        V1GuideLines[mV1GuideIndex] = point.getX();
                        V1GuideLines[mV1GuideIndex + 1] = zeroAxisV1y - point.getY() * initialScale * mSGridWidth * finalScale;
                        V1GuideLines[mV1GuideIndex + 2] = point.getX();
                        V1GuideLines[mV1GuideIndex + 3] = zeroAxisV1y - point.getY() * initialScale * mSGridWidth * finalScale;
                        mV1GuideIndex += 4;
                    }
                }
            }
            // Rows 7 to 11 repeat the row 6 loop, each against its own baseline, array and
            // counter.
            List<Point> v2GuideList = data.getV2GuideData();
            for(int j = 0; j < v2GuideList.size(); j++){
                Point point = v2GuideList.get(j);
                if(point.getIndex() != -1){
                    if(mV2GuideIndex == 0){
                        V2GuideLines[mV2GuideIndex] = point.getX();
                        V2GuideLines[mV2GuideIndex + 1] = zeroAxisV2y - point.getY() * initialScale * mSGridWidth * finalScale;
                        mV2GuideIndex += 2;
                    } else {
                        V2GuideLines[mV2GuideIndex] = point.getX();
                        V2GuideLines[mV2GuideIndex + 1] = zeroAxisV2y - point.getY() * initialScale * mSGridWidth * finalScale;
                        V2GuideLines[mV2GuideIndex + 2] = point.getX();
                        V2GuideLines[mV2GuideIndex + 3] = zeroAxisV2y - point.getY() * initialScale * mSGridWidth * finalScale;
                        mV2GuideIndex += 4;
                    }
                }
            }
            List<Point> v3GuideList = data.getV3GuideData();
            for(int j = 0; j < v3GuideList.size(); j++){
                Point point = v3GuideList.get(j);
                if(point.getIndex() != -1){
                    if(mV3GuideIndex == 0){
                        V3GuideLines[mV3GuideIndex] = point.getX();
                        V3GuideLines[mV3GuideIndex + 1] = zeroAxisV3y - point.getY() * initialScale * mSGridWidth * finalScale;
                        mV3GuideIndex += 2;
                    } else {
                        V3GuideLines[mV3GuideIndex] = point.getX();
                        V3GuideLines[mV3GuideIndex + 1] = zeroAxisV3y - point.getY() * initialScale * mSGridWidth * finalScale;
                        V3GuideLines[mV3GuideIndex + 2] = point.getX();
                        V3GuideLines[mV3GuideIndex + 3] = zeroAxisV3y - point.getY() * initialScale * mSGridWidth * finalScale;
                        mV3GuideIndex += 4;
                    }
                }
            }
            List<Point> v4GuideList = data.getV4GuideData();
            for(int j = 0; j < v4GuideList.size(); j++){
                Point point = v4GuideList.get(j);
                if(point.getIndex() != -1){
                    if(mV4GuideIndex == 0){
                        V4GuideLines[mV4GuideIndex] = point.getX();
                        V4GuideLines[mV4GuideIndex + 1] = zeroAxisV4y - point.getY() * initialScale * mSGridWidth * finalScale;
                        mV4GuideIndex += 2;
                    } else {
                        V4GuideLines[mV4GuideIndex] = point.getX();
                        V4GuideLines[mV4GuideIndex + 1] = zeroAxisV4y - point.getY() * initialScale * mSGridWidth * finalScale;
                        V4GuideLines[mV4GuideIndex + 2] = point.getX();
                        V4GuideLines[mV4GuideIndex + 3] = zeroAxisV4y - point.getY() * initialScale * mSGridWidth * finalScale;
                        mV4GuideIndex += 4;
                    }
                }
            }
            List<Point> v5GuideList = data.getV5GuideData();
            for(int j = 0; j < v5GuideList.size(); j++){
                Point point = v5GuideList.get(j);
                if(point.getIndex() != -1){
                    if(mV5GuideIndex == 0){
                        V5GuideLines[mV5GuideIndex] = point.getX();
                        V5GuideLines[mV5GuideIndex + 1] = zeroAxisV5y - point.getY() * initialScale * mSGridWidth * finalScale;
                        mV5GuideIndex += 2;
                    } else {
                        V5GuideLines[mV5GuideIndex] = point.getX();
                        V5GuideLines[mV5GuideIndex + 1] = zeroAxisV5y - point.getY() * initialScale * mSGridWidth * finalScale;
                        V5GuideLines[mV5GuideIndex + 2] = point.getX();
                        V5GuideLines[mV5GuideIndex + 3] = zeroAxisV5y - point.getY() * initialScale * mSGridWidth * finalScale;
                        mV5GuideIndex += 4;
                    }
                }
            }
            List<Point> v6GuideList = data.getV6GuideData();
            for(int j = 0; j < v6GuideList.size(); j++){
                Point point = v6GuideList.get(j);
                if(point.getIndex() != -1){
                    if(mV6GuideIndex == 0){
                        V6GuideLines[mV6GuideIndex] = point.getX();
                        V6GuideLines[mV6GuideIndex + 1] = zeroAxisV6y - point.getY() * initialScale * mSGridWidth * finalScale;
                        mV6GuideIndex += 2;
                    } else {
                        V6GuideLines[mV6GuideIndex] = point.getX();
                        V6GuideLines[mV6GuideIndex + 1] = zeroAxisV6y - point.getY() * initialScale * mSGridWidth * finalScale;
                        V6GuideLines[mV6GuideIndex + 2] = point.getX();
                        V6GuideLines[mV6GuideIndex + 3] = zeroAxisV6y - point.getY() * initialScale * mSGridWidth * finalScale;
                        mV6GuideIndex += 4;
                    }
                }
            }
        }
    }

    //12导联,存储接收的12导单独数据
    private void setDataSet12Leads(List<EffectivePackageData12Leads> dataSet, View rootView) {
        // Same pipeline as setDataSet, but each package already carries twelve rows, so
        // addDataSetStatic12Leads copies them without deriving any.
        dataSource = null;
        effectLength = 0;
        this.RootView = rootView;
        Log.i("lyj", "----------size after save:" + dataSet.size());

        PACKAGE_LENGTH = dataSet.get(0).getOneGuideDataSet().length;
        dataSource = null;
        maxMinSample = null;
        //两个数组都是用来在构造view后期作为数据接收变量,长度根据设定的view长度而定
        dataSource = new float[LEAD_COUNT][dataSet.size() * PACKAGE_LENGTH];
        maxMinSample = new float[LEAD_COUNT][2];
        for(int i = 0; i < dataSet.size(); i++){
            short[][] zipData = dataSet.get(i).getDataFromPackage();
            Log.i("lyj", "--------size:" + zipData.length + ", vLength:" + zipData[0].length);
            addDataSetStatic12Leads(zipData);
        }
        setViewWidth(dataSet.size());
        dataSourceAfterSample = null;
        dataSourceAfterSample = sampleData(dataSource);
        digestData(dataSourceAfterSample);
        setCoordinateOrigin();

        getLinesArrayFromDataSource();
        registerListeners();
        invalidate();
    }

    /**
     * Peak-keeping downsample: element 0 is kept, and each later block of eight yields the sample
     * farthest from the last kept value, so short spikes survive.
     */
    private float[][] sampleData(float[][] dataSource) {
        // Both operands are ints, so the division truncates before Math.ceil; 320 samples give 40.
        // Row length should be a multiple of 8, because each block reads eight samples.
        float[][] afterSamp = new float[LEAD_COUNT][(int)Math.ceil(dataSource[0].length / DigestRate)];
        for(int i = 0; i < dataSource.length; i++){
            int index = 0;//这是原数据源的索引
            int j = 0;//采样数组索引
            while(index < dataSource[i].length){
                // Only element 0 of the first block is kept; the other seven samples of that block
                // are passed over.
                if(index == 0){
                    afterSamp[i][j] = dataSource[i][index];
                } else {
                    float maxDiff = 0;
                    int targetIndex = index;
                    // For example, last kept value 10 and a block of 12, 3, 15, 11 give
                    // differences 2, 7, 5, 1, so 3 is picked. The strict > keeps the earliest
                    // sample on ties, and the block's first sample is used when all equal the last
                    // kept value.
                    for(int k = index; k < index + DigestRate; k++){
                        float diff = Math.abs(afterSamp[i][j - 1] - dataSource[i][k]);
                        if(diff > maxDiff){
                            targetIndex = k;
                            maxDiff = diff;
                        }
                    }
                    afterSamp[i][j] = dataSource[i][targetIndex];
                }
                index += DigestRate;
                j++;
            }
        }
        return afterSamp;
    }

    /**
     * 直接按12导联分别添加数据
     * @param zipData
     */
    private void addDataSetStatic12Leads(short[][] zipData) {
        // Appends one package: rows 0 to 11 are copied to columns from effectLength on, so zipData
        // needs twelve rows of equal length.
        PACKAGE_LENGTH = zipData[0].length;
        for(int i = 0; i < LEAD_COUNT; i++){
            for(int j = 0; j < PACKAGE_LENGTH; j++){
                dataSource[i][effectLength + j] = zipData[i][j];
            }
        }
        effectLength += zipData[0].length;
    }

    /**
     * 使用静态变量添加数据
     * @param zipData
     */
    private void addDataSetStatic(short[][] zipData) {
        // Builds twelve rows from an eight-row package: rows 0 and 1 are copied, rows 2 to 5 are
        // computed from them, and rows 6 to 11 come from input rows 2 to 7.
        PACKAGE_LENGTH = zipData[0].length;
        for(int i = 0; i < LEAD_COUNT; i++){
            if(i == 0||i == 1){
                for(int j = 0; j < PACKAGE_LENGTH; j++){
                    dataSource[i][effectLength + j] = zipData[i][j];
                }
            } else if(i == 2){
                for(int j = 0; j < PACKAGE_LENGTH; j++){
                    dataSource[i][effectLength + j] = zipData[1][j] - zipData[0][j];
                }
            } else if(i == 3){
                for(int j = 0; j < PACKAGE_LENGTH; j++){
                    dataSource[i][effectLength + j] = (float) (-0.5 * (zipData[1][j] + zipData[0][j]));
                }
            } else if(i == 4){
                for(int j = 0; j < PACKAGE_LENGTH; j++){
                    dataSource[i][effectLength + j] = (float) (zipData[0][j] - 0.5 * zipData[1][j]);
                }
            } else if(i == 5){
                for(int j = 0; j < PACKAGE_LENGTH; j++){
                    dataSource[i][effectLength + j] = (float) (zipData[1][j] - 0.5 * zipData[0][j]);
                }
            }else{
                for(int j = 0; j < PACKAGE_LENGTH; j++){
                    dataSource[i][effectLength + j] = zipData[i - 4][j];
                }
            }
        }
        effectLength += zipData[0].length;
    }

    /**
     * Vertical gain used by every y conversion, chosen by digestData or getTopScaleAndBottomScale.
     */
    private float finalScale;
    /**
     * Sum over all twelve rows of each range in small squares, rounded up; filled by digestData.
     */
    int numberOfSquare = 0;
    /**
     * Private-path counterpart of getTopScaleAndBottomScale: finds each row's range from the
     * downsampled data, clamps it, then picks gain and gap.
     */
    private void digestData(float[][] dataSource) {
        //处理数据
        numberOfSquare = 0;
        float res = 0;
        for(int i = 0; i < LEAD_COUNT; i++){
            // Extremes start at 0, so every range includes the zero line; a row that is all
            // positive still gets min 0.
            float max = 0;
            float min = 0;
            for(int j = 0; j < dataSource[i].length; j++){
                if(dataSource[i][j] > max){
                    max = dataSource[i][j];
                }
                if(dataSource[i][j] < min){
                    min = dataSource[i][j];
                }
            }
            // span / 320 * 10 is span / 32 squares, rounded up; a span of 400 gives 13.
            int count = (int)Math.ceil((max - min) / 320 * 10);
            Log.i("lyj", "-----------max:" + max + ", min:" + min + ", count:" + count);
            numberOfSquare += count;
            maxMinSample[i][0] = max;
            maxMinSample[i][1] = min;
        }
        for(int i = 0; i < maxMinSample.length; i++){
            float max = maxMinSample[i][0];
            float min = maxMinSample[i][1];
            float raw = (max - min) * initialScale;
            if (raw > 20) {
                maxMinSample[i][0] = min + 20 * 32;
            } else if (raw < 5) {
                maxMinSample[i][0] = min + 5 * 32;
            }
        }
        height = getMeasuredHeight();
        for(int i = 0; i < maxMinSample.length; i++){
            if(i < 6){
                float max = maxMinSample[i][0];
                float min = maxMinSample[i][1];
                float raw = (max - min) * initialScale;
            } else {
                float max = maxMinSample[i][0];
                float min = maxMinSample[i][1];
                float raw = (max - min) * initialScale;
                res += raw;
            }
        }
        // Unlike the public path, the search starts at gain 2, keeps no bottom reserve and has no
        // 0.5 floor. If no gain fits, finalScale keeps its previous value, which is 0 before any
        // assignment.
        for(int i = 0; i < scaleSet.length; i++){
            if(scaleSet[i] * res <= height / mSGridWidth){
                finalScale = scaleSet[i];
                break;
            }
            Log.i("lyj", "impropriate scale");
        }
        // Seven equal gaps share what the traces leave; there is no bottom reserve here.
        extraSpace = (height - finalScale * res * mSGridWidth) / 7;
        Log.i("lyj", "---------height:" + height);

    }

    /**
     * Pixels per sample times samples: 0.5 * 10 packages * 32 samples = 160 pixels.
     */
    private void setViewWidth(int size){
        width = axisXStride * size * PACKAGE_LENGTH;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = (int)Math.ceil(width);
        this.setLayoutParams(layoutParams);
    }

    /**
     * Builds segments for rows 6 to 11 of the downsampled data, each against its own baseline and
     * starting x.
     */
    private void getLinesArrayFromDataSource(){

        V1GuideLines = signLinesArrayFromDataDataSource(V1GuideLines, 6, finalScale, zeroAxisV1x, zeroAxisV1y, zeroAxisV1xReal);
        V2GuideLines = signLinesArrayFromDataDataSource(V2GuideLines, 7, finalScale, zeroAxisV2x, zeroAxisV2y, zeroAxisV2xReal);
        V3GuideLines = signLinesArrayFromDataDataSource(V3GuideLines, 8, finalScale, zeroAxisV3x, zeroAxisV3y, zeroAxisV3xReal);
        V4GuideLines = signLinesArrayFromDataDataSource(V4GuideLines, 9, finalScale, zeroAxisV4x, zeroAxisV4y, zeroAxisV4xReal);
        V5GuideLines = signLinesArrayFromDataDataSource(V5GuideLines, 10, finalScale, zeroAxisV5x, zeroAxisV5y, zeroAxisV5xReal);
        V6GuideLines = signLinesArrayFromDataDataSource(V6GuideLines, 11, finalScale, zeroAxisV6x, zeroAxisV6y, zeroAxisV6xReal);


    }

    /**
     * Writes one explicit segment per pair of neighbouring downsampled values, four floats each,
     * so n values need 4 * (n - 1) floats. The stride is pixels per kept value: 10 * 25 * 8 / 500
     * = 4 with the default grid.
     */
    private float[] signLinesArrayFromDataDataSource(float[] guideLines, int index, float finalScale, float x0, float y0, float x0real) {

        float stride = mSGridWidth * 25 * DigestRate / DigestFre;
        int n = 0;
        float x = x0real;
        while(n < dataSourceAfterSample[index].length - 1){
            //加了负号之后图形是正的
            guideLines[4*n] = x;
            guideLines[4*n+1] = y0 - dataSourceAfterSample[index][n] * initialScale * mSGridWidth * finalScale;
            x = x + stride;
            guideLines[4*n+2] = x;
            guideLines[4*n+3] = y0 - dataSourceAfterSample[index][n+1] * initialScale * mSGridWidth * finalScale;
            n++;
        }
        return guideLines;
    }

    /**
     * Sizes six overlays to each trace's band and makes a tap open EnlargeActivity for that row.
     * The first and last get 1.5 gaps plus their span and the middle four get one gap plus span,
     * so in the public path the heights add to the drawing height minus the bottom reserve, before
     * int truncation.
     */
    private void registerListeners() {
        // Every id must resolve inside RootView.
        View v1 = RootView.findViewById(mExtraControlViewIDs[0]);
        ViewGroup.LayoutParams layoutParamsV1 = v1.getLayoutParams();
        layoutParamsV1.width = (int)Math.ceil(width);
        // The first trace's bottom value plus half a gap, which equals 1.5 gaps plus that trace's
        // span.
        layoutParamsV1.height = (int)((zeroAxisV1y + extraSpace / 2) - maxMinSample[6][1] * initialScale * mSGridWidth * finalScale);
        v1.setLayoutParams(layoutParamsV1);
        v1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换成放大
                Intent intent = new Intent(mContext, EnlargeActivity.class);
                intent.putExtra("calibrationScale", calibrationScale);
                intent.putExtra("signalInt", 6);
                intent.putExtra("lineIndex", mLineIndex);
                intent.putExtra("smallGridWidth", mSGridWidth);
                // The cast holds because mLostPackageIndex is created as an ArrayList.
                intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                // Android requires this flag when startActivity is called from a context that is
                // not an Activity; mContext is whatever context built the view.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        registerListener(mExtraControlViewIDs[1], 7, finalScale);
        registerListener(mExtraControlViewIDs[2], 8, finalScale);
        registerListener(mExtraControlViewIDs[3], 9, finalScale);
        registerListener(mExtraControlViewIDs[4], 10, finalScale);
        View v6 = RootView.findViewById(mExtraControlViewIDs[5]);
        ViewGroup.LayoutParams layoutParamsV6 = v6.getLayoutParams();
        layoutParamsV6.width = (int)Math.ceil(width);
        // The last overlay takes 1.5 gaps, matching the first, so the stack covers the gap below
        // the last trace.
        layoutParamsV6.height = (int) (extraSpace * 3 / 2 + (maxMinSample[11][0] - maxMinSample[11][1]) * initialScale * mSGridWidth * finalScale);
        v6.setLayoutParams(layoutParamsV6);
        v6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换成放大
                Intent intent = new Intent(mContext, EnlargeActivity.class);
                intent.putExtra("calibrationScale", calibrationScale);
                intent.putExtra("signalInt", 11);
                intent.putExtra("lineIndex", mLineIndex);
                intent.putExtra("smallGridWidth", mSGridWidth);
                intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Sizes one middle overlay to one gap plus its row's span at the current gain; gap 60, span
     * 320, grid 10 and gain 1 give 60 + 100 = 160 pixels.
     */
    private void registerListener(int viewID, final int arrayIndex, float finalScale) {
        View overlay = RootView.findViewById(viewID);
        ViewGroup.LayoutParams overlayParams = overlay.getLayoutParams();
        overlayParams.width = (int)Math.ceil(width);
        overlayParams.height = (int) (extraSpace + (maxMinSample[arrayIndex][0] - maxMinSample[arrayIndex][1]) * initialScale * mSGridWidth * finalScale);
        overlay.setLayoutParams(overlayParams);
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换成放大
                Intent intent = new Intent(mContext, EnlargeActivity.class);
                intent.putExtra("calibrationScale", calibrationScale);
                intent.putExtra("signalInt", arrayIndex);
                intent.putExtra("lineIndex", mLineIndex);
                intent.putExtra("smallGridWidth", mSGridWidth);
                intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * 画小tube坐标系
     *
     * @param canvas
     */
    private void drawSquareDetail(Canvas canvas) {
        // Vertical lines span the chart width and run down to the stored height.
        vSNum = (int) (this.width / mSGridWidth);
        mPaint.setColor(mSGridColor);
        mPaint.setStrokeWidth(2);
        for (int i = 0; i <= vSNum; i++) {
            canvas.drawLine(i * mSGridWidth, 0, i * mSGridWidth, height, mPaint);
        }

        // The row count comes from the measured height: 800 / 10 gives 81 lines from y 0 to 800.
        for (int i = 0; i <= this.getMeasuredHeight() / mSGridWidth; i++) {
            canvas.drawLine(0, i * mSGridWidth, width, i * mSGridWidth, mPaint);
        }
        // Recomputed because mSGridWidth may have changed since the field initializer ran.
        mGridWidth = 5 * mSGridWidth;
        mPaint.setColor(mGridColor);
        vBNum = (int) (this.width / mGridWidth);
        for (int i = 0; i <= vBNum; i++) {
            canvas.drawLine(i * mGridWidth, 0, i * mGridWidth, height, mPaint);
        }

        hBNum = (int) (this.height / mGridWidth);
        for (int i = 0; i <= hBNum; i++) {
            canvas.drawLine(0, i * mGridWidth, width, i * mGridWidth, mPaint);
        }
        //坐标轴格式
        mPaint.setColor(Color.parseColor("#1baa00"));
        // Text size is 2.2 small squares, so labels scale with the grid.
        mPaint.setTextSize(mSGridWidth * 2.2f);
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawLine(0,0,this.getMeasuredWidth(),0,mPaint);
        // One label per second: mUnit squares, for example 25 * 10 = 250 pixels, so a 2500-pixel
        // chart gets labels 0 to 10.
        float labelUnit = mUnit * mSGridWidth;
        int vLabelNum = (int)(width / labelUnit);
        // A chart shorter than one second gets no labels, not even 0.
        if(vLabelNum > 0){
            for (int i = 0; i <= vLabelNum; i++) {
                // On a white global background both text and tick use the trace colour; otherwise
                // the text is white and the tick green.
                if ("#ffffff".equals(GlobalResource.getBackgroundColor())) {
                    mPaint.setColor(mLineColor);
                } else {
                    mPaint.setColor(Color.WHITE);
                }
                // Text sits half a square right of its tick and three squares down.
                canvas.drawText(i + "秒", (labelUnit * i + mSGridWidth / 2), mSGridWidth * 3, mPaint);
                if ("#ffffff".equals(GlobalResource.getBackgroundColor())) {
                    mPaint.setColor(mLineColor);
                } else {
                    mPaint.setColor(Color.parseColor("#1baa00"));
                }
                canvas.drawLine(labelUnit * i, 0, labelUnit * i, mSGridWidth * 2, mPaint);

            }
        }

    }

    /**
     * 绘制背景
     *
     * @param canvas
     */
    private void initDataAndBackground(Canvas canvas) {
        // Fills the canvas with the background colour and nothing else.
        canvas.drawColor(mBackgroundColor);
    }

    /**
     * Stacks baselines so the first trace's top sits one gap below the top edge and each later top
     * sits one gap below the previous bottom. With k = 10 / 32 at gain 1, gap 80, row 6 range 320
     * to -160 and row 7 top 160: baseline 1 = 80 + 100 = 180, its bottom is 230, baseline 2 = 180
     * + 80 + 320 * k = 360, and its top is 310.
     */
    private void setCoordinateOrigin() {
        zeroAxisV1x = 0;
        zeroAxisV1y = (extraSpace + maxMinSample[6][0] * mSGridWidth * initialScale * finalScale);
        zeroAxisV1xReal = zeroAxisV1x;

        zeroAxisV2x = 0;
        zeroAxisV2y = zeroAxisV1y + extraSpace
                + (maxMinSample[7][0] - maxMinSample[6][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxisV2xReal = zeroAxisV2x;

        zeroAxisV3x = 0;
        zeroAxisV3y = zeroAxisV2y  + extraSpace
                + ( maxMinSample[8][0] - maxMinSample[7][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxisV3xReal = zeroAxisV3x;

        zeroAxisV4x = 0;
        zeroAxisV4y = zeroAxisV3y +  extraSpace
                + (maxMinSample[9][0] - maxMinSample[8][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxisV4xReal = zeroAxisV4x;

        zeroAxisV5x = 0;
        zeroAxisV5y = zeroAxisV4y +  extraSpace
                + ( maxMinSample[10][0] - maxMinSample[9][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxisV5xReal = zeroAxisV5x;

        zeroAxisV6x = 0;
        zeroAxisV6y = zeroAxisV5y +  extraSpace
                + (maxMinSample[11][0] - maxMinSample[10][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxisV6xReal = zeroAxisV6x;
        // /320 * 10 equals initialScale, so this is the y of row 11's bottom value.
        mYBottomCelibration = zeroAxisV6y - maxMinSample[11][1]/320 * 10 * mSGridWidth * finalScale;
    }

    float mYBottomCelibration;
    /**
     * Stacks twelve labels: label n sits at n squares plus the rounded-up heights of earlier rows
     * plus 20 pixels. For example, row 0 span 400 gives 13 squares, so with 10-pixel squares "2导"
     * sits at 20 + 130 + 20 = 170. These heights use raw ranges without gain or gaps.
     */
    public void drawText(Canvas canvas) {

        mPaint.setColor(mBlockColor);

        mPaint.setTextSize(24);

        canvas.drawText("1导",10 + mSGridWidth,mSGridWidth + 20, mPaint);
        canvas.drawText("2导",10 + mSGridWidth, 2 * mSGridWidth + (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10) * mSGridWidth  + 20, mPaint);
        canvas.drawText("3导",10 + mSGridWidth, 3 * mSGridWidth + (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10) * mSGridWidth  + 20, mPaint);
        canvas.drawText("avr导",10 + mSGridWidth, 4 * mSGridWidth + (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10) * mSGridWidth + 20, mPaint);
        canvas.drawText("avl导",10 + mSGridWidth, 5 * mSGridWidth + (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10) * mSGridWidth + 20, mPaint);
        canvas.drawText("avf导",10 + mSGridWidth, 6 * mSGridWidth + (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10) * mSGridWidth + 20, mPaint);
        canvas.drawText("V1导",10 + mSGridWidth, 7 * mSGridWidth + (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10) * mSGridWidth + 20, mPaint);
        canvas.drawText("V2导",10 + mSGridWidth, 8 * mSGridWidth + (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) / 320 * 10) * mSGridWidth + 20, mPaint);
        canvas.drawText("V3导",10 + mSGridWidth, 9 * mSGridWidth + (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) / 320 * 10) * mSGridWidth + 20, mPaint);
        canvas.drawText("V4导",10 + mSGridWidth, 10 * mSGridWidth + (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[8][0] - maxMinSample[8][1]) / 320 * 10) * mSGridWidth + 20, mPaint);
        canvas.drawText("V5导",10 + mSGridWidth, 11 * mSGridWidth + (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[8][0] - maxMinSample[8][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[9][0] - maxMinSample[9][1]) / 320 * 10) * mSGridWidth + 20, mPaint);
        canvas.drawText("V6导",10 + mSGridWidth, 12 * mSGridWidth + (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[8][0] - maxMinSample[8][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[9][0] - maxMinSample[9][1]) / 320 * 10) * mSGridWidth + (float) Math.ceil((maxMinSample[10][0] - maxMinSample[10][1]) / 320 * 10) * mSGridWidth + 20, mPaint);


    }

    /**
     * 画丢包数据背景
     */
    private void drawLostData(Canvas canvas) {
        // A translucent colour, so traces show through. Lost index n shades 15 sample widths from
        // sample 16n over the full height; n = 3 at 0.5 pixels per sample spans x 24 to 31.5.
        mPaint.setColor(Color.parseColor("#88ff0000"));
        for(int i = 0; i < mLostPackageIndex.size(); i++){
            int lostPackageIndex = mLostPackageIndex.get(i);
            float drawPoint = lostPackageIndex * 16;
            canvas.drawRect(drawPoint * axisXStride, 0, drawPoint * axisXStride + axisXStride * 15, this.getMeasuredHeight(), mPaint);
        }
    }

    /**
     * 画12导曲线
     *
     * @param canvas
     */

    private void drawLine(Canvas canvas) {
        mPaint.setColor(mLineColor);
        // Anti-aliasing stays on in the shared paint for later rectangles and text.
        mPaint.setAntiAlias(true);

        // Count - 2 drops the unpaired trailing point; six or more floats means at least two
        // points, so one segment (count 4) or more is drawn.
        if(mV1GuideIndex >= 6){
            canvas.drawLines(V1GuideLines, 0, mV1GuideIndex - 2, mPaint);
        }
        if(mV2GuideIndex >= 6){
            canvas.drawLines(V2GuideLines, 0, mV2GuideIndex - 2, mPaint);
        }
        if(mV3GuideIndex >= 6){
            canvas.drawLines(V3GuideLines, 0, mV3GuideIndex - 2, mPaint);
        }
        if(mV4GuideIndex >= 6){
            canvas.drawLines(V4GuideLines, 0, mV4GuideIndex - 2, mPaint);
        }
        if(mV5GuideIndex >= 6){
            canvas.drawLines(V5GuideLines, 0, mV5GuideIndex - 2, mPaint);
        }
        if(mV6GuideIndex >= 6){
            canvas.drawLines(V6GuideLines, 0, mV6GuideIndex - 2, mPaint);
        }
    }

    /**
     * 设置画心电图的笔颜色
     * @param smallG
     * @param bigG
     * @param line
     * @param backColor
     */
    public void setStyleOfLines(String smallG, String bigG, String line, String backColor) {
        // A null argument leaves that colour as it is, and Color.parseColor throws
        // IllegalArgumentException for unknown strings. Nothing is invalidated, so new colours
        // appear at the next redraw.
        if (smallG != null) {
            this.mSGridColor = Color.parseColor(smallG);
        }
        if (bigG != null) {
            this.mGridColor = Color.parseColor(bigG);
        }
        if (line != null) {
            this.mLineColor = Color.parseColor(line);
        }
        if (backColor != null) {
            this.mBackgroundColor = Color.parseColor(backColor);
        }
    }
}
