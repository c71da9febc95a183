/*
 * Draws a horizontally scrollable trace of short samples over a grid, with a seconds timeline and
 * translucent bands over lost packets, and lets a pinch change its zoom. setDataSet must come
 * first: it finds the minimum and maximum, fixes the vertical scale, padding and zoom limits, sets
 * the per-sample x step and the view width, places the origin, and turns the samples into the
 * segment array that onDraw hands to Canvas.drawLines. A two-finger gesture measures the finger
 * distance when the second finger goes down and again on ACTION_CANCEL. It then scales the grid
 * width within those limits and rebuilds the geometry in the same order. It also updates the
 * RulerView found in setDataSet through a Handler and scrolls the HScrollView to keep the same
 * relative position.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import blb.HRBinData.main.algorithm.Point;
import blb.HRBinData.main.others.GlobalResource;

import java.util.ArrayList;
import java.util.List;

public class EnlargeView extends View {

    // ----------------------------------------- 窗口背景绘图参数 ------------------------------------------ //
    //窗口宽度,实际视图宽度
    private float mWidth;
    float mHeight;
    private float mScreenWidthParam;
    //RulerView
    private RulerView mRulerView;
    //顏色
    protected int mBlockColor = Color.parseColor("#D3D3D3");
    protected int mLineColor = Color.parseColor("#76f112");
    protected int mGridColor = Color.parseColor("#1b4200");
    protected int mSGridColor = Color.parseColor("#092100");
    protected int mXColor = Color.parseColor("#5b4200");
    private int mColorCalibration = Color.parseColor("#D3D3D3");
    protected int mBackgroundColor = Color.BLACK;
    //网格 里层网格
    protected float mSGridWidth = 30;
    /**
     * Grid width passed to setDataSet; it stays fixed while mSGridWidth changes with zoom, and the
     * zoom limits are multiples of it.
     */
    private float mInitialSGridWidth = 30;
    //外层网格 五个里层网格
    protected float mGridWidth = 5 * mSGridWidth;
    //数据源
    public float[] dataSource = new float[1];
    //导联名称
    String[] HeadLeadFlag = {"I","II","III","avr","avl","avf","v1","v2","v3","v4","v5","v6"};
    int SignalInt=-1;
    private Paint mPaint = new Paint();
    /**
     * A Handler created without a Looper posts to the thread that built the view; each message
     * pushes the current grid width, samples, {max, min} and calibration scale to mRulerView so
     * the ruler matches the new zoom.
     */
    private Handler mSendMessageToRulerView= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mRulerView.setDataSet(
                    SignalInt
                    ,mSGridWidth
            ,mSourceArray
            ,new float[]{mMaxData,mMinData}
            ,calibrationScale);
        }
    };
    // ---------------------------------------------------------------------------------------------- //


    // ----------------------------------------- 图像绘制参数 -------------------------------------------- //
    private int ViewArrayLength =1300*100;
    // ----------------------------------------- 基准点参数 --------------------------------------------//
    //原始数据比例因子
    private float initialScale = 1/32f;
    //定标点x坐标,实际x坐标,y坐标
    private float zeroAxisx,zeroAxisxReal,zeroAxisy;
    /**
     * Placeholder until setAxisXStride sets the real pixels-per-sample step from the grid width.
     */
    private float axisXStride = mSGridWidth / 10;
    private float mXScaleOfLength;
    float YTopCelibration;
// ---------------------------------------------------------------------------------------------- //

    // ----------------------------------------- 数据参数 --------------------------------------------//
    //缩放比例
    private float finalScale;
    /**
     * Set by setDataSet; getTargetScale always ends by copying it into finalScale, so every
     * vertical conversion uses this value.
     */
    private float calibrationScale;
    //扩展空间
    private float mExtraSpace ;
    //可放大倍数,缩小倍数
    private float mMaxEnlargeScale;
    private float mMinNarrowScale;
    // ---------------------------------------------------------------------------------------------- //

    // ----------------------------------------- 数据源参数 ------------------------------------------ //
    //原始数据源数据
    private short[] mSourceArray;
    //连接线点
    private float[] mGuideLines = new float[ViewArrayLength];
    //原始数据最小值,最大值
    private float mMinData;
    private float mMaxData;
    // 数字化频率
    private int DigestRate=8;
    /**
     * With the 25-squares-per-second timeline in drawSquare, a grid width of 30 gives 30 × 25 /
     * 500 = 1.5 pixels per sample, so 500 samples fill the 750 pixels labelled as one second.
     */
    private float DigestFre=500;
    // ---------------------------------------------------------------------------------------------- //
    // ==============================================================================
    private int mCurrentXFlag;
    /**
     * Supplies the scroll offset read before a zoom and is scrolled after it; it is unset until
     * setDataSet runs, so pinching earlier has nothing to work with.
     */
    private HScrollView mBGScrollView;
    // ==============================================================================
    // ==============================================================================
    private List<Integer> mLostPackageIndex = new ArrayList<>();
    // ==============================================================================
    public EnlargeView(Context context) {
        super(context);
    }

    public EnlargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        //获取xml里的view宽度
        mWidth=getMeasuredWidth();
        //获取xml里的view高度
        mHeight=getMeasuredHeight();
        Log.i("lyj","------------measure"+mWidth+", height:"+mHeight);
    }

    public EnlargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EnlargeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 重写绘制布局
     * 只需要绘制内容，不需要绘制xml布局文件定义的东西
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 默认调用
        super.onDraw(canvas);
        //绘制背景
        drawBg(canvas);
        //绘制网格
        drawSquare(canvas);
        //设置文字大小
        mPaint.setTextSize(24);
        //绘制折线图
        drawLine(canvas);
        drawLostData(canvas);
    }

    /**
     * The preconditions are that dataSource has at least one element, the view already has layout
     * params, and rootView holds both ids. The helper calls that follow depend on one another in
     * order: the scale before the padding and limits, the x step before the width, the padding
     * before the origin, and the origin and step before the line array.
     */
    public void setDataSet(
            int Signal
            ,View rootView
            ,int rulerViewId
            ,int backgroundScrollViewId
            ,short[] dataSource
            ,List<Integer> lostPackageInfo
            ,float originlaSgrirdWidth
            ,float scale//calibration scale
    ){
        mRootView=rootView;
        mRulerView=(RulerView)mRootView.findViewById(rulerViewId);
        mBGScrollView=(HScrollView)mRootView.findViewById(backgroundScrollViewId);

        SignalInt=Signal;
        mSourceArray=dataSource;
        mInitialSGridWidth=originlaSgrirdWidth;
        mSGridWidth=mInitialSGridWidth;
        calibrationScale=scale;

        // The first sample seeds both extremes, so an empty array throws here before anything is
        // drawn.
        mMaxData=dataSource[0];
        mMinData=dataSource[0];
        for (int i=1;i<dataSource.length;i++){
            if (dataSource[i]>mMaxData){
                mMaxData=dataSource[i];
            }
            if(dataSource[i]<mMinData){
                mMinData=dataSource[i];
            }
        }
        getTargetScale();
        getExtraSpace();
        getMaxEnlargeScaleAndMinNarrowScale();
        setAxisXStride();
        // The width covers the n − 1 steps between samples; e.g. 5000 samples at grid 30 give 4999
        // × 0.05 × 30 = 7498.5, rounded up to 7499 pixels.
        setViewWidth((int)Math.ceil((mSourceArray.length-1)*25f/DigestFre*mInitialSGridWidth));
        setCoordinateOrigin();
        getLinesArrayFromOriginalSource(dataSource);
        // The indices are copied into this view's own list, so later changes to the caller's list
        // do not alter the bands.
        mLostPackageIndex.clear();
        mLostPackageIndex.addAll(lostPackageInfo);
        invalidate();
    }

    private View mRootView;
    /**
     * 因子缩放乘积不能大于定标
     */
    private float[] scaleSet = {2,1,0.5f};
    /**
     * 最大定标因子
     */

    private void getTargetScale() {
        // The loop takes the first factor among 2, 1 and 0.5 whose data height fits the view; e.g.
        // a range of 640 at grid 30 gives 640 / 32 × 30 = 600 pixels, so a 600-pixel view fails at
        // 2 and stops at 1.
        for (int i = 0; i < scaleSet.length; i++) {
            if(scaleSet[i]*(mMaxData-mMinData)*initialScale*mInitialSGridWidth<=getMeasuredHeight() ){
                finalScale=scaleSet[i];
                break;
            }
        }
        // If no factor fits and no earlier value was kept, 0.5 is used.
        if (finalScale<=0){
            finalScale=0.5f;
        }
        finalScale=calibrationScale;
    }

    private void setAxisXStride() {
        // Pixels per sample; it is recomputed after every zoom because it scales with mSGridWidth.
        axisXStride = mSGridWidth*25/DigestFre;
    }

    /**
     * 根据原始数据源获取画线数组
     */
    private void getLinesArrayFromOriginalSource(short[] mSourceArray) {
        // The array holds pairs of (x0, y0, x1, y1) for Canvas.drawLines. The first and last
        // samples are written once and each inner sample twice, ending one segment and starting
        // the next, so n samples fill 4(n − 1) floats; e.g. 3 samples give s0→s1 at 0–3 and s1→s2
        // at 4–7. A single sample gives only two floats, too few for a segment, so no line
        // appears.
        zeroAxisxReal = 0;
        if (mSourceArray.length == 1){
            mGuideLines = new float[2];
        }else {
            mGuideLines = new float[2 * (mSourceArray.length- 2)  * 2 + 2 + 2];
        }
        int paintIndex = 0;
        for (int i = 0; i < mSourceArray.length; i++) {
            if (i == 0) {
                mGuideLines[paintIndex] = zeroAxisxReal ;
                // A larger sample moves up from the baseline; sample 320 at grid 30 and scale 1
                // sits 320 / 32 × 30 = 300 pixels above zeroAxisy.
                mGuideLines[paintIndex + 1] = zeroAxisy - mSourceArray[i] * initialScale * mSGridWidth * finalScale;
                paintIndex = paintIndex + 2;
            } else if (i == mSourceArray.length - 1) {
                mGuideLines[paintIndex] = zeroAxisxReal;
                mGuideLines[paintIndex + 1] = zeroAxisy - mSourceArray[i] * initialScale * mSGridWidth * finalScale;
                paintIndex = paintIndex + 2;
            } else {
                mGuideLines[paintIndex] = zeroAxisxReal;
                mGuideLines[paintIndex + 1] = zeroAxisy - mSourceArray[i] * initialScale * mSGridWidth * finalScale;

                mGuideLines[paintIndex + 2] = zeroAxisxReal ;
                mGuideLines[paintIndex + 3] = zeroAxisy - mSourceArray[i] * initialScale * mSGridWidth * finalScale;
                paintIndex = paintIndex + 4;
            }
            // x advances one step per sample in every branch, so the two copies of an inner sample
            // share the same x.
            zeroAxisxReal += axisXStride;
        }
    }

    /**
     * 根据分解画线数组
     */
    private void getLinesArrayFromDataSource(List<Point> points) {
        // Uses the same shared-point layout as getLinesArrayFromOriginalSource, but takes x from
        // getX() × mInitialSGridWidth / 10 and writes into the existing mGuideLines without
        // resizing it.
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            if (i == 0) {
                mGuideLines[i * 4] = point.getX()*mInitialSGridWidth/10;
                mGuideLines[i * 4 + 1] = zeroAxisy - point.getY() * initialScale * mInitialSGridWidth * finalScale;
            } else {
                mGuideLines[i * 4 - 2] = point.getX()*mInitialSGridWidth/10;
                mGuideLines[i * 4 - 1] = zeroAxisy - point.getY() * initialScale * mInitialSGridWidth * finalScale;

                if (i != points.size() - 1) {
                    mGuideLines[i * 4] = point.getX()*mInitialSGridWidth/10;
                    mGuideLines[i * 4 + 1] = zeroAxisy - point.getY() * initialScale * mInitialSGridWidth * finalScale;
                }
            }
        }
    }

    /**
     * The step here spans DigestRate samples, 30 × 25 / 500 × 8 = 12 pixels at grid 30; the width
     * is dataSource.length times that step, and axisXStride is overwritten as a side effect.
     */
    private void setViewWidth() {
        axisXStride = mSGridWidth * 25 / DigestFre * DigestRate;
        mWidth = (int) Math.ceil(dataSource.length * axisXStride);
        setViewWidth((int) mWidth);
    }

    /**
     * 设置空白，以保证曲线在绘图窗口中间
     *
     * @return 空白空间
     */
    private float getExtraSpace() {
        // Half of the height left over after the data span; e.g. a view 800 high with 600 pixels
        // of data gets 100 pixels above and below. The value goes negative when the data is taller
        // than the view.
        mExtraSpace = (getMeasuredHeight() - finalScale * (mMaxData - mMinData) * mSGridWidth * initialScale) / 2f;
        return mExtraSpace;
    }

    /**
     * 设置能放大/缩小的倍数
     */
    private void getMaxEnlargeScaleAndMinNarrowScale() {
        // The largest zoom lets the taller of the calibration pulse and the data span fill the
        // view; at height 800, grid 30 and scale 1, the pulse is 300 and the data 600, giving 800
        // / 600 ≈ 1.33.
        float calibrationHeight=10*mInitialSGridWidth*finalScale;
        float dataHeight =(mMaxData - mMinData)*initialScale*finalScale*mInitialSGridWidth;
        mMaxEnlargeScale=getMeasuredHeight()/(calibrationHeight>dataHeight ?calibrationHeight:dataHeight);
        Log.i("lyj", "max scale:" + mMaxEnlargeScale+", height:"+getMeasuredHeight()+", calibrationHeight:"+calibrationHeight+", maxMinDataHeight:"+dataHeight);
        mMinNarrowScale = 0.5f;
    }

    /**
     * 设置坐标原点
     */
    private void setCoordinateOrigin() {
        //原点坐标x,y
        zeroAxisx=0;
        // The maximum sample then lands at y = mExtraSpace and the minimum at mExtraSpace plus the
        // data span, which centres the trace vertically.
        zeroAxisy = mExtraSpace+ mMaxData * initialScale *mSGridWidth*finalScale;
        zeroAxisxReal = zeroAxisx;;
    }

    /**
     * Changing the LayoutParams width and calling setLayoutParams requests a new layout, which
     * makes the enclosing scroll view's content wider or narrower; getLayoutParams must not be
     * null here.
     */
    private void setViewWidth(int width) {
        mWidth=width;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        Log.i("lyj","--------lyj cal current width"+width);
        setLayoutParams(layoutParams);
    }

    /**
     * 根据分解后数据画线数组
     */
    private void getLinesArrayFromDataSource() {
        // Rebuilds mGuideLines from dataSource using the current scale and origin.
        signLinesArrayFromDataDataSource(mGuideLines, finalScale, zeroAxisx, zeroAxisy, zeroAxisxReal);
    }

    /**
     * 根据分解后数据画线数组
     * @param guideLines
     * @param scale
     * @param x
     * @param y
     * @param realX
     */
    private void signLinesArrayFromDataDataSource(float[] guideLines, float scale, float x, float y, float realX) {
        //画图x轴步距
        float AxisxStride=mSGridWidth*DigestRate*25/DigestFre;
        // k counts segments; each pass writes one full segment from sample i to i + 1, so
        // guideLines must hold 4 × (length − 1) floats.
        int k=0;
        for (int i = 0; i < dataSource.length - 1; i++, k++) {
            guideLines[k * 4] = realX;
            guideLines[k * 4 + 1] = y - dataSource[i]
                    * initialScale * mSGridWidth * scale;

            realX += AxisxStride ;

            guideLines[k * 4 + 2] = realX;
            guideLines[k * 4 + 3] = y - dataSource[i + 1]
                    * initialScale * mSGridWidth * scale;
        }
    }

    /**
     * 标记丢包区域
     * @param canvas
     */
    private void drawLostData(Canvas canvas) {
        // Each lost index i marks a full-height band starting 16 × i samples in and 15 samples
        // wide; e.g. at 1.5 pixels per sample, index 10 covers x = 240 to 262.5.
        float xReal = 0;
        mPaint.setColor(Color.parseColor("#88ff0000"));
        for(int i = 0 ; i < mLostPackageIndex.size(); i++){
            xReal = axisXStride*mLostPackageIndex.get(i)*16;
            canvas.drawRect(xReal,0,xReal + axisXStride*15,getMeasuredHeight(),mPaint);
        }
    }

    /**
     * 画折线图
     * @param canvas
     */
    private void drawLine(Canvas canvas) {
        // drawLines treats each group of four floats as its own segment, which is why inner
        // samples appear twice in mGuideLines.
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(2);
        canvas.drawLines(mGuideLines, mPaint);
    }

    /**
     * 画背景
     */
    private void drawBg(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
    }
    /**
     * 画网格
     */
    private void drawSquare(Canvas canvas) {
        // 画小网格
        mPaint.setColor(mSGridColor);
        mPaint.setStrokeWidth(2);
        // Lines start at x = 0 and number floor(width / grid) + 1; e.g. a width of 7499 at grid 30
        // gives 250 lines.
        for (int i = 0; i <= Math.floor(getMeasuredWidth() / mSGridWidth); i++) {
            canvas.drawLine(i * mSGridWidth, 0, i * mSGridWidth, getMeasuredHeight(), mPaint);
        }
        for (int i = 0; i <= Math.floor(getMeasuredHeight() / mSGridWidth); i++) {
            canvas.drawLine(0, i * mSGridWidth, getMeasuredWidth(), i * mSGridWidth, mPaint);
        }

        // The major grid is recomputed on every draw because the field's initial value only
        // reflects the starting small-grid width of 30.
        mGridWidth = 5 * mSGridWidth;

        mPaint.setColor(mGridColor);
        mPaint.setStrokeWidth(2);
        for (int i = 0; i <= Math.floor(getMeasuredWidth() / mGridWidth); i++) {
            canvas.drawLine(i * mGridWidth, 0, i * mGridWidth, getMeasuredHeight(), mPaint);
        }
        for (int i = 0; i <= Math.floor(getMeasuredHeight() / mGridWidth); i++) {
            canvas.drawLine(0, i * mGridWidth, getMeasuredWidth(), i * mGridWidth, mPaint);
        }

        //画顶部资料条及时间轴
        mPaint.setColor(Color.parseColor("#1baa00"));
        // Text grows with zoom: 42 at the initial grid width and 84 when the grid is twice as
        // wide.
        mPaint.setTextSize(42*mSGridWidth/mInitialSGridWidth);
        mPaint.setTextAlign(Paint.Align.LEFT);
        //顶部资料条
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, mPaint);
        //时刻线
        float time = 25 * mSGridWidth;
        // One tick and label every 25 small squares, numbered from 0; a view narrower than one
        // such interval gets none.
        int numSeconds = (int) (getMeasuredWidth() / time);
        if(numSeconds>0){
            for (int i = 0; i <= numSeconds; i++) {
                // When GlobalResource.getBackgroundColor() returns "#ffffff", both label and tick
                // use the trace color; otherwise the label is white and the tick uses the fixed
                // tick color.
                if("#ffffff".equals(GlobalResource.getBackgroundColor())){
                    mPaint.setColor(mLineColor);
                }else{
                    mPaint.setColor(Color.WHITE);
                }
                canvas.drawText(i + "秒", i * time + mSGridWidth / 2, mSGridWidth * 3, mPaint);
                if("#ffffff".equals(GlobalResource.getBackgroundColor())){
                    mPaint.setColor(mLineColor);
                }else{
                    mPaint.setColor(Color.parseColor("#1baa00"));
                }
                canvas.drawLine(i * time, 0, i * time, mSGridWidth * 2 , mPaint);
            }
        }
    }

    /**
     * 发生变化的时候调用改函数
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps mWidth equal to the laid-out width, which the pinch handler divides the scroll
        // offset by.
        mWidth=w;
        mHeight=h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 双指缩放调整网格宽度
     * @param event
     * @return
     */
    double finalDistance, initialDistance;
    /**
     * When the second finger goes down, initialDistance records the gap between the two fingers.
     * The zoom is applied only on ACTION_CANCEL, comparing that gap with the current one, so it
     * happens at most once per gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()){
            // 第一个点放下
            case MotionEvent.ACTION_DOWN:
                Log.i("lyj","-----lyj down,0");
                break;
            // 多点触控
            case MotionEvent.ACTION_POINTER_DOWN:
                // 记录初始两点间距离
                initialDistance = Math.sqrt(Math.pow(Math.abs(event.getX(0)-event.getX(1)),2)+Math.pow(Math.abs(event.getY(0)-event.getY(1)),2));
                Log.i("lyj","-----lyj pointer_down:5, x1:"+event.getX(0)+", y1:"+event.getY(0)
                +", x2:"+event.getX(1)+", y:"+event.getY(1)+", distance:"+initialDistance);
                break;
            // 第一个点松开
            case MotionEvent.ACTION_UP:
                Log.i("lyj","-----lyj up, 1");
                break;
            // 移动
            case MotionEvent.ACTION_MOVE:
                Log.i("lyj","-----lyj move, 2");
                break;
            // 多点触抬
            case MotionEvent.ACTION_POINTER_UP:
                Log.i("lyj","----lyj pointer_up, 6");
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.i("lyj","-----lyj cancel");
                // Pointer indices 0 and 1 are read only when exactly two pointers are present.
                if(event.getPointerCount()==2){
                    int[] xy = mBGScrollView.getXY();
                    // The scroll offset as a fraction of the width before zooming; e.g. scrollX
                    // 3000 in a 7500-wide view gives 0.4.
                    float scale = xy[0]; scale = scale/mWidth;

                    Log.i("lyj","---------scale test, x:"+xy[0]+", mWidth:"+mWidth+", scale:"+scale);

                    // 1. 记录最终两点间距离
                    finalDistance = Math.sqrt(Math.pow(Math.abs(event.getX(0) - event.getX(1)), 2) + Math.pow(Math.abs(event.getY(0) - event.getY(1)), 2));
                    // 2. 获取放大/缩小倍数
                    double times = finalDistance / initialDistance;
                    // The ratio is pushed further from 1: a pinch-out of 1.5 becomes 1.8, a
                    // pinch-in of 0.5 becomes about 0.417, and exactly 1 is left alone.
                    if(times > 1){
                        times *= 1.2;
                    } else if(times < 1){
                        times /= 1.2;
                    }
                    Log.i("lyj","-----ly_j cancel:3, x1:"+event.getX(0)+", y1:"+event.getY(0)
                            +", x2:"+event.getX(1)+", y:"+event.getY(1)+", distance:"+finalDistance + ", scale:"+times+", pointer count:"+event.getPointerCount());
                            mSGridWidth = (float)(mSGridWidth*times);
                    // These checks keep the grid width between 0.5 and mMaxEnlargeScale times the
                    // initial width.
                    if(mSGridWidth>mInitialSGridWidth*mMaxEnlargeScale){
                        mSGridWidth=mInitialSGridWidth*mMaxEnlargeScale;
                    }
                    if (mSGridWidth<mInitialSGridWidth*mMinNarrowScale){
                        mSGridWidth=mInitialSGridWidth*mMinNarrowScale;
                    }
                    Log.i("lyj","---------mSgridWidth:"+mSGridWidth);
                    // The rebuild repeats setDataSet's order minus the scale and limits, which
                    // depend only on the initial grid width.
                    getExtraSpace();
                    setAxisXStride();
                    setViewWidth((int)Math.ceil((mSourceArray.length-1)*25f/DigestFre*mSGridWidth));
                    setCoordinateOrigin();
                    getLinesArrayFromOriginalSource(mSourceArray);
                    // The ruler update goes through the message queue instead of being called
                    // directly.
                    mSendMessageToRulerView.sendEmptyMessage(0);
                    invalidate();
                    mXScaleOfLength = scale;
                    // 保持缩放前的相对滚动位置
                    mBGScrollView.scrollTo((int)(mWidth*scale),0);
                    Log.i("lyj","---------scale test, mWidth:"+mWidth+", scale:"+scale+", current x:"+mWidth*scale);
                }
                break;
            // 动作掩码
            case MotionEvent.ACTION_MASK:
                Log.i("lyj","-----lyj mask, 255");
                break;
            // 其他操作
            default:
                Log.i("lyj","---lyj other action, "+ event.getActionMasked());
                break;
        }
        // Returning true for every action keeps the whole gesture coming to this view, including
        // the second pointer's events.
        return true;
    }

    /**
     * 设置小网格、网格、折线及背景颜色
     */
    public void setStyleOfLines(String SColor,String gridColor,String lineColor,String backgroundColor) {
        // A null argument keeps that color, and a string Color.parseColor cannot read throws; the
        // new colors show at the next draw.
        if(SColor!=null) {
            mSGridColor = Color.parseColor(SColor);
        }
        if(gridColor!=null) {
            mGridColor = Color.parseColor(gridColor);
        }
        if(lineColor!=null) {
            mLineColor = Color.parseColor(lineColor);
        }
        if(backgroundColor!=null) {
            mBackgroundColor = Color.parseColor(backgroundColor);
        }

    }
}
