/*
 * Draws one ECG lead as a static strip: a background, a small and large grid, the waveform
 * polyline, translucent bars over lost packets and, for the enlarged copy, a per-second ruler.
 * setDataSet12Leads is the entry point. It picks a vertical scale from the peak amplitude, sets
 * the view width from the sample count and centres the baseline. It then turns the point list into
 * paired segment coordinates and calls invalidate so onDraw renders them. Lead views (flag 0..11)
 * find a selected strip and two Cardiograph341ViewStaticBG views in the given root view, and use
 * two Handlers to refresh those views and to copy their own data into the selected strip with flag
 * 13, so that strip shows the ruler and remembers which lead it holds. Clicks re-copy the lead
 * into the selected strip, and a second click within 400 ms opens EnlargeActivity.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import blb.HRBinData.main.activity.EnlargeActivity;
import blb.HRBinData.main.algorithm.Point;
import blb.HRBinData.main.others.GlobalResource;
import blb.HRBinData.main.others.SensitivityInfoCallBack;

import java.util.ArrayList;
import java.util.List;

public class Cardiograph341ViewStatic extends View {

    /**
     * Set only when setDataSet12Leads gets a flag outside 0..11; a value of 12 or more makes
     * drawSquare add the seconds ruler.
     */
    private int mIndexOfFlag;
    float mWidth;
    private float mWidthParam;

    //默认颜色
    protected int mBlockColor = Color.parseColor("#D3D3D3");//边框颜色
    protected int mLineColor = Color.parseColor("#76f112");//线条颜色
    protected int mGridColor = Color.parseColor("#1b4200");//大栅格颜色

    protected int mSGridColor = Color.parseColor("#092100");//小栅格颜色

    protected int mXColor = Color.parseColor("#5b4200");
    private int mColorCalibration = Color.parseColor("#D3D3D3");
    protected int mBackgroundColor = Color.BLACK;//背景颜色
    //栅格宽度

    protected float mSGridWidth = 10;//小栅格宽度
    float YTopCelibration;
    protected float mGridWidth = mSGridWidth * 5;   //大栅格宽度


    //数据源
    public float[] dataSource = new float[1];
    private float[] dataSourceAfterSample;
    /**
     * Candidate multipliers for the vertical scale, tried in this order; getTargetScale starts at
     * 1 and setDataSet at 2.
     */
    private float[] scaleSet = {2, 1f, 0.5f, 0.2f};
    private float calibrationScale;
    /**
     * 0.03125 is 1/32, so raw amplitude counts are divided by 32 to get small-grid units: 160
     * counts span 5 grids, or 50 px at a 10 px grid, before finalScale applies.
     */
    private float initialScale = 0.03125f;
    private float finalScale;

    private float zeroAxisx, zeroAxisy, zeroAxisxReal;
    private int mEffectiveGuideIndex;


    String[] HeadLeadFlag = {"I", "II", "III", "aVR", "aVL", "aVF", "v1", "v2", "v3", "v4", "v5", "v6"};
    /**
     * Lead index 0..11 for lead views; it stays -1 until a lead flag arrives.
     */
    private int mSignalInt = -1;
    /**
     * Number of raw samples merged into one by sampleData; the x step in
     * signLinesArrayFromDataDataSource also covers this many samples.
     */
    private int DigestRate = 8;
    /**
     * One second spans mSGridWidth * mUnit pixels, and each sample advances that width divided by
     * this value.
     */
    private float DigestFre = 500;
    private int ViewArrayLength = 59000;

    //画笔
    private Paint mPaint = new Paint();

    private float mInitialScale = 0.03125f;

    private float mMaxDistance;

    private float mHeight;  //前景高度
    private float mExtraSpace;

    /**
     * Small grids per second along x; drawSquare puts a second mark every mSGridWidth * mUnit
     * pixels.
     */
    private float mUnit = 25;

    private boolean mSelectedViewIsNull;

    private Cardiograph341ViewStaticBG cardiograph341ViewStaticCurrentBG;
    private Cardiograph341ViewStaticBG cardiograph341ViewStaticSelectedBG;
    /**
     * -1 until this view receives an out-of-range flag; it then holds the lead index it was given,
     * which lead views compare with their own flag.
     */
    private int mSelectedViewIndex = -1;
    private Cardiograph341ViewStatic cardiograph341ViewStaticSelected;
    private View mRootView;
    private Context mContext;
    /**
     * Posting defers the BG refresh to the looper of the thread that built the view, so it reads
     * finalScale and mSignalInt after setDataSet12Leads has finished setting them.
     */
    private Handler mSetCurrentBG = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cardiograph341ViewStaticCurrentBG.setText_Calibration(finalScale, mSignalInt, false, mUnit, mSGridWidth);
        }
    };
    private List<Point> mSourcePoints;
    private float[] mGuideLines;
    private int mEffectiveDataLengthAfterDouglas;
    private List<Integer> mLostPackageIndex = new ArrayList<>();
    /**
     * Flag 13 is outside 0..11, so the selected strip stores mSignalInt as its selected index and
     * registers no click listener. The fields are read when the message runs, so values set later
     * in the same call, such as the lost-packet list, are included.
     */
    private Handler mSetSelectedView = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int selectedID = msg.arg1;
            int selectedIdBG = msg.arg2;
            cardiograph341ViewStaticSelected.setDataSet12Leads(mSourcePoints, mLostPackageIndex, 13, mMaxDistance, selectedID, selectedIdBG, mSignalInt, mRootView, mWidthParam, mUnit, mEffectiveDataLengthAfterDouglas, finalScale, null, mSGridWidth);
            cardiograph341ViewStaticSelectedBG.setText_Calibration(finalScale, mSignalInt, true, mUnit, mSGridWidth);
        }
    };
    private long mLastClickTime;

    public Cardiograph341ViewStatic(Context context) {
        super(context);
    }

    public Cardiograph341ViewStatic(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mContext = context;
        mGuideLines = new float[3];
        mSourcePoints = new ArrayList<>();
    }

    public Cardiograph341ViewStatic(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        mWidth = this.getMeasuredWidth();
    }

    public Cardiograph341ViewStatic(Context context, AttributeSet attrs,
                                    int defStyle, int Xwidth) {
        super(context, attrs, defStyle, Xwidth);

    }


    /**
     * Background and grid are drawn first, then the waveform, then the lost-packet bars on top so
     * they tint the trace; every step shares mPaint, so each sets its own colour.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawBg(canvas);
        drawSquare(canvas);

        super.onDraw(canvas);
        drawLine(canvas);

        drawLostData(canvas);
    }

    public int getSelectedViewIndex() {
        return mSelectedViewIndex;
    }

    /**
     * Pixels per raw sample; setDataSet12Leads sets it to mSGridWidth * mUnit / DigestFre, for
     * example 10 * 25 / 500 = 0.5.
     */
    private float axisXStride = 0.5f;

    /**
     * The steps run in a fixed order: mHeight before getTargetScale, finalScale before the origin
     * and line build, and mRootView before the selected and BG view lookups. mHeight comes from
     * the last measure, so before layout it is 0, no scale fits and the scale ends at 0.5.
     */
    public void setDataSet12Leads(List<Point> vector, List<Integer> lostPackage, int indexOfFlag, float maxDistance, int selectedID, int selectedIdBG, int currentSlot, View rootView, float mWidthParam, float unit,
                                  int length, float mFinalScale, SensitivityInfoCallBack sensitivityCallBack, float sGridWidth) {

        mSGridWidth = sGridWidth;
        mSourcePoints = vector;
        mHeight = this.getMeasuredHeight();
        mSelectedViewIsNull = true;
        mUnit = unit;
        // Caps the amplitude at 960 counts, which is 30 small grids.
        if (maxDistance > 30 / mInitialScale) {
            maxDistance = 30 / mInitialScale;
        }

        mMaxDistance = maxDistance;
        getTargetScale(mMaxDistance, mFinalScale);
        if (sensitivityCallBack != null) {
            // Reports the scale times ten, so 0.5 gives 5 and 1 gives 10.
            sensitivityCallBack.sensitivityInfoReady((int) (finalScale * 10));//回调动作
        }
        ViewGroup.LayoutParams params = this.getLayoutParams();
        // Example: mWidthParam 5000, unit 25 and grid 10 give 5000 * 25 * 10 / 500 = 2500 px of
        // width.
        float calculateWidth = mWidthParam * mUnit;
        mWidth = (float) Math.ceil(mSGridWidth * calculateWidth / DigestFre);
        params.width = (int) Math.ceil(calculateWidth * mSGridWidth / DigestFre);
        this.setLayoutParams(params);
        this.mWidthParam = mWidthParam;
        setCoordinateOrigin();
        mRootView = rootView;
        initialSelectedViewObject(selectedID, selectedIdBG);
        // A flag outside 0..11 marks the selected strip, which keeps the flag and stores
        // currentSlot as its selected index; a lead flag instead refreshes the BG view and
        // installs the click handler.
        if (indexOfFlag < 0 || indexOfFlag > 11) {
            mIndexOfFlag = indexOfFlag;
            mSelectedViewIndex = currentSlot;
        } else {
            mSignalInt = indexOfFlag;
            setCurrentViewBG(currentSlot);
            registerListener(selectedID, selectedIdBG);

        }


        mEffectiveDataLengthAfterDouglas = length;
        getLinesArrayFromPointsList(vector, length);

        // While the selected strip holds no lead, lead 0 fills it; after that, only the lead whose
        // flag equals the stored index refreshes it with the new data.
        if (cardiograph341ViewStaticSelected.getSelectedViewIndex() == -1) {
            if (mSignalInt == 0) {
                Message msg = mSetSelectedView.obtainMessage();
                msg.arg1 = selectedID;
                msg.arg2 = selectedIdBG;
                mSetSelectedView.sendMessage(msg);
            }
        } else {
            if (indexOfFlag == cardiograph341ViewStaticSelected.getSelectedViewIndex()) {
                Message msg = mSetSelectedView.obtainMessage();
                msg.arg1 = selectedID;
                msg.arg2 = selectedIdBG;
                mSetSelectedView.sendMessage(msg);
                Log.i("blb", "cardiograph341ViewStaticSelected.getSelectedViewIndex() == indexOfFlag");
            }
            Log.i("blb", "cardiograph341ViewStaticSelected.getSelectedViewIndex() != -1");
        }


        // Copied into this view's own ArrayList, which the click handler passes to
        // EnlargeActivity.
        mLostPackageIndex.clear();
        mLostPackageIndex.addAll(lostPackage);
        axisXStride = mSGridWidth * mUnit / DigestFre;
        invalidate();
    }

    /**
     * 根据点列表生成绘制线段用的Float数组
     *
     * @param vector       点列表
     * @param pointsNumber 有效点数
     */
    private void getLinesArrayFromPointsList(List<Point> vector, int pointsNumber) {
        // The first kept point writes x,y and each later one writes x,y twice, so the array reads
        // p0,p1,p1,p2,p2 as drawLines segments. Three points give 2+4+4 = 10 floats, drawn as 8:
        // p0-p1 and p1-p2.
        mEffectiveGuideIndex = 0;
        mGuideLines = null;
        // Room for pointsNumber points plus 500 more four-float entries; kept points beyond that
        // would not fit.
        mGuideLines = new float[pointsNumber * 4 + 2000];
        Log.i("blb", "---------mGuideLine length:" + pointsNumber);
        for (int i = 0; i < vector.size(); i++) {
            Point point = vector.get(i);
            // Points with index -1 are skipped, and the line is joined across them.
            if (point.getIndex() != -1) {
                if (mEffectiveGuideIndex == 0) {
                    mGuideLines[mEffectiveGuideIndex] = point.getX();
                    // Example: 160 counts with grid 10 and scale 1 land 50 px above zeroAxisy;
                    // negative counts go below it.
                    mGuideLines[mEffectiveGuideIndex + 1] = zeroAxisy - point.getY() * initialScale * mSGridWidth * finalScale;
                    mEffectiveGuideIndex += 2;
                } else {
                    mGuideLines[mEffectiveGuideIndex] = point.getX();
                    mGuideLines[mEffectiveGuideIndex + 1] = zeroAxisy - point.getY() * initialScale * mSGridWidth * finalScale;
                    mGuideLines[mEffectiveGuideIndex + 2] = point.getX();
                    mGuideLines[mEffectiveGuideIndex + 3] = zeroAxisy - point.getY() * initialScale * mSGridWidth * finalScale;
                    mEffectiveGuideIndex += 4;
                }
            }
        }
    }


    /**
     * maxHeight is the peak in whole small grids: 640 counts give 20. With 300 px of height and a
     * 10 px grid, 30 grids are free, so 20 * 1 fits and finalScale becomes 1.
     */
    private void getTargetScale(float maxDistance, float mFinalScale) {
        int maxHeight = (int) (Math.ceil(maxDistance) * mInitialScale);
        if (mFinalScale == 0) {
            // Starts at index 1, so scale 2 is never chosen here. It takes the first of 1, 0.5 and
            // 0.2 that fits. If none fits, finalScale stays at the smallest.
            finalScale = scaleSet[scaleSet.length - 1];
            for (int i = 1; i < scaleSet.length; i++) {
                if (maxHeight * scaleSet[i] <= mHeight / mSGridWidth) {
                    finalScale = scaleSet[i];
                    break;
                }
            }
        } else {
            finalScale = mFinalScale;
        }

        // Sets a floor of 0.5, so 0.2 chosen by the loop becomes 0.5, and a caller's scale below
        // 0.5 is raised as well.
        if (finalScale < 0.5f) {
            finalScale = 0.5f;
        }
        calibrationScale = finalScale;
        // Example: (300 − 1 * 20 * 10) / 2 = 50 px of margin above and below the trace.
        mExtraSpace = (mHeight - finalScale * maxHeight * mSGridWidth) / 2f;

        Log.i("lyj", "-------scale:" + finalScale + "max distance:" + mMaxDistance + ", extraSpace:" + mExtraSpace + " gridCount:" + maxHeight);
    }

    //设置需要显示的信号以及最大距离

    private void setDataSet(float[] data, int emulate, float maxDistance, int selectedID, int selectedIdBG, int currentSlotID, View rootView) {
        // Unlike getTargetScale, the loop here starts at 2 and has no 0.5 floor, calibrationScale
        // is left unchanged, and x spacing uses a fixed 25 instead of mUnit.
        mSignalInt = emulate;
        mHeight = this.getMeasuredHeight();
        this.dataSource = null;
        this.dataSource = data;
        mSelectedViewIsNull = true;
        dataSourceAfterSample = null;
        dataSourceAfterSample = sampleData(this.dataSource);
        if (maxDistance > 30 / mInitialScale) {
            maxDistance = 30 / mInitialScale;
        }
        mMaxDistance = maxDistance;
        int maxHeight = (int) (Math.ceil(maxDistance) * mInitialScale);

        for (int i = 0; i < scaleSet.length; i++) {
            if (maxHeight * scaleSet[i] <= mHeight / mSGridWidth) {
                finalScale = scaleSet[i];
                break;
            }
        }

        mExtraSpace = (mHeight - finalScale * maxHeight * mSGridWidth) / 2f;

        Log.i("lyj", "-------scale:" + finalScale + "max distance:" + mMaxDistance + ", extraSpace:" + mExtraSpace + " gridCount:" + maxHeight);

        axisXStride = mSGridWidth * 25 / DigestFre;

        // Example: 5000 samples at 0.5 px each give a 2500 px wide view.
        setViewWidth((int) Math.ceil(data.length * axisXStride));
        setCoordinateOrigin();
        mRootView = rootView;
        if (emulate >= 0 && emulate <= 11) {
            setCurrentViewBG(currentSlotID);
            registerListener(selectedID, selectedIdBG);

        }

        getLinesArrayFromDataSource();
        invalidate();
    }

    /**
     * 对数据源进行欠采样，增加心电图的Paint速度，从而增加心电图的描绘效果，但同时会损失一定的画质
     *
     * @param source 数据源
     * @return 欠采样后的数据效果，来源于设置的采样率
     */
    private float[] sampleData(float[] source) {
        // Integer division happens before Math.ceil, so len is the floor of length / 8. The loop
        // needs source.length to be a multiple of DigestRate: 16 samples give len 2, with blocks
        // at 0 and 8.
        final int len = (int) Math.ceil(source.length / DigestRate);
        float[] result = new float[len];
        int resultIndex = 0;
        for (int i = 0; i < source.length; ) {
            // The first block keeps only source[0]; samples 1..7 are skipped.
            if (i == 0) {
                result[resultIndex] = source[i];
            } else {
                int calibrationIndex = i;
                float maxGap = 0;
                // Within each block, the sample farthest from the previous kept value is kept so
                // peaks survive; the strict > keeps the earliest on ties, and keeps source[i] when
                // every gap is 0.
                for (int j = i; j < i + DigestRate; j++) {
                    float gap = Math.abs(result[resultIndex - 1] - source[j]);
                    if (gap > maxGap) {
                        calibrationIndex = j;
                        maxGap = gap;
                    }
                }
                result[resultIndex] = source[calibrationIndex];
            }
            resultIndex++;
            i += DigestRate;
        }
        return result;
    }


    private void setCurrentViewBG(int currentSlotID) {
        // Needs mRootView to be set first; the BG update is posted through mSetCurrentBG rather
        // than done at once.
        cardiograph341ViewStaticCurrentBG = (Cardiograph341ViewStaticBG) mRootView.findViewById(currentSlotID);
        mSetCurrentBG.sendEmptyMessage(0);
    }

    private void initialSelectedViewObject(int selectedID, int selectedIdBG) {
        cardiograph341ViewStaticSelected = null;
        cardiograph341ViewStaticSelected = (Cardiograph341ViewStatic) mRootView.findViewById(selectedID);
        cardiograph341ViewStaticSelectedBG = null;
        cardiograph341ViewStaticSelectedBG = (Cardiograph341ViewStaticBG) mRootView.findViewById(selectedIdBG);
    }

    private void registerListener(final int selectedID, final int selectedIdBG) {
        setOnClickListener(null);
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A click within 400 ms of the previous one opens EnlargeActivity; every click,
                // single or double, also refreshes the selected strip.
                long currentTime = System.currentTimeMillis();
                long timesPassed = currentTime - mLastClickTime;
                // 双击时打开放大界面
                if (timesPassed <= 400) {
                    mLastClickTime = currentTime;
                    Intent intent = new Intent(mContext, EnlargeActivity.class);
                    intent.putExtra("calibrationScale", calibrationScale);
                    intent.putExtra("signalInt", mSignalInt);

                    intent.putExtra("smallGridWidth", mSGridWidth);
                    // The cast holds because mLostPackageIndex is created as an ArrayList.
                    intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);

                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    mContext.startActivity(intent);
                }
                mLastClickTime = currentTime;
                Message msg = mSetSelectedView.obtainMessage();
                msg.arg1 = selectedID;
                msg.arg2 = selectedIdBG;
                mSetSelectedView.sendMessage(msg);
            }
        });

    }

    private void setCoordinateOrigin() {
        zeroAxisx = 0;

        float mediumHeight = getMediumData(dataSource) * mInitialScale * finalScale * mSGridWidth;

        // The baseline sits at half the measured height, so positive counts plot upward from the
        // middle.
        zeroAxisy = this.getMeasuredHeight() / 2f;
        Log.i("lyj", "--------yzero:" + zeroAxisy + ", mediumHeight:" + mediumHeight);
        zeroAxisxReal = zeroAxisx;
    }


    /**
     * Returns the midpoint of the largest and smallest values; with the starting values of -200
     * and 200, an empty array gives 0.
     */
    private float getMediumData(float[] data) {
        float maxData = -200;
        float minData = 200;
        for (int i = 0; i < data.length; i++) {
            if (maxData < data[i]) {
                maxData = data[i];
            }
            if (minData > data[i]) {
                minData = data[i];
            }
        }
        Log.i("lyj", "-------maxData:" + maxData + ", minData:" + minData);
        return (maxData + minData) / 2f;
    }

    private void setViewWidth(int width) {
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = width;
        Log.i("lyj", "--------width" + width);
        this.setLayoutParams(params);
    }

    /**
     * Each lost index covers a 16-sample packet. Index 3 with stride 0.5 starts at sample 48 and
     * fills x 24 to 31.5 over the full height; the third drawRect argument is the right edge.
     */
    private void drawLostData(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#88ff0000"));
        for (int i = 0; i < mLostPackageIndex.size(); i++) {
            int packageSize = 16;
            float start = packageSize * mLostPackageIndex.get(i);
            float startX = start * axisXStride;
            float startY = 0;
            float rectWidth = start * axisXStride + 15 * axisXStride;
            float rectHeight = this.getMeasuredHeight();
            canvas.drawRect(startX, startY, rectWidth, rectHeight, mPaint);
        }
    }

    private void drawLine(Canvas canvas) {
        mPaint.setColor(mLineColor);
        Log.i("lyj", "--------effective guide index:" + mEffectiveGuideIndex);
        // At least 6 floats means two kept points, which is one segment; the −2 leaves out the
        // trailing x,y pair that starts no segment.
        if (mEffectiveGuideIndex >= 6) {
            canvas.drawLines(mGuideLines, 0, mEffectiveGuideIndex - 2, mPaint);//绘制曲线
        }
    }


    private void getLinesArrayFromDataSource() {
        signLinesArrayFromDataDataSource(mGuideLines, finalScale, zeroAxisx, zeroAxisy, zeroAxisxReal);
    }

    private void signLinesArrayFromDataDataSource(float[] guideLines, float finalScale, float zeroAxisx, float zeroAxisy, float zeroAxisxReal) {
        int n = 0;
        // Example: 10 * 25 * 8 / 500 = 4 px of x step per kept value, covering 8 raw samples.
        float _xScale = mSGridWidth * 25 * DigestRate / DigestFre;
        // Each neighbouring pair becomes one four-float segment, so n ends at 4 × (length − 1).
        // The zeroAxisxReal advanced here is the parameter, so the field stays at the origin.
        for (int i = 0; i < dataSourceAfterSample.length - 1; i++) {
            guideLines[n++] = zeroAxisxReal;
            //y0-counts*scale*mainGrid
            guideLines[n++] = zeroAxisy - (this.dataSourceAfterSample[i]) * initialScale * mSGridWidth * finalScale;
            zeroAxisxReal += _xScale;
            guideLines[n++] = zeroAxisxReal;
            guideLines[n++] = zeroAxisy - (this.dataSourceAfterSample[i + 1]) * initialScale * mSGridWidth * finalScale;
        }
    }

    //画白色边框
    private void drawWhiteSquare(Canvas canvas) {
        mPaint.setColor(mBlockColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight()), 10, 10, mPaint);
    }

    //画背景
    private void drawBg(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
    }

    private void drawSquare(Canvas canvas) {
        mPaint.setColor(mSGridColor);
        mPaint.setStrokeWidth(2);
        // Lines are drawn at every multiple of the grid width from 0 up to the last one that fits
        // within the width.
        float smallRow = (float) Math.floor((this.getMeasuredWidth()) / mSGridWidth);//小栅格X轴
        for (int i = 0; i <= smallRow; i++) {
            canvas.drawLine(i * mSGridWidth, 0, i * mSGridWidth, this.getMeasuredHeight(), mPaint);//画小竖线

        }
        float smallLine = (float) Math.floor((this.getMeasuredHeight()) / mSGridWidth);
        for (int j = 0; j <= smallLine; j++) {
            canvas.drawLine(0, j * mSGridWidth, this.getMeasuredWidth(), j * mSGridWidth, mPaint);//画小横线

        }

        // The big grid is always five small ones; it is recomputed here because mSGridWidth can
        // change with each data set.
        mGridWidth = 5 * mSGridWidth;

        mPaint.setColor(mGridColor);
        mPaint.setStrokeWidth(2);
        float row = (float) Math.floor((this.getMeasuredWidth()) / mGridWidth);//大栅格X轴
        for (int i = 0; i <= row; i++) {
            canvas.drawLine(i * mGridWidth, 0, i * mGridWidth, this.getMeasuredHeight(), mPaint);
        }
        float line = (float) Math.floor((this.getMeasuredHeight()) / mGridWidth);
        for (int j = 0; j <= line; j++) {
            canvas.drawLine(0, j * mGridWidth, this.getMeasuredWidth(), j * mGridWidth, mPaint);
        }

        // Only a strip with flag 12 or more, such as the selected strip with 13, gets the ruler: a
        // top line plus a tick and an "n 秒" label at each second. Example: width 2500, grid 10 and
        // unit 25 give a 250 px gap, 10 seconds and labels 0..10.
        if (mIndexOfFlag >= 12) {
            mPaint.setColor(Color.parseColor("#1baa00"));
            mPaint.setTextSize(mSGridWidth * 2.2f);
            mPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawLine(0, 0, this.getMeasuredWidth(), 0, mPaint);
            float currentTimeGap = mSGridWidth * mUnit;
            int secondsNumber = (int) (this.getMeasuredWidth() / currentTimeGap);
            if (secondsNumber > 0) {
                for (int i = 0; i <= secondsNumber; i++) {
                    // On a white global background, text and ticks use the trace colour; otherwise
                    // text is white and ticks use the ruler colour.
                    if ("#ffffff".equals(GlobalResource.getBackgroundColor())) {
                        mPaint.setColor(mLineColor);
                    } else {
                        mPaint.setColor(Color.WHITE);
                    }
                    canvas.drawText(i + "秒", i * currentTimeGap + mSGridWidth / 2, mSGridWidth * 3, mPaint);
                    if ("#ffffff".equals(GlobalResource.getBackgroundColor())) {
                        mPaint.setColor(mLineColor);
                    } else {
                        mPaint.setColor(Color.parseColor("#1baa00"));
                    }
                    canvas.drawLine(i * currentTimeGap, 0, i * currentTimeGap, mSGridWidth * 2, mPaint);
                }
            }

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 设置颜色样式
     *
     * @param sGridColor
     * @param gridColor
     * @param signalColor
     * @param backgroundColor
     */
    public void setStyleOfLines(String sGridColor, String gridColor, String signalColor, String backgroundColor) {
        // A null argument keeps the current colour, and Color.parseColor throws
        // IllegalArgumentException on an unknown string. There is no invalidate here, so changes
        // appear on the next draw.
        if (sGridColor != null) {
            mSGridColor = Color.parseColor(sGridColor);
        }
        if (gridColor != null) {
            mGridColor = Color.parseColor(gridColor);
        }
        if (signalColor != null) {
            mLineColor = Color.parseColor(signalColor);
        }
        if (backgroundColor != null) {
            mBackgroundColor = Color.parseColor(backgroundColor);
        }

    }
}
