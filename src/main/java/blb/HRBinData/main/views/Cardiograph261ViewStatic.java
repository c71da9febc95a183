/*
 * Draws six ECG traces (I, II, III, aVR, aVL, aVF) as a scrollable Android view on a small and
 * large grid, with a seconds ruler along the top and red bands over lost packages. The public
 * setDataSet12Leads takes ready-made point lists and per-lead max/min values. It then picks a
 * vertical scale, stacks one baseline per lead, turns the points into line-segment arrays, sizes
 * this view and six overlay views, and invalidates. The private setDataSet paths instead build the
 * traces from raw packets: filtering, deriving leads, sampling and measuring. Both paths share
 * finalScale, extraSpace, the zeroAxis baselines and the segment arrays, and must set them in that
 * order before onDraw reads them.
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
import android.view.View;
import android.view.ViewGroup;

import blb.HRBinData.main.activity.EnlargeActivity;
import blb.HRBinData.main.algorithm.ECGFilter;
import blb.HRBinData.main.algorithm.Point;
import blb.HRBinData.main.bean.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.bean.EffectivePointData;
import blb.HRBinData.main.others.GlobalResource;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 12导联波形控件
 *
 * 功能：根据不同的导联数据，画出相应的心电图；
 *       包括数字滤波；
 */

/*
 * 默认参数：SGridWidth:10.0F  Unit:25.0F
 */
public class Cardiograph261ViewStatic extends View {

    /**
     * Besides the traces, this colour becomes the calibration colour when setStyleOfLines gets a
     * "#ffffff" background. drawSquareDetail also uses it for the ruler when GlobalResource
     * reports a white background.
     */
    protected int mLineColor = Color.parseColor("#76f112");     // 波形线颜色，默认是绿色
    protected int mGridColor = Color.parseColor("#1b4200");        // 分格线颜色，默认是深绿色
    protected int mSGridColor = Color.parseColor("#092100");    // 小分格线颜色，默认是更深的绿色
    protected int mBackgroundColor = Color.BLACK;    //背景颜色
    protected int mBlockColor = Color.parseColor("#D3D3D3");          // 波形尺度等显示文字的颜色
    private int mColorCalibration = Color.parseColor("#D3D3D3");      // 定标的颜色

    /**
     * Pixel size of one small grid. Every vertical and horizontal mapping multiplies by it, and
     * setDataSet12Leads replaces it with the caller's value.
     */
    protected float mSGridWidth = 10F;                // 小分格的宽度,单位为像素点
    /**
     * Computed once from the default, 5 × 10 = 50 px. drawSquareDetail recomputes it on each draw,
     * so a new small-grid width shows up in the large grid at the next draw.
     */
    protected float mGridWidth = 5F * mSGridWidth;    // 大分格的宽度，系统会自动计算
    private int LEAD_COUNT = 12;    // 导联的个数
    /**
     * Samples per package. It is overwritten from the first package (setDataSet paths) and again
     * from each package in the add methods.
     */
    private int PACKAGE_LENGTH = 8; // 以包为单位的时长，系统自动设置
    /**
     * Ordered from largest to smallest, so the first entry that fits the height is the largest
     * usable magnification.
     */
    private float[] scaleSet = new float[]{2F, 1F, 0.5F, 0.2F};     // 可供选择的缩放极别，系统自行确定合适值
    /**
     * A raw sample times 1/32 gives its height in small grids at scale 1. For example, 320 becomes
     * 10 small grids, or 100 px with a 10 px grid.
     */
    private float initialScale = 1F / 32F;     // 波形在纵向上的初始放大倍数
    private int ViewArrayLength = 25000;        // 主控件数据容纳上限
    /**
     * sampleData keeps one value out of every 8 samples.
     */
    private int DigestRate = 8;                 // 时间轴上隔几个抽一个点
    /**
     * Samples per second on the time axis. The horizontal stride per sample is unit × grid / 500,
     * so 25 × 10 / 500 = 0.5 px.
     */
    private float DigestFre = (float) 500;      // 数字滤波之后的波形数据的矩阵频率
    /**
     * Rows in each raw package. addDataSetStatic expands these 8 rows into the 12 rows of
     * dataSource.
     */
    private int LEAD_COUNT_SOURCE = 8;   // 从外边数据集传来时，数据矩阵的行数（即导联的个数）

    /**
     * Small grids per second. The ruler in drawSquareDetail puts one second every mUnit ×
     * mSGridWidth pixels (250 px by default).
     */
    private float mUnit = 25;

    /**
     * Scaled by the per-sample stride to give the view width. It is treated as a count of samples
     * at DigestFre.
     */
    private float mScreenWidthParam;

    private ECGFilter mEcgFilter;

    /**
     * View IDs looked up in RootView. Entry i is the tap target for lead i, and registerListeners
     * reads entries 0 to 5.
     */
    private int[] mExtraControlIDs;

    /**
     * 丢包标识
     */
    private List<Integer> mLostPackageIndex = new ArrayList<>();
    /**
     * 滚动控件的根视图
     */
    private View RootView;
    /**
     * 底部距离小格数
     */
    private float mBottomHeightOfSGrids = 3.0f;

    //长度记录
    private int effectLength = 0;

    //数据包列表
    private List<EffectivePackageData> mDataSet;

    // 心电数据源，共12行，依次为I、II、III、aVR、aVL、aVF、V1~V6
    private float[][] dataSource;

    // 用于画线的坐标数组，依次为I、II、III、aVR、aVL、aVF
    private float[] OneGuideLines;
    /**
     * Each index counts the floats written into the matching segment array. drawLine passes index
     * − 2 as the count, which drops the final unpaired point.
     */
    private int mOneGuideIndex;
    private float[] TwoGuideLines;
    private int mTwoGuideIndex;
    private float[] ThreeGuideLines;
    private int mThreeGuideIndex;
    private float[] AVRGuideLines;
    private int mAvrGuideIndex;
    private float[] AVLGuideLines;
    private int mAvlGuideIndex;
    private float[] AVFGuideLines;
    private int mAvfGuideIndex;

    /**
     * One row per lead: column 0 is the maximum and column 1 the minimum. In the public path,
     * column 2 sizes the point buffers. The private setDataSet paths replace this with a 12 × 2
     * array.
     */
    float[][] maxMinSample = new float[12][3];
    private float[][] dataSourceAfterSample;
    private float height;
    private float width;
    /**
     * Multiplier chosen from scaleSet, or given by the caller. Every y coordinate, baseline and
     * overlay height is multiplied by it.
     */
    private float finalScale;
    /**
     * Baseline y of each lead's trace; the x origin is always 0. setCoordinateOrigin computes
     * these, and both segment builders subtract scaled samples from them.
     */
    float zeroAxis1x, zeroAxis1y, zeroAxis1xReal;
    float zeroAxis2x, zeroAxis2y, zeroAxis2xReal;
    float zeroAxis3x, zeroAxis3y, zeroAxis3xReal;
    float zeroAxisAVRx, zeroAxisAVRy, zeroAxisAVRxReal;
    float zeroAxisAVLx, zeroAxisAVLy, zeroAxisAVLxReal;
    float zeroAxisAVFx, zeroAxisAVFy, zeroAxisAVFxReal;
    /**
     * Lower edge of the aVF band, computed in setCoordinateOrigin as the foot of the calibration
     * pulse.
     */
    float YTopCelibration;
    /**
     * Pixels per sample. drawLostData converts sample positions to x with it, and setViewWidth
     * multiplies it by the sample count.
     */
    float axisXStride ;

    // vSNum为小格的数目，vBNum和hBNum为纵向和横向的大格的数目
    private int vSNum, vBNum, hBNum;
    /**
     * 间隔高度
     */
    private float extraSpace;
    /**
     * 心电机标识
     */
    private int mLineIndex;

    /**
     * Copy of finalScale passed to EnlargeActivity, so the enlarged trace uses the same vertical
     * scale.
     */
    private float calibrationScale;

    /**
     * 画笔
     */
    protected Paint mPaint;
    protected Context mContext;
    /**
     * Sum over all 12 leads of each lead's range rounded up to small grids at scale 1. It is
     * rebuilt by digestData.
     */
    int numberOfSquare = 0;


    /**
     * Runs the three-argument constructor, then replaces maxMinSample with a 12 × 3 array. It also
     * sets axisXStride to 1 until setDataSet12Leads recomputes it.
     */
    public Cardiograph261ViewStatic(Context context) {
        this(context, null, 0);
        maxMinSample = new float[12][3];
        axisXStride = 1;
    }

    /**
     * Sets up the data list, a one-column dataSource and an initialised ECG filter, which the
     * private raw-packet paths need. With the defaults, axisXStride = 10 × 25 / 500 = 0.5 px.
     */
    public Cardiograph261ViewStatic(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

        mPaint = new Paint();

        mDataSet = new ArrayList<EffectivePackageData>();
        dataSource = new float[LEAD_COUNT][1];
        mEcgFilter = new ECGFilter();
        mEcgFilter.Init();

        axisXStride = mSGridWidth * 25 / DigestFre;
        // One-element arrays keep drawLine's length ≥ 6 test false, so nothing is traced before
        // data arrives.
        OneGuideLines = new float[1];
        TwoGuideLines = new float[1];
        ThreeGuideLines = new float[1];
        AVRGuideLines = new float[1];
        AVLGuideLines = new float[1];
        AVFGuideLines = new float[1];
    }

    /**
     * Unlike the three-argument constructor, this one creates no filter, data list or dataSource.
     * Only the public setDataSet12Leads path is ready for use after it.
     */
    public Cardiograph261ViewStatic(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        mPaint = new Paint();
        OneGuideLines = new float[1];
        TwoGuideLines = new float[1];
        ThreeGuideLines = new float[1];
        AVRGuideLines = new float[1];
        AVLGuideLines = new float[1];
        AVFGuideLines = new float[1];
        maxMinSample = new float[12][3];
        axisXStride = 1;
    }

    public Cardiograph261ViewStatic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Later steps paint over earlier ones: background, then grid and ruler, then traces. The
        // translucent lost-package bands go last so they tint the traces beneath.
        initDataAndBackground(canvas);
        drawSquareDetail(canvas);  // 画小格子  //画大格子和大格子上的标记
        drawLine(canvas);
        drawLostData(canvas);

        Log.i("ecg", "-------------swidth:" + mSGridWidth);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the height is tracked here; width comes from the data in setDataSet12Leads or
        // setViewWidth.
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 根据二维数据设置数据源(一次使用)
     *
     * @param mDataSet
     */
    private void setDataSet(List<EffectivePackageData> mDataSet, View rootView) {
        this.dataSource = null;     // 经过数字滤波之后的dataSource = null
        this.mDataSet = mDataSet;
        effectLength = 0;

        this.RootView = rootView;
        Log.i("ecg", "----------size after save:" + this.mDataSet.size());
        // The list must hold at least one package, because its first package fixes PACKAGE_LENGTH.
        // dataSource is sized as if every package had that same length.
        PACKAGE_LENGTH = this.mDataSet.get(0).getOneGuideDataSet().length;


        //重新初始化mDataSet及其矩阵格式
        this.dataSource = null;
        this.maxMinSample = null;

        // Twelve rows of size × PACKAGE_LENGTH samples. addDataSetStatic fills them package by
        // package at offset effectLength.
        dataSource = new float[LEAD_COUNT][mDataSet.size() * PACKAGE_LENGTH];   // 用于记录数据（经过滤波的数据）
        maxMinSample = new float[LEAD_COUNT][2];    // 用于心电瀑布流画线

        for (int i = 0; i < this.mDataSet.size(); i++) {

            // Each package is flattened, filtered in place as LEAD_COUNT_SOURCE channels of length
            // / 8 samples, and reshaped. It is then appended with the derived leads added.
            short[][] source = this.mDataSet.get(i).getDataFromPackage();
            Log.i("ecg", "--------size:" + source.length + ", vLength:" + source[0].length);

            // 创建一维数组
            short[] oneDimenSource = EffectivePackageData.transformTwoDimensArrayToOneDimenArray(source);

            // 数字滤波
            mEcgFilter.FilterRealTime(oneDimenSource, oneDimenSource.length / LEAD_COUNT_SOURCE, LEAD_COUNT_SOURCE);
            source = EffectivePackageData.transformOneDimenArrayToTwoDimensArray(oneDimenSource);

            addDataSetStatic(source);
        }

        // Width is set before measuring so that registerListeners sizes the overlays to the full
        // trace width.
        setViewWidth(mDataSet.size());

        this.dataSourceAfterSample = null;
        // The sampled copy only feeds digestData's max/min and scale choice. The traces are still
        // built from the full dataSource.
        dataSourceAfterSample = sampleData(dataSource);

        digestData(dataSourceAfterSample);
        setCoordinateOrigin();
        getLinesArrayFromDataSource();
        registerListeners();
        invalidate();
    }


    /**
     *
     * @param effectivePointData 部分有效点数据集
     * @param mLostPackageIndex 丢包数据
     * @param rootView 滚动控件的根视图
     * @param mScreenWidthParam 屏幕返回宽度
     * @param maxMinSample 各导联的最大最小值
     * @param mExtraControlIDs 额外的布局ID
     * @param mLineIndex 心电机的索引
     * @param Unit 每秒对应的小格数
     * @param scale 缩放倍数，为0时自动选择
     * @param smallGridWidth 小方格的宽度
     */
    public void setDataSet12Leads(List<EffectivePointData> effectivePointData, List<Integer> mLostPackageIndex, View rootView, float mScreenWidthParam, float[][] maxMinSample, int[] mExtraControlIDs, int mLineIndex, float Unit, float scale, float smallGridWidth) {
        // The call order matters. The scale and gaps must exist before the baselines, the
        // baselines before the segment arrays, and width and extraSpace before the overlays are
        // sized.
        this.mSGridWidth = smallGridWidth;

        this.RootView = rootView;
        this.mScreenWidthParam = mScreenWidthParam;
        ViewGroup.LayoutParams params = getLayoutParams();

        // For example, 5000 × 25 × 10 / 500 = 2500 px. The same value goes to the layout params so
        // the scroll container gets the full width.
        this.width = (float) Math.ceil((this.mScreenWidthParam * Unit) * mSGridWidth / DigestFre);
        params.width = (int) Math.ceil((this.mScreenWidthParam * Unit) * mSGridWidth / DigestFre);
        setLayoutParams(params);
        Log.i("ecg", "------width param:" + this.mScreenWidthParam + ", source size:" + effectivePointData.size());

        this.mUnit = Unit;
        // This step sets finalScale and extraSpace, and reads getMeasuredHeight, so the view must
        // already be measured.
        getTopScaleAndBottomScale(maxMinSample, scale);
        setCoordinateOrigin();
        getLinesArrayFromDataSource(effectivePointData);
        this.mLineIndex = mLineIndex;
        this.mExtraControlIDs = mExtraControlIDs;
        registerListeners();

        // The list is filled after the listeners are registered. This is fine because the click
        // handlers read the field at click time.
        this.mLostPackageIndex.clear();
        this.mLostPackageIndex.addAll(mLostPackageIndex);
        // Replaces the constructor's stride with mUnit × mSGridWidth / DigestFre. drawLostData
        // then places bands to match the data's time scale.
        this.axisXStride = mUnit * mSGridWidth / DigestFre;
        invalidate();
    }

    private void getLinesArrayFromDataSource(List<EffectivePointData> effectivePointData) {

        this.mOneGuideIndex = 0;
        this.OneGuideLines = null;
        // Column 2 of maxMinSample plus 50 sets the number of points allowed. The first point
        // takes two floats and every later point takes four.
        this.OneGuideLines = new float[4 * ((int) Math.ceil(maxMinSample[0][2]) + 50)];

        this.mTwoGuideIndex = 0;
        this.TwoGuideLines = null;
        this.TwoGuideLines = new float[4 * ((int) Math.ceil(maxMinSample[1][2]) + 50)];

        this.mThreeGuideIndex = 0;
        this.ThreeGuideLines = null;
        this.ThreeGuideLines = new float[4 * ((int) Math.ceil(maxMinSample[2][2]) + 50)];

        this.mAvrGuideIndex = 0;
        this.AVRGuideLines = null;
        this.AVRGuideLines = new float[4 * ((int) Math.ceil(maxMinSample[3][2]) + 50)];

        this.mAvlGuideIndex = 0;
        this.AVLGuideLines = null;
        this.AVLGuideLines = new float[4 * ((int) Math.ceil(maxMinSample[4][2]) + 50)];

        this.mAvfGuideIndex = 0;
        this.AVFGuideLines = null;
        this.AVFGuideLines = new float[4 * ((int) Math.ceil(maxMinSample[5][2]) + 50)];

        // Each lead's buffer is appended to across all EffectivePointData entries in list order,
        // so the trace runs on from one entry to the next.
        for (int m = 0; m < effectivePointData.size(); m++) {
            EffectivePointData point = effectivePointData.get(m);

            List<Point> pointList1 = point.getOneGuideData();

            for (int n = 0; n < pointList1.size(); n++) {
                Point po = pointList1.get(n);
                // Points with index −1 are skipped. The next kept point joins the previous kept
                // one, so no gap appears in the line.
                if (po.getIndex() != -1) {
                    // The first point writes only a start (x0, y0). Each later point writes its
                    // (x, y) twice: once to close the previous segment, once to open the next.
                    // This gives x0 y0 x1 y1 | x1 y1 x2 y2 …, with a trailing unpaired point.
                    if (0 == this.mOneGuideIndex) {
                        this.OneGuideLines[this.mOneGuideIndex] = po.getX();
                        // x is used directly as a pixel position. y goes upward from the baseline:
                        // with y = 320, grid 10 and scale 1, the point sits 320 / 32 × 10 = 100 px
                        // above zeroAxis1y.
                        this.OneGuideLines[this.mOneGuideIndex + 1] = zeroAxis1y - po.getY() * initialScale * mSGridWidth * finalScale;
                        this.mOneGuideIndex +=2;
                    } else {
                        this.OneGuideLines[this.mOneGuideIndex] = po.getX();
                        this.OneGuideLines[this.mOneGuideIndex + 1] = zeroAxis1y - po.getY() * initialScale * mSGridWidth * finalScale;
                        this.OneGuideLines[this.mOneGuideIndex + 2] = po.getX();
                        this.OneGuideLines[this.mOneGuideIndex + 3] = zeroAxis1y - po.getY() * initialScale * mSGridWidth * finalScale;
                        this.mOneGuideIndex +=4;
                    }
                }
            }

            List<Point> pointList2 = point.getTwoGuideData();

            for (int n = 0; n < pointList2.size(); n++) {
                Point po = pointList2.get(n);
                if (po.getIndex() != -1) {
                    if (0 == this.mTwoGuideIndex) {
                        this.TwoGuideLines[this.mTwoGuideIndex] = po.getX();
                        this.TwoGuideLines[this.mTwoGuideIndex + 1] = zeroAxis2y - po.getY() * initialScale * mSGridWidth * finalScale;
                        this.mTwoGuideIndex +=2;
                    } else {
                        this.TwoGuideLines[this.mTwoGuideIndex] = po.getX();
                        this.TwoGuideLines[this.mTwoGuideIndex + 1] = zeroAxis2y - po.getY() * initialScale * mSGridWidth * finalScale;
                        this.TwoGuideLines[this.mTwoGuideIndex + 2] = po.getX();
                        this.TwoGuideLines[this.mTwoGuideIndex + 3] = zeroAxis2y - po.getY() * initialScale * mSGridWidth * finalScale;
                        this.mTwoGuideIndex +=4;
                    }
                }
            }


            List<Point> pointList3 = point.getThreeGuideData();

            for (int n = 0; n < pointList3.size(); n++) {
                Point po = pointList3.get(n);
                if (po.getIndex() != -1) {
                    if (0 == this.mThreeGuideIndex) {
                        this.ThreeGuideLines[this.mThreeGuideIndex] = po.getX();
                        this.ThreeGuideLines[this.mThreeGuideIndex + 1] = zeroAxis3y - po.getY() * initialScale * mSGridWidth * finalScale;
                        this.mThreeGuideIndex +=2;
                    } else {
                        this.ThreeGuideLines[this.mThreeGuideIndex] = po.getX();
                        this.ThreeGuideLines[this.mThreeGuideIndex + 1] = zeroAxis3y - po.getY() * initialScale * mSGridWidth * finalScale;
                        this.ThreeGuideLines[this.mThreeGuideIndex + 2] = po.getX();
                        this.ThreeGuideLines[this.mThreeGuideIndex + 3] = zeroAxis3y - po.getY() * initialScale * mSGridWidth * finalScale;
                        this.mThreeGuideIndex +=4;
                    }
                }
            }


            List<Point> pointList4 = point.getAVRGuideData();

            for (int n = 0; n < pointList4.size(); n++) {
                Point po = pointList4.get(n);
                if (po.getIndex() != -1) {
                    if (0 == this.mAvrGuideIndex) {
                        this.AVRGuideLines[this.mAvrGuideIndex] = po.getX();
                        this.AVRGuideLines[this.mAvrGuideIndex + 1] = zeroAxisAVRy - po.getY() * initialScale * mSGridWidth * finalScale;
                        this.mAvrGuideIndex +=2;
                    } else {
                        this.AVRGuideLines[this.mAvrGuideIndex] = po.getX();
                        this.AVRGuideLines[this.mAvrGuideIndex + 1] = zeroAxisAVRy - po.getY() * initialScale * mSGridWidth * finalScale;
                        this.AVRGuideLines[this.mAvrGuideIndex + 2] = po.getX();
                        this.AVRGuideLines[this.mAvrGuideIndex + 3] = zeroAxisAVRy - po.getY() * initialScale * mSGridWidth * finalScale;
                        this.mAvrGuideIndex +=4;
                    }
                }
            }



            List<Point> pointList5 = point.getAVLGuideData();

            for (int n = 0; n < pointList5.size(); n++) {
                Point po = pointList5.get(n);
                if (po.getIndex() != -1) {
                    if (0 == mAvlGuideIndex) {
                        AVLGuideLines[mAvlGuideIndex] = po.getX();
                        AVLGuideLines[mAvlGuideIndex + 1] = zeroAxisAVLy - po.getY() * initialScale * mSGridWidth * finalScale;
                        mAvlGuideIndex +=2;
                    } else {
                        AVLGuideLines[mAvlGuideIndex] = po.getX();
                        AVLGuideLines[mAvlGuideIndex + 1] = zeroAxisAVLy - po.getY() * initialScale * mSGridWidth * finalScale;
                        AVLGuideLines[mAvlGuideIndex + 2] = po.getX();
                        AVLGuideLines[mAvlGuideIndex + 3] = zeroAxisAVLy - po.getY() * initialScale * mSGridWidth * finalScale;
                        mAvlGuideIndex +=4;
                    }
                }
            }



            List<Point> pointList6 = point.getAVFGuideData();

            for (int n = 0; n < pointList6.size(); n++) {
                Point po = pointList6.get(n);
                if (po.getIndex() != -1) {
                    if (0 == mAvfGuideIndex) {
                        AVFGuideLines[mAvfGuideIndex] = po.getX();
                        AVFGuideLines[mAvfGuideIndex + 1] = zeroAxisAVFy - po.getY() * initialScale * mSGridWidth * finalScale;
                        mAvfGuideIndex +=2;
                    } else {
                        AVFGuideLines[mAvfGuideIndex] = po.getX();
                        AVFGuideLines[mAvfGuideIndex + 1] = zeroAxisAVFy - po.getY() * initialScale * mSGridWidth * finalScale;
                        AVFGuideLines[mAvfGuideIndex + 2] = po.getX();
                        AVFGuideLines[mAvfGuideIndex + 3] = zeroAxisAVFy - po.getY() * initialScale * mSGridWidth * finalScale;
                        mAvfGuideIndex +=4;
                    }
                }
            }
        }
    }




    private void getTopScaleAndBottomScale(float[][] maxMinSample, float defaultPerSquare) {
        // Copies the caller's values into the existing array, so the caller's array is never
        // changed by the clamps below. The given array must not be wider than the 12 × 3 array
        // created in the constructor.
        for (int i = 0; i < maxMinSample.length; i++) {
            for (int j = 0; j < maxMinSample[i].length; j++) {
                //最大最小值信息
                this.maxMinSample[i][j] = maxMinSample[i][j];
            }
        }
        for (int i = 0; i < this.maxMinSample.length; i++) {

            // Ranges above 640 raw (20 small grids) are cut to 640, and ranges below 160 (5 small
            // grids) are raised to 160. A lead from −50 to 50 becomes −50 to 110. Only the maximum
            // moves.
            float per = (this.maxMinSample[i][0] - this.maxMinSample[i][1]) * initialScale;

            if (per > 20) {
                this.maxMinSample[i][0] = this.maxMinSample[i][1] + 640;
            } else if (per < 5) {
                this.maxMinSample[i][0] = this.maxMinSample[i][1] + 160;

            }
        }

        //动态测量画布高度
        height = getMeasuredHeight();


        //重新确定画布高度结束
        float sumMDis = 0;

        // 算出波形总高度
        for (int i = 0; i < this.maxMinSample.length; i++) {
            // Only rows 0 to 5 are added to sumMDis, so only these six leads share the height. The
            // extent of rows 6 to 11 is computed but not added.
            if (i < 6) {
                sumMDis += ((this.maxMinSample[i][0] - this.maxMinSample[i][1]) * initialScale);
            } else {
                float extraMDis = this.maxMinSample[i][0] - this.maxMinSample[i][1];
                extraMDis *= initialScale;
            }
        }

        if (defaultPerSquare == 0) {
            // The automatic choice starts at index 1, so 2 is never picked here. The first of 1,
            // 0.5 and 0.2 whose total small grids fit the height less the bottom margin wins. Six
            // leads of range 320 give sumMDis 60; with height 800 and grid width 10 the room is
            // 77, so scale 1 is taken. If none fits, finalScale stays at the smallest.
            this.finalScale = scaleSet[scaleSet.length - 1];
            for (int i = 1; i < scaleSet.length; i++) {
                float sumSquares = sumMDis * scaleSet[i];    // 要达到的平均数值大格数数目
                if (sumSquares <= (height / mSGridWidth - mBottomHeightOfSGrids)) {
                    this.finalScale = scaleSet[i];
                    break;
                } else {
                    Log.i("ecg", "impropriate scale");
                }
            }
        } else {
            // A nonzero caller value is used as is, subject only to the floor below.
            this.finalScale = defaultPerSquare;
        }

        // Puts a floor under the scale, so an automatic choice of 0.2, or a smaller caller value,
        // is drawn at 0.5.
        if (this.finalScale < 0.5f) {
            this.finalScale = 0.5f;
        }

        // The height left after six traces and the bottom margin is split into seven equal gaps.
        // Example: height 800, sumMDis 60, scale 1, grid 10 gives (800 − 600 − 30) / 7 ≈ 24.3 px.
        calibrationScale = this.finalScale;

        // 可作为计算绿色背景色真实高度的参数
        extraSpace = (height - this.finalScale * sumMDis * mSGridWidth - mBottomHeightOfSGrids * mSGridWidth) / 7;
    }

    /**
     * Raw-packet path for packets that already carry twelve rows. Leads are copied without
     * filtering or derivation, and digestData measures the unsampled data.
     */
    private void setDataSet12Leads(List<EffectivePackageData12Leads> mDataSetStatic12Leads,
                                   View rootView) {
        this.dataSource = null;
        effectLength = 0;

        this.RootView = rootView;
        Log.i("ecg", "----------size after save:" + mDataSetStatic12Leads.size());
        PACKAGE_LENGTH = mDataSetStatic12Leads.get(0).getOneGuideDataSet().length;

        //重新初始化mDataSetStatic12Leads及其矩阵格式
        this.dataSource = null;
        this.maxMinSample = null;

        // Each packet's first row must be as long as the first packet's, or the copy overruns a
        // row.
        dataSource = new float[LEAD_COUNT][mDataSetStatic12Leads.size() * PACKAGE_LENGTH];   // 用于记录数据
        maxMinSample = new float[LEAD_COUNT][2];    // 用于心电瀑布流画线

        for (int i = 0; i < mDataSetStatic12Leads.size(); i++) {

            short[][] source = mDataSetStatic12Leads.get(i).getDataFromPackage();
            Log.i("ecg", "--------size:" + source.length + ", vLength:" + source[0].length);

            addDataSetStatic12Leads(source);
        }

        setViewWidth(mDataSetStatic12Leads.size());

        // Unlike setDataSet, this runs on dataSource itself, so the max/min cover every sample.
        digestData(dataSource);
        setCoordinateOrigin();
        getLinesArrayFromDataSource();
        registerListeners();
        invalidate();
    }

    private float[][] sampleData(float[][] source) {
        // The division is done on ints before Math.ceil, so it rounds down: 100 samples at rate 8
        // give 12 columns.
        float[][] result = new float[LEAD_COUNT][(int) Math.ceil(source[0].length / DigestRate)];
        int width = 0;
        for (int i = 0; i < source.length; i++) {
            width = 0;
            // Column 0 copies sample 0. Each later column looks at the DigestRate samples starting
            // at j and keeps the one farthest from the previous kept value, so peaks survive the
            // thinning.
            for (int j = 0; j < source[i].length; j += DigestRate, width++) {
                if (j == 0) {
                    result[i][width] = source[i][j];
                } else {
                    // 取与上一个抽样点差值最大的点
                    float maxDifference = 0;
                    int maxIndex = j;
                    // Example: previous kept value 10 and block [12, 3, 11, …] keeps 3 (difference
                    // 7). If every sample equals the previous value, no difference beats 0 and
                    // sample j is kept.
                    for (int k = j; k < j + DigestRate; k++) {
                        float currDiff = Math.abs(result[i][width - 1] - source[i][k]);
                        if (currDiff > maxDifference) {
                            maxDifference = currDiff;
                            maxIndex = k;
                        }
                    }
                    result[i][width] = source[i][maxIndex];
                }
            }
        }
        return result;
    }

    private void setViewWidth(int size) {
        // Example: stride 0.5, 10 packages of 8 samples gives 40 px.
        width = axisXStride * size * PACKAGE_LENGTH;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int) Math.ceil(width);
        setLayoutParams(params);
    }

    /**
     * 根据已经滤波完的dataSource计算相应的数据点点集
     **/
    private void getLinesArrayFromDataSource() {

        // Each lead gets its own baseline; all share finalScale. The arrays passed in must already
        // be large enough.
        signLinesArrayFromDataDataSource(OneGuideLines, 0, finalScale, zeroAxis1x, zeroAxis1y, zeroAxis1xReal);     // Line I
        signLinesArrayFromDataDataSource(TwoGuideLines, 1, finalScale, zeroAxis2x, zeroAxis2y, zeroAxis2xReal);     // Line II
        signLinesArrayFromDataDataSource(ThreeGuideLines, 2, finalScale, zeroAxis3x, zeroAxis3y, zeroAxis3xReal);     // Line III
        signLinesArrayFromDataDataSource(AVRGuideLines, 3, finalScale, zeroAxisAVRx, zeroAxisAVRy, zeroAxisAVRxReal);     // Line aVR
        signLinesArrayFromDataDataSource(AVLGuideLines, 4, finalScale, zeroAxisAVLx, zeroAxisAVLy, zeroAxisAVLxReal);     // Line aVL
        signLinesArrayFromDataDataSource(AVFGuideLines, 5, finalScale, zeroAxisAVFx, zeroAxisAVFy, zeroAxisAVFxReal);     // Line aVF
    }

    private void signLinesArrayFromDataDataSource(float[] linesArray, int leadClass, float scale,
                                                  float zeroX, float zeroY,
                                                  float realZeroX) {
        int arrayIndex = 0;
        // This local stride always uses 25 small grids per second and hides the field, so mUnit
        // does not affect this path.
        float axisXStride = mSGridWidth * 25 / DigestFre;
        // n samples give n − 1 segments of four floats, so linesArray must hold at least 4 × (n −
        // 1) values. x starts at realZeroX and steps one stride per segment.
        for (int i = 0; i < dataSource[leadClass].length - 1; i++, arrayIndex++) {
            // 线段起点
            linesArray[arrayIndex * 4] = realZeroX;
            linesArray[arrayIndex * 4 + 1] = zeroY - dataSource[leadClass][i] * initialScale * mSGridWidth * scale;
            realZeroX += axisXStride;
            // 线段终点
            linesArray[arrayIndex * 4 + 2] = realZeroX;
            linesArray[arrayIndex * 4 + 3] = zeroY - dataSource[leadClass][i + 1] * initialScale * mSGridWidth * scale;
        }
    }

    private void registerListeners() {


        // mExtraControlIDs needs at least six entries, and RootView must contain all those views.
        View viewOne = RootView.findViewById(mExtraControlIDs[0]);
        ViewGroup.LayoutParams paramsOne = viewOne.getLayoutParams();
        paramsOne.width = (int) Math.ceil(width);
        // Expanding zeroAxis1y gives range0 × k + 1.5 × extraSpace, where k is the pixel factor.
        // The middle overlays add 1 gap each and the last 1.5, so the six add up to seven gaps
        // plus all six ranges: the space above the bottom margin.
        paramsOne.height = (int) (zeroAxis1y + extraSpace / 2 - maxMinSample[0][1] * initialScale * mSGridWidth * finalScale);
        viewOne.setLayoutParams(paramsOne);

        // Tapping a lead overlay opens EnlargeActivity. It passes the lead index, the scale, the
        // grid width, the recorder index and the lost-package list.
        viewOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EnlargeActivity.class);
                intent.putExtra("calibrationScale", calibrationScale);
                intent.putExtra("signalInt", 0);
                intent.putExtra("lineIndex", mLineIndex);
                intent.putExtra("smallGridWidth", mSGridWidth);
                intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                // Needed when mContext is not an Activity. Starting an activity from another kind
                // of context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        registerListener(mExtraControlIDs[1], 1, finalScale);
        registerListener(mExtraControlIDs[2], 2, finalScale);
        registerListener(mExtraControlIDs[3], 3, finalScale);
        registerListener(mExtraControlIDs[4], 4, finalScale);

        View viewSix = RootView.findViewById(mExtraControlIDs[5]);
        ViewGroup.LayoutParams paramsSix = viewSix.getLayoutParams();
        paramsSix.width = (int) Math.ceil(width);
        // The last band takes 1.5 gaps so that, if the overlays are stacked in order, it reaches
        // the bottom margin.
        paramsSix.height = (int) ((maxMinSample[5][0] - maxMinSample[5][1]) * initialScale * mSGridWidth * finalScale + extraSpace * 3.0f / 2.0f);
        viewSix.setLayoutParams(paramsSix);
        viewSix.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EnlargeActivity.class);
                intent.putExtra("calibrationScale", calibrationScale);
                intent.putExtra("signalInt", 5);
                intent.putExtra("lineIndex", mLineIndex);
                intent.putExtra("smallGridWidth", mSGridWidth);
                intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * Used for leads 1 to 4. If the overlays are stacked in order, each band starts half a gap
     * above its trace's top and ends half a gap below its bottom.
     */
    private void registerListener(int viewID, final int arrayIndex, float scale) {
        View overlay = RootView.findViewById(viewID);
        ViewGroup.LayoutParams overlayParams = overlay.getLayoutParams();
        overlayParams.width = (int) Math.ceil(width);
        // The band spans the lead's clamped range plus one full gap. The scale argument is the
        // same finalScale that is used elsewhere.
        overlayParams.height = (int) ((maxMinSample[arrayIndex][0] - maxMinSample[arrayIndex][1]) * initialScale * mSGridWidth * scale + extraSpace);
        overlay.setLayoutParams(overlayParams);
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * 12导联心电瀑布流收集数据
     *
     * @param source
     */
    private void addDataSetStatic12Leads(short[][] source) {

        // Rows are copied straight across; the packet must have at least LEAD_COUNT rows.
        PACKAGE_LENGTH = source[0].length;

        for (int i = 0; i < LEAD_COUNT; i++) {
            for (int j = 0; j < PACKAGE_LENGTH; j++) {
                this.dataSource[i][j + effectLength] = source[i][j];
            }
        }
        effectLength += source[0].length;
    }

    /**
     * 心电瀑布流收集数据
     *
     * @param source
     */
    private void addDataSetStatic(short[][] source) {

        PACKAGE_LENGTH = source[0].length;

        for (int i = 0; i < LEAD_COUNT; i++) {
            if (i == 0 || i == 1) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    this.dataSource[i][j + effectLength] = source[i][j];
                }
            } else if (i == 2) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    // Example: I = 100 and II = 200 give III = 100, aVR = −150, aVL = 0 and aVF =
                    // 150.
                    this.dataSource[i][j + effectLength] = source[1][j] - source[0][j];
                }
            } else if (i == 3) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    this.dataSource[i][j + effectLength] = (float) (-0.5 * (source[1][j] + source[0][j]));
                }
            } else if (i == 4) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    this.dataSource[i][j + effectLength] = (float) ((source[0][j])
                            - 0.5 * (source[1][j]));
                }

            } else if (i == 5) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    this.dataSource[i][j + effectLength] = (float) (source[1][j]) - (float) (0.5 * (source[0][j]));
                }
            } else {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    // Row i takes source row i − 4, so rows 6 to 11 read rows 2 to 7.
                    this.dataSource[i][j + effectLength] = source[i - 4][j];
                }
            }
        }
        // Moves the write offset so the next package lands right after this one.
        effectLength += source[0].length;
    }

    private void digestData(float[][] source) {
        this.numberOfSquare = 0;
        for (int i = 0; i < LEAD_COUNT; i++) {
            // Both start at 0, so the range always includes the baseline. A lead that is all
            // positive still has min 0 and its baseline drawn at its lower edge.
            float max = 0;
            float min = 0;
            for (int j = 0; j < source[i].length; j++) {
                if (source[i][j] > max) {
                    max = source[i][j];
                }
                if (source[i][j] < min) {
                    min = source[i][j];
                }
            }
            // The range is converted to small grids at scale 1: max 300 and min −100 give 400 / 32
            // = 12.5, rounded up to 13.
            int squareCount = (int) Math.ceil((max - min) / 320 * 10);
            Log.i("ecg", "-----------max:" + max + ", min:" + min + ", count:" + squareCount);
            numberOfSquare += squareCount;
            //最大最小值信息
            this.maxMinSample[i][0] = max;
            this.maxMinSample[i][1] = min;
        }

        // Same clamp as in getTopScaleAndBottomScale: ranges are held between 160 and 640 raw by
        // moving the maximum.
        for (int i = 0; i < this.maxMinSample.length; i++) {

            float per = (this.maxMinSample[i][0] - this.maxMinSample[i][1]) * initialScale;

            if (per > 20) {
                this.maxMinSample[i][0] = this.maxMinSample[i][1] + 640;
            } else if (per < 5) {
                this.maxMinSample[i][0] = this.maxMinSample[i][1] + 160;

            }
        }

        //动态测量画布高度
        height = getMeasuredHeight();

        //重新确定画布高度结束
        float sumMDis = 0;

        // 算出波形总高度
        for (int i = 0; i < maxMinSample.length; i++) {
            if (i < 6) {
                sumMDis += ((this.maxMinSample[i][0] - this.maxMinSample[i][1]) * initialScale);
            } else {
                float extraMDis = this.maxMinSample[i][0] - this.maxMinSample[i][1];
                extraMDis *= initialScale;
            }
        }

        // Unlike getTopScaleAndBottomScale, this search starts at scale 2 and keeps no bottom
        // margin or 0.5 floor. If nothing fits, finalScale keeps its previous value.
        for (int i = 0; i < scaleSet.length; i++) {
            float sumSquares = sumMDis * scaleSet[i];    // 要达到的平均数值大格数数目
            if (sumSquares <= (height / mSGridWidth)) {
                finalScale = scaleSet[i];
                break;
            } else {
                Log.i("ecg", "impropriate scale");
            }
        }

        // 可作为计算绿色背景色真实高度的参数
        extraSpace = (height - finalScale * sumMDis * mSGridWidth) / 7;

        Log.i("ecg", "---------height:" + height);

        ViewGroup.LayoutParams params = getLayoutParams();
    }

    /**
     * 画出小格子
     *
     * @param canvas
     */
    private void drawSquareDetail(Canvas canvas) {

        // Small-grid lines cover the measured size. Horizontal lines run only as far as the data
        // width field.
        vSNum = (int) (width / mSGridWidth);
        mPaint.setColor(mSGridColor);

        mPaint.setStrokeWidth(2f);

        int vLineIndex = 0;
        // The loop uses ≤, so a line is also drawn at the last whole grid that fits inside the
        // measured width.
        while (vLineIndex <= getMeasuredWidth() / mSGridWidth) {
            canvas.drawLine(vLineIndex * mSGridWidth, 0, vLineIndex * mSGridWidth, height, mPaint);
            vLineIndex++;
        }
        int hLineIndex = 0;
        while (hLineIndex <= getMeasuredHeight() / mSGridWidth) {
            canvas.drawLine(0, hLineIndex * mSGridWidth, width, hLineIndex * mSGridWidth, mPaint);
            hLineIndex++;
        }

        // Large grids are five small ones and are drawn over the small lines, so they show where
        // the two coincide.
        mGridWidth = 5f * mSGridWidth;
        mPaint.setColor(mGridColor);
        vBNum = (int) (width / mGridWidth);
        int vBoldIndex = 0;
        while (vBoldIndex <= getMeasuredWidth() / mGridWidth) {  // 竖直的大格线
            canvas.drawLine(vBoldIndex * mGridWidth, 0, vBoldIndex * mGridWidth, height, mPaint);

            vBoldIndex++;
        }
        int hBoldIndex = 0;
        hBNum = (int) (height / mGridWidth);
        while (hBoldIndex <= getMeasuredHeight() / mGridWidth) {   // 水平的大格线
            canvas.drawLine(0, hBoldIndex * mGridWidth, width, hBoldIndex * mGridWidth, mPaint);
            hBoldIndex++;
        }

        mPaint.setColor(Color.parseColor("#1baa00"));
        //改变此处的text大小
        mPaint.setTextSize(mSGridWidth * 2.2f);
        mPaint.setTextAlign(Paint.Align.LEFT);

        //画横坐标
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, mPaint);

        // Pixels per second. With 25 grids of 10 px, a label and tick appear every 250 px. The
        // labels are skipped when the width is less than one second.
        float perSquare = mUnit * mSGridWidth;
        int perMDistance = (int) (width / perSquare);// 有几个（已扩）单位
        if (perMDistance > 0) {
            int counter = 0;
            while (counter <= perMDistance) {
                // 修改标尺字体颜色
                if ("#ffffff".equals(GlobalResource.getBackgroundColor())) {
                    mPaint.setColor(mLineColor);
                } else {
                    int r = Color.parseColor("#ffffff");
                    mPaint.setColor(r);
                }

                // Each label sits half a grid right of its tick and three grids down. Example:
                // counter 2 goes at x = 505, y = 30.
                canvas.drawText(counter + "秒", counter * perSquare + mSGridWidth / 2, mSGridWidth * 3, mPaint);

                // 修改标尺颜色
                if ("#ffffff".equals(GlobalResource.getBackgroundColor())) {
                    mPaint.setColor(mLineColor);
                } else {
                    int r = Color.parseColor("#1baa00");
                    mPaint.setColor(r);
                }
                canvas.drawLine(counter * perSquare, 0, counter * perSquare, mSGridWidth * 2, mPaint);

                counter++;
            }

            perMDistance = 0;
        }
    }

    /**
     * 画定标
     *
     * @param canvas
     */
    private void drawCalibration(Canvas canvas) {
        // Draws the pulse at the foot of the aVF band, starting 10 px right of its x origin.
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);
        drawCalibration(zeroAxisAVFx + 10, YTopCelibration, finalScale, canvas);
    }

    private void drawCalibration(float startX, float startY, float perSquare, Canvas canvas) {
        // A square pulse of 20 px steps whose height is perSquare × 100 px. At scale 1 that is 100
        // px, the height of 320 raw units with a 10 px grid.
        Path path = new Path();
        path.moveTo(startX + 20, startY);
        path.lineTo(startX + 40, startY);
        path.lineTo(startX + 40, startY - perSquare * 100);
        path.lineTo(startX + 60, startY - perSquare * 100);
        path.lineTo(startX + 60, startY);
        path.lineTo(startX + 80, startY);

        canvas.drawPath(path, mPaint);
    }

    /**
     * 初始化数据
     */
    private void initDataAndBackground(Canvas canvas) {
        // 填充背景色
        canvas.drawColor(mBackgroundColor);
    }

    /**
     * 设置坐标轴的原点位置
     */
    private void setCoordinateOrigin() {
        zeroAxis1x = 0;
        // Lead I's baseline sits one gap plus its maximum's height below the top. Example: gap 10,
        // max 160, grid 10, scale 1 gives 10 + 50 = 60.
        zeroAxis1y = extraSpace + maxMinSample[0][0] * mSGridWidth * initialScale * finalScale;
        zeroAxis1xReal = zeroAxis1x;

        zeroAxis2x = 0;
        // Each next baseline is the previous lead's lower edge, plus one gap, plus this lead's top
        // extent. Example: min0 −160 and max1 160 give 60 + 10 + 100 = 170.
        zeroAxis2y = zeroAxis1y + extraSpace + (maxMinSample[1][0] - maxMinSample[0][1]) * mSGridWidth * initialScale * finalScale;     // 第二行心电波形的初始y位置
        zeroAxis2xReal = zeroAxis2x;

        zeroAxis3x = 0;
        zeroAxis3y = zeroAxis2y + extraSpace + (maxMinSample[2][0] - maxMinSample[1][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxis3xReal = zeroAxis3x;

        zeroAxisAVRx = 0;
        zeroAxisAVRy = zeroAxis3y + extraSpace + (maxMinSample[3][0] - maxMinSample[2][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxisAVRxReal = zeroAxisAVRx;

        zeroAxisAVLx = 0;
        zeroAxisAVLy = zeroAxisAVRy + extraSpace + (maxMinSample[4][0] - maxMinSample[3][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxisAVLxReal = zeroAxisAVLx;

        zeroAxisAVFx = 0;
        zeroAxisAVFy = zeroAxisAVLy + extraSpace + (maxMinSample[5][0] - maxMinSample[4][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxisAVFxReal = zeroAxisAVFx;

        // minimum / 320 × 10 equals minimum × initialScale, so this is the lower edge of the aVF
        // trace band.
        YTopCelibration = (zeroAxisAVFy - maxMinSample[5][1] / 320f * 10 * mSGridWidth * finalScale);
    }

    /**
     * 绘制文字
     *
     * @param canvas
     */
    public void drawText(Canvas canvas) {
        // Labels are drawn 10 px right of and 20 px above each baseline's origin. The speed note
        // sits near the bottom-right corner.
        mPaint.setColor(mBlockColor);
        mPaint.setTextSize(24);
        canvas.drawText("I", zeroAxis1x + 10, zeroAxis1y - 20, mPaint);
        canvas.drawText("II", zeroAxis2x + 10, zeroAxis2y - 20, mPaint);
        canvas.drawText("III", zeroAxis3x + 10, zeroAxis3y - 20, mPaint);
        canvas.drawText("aVR", zeroAxisAVRx + 10, zeroAxisAVRy - 20, mPaint);
        canvas.drawText("aVL", zeroAxisAVLx + 10, zeroAxisAVLy - 20, mPaint);
        canvas.drawText("aVF", zeroAxisAVFx + 10, zeroAxisAVFy - 20, mPaint);
        canvas.drawText("25mm/s", getMeasuredWidth() - 150, getMeasuredHeight() - 50, mPaint);
    }

    /**
     * 绘制丢包区域
     * 丢包点为背景颜色和线条颜色叠加而成
     */
    private void drawLostData(Canvas canvas) {
        // Alpha 0x88 lets the traces and grid show through the red band.
        mPaint.setColor(Color.parseColor("#88ff0000"));


        for (int i = 0; i != mLostPackageIndex.size(); i++) {
            // Each lost index times 16 gives the starting sample, and the band covers 15 strides.
            // Example: index 3 with stride 0.5 paints x from 24 to 31.5.
            int draw = mLostPackageIndex.get(i) * 16;

            canvas.drawRect(draw * axisXStride, 0,
                    draw * axisXStride + 15 * axisXStride,
                    getMeasuredHeight(), mPaint);
        }


    }

    /**
     * 绘制线条
     */
    private void drawLine(Canvas canvas) {

        mPaint.setColor(mLineColor);
        mPaint.setAntiAlias(true);
        // The count index − 2 drops the trailing unpaired point and leaves a multiple of four.
        // After three points the index is 10, so 8 floats make two segments. The length test skips
        // the one-element placeholder arrays.
        if (OneGuideLines.length >= 6 && mOneGuideIndex > 0) {
            canvas.drawLines(OneGuideLines, 0, mOneGuideIndex-2, mPaint);
        }
        if (TwoGuideLines.length >= 6 && mTwoGuideIndex > 0) {
            canvas.drawLines(TwoGuideLines, 0, mTwoGuideIndex-2, mPaint);
        }
        if (ThreeGuideLines.length >= 6 && mThreeGuideIndex > 0) {
            canvas.drawLines(ThreeGuideLines, 0, mThreeGuideIndex-2, mPaint);
        }
        if (AVRGuideLines.length >= 6 && mAvrGuideIndex > 0) {
            canvas.drawLines(AVRGuideLines, 0, mAvrGuideIndex-2, mPaint);
        }
        if (AVLGuideLines.length >= 6 && mAvlGuideIndex > 0) {
            canvas.drawLines(AVLGuideLines, 0, mAvlGuideIndex-2, mPaint);
        }
        if (AVFGuideLines.length >= 6 && mAvfGuideIndex > 0) {
            canvas.drawLines(AVFGuideLines, 0, mAvfGuideIndex-2, mPaint);
        }
    }

    private short[][] changeIntDataArrayToShort(int[][] source) {
        // Every row is sized from row 0, and each int keeps only its low 16 bits: 70000 becomes
        // 4464.
        short[][] result = new short[source.length][source[0].length];
        for (int i = 0; i < source.length; i++) {
            for (int j = 0; j < source[i].length; j++) {
                result[i][j] = (short) source[i][j];
            }
        }
        return result;
    }

    /**
     * 对用户UI相关的数据进行设置
     *
     * @param smallSquareColor 小分格线颜色,16进制字符串类型
     * @param bigSquareColor   大分格线颜色
     * @param lineColor        波形线颜色
     * @param backgroundColor  波形填充底色
     */
    public void setStyleOfLines(String smallSquareColor, String bigSquareColor,
                                String lineColor, String backgroundColor) {
        // A null argument leaves that colour unchanged. Color.parseColor throws
        // IllegalArgumentException for strings it cannot parse.
        if (null != smallSquareColor) {
            this.mSGridColor = Color.parseColor(smallSquareColor);
        }
        if (null != bigSquareColor) {
            this.mGridColor = Color.parseColor(bigSquareColor);
        }
        if (null != lineColor) {
            this.mLineColor = Color.parseColor(lineColor);
        }
        if (null != backgroundColor) {
            this.mBackgroundColor = Color.parseColor(backgroundColor);
            // The comparison is an exact, case-sensitive string match. Because lineColor is
            // applied above, the calibration colour follows a line colour passed in the same call.
            if ("#ffffff".equals(backgroundColor)) {
                this.mColorCalibration = this.mLineColor;
            }
        }
    }


}
