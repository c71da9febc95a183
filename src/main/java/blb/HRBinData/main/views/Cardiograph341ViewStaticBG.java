/*
 * Draws a transparent overlay with a lead name and a calibration pulse for one chart strip. A
 * caller sets it up through setText_Calibration, which stores the small-grid width, lead index,
 * draw flag and vertical scale, moves the origin back to x = 0 and asks for a redraw. onDraw sizes
 * the text to 3.5 grid widths, prints the lead name only when the index is 0 to 11, and traces the
 * pulse only when the flag is set. setStyleOfColor changes the text color, and for one exact value
 * also the pulse color; the change shows at the next draw.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class Cardiograph341ViewStaticBG extends View {
// ----------------------------------------- 窗口背景绘图参数 ------------------------------------------ //
    //顏色
    protected int mBlockColor = Color.parseColor("#D3D3D3");
    //定标顏色
    private int mColorCalibration = Color.parseColor("#D3D3D3");
    //网格 里层网格
    protected float mSGridWidth = 10;
    //是否绘制文字的标识
    private boolean SignalOfDrawTextCalibration;
    //导联名称
    String[] HeadLeadFlag = {"I","II","III","aVR","aVL","aVF","V1","V2","V3","V4","V5","V6"};
    /**
     * Index into HeadLeadFlag; the default of -1 keeps the label hidden until setText_Calibration
     * supplies 0 to 11.
     */
    int SignalInt=-1;
    private Paint mPaint = new Paint();
    float mWidth;
    /**
     * Printed by drawUnit ahead of "mm/s"; setText_Calibration replaces the default 25 with its
     * axisX argument.
     */
    private float mUnit=25;
// ---------------------------------------------------------------------------------------------- //


// ----------------------------------------- 图像绘制参数 -------------------------------------------- //
    // ----------------------------------------- 基准点参数 --------------------------------------------//
    //定标点x坐标
    private float zeroAxisx;
    //定标点最大最小值
    private float max,min;
// ---------------------------------------------------------------------------------------------- //

    // ----------------------------------------- 数据参数 --------------------------------------------//
    //比例因子
    private float finalScale;
// ---------------------------------------------------------------------------------------------- //

   public Cardiograph341ViewStaticBG(Context context) {
        super(context);
    }

    public Cardiograph341ViewStaticBG(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
    }

    public Cardiograph341ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取xml里的view宽度
        mWidth=getMeasuredWidth();
    }

    public Cardiograph341ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 重写绘制布局
     * 只需要绘制内容，不需要绘制xml布局文件定义的东西
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //绘制背景
        drawBg(canvas);
        //绘制文字
        mPaint.setTextSize(mSGridWidth*3.5f);
        // The bounds match the twelve entries of HeadLeadFlag, so any other index skips the label
        // instead of reading outside the array.
        if(SignalInt<12&&SignalInt>=0){
            drawText(canvas);
        }
        //绘制定标
        if(SignalOfDrawTextCalibration){
            drawCalibration(canvas);
        }

        Log.i("lyj","-----  --sWidth:"+mSGridWidth);
        super.onDraw(canvas);
    }


    /**
     * mMGridWidth becomes the small-grid size for every later measurement in this view, so text
     * size, label position and pulse size all follow it; scale sets the pulse height.
     */
    public void setText_Calibration(float scale, int Signal,boolean draw,float axisX,float mMGridWidth) {
        mSGridWidth=mMGridWidth;
        SignalInt = Signal;
        SignalOfDrawTextCalibration=draw;
        finalScale=scale;
        mUnit=axisX;
        // The origin is reset before invalidate so the coming onDraw places the label and pulse
        // from x = 0.
        setCoordinateOrigin();
        invalidate();
    }

/**
 *设置坐标原点
 */
    private void setCoordinateOrigin() {
        //原点坐标x
        zeroAxisx=0;
    }

    /**
     * 绘制文字
     * @param canvas
     *
     */
    private void drawText(Canvas canvas) {
        mPaint.setColor(mBlockColor);
        mPaint.setStyle(Paint.Style.FILL);
        // The baseline sits 1.5 grid widths right of the origin and 4.5 grid widths down; with a
        // grid width of 10 that is (15, 45), with text 35 pixels high.
        canvas.drawText(HeadLeadFlag[SignalInt],
                zeroAxisx+1.5f*mSGridWidth,4.5f*mSGridWidth,mPaint);

    }

    private void drawCalibration(Canvas canvas) {
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);
        // The pulse baseline is three quarters of the way down the measured height, e.g. y = 300
        // for a 400-pixel-high view.
        drawCalibration(zeroAxisx,(float)(getMeasuredHeight()/4.0*3.0),finalScale,canvas);
    }


    /**
     * 绘制定标
     * @param x 定标起点x坐标
     * @param y 定标基线y坐标
     * @param scale 整体图形缩放比例
     */
    private void drawCalibration(float x, float y, float scale, Canvas canvas) {
        // The path runs flat for two grid widths, rises 10 × scale grid widths, runs flat for two,
        // drops back and runs flat for two more; for x = 0, y = 300, grid 10 and scale 1 it goes
        // (10,300) → (30,300) → (30,200) → (50,200) → (50,300) → (70,300).
        Path path = new Path();
        path.moveTo(x + mSGridWidth, y);
        path.lineTo(x + mSGridWidth * 3, y);
        path.lineTo(x + mSGridWidth * 3, y - mSGridWidth * 10 * scale);
        path.lineTo(x + mSGridWidth * 5, y - mSGridWidth * 10 * scale);
        path.lineTo(x + mSGridWidth * 5, y);
        path.lineTo(x + mSGridWidth * 7, y);
        canvas.drawPath(path, mPaint);
    }

    /**
     * 绘制走纸速度单位
     * @param canvas
     */
    private void drawUnit(Canvas canvas) {
        mPaint.setColor(mBlockColor);
        canvas.drawText(mUnit+"mm/s",getMeasuredWidth()-200,getMeasuredHeight()-100,mPaint);
    }

    /**
     * 画背景
     */
    private void drawBg(Canvas canvas) {
        // The view adds no opaque fill, so whatever lies beneath it stays visible around the label
        // and pulse.
        canvas.drawColor(Color.TRANSPARENT);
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
        super.onSizeChanged(w, h, oldw, oldh);
    }


/**
 * 设置网格及文字颜色
 */
    public void setStyleOfColor(String COLOR) {
        // A null argument keeps the current colors; a string Color.parseColor cannot read throws
        // IllegalArgumentException.
        if(COLOR!=null) {
            mBlockColor = Color.parseColor(COLOR);
            // Only the exact string "#565656" also recolors the calibration pulse; every other
            // value leaves the pulse color as it was.
            if(COLOR.equals("#565656")){
                mColorCalibration = Color.parseColor(COLOR);
            }

        }

    }

}
