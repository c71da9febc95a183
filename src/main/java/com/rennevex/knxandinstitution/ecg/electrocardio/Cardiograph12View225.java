/*
 * Shows a scrolling three-lead electrocardiogram trace on a black grid. addSourcePoint receives
 * packets of raw samples, derives twelve channels from each one, and buffers them in sampleData
 * until more than SAMPLE_LENGTH samples have arrived. The next call measures each channel's range,
 * picks a vertical scale, sets the baselines through setCoordinateOrigin, moves the data into the
 * dataSource ring buffer and sets sampleFlag. After that, packets overwrite the ring in place, and
 * a run of blank markers is kept just ahead of the write position so the trace shows a moving gap.
 * onDraw draws the background and grid on every frame, but draws the leads from channels 1, 7 and
 * 10, their labels and a calibration pulse only once sampleFlag is true.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class Cardiograph12View225 extends View {
    protected Context mContext;

    protected int mLineColor = Color.parseColor("#76f112");  //画布中线的颜色
    protected int mGridColor = Color.parseColor("#1b4200");  //画布中大格的颜色
    protected int mSGridColor = Color.parseColor("#092100");  //画布中小格的颜色
    protected int mBackgroundColor = Color.BLACK;  //画布的背景颜色
    protected int mBlockColor = Color.parseColor("#D3D3D3");

    /**
     * Width in pixels of one small grid square; every spacing, margin and trace height below is a
     * multiple of it, and initDataAndBackground sets it back to 10 while no data has been laid
     * out.
     */
    protected float mSGridWidth = 10;//小方格的宽度

    /**
     * Candidate vertical scales, tried from largest to smallest; the first one whose scaled lead
     * heights fit the view becomes mRealScale.
     */
    float[] mScale = {2,1,1f/2,1f/5};
    /**
     * Pixels added above each lead band; set once from the leftover rows during setup.
     */
    float extraSpace = 0;
    protected float mGridWidth = mSGridWidth * 5;//大方格的宽度
    protected Paint mPaint;

    //心电仪参数
    private int LEAD_COUNT = 12;
    /**
     * Samples per channel in one packet; overwritten with the length of source[0] on each
     * addSourcePoint call.
     */
    private int PACKAGE_LENGTH = 8;

    private int xAxisColor = Color.RED;
    private int mColorCalibration = Color.parseColor("#D3D3D3");

    /**
     * Drawing step: drawLine draws one segment per 8 samples, joining sample i-8 to sample i.
     */
    private int DigestRate = 8;
    /**
     * Write position: the next free column of sampleData while buffering, then the ring position
     * in dataSource, which is reduced below arrayLength after a wrap.
     */
    private int effectLength = 0;
    /**
     * Total samples per channel received so far; decides when buffering ends.
     */
    private int totalLength = 0;

    int[] location;//控件在屏幕上的位置
    int locationLeft;
    int locationHeight;

    /**
     * Square counts of the bands above and below, summed once during setup from channel 1 (top)
     * and channels 7 and 10 (bottom).
     */
    int topNumberOfSquare = 0;
    int bottomNumberOfSquare = 0;

    /**
     * Startup buffer of twelve channels with 1530 columns; buffering continues while totalLength
     * is at most 850, so a packet may start at column 850, and packets longer than 680 samples
     * would not fit.
     */
    float[][] sampleData;
    /**
     * Per channel, the clamped maximum at [0] and the minimum at [1], in raw sample units.
     */
    float[][] maxMinSample = new float[12][2];
    /**
     * False while buffering; set true once setup has built dataSource, which switches both
     * addSourcePoint and onDraw to their live paths.
     */
    private boolean sampleFlag;

    /**
     * Ring buffer of twelve channels with arrayLength data columns plus dataBlankAuxiliary spare
     * columns, so blanking eight columns after a write position equal to arrayLength stays in
     * bounds.
     */
    private float[][] dataSource;
    private int arrayLength;
    /**
     * Width of the blank gap, length of the spare tail in dataSource, and half-width of the window
     * that checkBlankSpace scans.
     */
    private int dataBlankAuxiliary = 8;
    /**
     * Marker for empty slots, matched by exact comparison; samples derived from short values are
     * whole or half units, so they cannot equal it.
     */
    private float dataBlankValue = -4.456723f;
    /**
     * Samples per channel used to measure the ranges at setup; buffering stops once more than this
     * many have arrived.
     */
    private int SAMPLE_LENGTH = 850;
    /**
     * Samples per second, used with the 25-squares-per-second sweep to derive axisXStride.
     */
    private int SampleRate = 500;

    /**
     * View size in pixels, set by onSizeChanged and again from the measured size at setup.
     */
    float width;
    float height;

    int numberOfSquare;
    /**
     * Horizontal pixels per sample.
     */
    float axisXStride;
    /**
     * Count of addSourcePoint calls, only logged.
     */
    int countAdd;

    /**
     * Vertical scale chosen from mScale at setup; it stays 0 if no candidate fits, and then every
     * trace lies on its baseline and the calibration pulse has no height.
     */
    private float mRealScale;

    /**
     * Chains through the two-argument constructor to the three-argument one, which does all
     * initialization.
     */
    public Cardiograph12View225(Context context) {
        this(context, null);
        mContext = context;
    }

    public Cardiograph12View225(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * Allocates the position array, the startup buffer and the shared Paint; mRealScale starts at
     * 0 until setup picks a scale.
     */
    public Cardiograph12View225(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        location = new int[2];
        sampleData = new float[LEAD_COUNT][1530];
        sampleFlag = false;
        mPaint = new Paint();
        this.mContext = context;
        mRealScale = 0;
    }

    /**
     * Before setup, the grid is drawn by initDataAndBackground; after setup it is drawn here
     * instead, followed by the traces, labels and calibration pulse. drawText resets the paint, so
     * drawCalibration, which comes after it, must set its own style.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        initDataAndBackground(canvas);
        if(sampleFlag) {
            drawSquareDetail(canvas);
            drawLine(canvas);
            Log.i("ecg","------------ecg run painter"+countAdd);
            drawText(canvas);
            drawCalibration(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Places the pulse at the left origin, two small squares above the bottom edge; it sets STROKE
     * because drawText has just reset the paint to the default fill style, which would fill the
     * pulse shape.
     */
    private void drawCalibration(Canvas canvas) {
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);
        drawCalibration(zeroAxisV5x,getMeasuredHeight()-mSGridWidth*2,mRealScale,canvas);

    }

    /**
     * Draws a rectangular pulse 20 pixels wide between 20-pixel flat lead-in and lead-out lines.
     * Its height realScale*100 matches the trace mapping of 320 units to 10 squares when squares
     * are 10 pixels: at scale 1, 320 units becomes 100 pixels.
     */
    private void drawCalibration(float x ,float y ,float realScale, Canvas canvas) {
        Path path = new Path();
        path.moveTo(x + 10, y);
        path.lineTo(x + 30, y);
        path.lineTo(x + 30, y-realScale*100);
        path.lineTo(x + 50, y-realScale*100);
        path.lineTo(x + 50, y);
        path.lineTo(x + 70, y);
        canvas.drawPath(path, mPaint);
    }

    /**
     * Stores the new size for the grid; setup later reads the measured size again.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    int vSNum;
    int vBNum;
    int hBNum;

    /**
     * Draws thin lines every small square, then darker lines every five squares; the vertical
     * counts use width, but the small horizontal count uses the measured height. A 1080 by 600
     * view gets 109 and 61 small lines and 22 and 13 big ones.
     */
    private void drawSquareDetail(Canvas canvas) {
        //draw small square
        vSNum = (int) (width / mSGridWidth); //竖线条数
        mPaint.setColor(mSGridColor);
        // Set again on every frame because drawText resets the paint.
        mPaint.setStrokeWidth(2);
        for (int i = 0; i <= vSNum; i++) {
            canvas.drawLine(i * mSGridWidth, 0, i * mSGridWidth, height, mPaint);
        }

        int hSNum = (int) (getMeasuredHeight() / mSGridWidth); //横线条数
        for (int i = 0; i <= hSNum; i++) {
            canvas.drawLine(0, i * mSGridWidth, width, i * mSGridWidth, mPaint);
        }

        //draw big square
        mGridWidth = mSGridWidth * 5;//大方格的宽度
        mPaint.setColor(mGridColor);
        vBNum = (int) (width / mGridWidth); //竖线条数
        for (int i = 0; i <= vBNum; i++) {
            canvas.drawLine(i * mGridWidth, 0, i * mGridWidth, height, mPaint);
        }

        hBNum = (int) (height / mGridWidth); //横线条数
        for (int i = 0; i <= hBNum; i++) {
            canvas.drawLine(0, i * mGridWidth, width, i * mGridWidth, mPaint);
        }
    }

    /**
     * Clears the canvas and records the view's on-screen position; the grid is drawn here only
     * before setup, because onDraw draws it itself after setup.
     */
    private void initDataAndBackground(Canvas canvas){
        canvas.drawColor(mBackgroundColor);
        getLocationOnScreen(location);
        locationLeft = location[0];
        locationHeight = location[1];

        if(!sampleFlag) {
            mSGridWidth = 10;//小方格的宽度
            //draw square
            drawSquareDetail(canvas);
        }//if(!sampleFlag)
    }//init the location and the background

    /**
     * Origin x, zero-level y and running x cursor of the lead II trace; the V2 and V5 groups below
     * follow the same pattern.
     */
    float zeroAxis2x; //y轴与x轴交点
    float zeroAxis2y;
    /**
     * drawLine advances this by one step per column and sets it back to zeroAxis2x when it reaches
     * the end of the row.
     */
    float zeroAxis2xReal; //当前画表格的起始位置x

    float zeroAxisV2x; //y轴与x轴交点
    float zeroAxisV2y;
    float zeroAxisV2xReal; //当前画表格的起始位置x

    float zeroAxisV5x; //y轴与x轴交点
    float zeroAxisV5y;
    float zeroAxisV5xReal; //当前画表格的起始位置x

    /**
     * YBottomCelibration is set by setCoordinateOrigin to the lower edge of the V5 band.
     */
    float YTopCelibration;
    float YBottomCelibration;

    /**
     * Stacks the three leads from top to bottom. Each band adds one margin of
     * mSGridWidth+extraSpace, and each baseline sits the scaled height of its channel maximum
     * below the top of its band, because traces rise above the baseline. Bands above a lead take
     * the rounded-up square count of their full range. Example with 10-pixel squares, scale 1,
     * extraSpace 25, and channel 1 max 320 and min -160: the lead II baseline is at 10+25+100 =
     * 135, and its band is 15 squares, or 150 pixels.
     */
    private void setCoordinateOrigin(){
        zeroAxis2x = 0f; //y轴与x轴交点
        zeroAxis2y = mSGridWidth+extraSpace+maxMinSample[1][0]/320f*10*mSGridWidth*mRealScale;
        zeroAxis2xReal = zeroAxis2x; //当前画表格的起始位置x

        zeroAxisV2x = 0f; //y轴与x轴交点
        // V2 baseline: two margins, then the full lead II band, then the scaled channel 7 maximum.
        zeroAxisV2y = 2 * (mSGridWidth+extraSpace)+((float)Math.ceil((maxMinSample[1][0]-maxMinSample[1][1])/320f*10))*mSGridWidth*mRealScale+maxMinSample[7][0]/320f*10*mSGridWidth*mRealScale;
        zeroAxisV2xReal = zeroAxisV2x; //当前画表格的起始位置x

        zeroAxisV5x = 0f; //y轴与x轴交点
        zeroAxisV5y = 3 * (mSGridWidth+extraSpace)+((float)Math.ceil((maxMinSample[1][0]-maxMinSample[1][1])/320f*10))*mSGridWidth*mRealScale+((float)Math.ceil((maxMinSample[7][0]-maxMinSample[7][1])/320f*10))*mSGridWidth*mRealScale+(maxMinSample[10][0])/320f*10*mSGridWidth*mRealScale;
        zeroAxisV5xReal = zeroAxisV5x; //当前画表格的起始位置x

        // Lower edge of the V5 band: the same terms as the V5 baseline, but with the full channel
        // 10 range, not rounded up.
        YBottomCelibration = 3 * (mSGridWidth+extraSpace)+((float)Math.ceil((maxMinSample[1][0]-maxMinSample[1][1])/320f*10))*mSGridWidth*mRealScale+((float)Math.ceil((maxMinSample[7][0]-maxMinSample[7][1])/320f*10))*mSGridWidth*mRealScale+(maxMinSample[10][0]-maxMinSample[10][1])/320f*10*mSGridWidth*mRealScale;
    }

    /**
     * Labels each lead 70 pixels right of its origin, with the text baseline on the lead's zero
     * level, then writes the sweep speed right-aligned near the bottom-right corner. reset()
     * clears all earlier paint settings, so any drawing after this must set what it needs.
     */
    public void drawText(Canvas canvas){
        mPaint.reset();//重置
        mPaint.setColor(mBlockColor);
        mPaint.setTextSize(35);
        canvas.drawText("II", zeroAxis2x+70,zeroAxis2y,mPaint);
        canvas.drawText("V2", zeroAxisV2x+70,zeroAxisV2y,mPaint);
        canvas.drawText("V5", zeroAxisV5x+70,zeroAxisV5y,mPaint);
        mPaint.setTextSize(25);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("25mm/s", getMeasuredWidth()-mSGridWidth*3,getMeasuredHeight()-mSGridWidth*2, mPaint);
    }//add info to the view

    /**
     * Takes one packet in which source[k][i] is sample i of input row k; at least eight rows are
     * read, and every row must be at least as long as source[0]. Each output channel is either one
     * row or a combination of rows 0 and 1, written at effectLength. There are three phases:
     * buffering into sampleData while totalLength is at most SAMPLE_LENGTH, a one-time setup on
     * the next call, and then live ring writes, each followed by invalidate.
     */
    public void addSourcePoint(short[][] source){
        // The packet length is read from row 0 on every call.
        PACKAGE_LENGTH = source[0].length;
        Log.i("ecg","------------get data from activity, source's length:"+source.length+"source[0].length:"+source[0].length);
        // Equality still buffers: with 8-sample packets, the call made with totalLength 848 is the
        // last one buffered, and the next call runs setup.
        if(totalLength<=SAMPLE_LENGTH) {
            for (int j = 0; j < LEAD_COUNT; j++) {
                // Channels 0 and 1 copy rows 0 and 1. Channels 2 to 5 are row1-row0,
                // -(row0+row1)/2, row0-row1/2 and row1-row0/2. Channels 6 to 11 copy rows 2 to 7.
                // Every write branch below repeats this mapping.
                if(j==0||j==1){
                    for(int i=0;i<PACKAGE_LENGTH;i++){
                        sampleData[j][effectLength+i] = source[j][i];
                    }
                }else{
                    if(j==2){
                        for(int i=0;i<PACKAGE_LENGTH;i++){
                            sampleData[j][effectLength+i] = source[1][i]-source[0][i];
                        }
                    }else
                    if(j==3){
                        for(int i=0;i<PACKAGE_LENGTH;i++){
                            sampleData[j][effectLength+i] = (float)-0.5*(source[1][i]+source[0][i]);
                        }
                    }else
                    if(j==4){
                        for(int i=0;i<PACKAGE_LENGTH;i++){
                            sampleData[j][effectLength+i] = (float)(source[0][i]-0.5*source[1][i]);
                        }
                    }else
                    if(j==5){
                        for(int i=0;i<PACKAGE_LENGTH;i++){
                            sampleData[j][effectLength+i] = (float)(source[1][i]-0.5*source[0][i]);
                        }
                    }else{
                        for(int i=0;i<PACKAGE_LENGTH;i++){
                            sampleData[j][effectLength+i] = source[j-4][i];
                        }
                    }
                }//if(j==0||j==1)
            }//for(int j=0;j<LEAD_COUNT;j++)
            effectLength += PACKAGE_LENGTH;
        }else{
            // Setup runs only once, because sampleFlag is set at its end.
            if(!sampleFlag){
                //get max and min of every array
                for (int i = 0; i < sampleData.length; i++) {
                    // Both start at 0, so max is never below 0 and min never above 0, even when
                    // all samples share a sign.
                    float max = 0.0f;
                    float min = 0.0f;
                    for (int k = 0; k < SAMPLE_LENGTH; k++) {
                        if(sampleData[i][k]>max){
                            max = sampleData[i][k];
                        }
                        if(sampleData[i][k]<min){
                            min = sampleData[i][k];
                        }
                    }
                    // Band height in small squares at 32 units per square, rounded up and clamped
                    // to 5..20; a clamp also moves max so that max-min matches the clamped height.
                    // Example: max 500 and min -100 give ceil(18.75) = 19; a range of 100 gives 4,
                    // which is raised to 5 with max = min+160.
                    int numberOfSq = (int)Math.ceil((max - min)/320.0f*10);
                    if(numberOfSq>=20){
                        numberOfSq = 20;
                        max = 640+min;
                    }
                    if(numberOfSq<=5){
                        numberOfSq = 5;
                        max = 160+min;
                    }
                    // Only channel 1 counts toward the top total, and only channels 7 and 10
                    // toward the bottom, matching the three leads drawn; the other ranges are
                    // stored but not summed.
                    if(i<6) {
                        if (i == 1) {
                            topNumberOfSquare += numberOfSq;
                        }
                    }else{
                        if(i==7||i==10){
                            bottomNumberOfSquare += numberOfSq;
                        }
                    }//top
                    maxMinSample[i][0] = max;
                    maxMinSample[i][1] = min;
                }//top bottom
                width = getMeasuredWidth();
                height = getMeasuredHeight();
                numberOfSquare = (int) Math.floor(height / mSGridWidth);
                // Four rows are held back from the usable height.
                int sumOfSquare = (int) (Math.floor(height / mSGridWidth)-4);
                // Stays 300 only if no scale fits, and then mRealScale also stays 0.
                float extraNumberOfSquare = 300;
                // Example: a 600-pixel height gives 56 usable squares. With top 15 and bottom 23,
                // scale 2 needs 76 squares and fails, while scale 1 needs 38 and leaves 18 spare.
                for(int j=0;j<mScale.length;j++){
                    if((topNumberOfSquare+bottomNumberOfSquare)*mScale[j]<=sumOfSquare){
                        extraNumberOfSquare = sumOfSquare-(topNumberOfSquare+bottomNumberOfSquare)*mScale[j];
                        mRealScale = mScale[j];
                        break;
                    }
                }
                // The spare squares are split in four, and setCoordinateOrigin puts one share
                // above each of the three bands; 18 spare squares give 45 pixels per share.
                extraSpace = extraNumberOfSquare * mSGridWidth / 4.0f;
                // 25 small squares per second: with 10-pixel squares at 500 samples per second,
                // each sample advances 0.5 pixels.
                axisXStride = (25f*mSGridWidth)/SampleRate;
                Log.i("ecg","-----------ecg run sWidth:"+mSGridWidth+"height:"+height+"number of count:"+numberOfSquare+", max[0]:"+maxMinSample[0][0]+", min:"+maxMinSample[0][1]+"axisXStride:"+axisXStride);
                //done fix width and scale
                arrayLength = Math.max((int)Math.floor(width/axisXStride), effectLength + PACKAGE_LENGTH);
                dataSource = new float[LEAD_COUNT][arrayLength+dataBlankAuxiliary];
                //init an array with default value
                for(int i=0;i<dataSource.length;i++){
                    for(int j=0;j<dataSource[i].length;j++){
                        dataSource[i][j] = dataBlankValue;
                    }
                }
                //copy the sampled points into the array
                for(int i=0;i<LEAD_COUNT;i++){
                    // totalLength equals effectLength here, since both grew by the same amount for
                    // each buffered packet.
                    for(int j=0;j<totalLength;j++){
                        dataSource[i][j] = sampleData[i][j];
                    }
                }
                // The packet that triggers setup goes right after the buffered data, not into
                // sampleData.
                for(int j=0;j<LEAD_COUNT;j++){
                    if(j==0||j==1){
                        for(int i=0;i<PACKAGE_LENGTH;i++){
                            dataSource[j][effectLength+i] = source[j][i];
                        }
                    }else{
                        if(j==2){
                            for(int i=0;i<PACKAGE_LENGTH;i++){
                                dataSource[j][effectLength+i] = source[1][i]-source[0][i];
                            }
                        }else
                        if(j==3){
                            for(int i=0;i<PACKAGE_LENGTH;i++){
                                dataSource[j][effectLength+i] = (float)-0.5*(source[1][i]+source[0][i]);
                            }
                        }else
                        if(j==4){
                            for(int i=0;i<PACKAGE_LENGTH;i++){
                                dataSource[j][effectLength+i] = (float)(source[0][i]-0.5*source[1][i]);
                            }
                        }else
                        if(j==5){
                            for(int i=0;i<PACKAGE_LENGTH;i++){
                                dataSource[j][effectLength+i] = (float)(source[1][i]-0.5*source[0][i]);
                            }
                        }else{
                            for(int i=0;i<PACKAGE_LENGTH;i++){
                                dataSource[j][effectLength+i] = source[j-4][i];
                            }
                        }
                    }
                }//for(int j=0;j<LEAD_COUNT;j++)

                // Baselines depend on extraSpace, mRealScale and maxMinSample, so this call must
                // follow their computation.
                setCoordinateOrigin();
                sampleFlag=true;
                effectLength += PACKAGE_LENGTH;
                invalidate();
            }else{
                // The ring position reached the end exactly, so writing restarts at column 0.
                if(effectLength==dataSource[0].length-dataBlankAuxiliary){
                    effectLength = 0;
                    for(int j=0;j<LEAD_COUNT;j++){
                        if(j==0||j==1){
                            for(int i=0;i<PACKAGE_LENGTH;i++){
                                dataSource[j][effectLength+i] = source[j][i];
                            }
                        }else{
                            if(j==2){
                                for(int i=0;i<PACKAGE_LENGTH;i++){
                                    dataSource[j][effectLength+i] = source[1][i]-source[0][i];
                                }
                            }else
                            if(j==3){
                                for(int i=0;i<PACKAGE_LENGTH;i++){
                                    dataSource[j][effectLength+i] = (float)-0.5*(source[1][i]+source[0][i]);
                                }
                            }else
                            if(j==4){
                                for(int i=0;i<PACKAGE_LENGTH;i++){
                                    dataSource[j][effectLength+i] = (float)(source[0][i]-0.5*source[1][i]);
                                }
                            }else
                            if(j==5){
                                for(int i=0;i<PACKAGE_LENGTH;i++){
                                    dataSource[j][effectLength+i] = (float)(source[1][i]-0.5*source[0][i]);
                                }
                            }else{
                                for(int i=0;i<PACKAGE_LENGTH;i++){
                                    dataSource[j][effectLength+i] = source[j-4][i];
                                }
                            }
                        }
                    }//for(int j=0;j<LEAD_COUNT;j++)
                    effectLength+=PACKAGE_LENGTH;
                }else if(effectLength > dataSource[0].length - PACKAGE_LENGTH - dataBlankAuxiliary){
                    for(int j=0;j<LEAD_COUNT;j++){
                        if(j==0||j==1){
                            for(int i=0;i<PACKAGE_LENGTH;i++){
                                dataSource[j][(effectLength + i)%(dataSource[0].length-dataBlankAuxiliary)] = source[j][i];
                            }
                        }else{
                            if(j==2){
                                for(int i=0;i<PACKAGE_LENGTH;i++){
                                    dataSource[j][(effectLength + i)%(dataSource[0].length-dataBlankAuxiliary)] = source[1][i]-source[0][i];
                                }
                            }else
                            if(j==3){
                                for(int i=0;i<PACKAGE_LENGTH;i++){
                                    dataSource[j][(effectLength + i)%(dataSource[0].length-dataBlankAuxiliary)] = (float)(-0.5*(source[1][i]+source[0][i]));
                                }
                            }else
                            if(j==4){
                                for(int i=0;i<PACKAGE_LENGTH;i++){
                                    dataSource[j][(effectLength + i)%(dataSource[0].length-dataBlankAuxiliary)] = (float)(source[0][i]-0.5*source[1][i]);
                                }
                            }else
                            if(j==5){
                                for(int i=0;i<PACKAGE_LENGTH;i++){
                                    dataSource[j][(effectLength + i)%(dataSource[0].length-dataBlankAuxiliary)] = (float)(source[1][i]-0.5*source[0][i]);
                                }
                            }else{
                                for(int i=0;i<PACKAGE_LENGTH;i++){
                                    dataSource[j][(effectLength + i)%(dataSource[0].length-dataBlankAuxiliary)] = source[j-4][i];
                                }
                            }
                        }//if(j==0||j==1)
                    }//for(int j=0;j<LEAD_COUNT;j++)
                    effectLength = (effectLength + PACKAGE_LENGTH)%(dataSource[0].length-dataBlankAuxiliary);
                }else{
                    for(int j=0;j<LEAD_COUNT;j++){
                        if(j==0||j==1){
                            for(int i=0;i<PACKAGE_LENGTH;i++){
                                dataSource[j][effectLength+i] = source[j][i];
                            }
                        }else{
                            if(j==2){
                                for(int i=0;i<PACKAGE_LENGTH;i++){
                                    dataSource[j][effectLength+i] = source[1][i]-source[0][i];
                                }
                            }else
                            if(j==3){
                                for(int i=0;i<PACKAGE_LENGTH;i++){
                                    dataSource[j][effectLength+i] = (float)-0.5*(source[1][i]+source[0][i]);
                                }
                            }else
                            if(j==4){
                                for(int i=0;i<PACKAGE_LENGTH;i++){
                                    dataSource[j][effectLength+i] = (float)(source[0][i]-0.5*source[1][i]);
                                }
                            }else
                            if(j==5){
                                for(int i=0;i<PACKAGE_LENGTH;i++){
                                    dataSource[j][effectLength+i] = (float)(source[1][i]-0.5*source[0][i]);
                                }
                            }else{
                                for(int i=0;i<PACKAGE_LENGTH;i++){
                                    dataSource[j][effectLength+i] = source[j-4][i];
                                }
                            }
                        }//if(j==0||j==1)
                    }//for(int j=0;j<LEAD_COUNT;j++)
                    effectLength += PACKAGE_LENGTH;
                }//if(effectLength==dataSource[0].length-dataBlankAuxiliary)
                //blank the points after the current position
                for(int j=0;j<LEAD_COUNT;j++){
                    for(int i=effectLength;i<effectLength+dataBlankAuxiliary;i++){
                        dataSource[j][i] = dataBlankValue;
                    }
                }
                Log.i("ecg","---------------ecg run effective length:"+effectLength);
                invalidate();
            }
        }//if(totalLength<=SAMPLE_LENGTH)
        // Counted in every phase, including setup and live writes.
        totalLength+=PACKAGE_LENGTH;
        Log.i("ecg","-----------get new data successful");
        Log.i("ecg","--------------countAdd:"+(++countAdd));
    }

    /**
     * Logs every column of channel 0 only; dataSource exists only after setup, so an earlier call
     * throws NullPointerException.
     */
    public void showData(){
        for(int i=0;i<1;i++){
            for(int j=0;j<dataSource[i].length;j++){
                Log.i("ecg","----------get data from dataSource["+i+"]["+j+"]:"+dataSource[i][j]);
            }
        }
    }

    /**
     * Draws leads II, V2 and V5 from channels 1, 7 and 10, each as one segment per DigestRate
     * samples; y is the baseline minus value/320*10 squares times mRealScale. Gaps are found from
     * channel 0 for all three leads, and a stretch around the first gap found is not drawn.
     */
    private void drawLine(Canvas canvas) {
        if (dataSource == null)
            return;
        mPaint.setColor(mLineColor);
        mPaint.setAntiAlias(true);
        // -10 means no gap has been found yet for the current lead; it is reset before each lead.
        short xVoiceStartPos = -10;
        //第二导联
        for(int i = 0;i < dataSource[1].length - dataBlankAuxiliary;i++){
            if(i > 0) {
                // Returns the cursor to the origin when it holds the end-of-row value left by the
                // previous frame. With arrayLength 2160 and 0.5-pixel steps, the loop ends at
                // 1079.5, which the first step of the next frame matches.
                if(zeroAxis2xReal == (zeroAxis2x + (dataSource[1].length-1-dataBlankAuxiliary)*axisXStride))
                    zeroAxis2xReal = zeroAxis2x;
                // A 17-column window around i that holds at least 8 blanks counts as a gap; only
                // the first such column is kept.
                if(checkBlankSpace(i) >= dataBlankAuxiliary){
                    if(xVoiceStartPos == -10)
                        xVoiceStartPos = (short)i;
                } else {
                    // Columns from 7 before to 15 after the gap start draw nothing.
                    if(i > xVoiceStartPos-dataBlankAuxiliary && i < xVoiceStartPos+dataBlankAuxiliary*2)
                    {
                    }else{
                        // i/DigestRate >= 1 keeps i-DigestRate from going negative.
                        if (i/DigestRate >= 1 &&i%DigestRate == 0) {
                            canvas.drawLine(zeroAxis2xReal,zeroAxis2y-dataSource[1][i-DigestRate]/320f*10*mSGridWidth*mRealScale,zeroAxis2xReal+DigestRate*axisXStride,zeroAxis2y-dataSource[1][i]/320f*10*mSGridWidth*mRealScale,mPaint);
                        }
                    }
                }
                // The cursor advances for every column, drawn or skipped, so x stays tied to the
                // column index.
                zeroAxis2xReal+=axisXStride;}
        }//第二导联
        xVoiceStartPos = -10;
        //第V2导联
        for(int i = 0;i < dataSource[7].length - dataBlankAuxiliary;i++){
            if(i > 0) {
                if(zeroAxisV2xReal == (zeroAxisV2x + (dataSource[7].length-1-dataBlankAuxiliary)*axisXStride))
                    zeroAxisV2xReal = zeroAxisV2x;
                if(checkBlankSpace(i) >= dataBlankAuxiliary){
                    if(xVoiceStartPos == -10)
                        xVoiceStartPos = (short)i;
                } else {
                    if(i > xVoiceStartPos-dataBlankAuxiliary && i < xVoiceStartPos+dataBlankAuxiliary*2)
                    {
                    }else{
                        if (i/DigestRate >= 1 &&i%DigestRate == 0) {
                            canvas.drawLine(zeroAxisV2xReal,zeroAxisV2y-dataSource[7][i-DigestRate]/320f*10*mSGridWidth*mRealScale,zeroAxisV2xReal+DigestRate*axisXStride,zeroAxisV2y-dataSource[7][i]/320f*10*mSGridWidth*mRealScale,mPaint);
                        }
                    }
                }
                zeroAxisV2xReal+=axisXStride;
            }
        }//第V2导联
        xVoiceStartPos = -10;
        //第V5导联
        for(int i = 0;i < dataSource[10].length - dataBlankAuxiliary;i++){
            if(i > 0) {
                if(zeroAxisV5xReal == (zeroAxisV5x + (dataSource[10].length-1-dataBlankAuxiliary)*axisXStride))
                    zeroAxisV5xReal = zeroAxisV5x;
                if(checkBlankSpace(i) >= dataBlankAuxiliary){
                    if(xVoiceStartPos == -10)
                        xVoiceStartPos = (short)i;
                } else {
                    if(i > xVoiceStartPos-dataBlankAuxiliary && i < xVoiceStartPos+dataBlankAuxiliary*2)
                    {
                    }else{
                        if (i/DigestRate >= 1 &&i%DigestRate == 0) {
                            canvas.drawLine(zeroAxisV5xReal,zeroAxisV5y-dataSource[10][i-DigestRate]/320f*10*mSGridWidth*mRealScale,zeroAxisV5xReal+DigestRate*axisXStride,zeroAxisV5y-dataSource[10][i]/320f*10*mSGridWidth*mRealScale,mPaint);
                        }
                    }
                }
                zeroAxisV5xReal+=axisXStride;
            }
        }//第V5导联
    }//draw ecg line in the view
    /**
     * Counts blank markers in channel 0 over columns position-8 to position+8, wrapping modulo
     * arrayLength, so near either end it also reads the other end; the spare tail past arrayLength
     * is never read. The result is between 0 and 17.
     */
    private int checkBlankSpace(int position){
        int result = 0;
        for(int i=-dataBlankAuxiliary;i<dataBlankAuxiliary+1;i++){
            if(dataSource[0][(position+i+arrayLength)%arrayLength]==dataBlankValue){
                result++;
            }
        }
        return result;
    }
    /**
     * Returns false when the first PACKAGE_LENGTH columns of all twelve channels are exactly 0,
     * and true otherwise.
     */
    private boolean judgeData() {
        int nCnt = 0;
        for (int i = 0; i < LEAD_COUNT; ++i) {
            for (int j = 0; j < PACKAGE_LENGTH; ++j) {
                if (dataSource[i][j] == 0.0f)
                    nCnt++;
            }
        }
        return (nCnt==(LEAD_COUNT*PACKAGE_LENGTH))? false: true;
    }//end judgeData
}
