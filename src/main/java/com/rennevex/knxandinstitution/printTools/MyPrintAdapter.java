/*
 * Renders one landscape page of a 12-lead ECG report as PDF for the Android print framework: a
 * header of patient and exam fields, a millimetre grid, two columns of six lead traces, a
 * full-width lead II strip and a remark row. onLayout sizes the page from the chosen media,
 * derives every layout height from the small-grid width, loads filtered points through PrintTools
 * and reports the page count. onWrite then opens a page for each requested index, draws it and
 * streams the PDF to the print destination. Within a page, drawing runs in a fixed order: clamp
 * lead ranges and compute gaps, place each lead's baseline, build the line arrays, then paint
 * traces, labels, calibration pulses and text. The many fields are scratch state shared by these
 * steps and rewritten on every layout, so each onWrite depends on the values left by the onLayout
 * before it.
 */
package com.rennevex.knxandinstitution.printTools;

import blb.HRBinData.main.algorithm.Point;
import com.symetia.ecg.axd.lib.serverplayback.socket.util.SocketUtil;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * PrintDocumentAdapter and PrintedPdfDocument belong to the print framework added in API 19, which
 * is why the class targets KitKat.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class MyPrintAdapter extends PrintDocumentAdapter {
    /**
     * Built fresh by each onLayout and closed and set to null by onWrite or by a cancellation, so
     * each onWrite needs an onLayout before it.
     */
    public PdfDocument myPdfDocument;
    /**
     * Reported as the page count in onLayout, where zero or less makes the layout fail; onWrite
     * walks page indexes from 0 up to just below it.
     */
    public int totalpages = 1;

    /**
     * Page size in PostScript points (1/72 inch), truncated to int; landscape A4 gives 595 high by
     * 841 wide.
     */
    private int pageHeight;
    private int pageWidth;
    private int mHeartViewTop12Height;  //左侧12导心电图显示的高度
    private int mHeartViewBottomLineHeight; //底部II导心电图显示的高度
    /**
     * Also the y at which the grid starts, and the top offset added into every lead baseline.
     */
    private int mHeadHeight = 95;   //头部信息显示的高度
    private int mRemarkHeight;  //底部备注信息显示的高度

    private PrintBeanInfo mHeartRateGraphInfo;  //打印时传过来的基本信息
    /**
     * Replaced on each layout by the chunks PrintTools returns; chunk 0 sets the chunk length, and
     * drawing reads twice the computed chunk count from this list.
     */
    private List<EffectivePointData> mEffectivePointsData;
    /**
     * Passed to PrintTools along with the file read; the header averages whatever integers it
     * holds at draw time.
     */
    private List<Integer> mHeartRateList;
    private PrintTools mPrintTools;

    private float[] mFinalScale = new float[2];            //缩放后的比例, 0代表前六导，1代表后六导
    private float mFinalScaleBottomLine = 1f;           //底部II导缩放后的比例

    private float[] mScaleSet = {2f, 1.0f, 0.5f};       //初始读取的比例
    /**
     * Equal to 1/32, so 32 raw units make one small grid square; the label and baseline formulas
     * write the same factor as / 320 * 10.
     */
    private float initialScale = 0.03125f;              //画图时原始数据缩放的比例

    /**
     * One row per lead in the order I, II, III, aVR, aVL, aVF, V1 to V6; column 0 is the maximum,
     * 1 the minimum, 2 the effective length that sizes the line arrays. The range clamp rewrites
     * column 0 before any layout maths reads it.
     */
    private float[][] Card12MaxMinArrays;  //最大值,最小值,有效长度

    //每行显示心电导联线的起点横坐标x，纵坐标y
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
    private float[] mBottomGuideLines;  //底部单独显示II导心电图线的起点横坐标x，纵坐标y
    //每行显示心电导联线数组的索引值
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
    private int mBottomGuideLineIndex;  //底部单独显示II导心电图线的索引值

    /**
     * Gap in points between the left and right columns; half of it (5, by integer division) goes
     * into the right column's x origin, and all of it is taken out of the usable trace width.
     */
    private int mHSpaceSplitHeartLineWidth = 10;  //水平模式下左右两侧12导联分割时的空间间隔

    //第一导联图起始点坐标
    float zeroAxis1x;
    float zeroAxis1y;
    float zeroAxis1xReal;
    //第二导联图起始点坐标
    float zeroAxis2x;
    float zeroAxis2y;
    float zeroAxis2xReal;
    //第三导联图起始点坐标
    float zeroAxis3x;
    float zeroAxis3y;
    float zeroAxis3xReal;
    //第aVR导联图起始点坐标
    float zeroAxisAVRx;
    float zeroAxisAVRy;
    float zeroAxisAVRxReal;
    //第aVL导联图起始点坐标
    float zeroAxisAVLx;
    float zeroAxisAVLy;
    float zeroAxisAVLxReal;
    //第aVF导联图起始点坐标
    float zeroAxisAVFx;
    float zeroAxisAVFy;
    float zeroAxisAVFxReal;
    //第V1导联图起始点坐标
    float zeroAxisV1x;
    float zeroAxisV1y;
    float zeroAxisV1xReal;
    //第V2导联图起始点坐标
    float zeroAxisV2x;
    float zeroAxisV2y;
    float zeroAxisV2xReal;
    //第V3导联图起始点坐标
    float zeroAxisV3x;
    float zeroAxisV3y;
    float zeroAxisV3xReal;
    //第V4导联图起始点坐标
    float zeroAxisV4x;
    float zeroAxisV4y;
    float zeroAxisV4xReal;
    //第V5导联图起始点坐标
    float zeroAxisV5x;
    float zeroAxisV5y;
    float zeroAxisV5xReal;
    //第V6导联图起始点坐标
    float zeroAxisV6x;
    float zeroAxisV6y;
    float zeroAxisV6xReal;

    /**
     * Y of the trough of aVF and of V6, the last lead in each column, set by setCoordinateOrigin.
     */
    private float YTopCalibration;
    private float YBottomCalibration;

    float zeroAxisBottomLinex;
    float zeroAxisBottomLinexReal;
    float zeroAxisBottomLiney;
    /**
     * Equal to the lead II strip baseline; the lower calibration pulse stands on it.
     */
    private float YBottomLineCalibration;

    /**
     * Points per small grid square; in landscape it is 72/25.4 = 2.8346 whatever the paper, so one
     * square prints as 1 mm.
     */
    private float mSmallGridWidth;  //最小单元格的真实间距
    /**
     * Used only to count grid lines; portrait keeps this default, and landscape replaces it with
     * 72/25.4 = 2.83465.
     */
    private double mTempSmallGridWidth = 2.83845;   //打印画网格线时的最小单元格间距

    /**
     * Left margin of 10 squares (28.35 pt in landscape) kept for the calibration pulses; the left
     * traces and the strip start at this x.
     */
    private float mCalibrationWidth;    //心电图左侧校准框的宽度

    private float mExtraSpaceTopSix;    //上12导中前六导的额外间距 = (预分配上12导显示的高度 - 前六导实际内容的长度)/ 7
    private float mExtraSpaceBottomSix; //上12导中后六导的额外间距 = (预分配上12导显示的高度 - 后六导实际内容的长度)/ 7
    private float mExtraSpaceOfBottomLine;  //底部单独显示的II导的额外间距 = (预分配底部II导显示的高度 - II导实际内容的长度)/ 2

    /**
     * Default data file, read whenever get_TransferDataFromSDCard receives null.
     */
    private String mAbsFilePath;
    Context mContext;

    /**
     * Only stores the inputs and makes empty lists; no file is read until onLayout, because the
     * read needs the grid width that onLayout derives from the page size.
     */
    public MyPrintAdapter(Context context, String absFilePath, PrintBeanInfo printBeanInfo) {
        mContext = context;
        mAbsFilePath = absFilePath;
        mHeartRateGraphInfo = printBeanInfo;
        mPrintTools = PrintTools.getInstance();  //获取打印工具类对象
        mEffectivePointsData = new ArrayList<EffectivePointData>();
        mHeartRateList = new ArrayList<Integer>();
    }

    /**
     * Must run after mSmallGridWidth is set, since that width is passed to PrintTools with the
     * read. It turns on PrintTools' filters, replaces the point chunks and the list of rates, then
     * rebuilds the max/min/length table from the points just loaded.
     */
    private void get_TransferDataFromSDCard(String fileName) {
        ///通过文件存储的路径读取文件,滤波后进行绘图
        mPrintTools.setBaseFilter(true);        //基线滤波
        mPrintTools.setFreFilter(true);         //频率滤波
        mPrintTools.setMuscleFilter(2);         //肌电滤波

        // A null name selects mAbsFilePath; any other name is read with the same arguments.
        if (fileName == null) {
            mEffectivePointsData = mPrintTools.getPointFromSDFile12LeadsWithoutHeader(mAbsFilePath, 25, mSmallGridWidth, 24000, 144000, mHeartRateList);  //通过文件获得点（滤波后的X和Y坐标）的集合
        } else {
            mEffectivePointsData = mPrintTools.getPointFromSDFile12LeadsWithoutHeader(fileName, 25, mSmallGridWidth, 24000, 144000, mHeartRateList);  //通过文件获得点（滤波后的X和Y坐标）的集合
        }
        // Must follow the read, because the table comes from the points just loaded; later steps
        // index it by lead, rows 0 to 11.
        Card12MaxMinArrays = mPrintTools.getMaxMin12(mEffectivePointsData);
    }

    //直接传入文件的绝对路径
    public void setTargetFilePath(String absFilePath){
        // Takes effect at the next onLayout, which reads this path.
        mAbsFilePath = absFilePath;
    }

    /**
     * CallBacks to Print Document adapters are always invoked on the main application thread
     * 在pdf adapter打印机中的回调方法都是在主线程中执行调用的，如果在这里执行耗时操作，会导致用户体验性变差，出现卡顿的情况。
     */
    @Override
    public void onLayout(PrintAttributes oldAttr, PrintAttributes newAttr, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        Log.i("blb", "--------run onLayout");
        // onLayout can run again when the print settings change, so the previous document is
        // closed before one is built for the new attributes.
        if (myPdfDocument != null) {
            myPdfDocument.close();
        }
        myPdfDocument = new PrintedPdfDocument(this.mContext, newAttr);  /**自定义一个pdfDocument的打印类对象,通过不同的attributes来构建不同大小的纸张*/

        //计算默认纸张打印时一个单位所占真实的值
        pageHeight = newAttr.getMediaSize().getHeightMils() * 72 / 1000;
        pageWidth = newAttr.getMediaSize().getWidthMils() * 72 / 1000;

        if (pageHeight > pageWidth) {
            // Portrait averages two fits, 280 squares down and 201 across; portrait A4 (841 by 595
            // pt) gives (3.0036 + 2.9602) / 2 = 2.982 pt.
            mSmallGridWidth = (pageHeight / 280f + pageWidth / 201f) / 2;  //求平均的真实值
        } else {
            // Landscape divides the width in points by the width in millimetres, which cancels to
            // 72/25.4 = 2.8346 pt per square for any paper.
            mSmallGridWidth = newAttr.getMediaSize().getWidthMils() * 72f / 1000f / (newAttr.getMediaSize().getWidthMils() * 0.0254f);
            mTempSmallGridWidth = (newAttr.getMediaSize().getWidthMils() * 72.0 / 1000.0) / (newAttr.getMediaSize().getWidthMils() * 0.0254);  //用来实际的绘制网格时使用
        }

        // Floored to whole points; in landscape 20 * 2.8346 = 56.69 becomes 56.
        mHeartViewBottomLineHeight = (int) Math.floor(20 * mSmallGridWidth);  //获得底部II导心电盒子的高度=20个最小单元格
        mRemarkHeight = (int) Math.floor(5 * mSmallGridWidth);  //获得底部备注信息盒子的高度=5个最小单元格
        // For the 595 pt landscape A4 page: 595 - 95 - 14 - 56 = 430 pt.
        mHeartViewTop12Height = pageHeight - mHeadHeight - mRemarkHeight - mHeartViewBottomLineHeight;  //获得上12导心电图显示框的高度

        // 28.35 pt in landscape.
        mCalibrationWidth = 10 * mSmallGridWidth;  //得到校准框所占宽度 = 10个最小单元格

        Log.i("blb", "----------pdf size, height:" + pageHeight + ", width:" + pageWidth + ", small grid width:" + mSmallGridWidth + ", heart view height:" + mHeartViewTop12Height
        + ", milHeight:" + newAttr.getMediaSize().getHeightMils() + ", milWidth:" + newAttr.getMediaSize().getWidthMils() + ", default margins:" + newAttr.getMinMargins() + ", mTempSmallGridWidth: " + mTempSmallGridWidth);

        // The read needs mSmallGridWidth from the steps above, and its results stay in fields for
        // onWrite to draw.
        get_TransferDataFromSDCard(null);  ///不设置文件名，使用默认文件路径读取数据

        // Cancellation is checked only after the read; the half-built document is closed and
        // dropped so the next onLayout starts clean.
        if (cancellationSignal.isCanceled()) {
            myPdfDocument.close();
            myPdfDocument = null;
            callback.onLayoutCancelled();
            return;
        }

        if (totalpages > 0) {
            // Passing true to onLayoutFinished tells the framework the layout changed, so it asks
            // onWrite for new output.
            PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder("whiteRadish").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(totalpages);
            PrintDocumentInfo info = builder.build();   //创建PrintDocumentInfo对象来描述外部打印服务打印时的文档。
            callback.onLayoutFinished(info, true);
        } else {
            callback.onLayoutFailed("Page count is zero.");
        }
    }

    @Override    /**从onLayout方法返回后，系统将会调用到onWrite方法*/
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {  //pages:需要的页码（范围）
        // Consumes the document built by the preceding onLayout and leaves the field null, so a
        // second write needs a new layout first.
        Log.i("blb", "--------run onWrite");
        // 可以循环显示执行多页的操作，以完成多页的导出
        for (int i = 0; i < totalpages; i++) //totalPages=1,当前的打印只需要打印一页
        {
            // Pages outside the requested ranges are skipped, but writeTo below still runs.
            if (pageInRange(pages, i))  //是否是想要的页码
            {
                //创建一页的图纸
                PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();
                PdfDocument.Page page = myPdfDocument.startPage(newPage);   //写页面参数进入一个pdf文件时将呈现新页

                // Checked after startPage: the page is left unfinished and the whole document is
                // closed, so nothing reaches the destination.
                if (cancellationSignal.isCanceled())  //监测取消打印了的特别信号，及时停止打印的动作
                {
                    callback.onWriteCancelled();
                    myPdfDocument.close();
                    myPdfDocument = null;
                    return;
                }

                drawPage(page, i);

                //finish the page
                myPdfDocument.finishPage(page);   //完成页写动作。将无法使用从startPage(PrintedPdfDocument.PageInfo)方法返回的页
            }
        }

        //写pdf的信息到输出流
        try {
            // The stream wraps the destination descriptor, and writeTo sends every finished page.
            myPdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            myPdfDocument.close();
            myPdfDocument = null;
        }

        //告诉写的回调过程已经调用成功了
        callback.onWriteFinished(pages);
    }

    /**
     * Bounds are inclusive at both ends, and an empty array matches nothing; for ranges [0-0] and
     * [2-3], pages 0, 2 and 3 match and page 1 does not. PageRange.ALL_PAGES, 0 to
     * Integer.MAX_VALUE, matches every index.
     */
    private boolean pageInRange(PageRange[] pageRanges, int page) {
        for (int i = 0; i < pageRanges.length; i++) {
            if ((page >= pageRanges[i].getStart()) && (page <= pageRanges[i].getEnd()))
                return true;
        }
        return false;
    }

    /**
     * Only landscape pages get content; in portrait the page is finished blank.
     */
    private void drawPage(PdfDocument.Page page, int pageNum) {
        //get the canvas to draw on the page
        Canvas canvas = page.getCanvas();

        //画图
        Log.i("blb", "----------density:" + canvas.getDensity());

        // A new paint for each page; every draw step sets the colour, width and style it needs.
        Paint paint = new Paint();

        page.getInfo();
        if (pageWidth > pageHeight) {
            drawBackgroundSquares(canvas, paint);
            drawHorizontalHeartRateView(canvas, paint);
        }
    }

    /*****************************************************绘制背景网格*********************************************************/
    private void drawBackgroundSquares(Canvas canvas, Paint paint) {
        // The line count comes from mTempSmallGridWidth, but positions use i * 72 / 25.4 directly,
        // with i * 72 in int and the division in double. On landscape A4, 841 / 2.83465 = 296.7
        // gives 297 vertical lines, the last at x = 839.1.
        Log.i("blb", "paint stroke width:" + paint.getStrokeWidth());
        //画竖线
        for (int i = 0; i < pageWidth / mTempSmallGridWidth; i++) {
            // Every fifth line, the 5 mm line, is drawn wider and in the other colour; both
            // colours share the same alpha.
            if (i % 5 == 0) {
                paint.setColor(Color.parseColor("#bbDC143C"));
                paint.setStrokeWidth(0.3f);
            } else {
                paint.setColor(Color.parseColor("#bb00ffff"));
                paint.setStrokeWidth(0.25f);
            }

            // Vertical lines span only the trace area, from the bottom of the header to the top of
            // the remark row.
            canvas.drawLine((float) (i * 72 / 25.4), mHeadHeight, (float) (i * 72 / 25.4), pageHeight - mRemarkHeight, paint);
        }

        //画横线
        for (int i = 0; i < (pageHeight - mHeadHeight - mRemarkHeight) / mTempSmallGridWidth; i++) {
            // (595 - 95 - 14) / 2.83465 = 171.5, so 172 horizontal lines, the last at 171 * 2.8346
            // + 95 = 579.7, inside the 581 limit.
            if (i % 5 == 0) {
                paint.setColor(Color.parseColor("#bbDC143C"));
                paint.setStrokeWidth(0.3f);
            } else {
                paint.setColor(Color.parseColor("#bb00ffff"));
                paint.setStrokeWidth(0.25f);
            }

            canvas.drawLine(0, (float) (i * 72 / 25.4) + mHeadHeight, (float) pageWidth, (float) (i * 72 / 25.4) + mHeadHeight, paint);
        }
    }

    /*****************************************************绘制横向的心电波形*********************************************************/
    private void drawHorizontalHeartRateView(Canvas canvas, Paint paint) {
        // Order matters here: scaling clamps the max/min table and sets the gaps that the origins
        // use, and the origins must exist before the line arrays are filled.
        getTopScaleAndBottomScale();
        setCoordinateOrigin();

        //横向打印时得到每页需要显示的数据量，使用水平间距画图
        float totalLength = pageWidth - mHSpaceSplitHeartLineWidth - mCalibrationWidth;
        // Converts trace width to samples at 25 mm/s and 500 Hz (the values printed in the remark
        // row). (841 - 10 - 28.35) / 2.8346 = 283.2 mm; / 25 = 11.3 s; * 500 = 5663.
        double dataTemLength = Math.floor(totalLength / mSmallGridWidth / 25 * 500);
        // Needs at least one chunk of data. Chunk count = samples / chunk length, halved by
        // integer division. With 100-sample chunks: 5663 / 100 = 56, then 28, and twice that is 56
        // chunks read below.
        int targetLength = ((int) Math.floor(dataTemLength / mEffectivePointsData.get(0).getObjectDataLength())) / 2;
        Log.i("blb", "----------target length:" + targetLength + ", object length:" + mEffectivePointsData.get(0).getObjectDataLength());
        // Reads twice targetLength chunks, so the list must hold that many, and it must be
        // non-empty for get(0) above.
        getLinesArrayFromDataSource(mEffectivePointsData, targetLength * 2);

        // Traces first, then labels and pulses over them, then the text block, which resets the
        // paint.
        drawHorizontalHeartRateLines(canvas, paint);
        drawHorizontalHeartRateIndex(canvas, paint);
        drawHorizontalHeartRateCalibration(canvas, paint);
        drawHorizontalHeartRateInfo(canvas, paint);
    }

    /**
     * Draws a square pulse: flat from 3 to 4 squares right of startX, up 10 squares times the
     * given scale, across 2 squares, down, then flat out to 7 squares. At scale 1 and 2.8346 pt it
     * rises 28.35 pt (10 mm), matching the 10 mm/mV the remark row prints, and with startX 0 it
     * fits inside the 10-square calibration margin.
     */
    private void drawCalibration(float startX, float startY, float topCalibration, Canvas canvas, Paint paint) {
        Path calibration = new Path();
        calibration.moveTo(startX + mSmallGridWidth * 3, startY);
        calibration.lineTo(startX + mSmallGridWidth * 4, startY);

        calibration.lineTo(startX + mSmallGridWidth * 4, startY - mSmallGridWidth * 10 * topCalibration);
        calibration.lineTo(startX + mSmallGridWidth * 6, startY - mSmallGridWidth * 10 * topCalibration);
        calibration.lineTo(startX + mSmallGridWidth * 6, startY);

        calibration.lineTo(startX + mSmallGridWidth * 7, startY);
        canvas.drawPath(calibration, paint);
    }

    //绘制水平的校准框
    private void drawHorizontalHeartRateCalibration(Canvas canvas, Paint paint) {
        //画aVR的校准框
        //stroke线的三种模式，FILL实线，STROKE空心线，FILL_AND_STROKE实心+空心
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);  //允许画空心线
        paint.setStrokeWidth(0.8f);

        // Only two pulses are drawn: one on the aVR baseline for the left column and one on the
        // lead II strip baseline; the right column gets none.
        drawCalibration(0, zeroAxisAVRy, mFinalScale[0], canvas, paint);
        drawCalibration(0, YBottomLineCalibration, mFinalScaleBottomLine, canvas, paint);
    }

    ///显示各导联名称
    private void drawHorizontalHeartRateIndex(Canvas canvas, Paint paint) {
        //画导联指标
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);  //允许画实心的字和线
        paint.setTextSize(8);

        // Cast to int: 1.5 * 2.8346 = 4.25 becomes 4 pt right of each origin.
        int tempWidth = (int) (mSmallGridWidth * 1.5f);
        // The y is where the lead's minimum lands, using the same mapping as a sample, then moved
        // 30 pt up. With min -160, scale 1 and baseline 146.3: 146.3 + 14.2 - 30 = 130.5.
        canvas.drawText("I", zeroAxis1x + tempWidth, zeroAxis1y - (Card12MaxMinArrays[0][1] / 320 * 10 * mSmallGridWidth * mFinalScale[0]) - 30, paint);
        canvas.drawText("II", zeroAxis2x + tempWidth, zeroAxis2y - (Card12MaxMinArrays[1][1] / 320 * 10 * mSmallGridWidth * mFinalScale[0]) - 30, paint);
        canvas.drawText("III", zeroAxis3x + tempWidth, zeroAxis3y - (Card12MaxMinArrays[2][1] / 320 * 10 * mSmallGridWidth * mFinalScale[0]) - 30, paint);
        canvas.drawText("aVR", zeroAxisAVRx + tempWidth, zeroAxisAVRy - (Card12MaxMinArrays[3][1] / 320 * 10 * mSmallGridWidth * mFinalScale[0]) - 30, paint);
        canvas.drawText("aVL", zeroAxisAVLx + tempWidth, zeroAxisAVLy - (Card12MaxMinArrays[4][1] / 320 * 10 * mSmallGridWidth * mFinalScale[0]) - 30, paint);
        canvas.drawText("aVF", zeroAxisAVFx + tempWidth, zeroAxisAVFy - (Card12MaxMinArrays[5][1] / 320 * 10 * mSmallGridWidth * mFinalScale[0]) - 30, paint);
        canvas.drawText("V1", zeroAxisV1x + tempWidth, zeroAxisV1y - (Card12MaxMinArrays[6][1] / 320 * 10 * mSmallGridWidth * mFinalScale[1]) - 30, paint);
        canvas.drawText("V2", zeroAxisV2x + tempWidth, zeroAxisV2y - (Card12MaxMinArrays[7][1] / 320 * 10 * mSmallGridWidth * mFinalScale[1]) - 30, paint);
        canvas.drawText("V3", zeroAxisV3x + tempWidth, zeroAxisV3y - (Card12MaxMinArrays[8][1] / 320 * 10 * mSmallGridWidth * mFinalScale[1]) - 30, paint);
        canvas.drawText("V4", zeroAxisV4x + tempWidth, zeroAxisV4y - (Card12MaxMinArrays[9][1] / 320 * 10 * mSmallGridWidth * mFinalScale[1]) - 30, paint);
        canvas.drawText("V5", zeroAxisV5x + tempWidth, zeroAxisV5y - (Card12MaxMinArrays[10][1] / 320 * 10 * mSmallGridWidth * mFinalScale[1]) - 30, paint);
        canvas.drawText("V6", zeroAxisV6x + tempWidth, zeroAxisV6y - (Card12MaxMinArrays[11][1] / 320 * 10 * mSmallGridWidth * mFinalScale[1]) - 30, paint);
        // The strip label reuses lead II's row of the table with the strip's own scale.
        canvas.drawText("II", zeroAxisBottomLinex + tempWidth, zeroAxisBottomLiney - (Card12MaxMinArrays[1][1] / 320 * 10 * mSmallGridWidth * mFinalScaleBottomLine) - 30, paint);
    }

    //绘制各导联线,设置画笔属性,得到实际需要改变的值的数组,最后一次性绘画所有折线
    private void drawHorizontalHeartRateLines(Canvas canvas, Paint paint) {
        paint.setColor(Color.BLACK);    ///画笔颜色是黑色的
        paint.setAntiAlias(true);   ///抗锯齿
        paint.setStrokeWidth(0.4f);     ///每个线的宽度是0.4

        System.currentTimeMillis();
        if (OneGuideLines.length >= 6) ///数组长度大于或等于6的时候,既：首尾各有两个点的情况和剩下的两两一组,组成折线数组
        {
            // Each array holds x0,y0 and then every later point twice, so the pairs drawLines
            // reads form joined segments. The count is in floats: the columns pass (index - 2) /
            // 2, the first half of the filled data, while the strip passes index - 2, all of it.
            // With 5 points the index is 18, giving 8 floats (2 segments) here and 16 floats (4
            // segments) for the strip.
            canvas.drawLines(OneGuideLines, 0, (mOneGuideIndex - 2) / 2, paint);
        }
        if (TwoGuideLines.length >= 6) {
            canvas.drawLines(TwoGuideLines, 0, (mTwoGuideIndex - 2) / 2, paint);
        }
        if (ThreeGuideLines.length >= 6) {
            canvas.drawLines(ThreeGuideLines, 0, (mThreeGuideIndex - 2) / 2, paint);
        }
        if (AVRGuideLines.length >= 6) {
            canvas.drawLines(AVRGuideLines, 0, (mAvrGuideIndex - 2) / 2, paint);
        }
        if (AVLGuideLines.length >= 6) {
            canvas.drawLines(AVLGuideLines, 0, (mAvlGuideIndex - 2) / 2, paint);
        }
        if (AVFGuideLines.length >= 6) {
            canvas.drawLines(AVFGuideLines, 0, (mAvfGuideIndex - 2) / 2, paint);
        }
        if (V1GuideLines.length >= 6) {
            canvas.drawLines(V1GuideLines, 0, (mV1GuideIndex - 2) / 2, paint);
        }
        if (V2GuideLines.length >= 6) {
            canvas.drawLines(V2GuideLines, 0, (mV2GuideIndex - 2) / 2, paint);
        }
        if (V3GuideLines.length >= 6) {
            canvas.drawLines(V3GuideLines, 0, (mV3GuideIndex - 2) / 2, paint);
        }
        if (V4GuideLines.length >= 6) {
            canvas.drawLines(V4GuideLines, 0, (mV4GuideIndex - 2) / 2, paint);
        }
        if (V5GuideLines.length >= 6) {
            canvas.drawLines(V5GuideLines, 0, (mV5GuideIndex - 2) / 2, paint);
        }
        if (V6GuideLines.length >= 6) {
            canvas.drawLines(V6GuideLines, 0, (mV6GuideIndex - 2) / 2, paint);
        }
        if (mBottomGuideLines.length >= 6) {
            // The full filled count minus the trailing copy of the last point.
            canvas.drawLines(mBottomGuideLines, 0, mBottomGuideLineIndex - 2, paint);
        }
    }

    /**
     * @description: 获取各导联线数组
     */
    private void getLinesArrayFromDataSource(List<EffectivePointData> pointDatas, int targetLength) {
        for (int i = 0; i < Card12MaxMinArrays.length; i++) {
            Log.i("lyj", "------effective length:" + Card12MaxMinArrays[i][2]);
        }
        ///定义存放点的数组的初值
        mOneGuideIndex = 0;
        OneGuideLines = null;
        // Capacity is (effective length rounded up + 50) * 4 floats, and each point after the
        // first takes 4, so a lead fits when it supplies no more than length + 50 points.
        OneGuideLines = new float[((int)Math.ceil(Card12MaxMinArrays[0][2]) + 50) * 4];
        mTwoGuideIndex = 0;
        TwoGuideLines = null;
        TwoGuideLines = new float[((int)Math.ceil(Card12MaxMinArrays[1][2]) + 50) * 4];
        mThreeGuideIndex = 0;
        ThreeGuideLines = null;
        ThreeGuideLines = new float[((int)Math.ceil(Card12MaxMinArrays[2][2]) + 50) * 4];
        mAvrGuideIndex = 0;
        AVRGuideLines = null;
        AVRGuideLines = new float[((int)Math.ceil(Card12MaxMinArrays[3][2]) + 50) * 4];
        Log.i("blb", "----------avr length:" + Card12MaxMinArrays[3][2]);
        mAvlGuideIndex = 0;
        AVLGuideLines = null;
        AVLGuideLines = new float[((int)Math.ceil(Card12MaxMinArrays[4][2]) + 50) * 4];
        mAvfGuideIndex = 0;
        AVFGuideLines = null;
        AVFGuideLines = new float[((int)Math.ceil(Card12MaxMinArrays[5][2]) + 50) * 4];
        mV1GuideIndex = 0;
        V1GuideLines = null;
        V1GuideLines = new float[((int)Math.ceil(Card12MaxMinArrays[6][2]) + 50) * 4];
        mV2GuideIndex = 0;
        V2GuideLines = null;
        V2GuideLines = new float[((int)Math.ceil(Card12MaxMinArrays[7][2]) + 50) * 4];
        mV3GuideIndex = 0;
        V3GuideLines = null;
        V3GuideLines = new float[((int)Math.ceil(Card12MaxMinArrays[8][2]) + 50) * 4];
        mV4GuideIndex = 0;
        V4GuideLines = null;
        V4GuideLines = new float[((int)Math.ceil(Card12MaxMinArrays[9][2]) + 50) * 4];
        mV5GuideIndex = 0;
        V5GuideLines = null;
        V5GuideLines = new float[((int)Math.ceil(Card12MaxMinArrays[10][2]) + 50) * 4];
        mV6GuideIndex = 0;
        V6GuideLines = null;
        V6GuideLines = new float[((int)Math.ceil(Card12MaxMinArrays[11][2]) + 50) * 4];
        mBottomGuideLineIndex = 0;
        mBottomGuideLines = null;
        // The strip copies lead II's points, so it is sized from lead II's length.
        mBottomGuideLines = new float[((int)Math.ceil(Card12MaxMinArrays[1][2]) + 50) * 4];

        // Each chunk adds its points to all 12 lead arrays, and the indexes carry over from chunk
        // to chunk, so each trace continues without a break.
        for (int i = 0; i < targetLength; i++) {
            EffectivePointData curLine = pointDatas.get(i);
            ///每个导联里面的点,除第一个点外每个点对应四个值
            List<Point> pointsOfOneGuide = curLine.getOneGuideData();   ///通过getOneGuideData()得到所有的点
            for (int j = 0; j < pointsOfOneGuide.size(); j++) {
                Point point = pointsOfOneGuide.get(j);
                // The first point only starts the line and takes 2 floats; every later point ends
                // one segment and starts the next, so it takes 4, the same x,y twice.
                if (mOneGuideIndex == 0) {  //第一个
                    OneGuideLines[mOneGuideIndex] = point.getX() + zeroAxis1x;
                    // Raw y times 1/32 gives squares, times mSmallGridWidth gives points, and it
                    // is subtracted because canvas y grows downward. A raw 320 at scale 1 sits 10
                    // squares, 28.35 pt, above the baseline.
                    OneGuideLines[mOneGuideIndex + 1] = zeroAxis1y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    mOneGuideIndex += 2;
                } else {
                    OneGuideLines[mOneGuideIndex] = point.getX() + zeroAxis1x;
                    OneGuideLines[mOneGuideIndex + 1] = zeroAxis1y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    OneGuideLines[mOneGuideIndex + 2] = point.getX() + zeroAxis1x;
                    OneGuideLines[mOneGuideIndex + 3] = zeroAxis1y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    mOneGuideIndex += 4;
                }
            }

            List<Point> pointsOfTwoGuide = curLine.getTwoGuideData();
            for (int j = 0; j < pointsOfTwoGuide.size(); j++) {
                Point point = pointsOfTwoGuide.get(j);
                if (mTwoGuideIndex == 0) {
                    TwoGuideLines[mTwoGuideIndex] = point.getX() + zeroAxis2x;
                    TwoGuideLines[mTwoGuideIndex + 1] = zeroAxis2y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    mTwoGuideIndex += 2;

                    // Lead II also feeds the bottom strip, using the same x shifted by the strip
                    // origin and y measured from the strip baseline with the strip scale.
                    mBottomGuideLines[mBottomGuideLineIndex] = point.getX() + zeroAxisBottomLinex;
                    mBottomGuideLines[mBottomGuideLineIndex + 1] = zeroAxisBottomLiney - point.getY() * initialScale * mSmallGridWidth * mFinalScaleBottomLine;
                    mBottomGuideLineIndex += 2;
                } else {
                    TwoGuideLines[mTwoGuideIndex] = point.getX() + zeroAxis2x;
                    TwoGuideLines[mTwoGuideIndex + 1] = zeroAxis2y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    TwoGuideLines[mTwoGuideIndex + 2] = point.getX() + zeroAxis2x;
                    TwoGuideLines[mTwoGuideIndex + 3] = zeroAxis2y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    mTwoGuideIndex += 4;

                    mBottomGuideLines[mBottomGuideLineIndex] = point.getX() + zeroAxisBottomLinex;
                    mBottomGuideLines[mBottomGuideLineIndex + 1] = zeroAxisBottomLiney - point.getY() * initialScale * mSmallGridWidth * mFinalScaleBottomLine;
                    mBottomGuideLines[mBottomGuideLineIndex + 2] = point.getX() + zeroAxisBottomLinex;
                    mBottomGuideLines[mBottomGuideLineIndex + 3] = zeroAxisBottomLiney - point.getY() * initialScale * mSmallGridWidth * mFinalScaleBottomLine;
                    mBottomGuideLineIndex += 4;
                }
            }

            List<Point> pointsOfThreeGuide = curLine.getThreeGuideData();
            for (int j = 0; j < pointsOfThreeGuide.size(); j++) {
                Point point = pointsOfThreeGuide.get(j);
                if (mThreeGuideIndex == 0) {
                    ThreeGuideLines[mThreeGuideIndex] = point.getX() + zeroAxis3x;
                    ThreeGuideLines[mThreeGuideIndex + 1] = zeroAxis3y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    mThreeGuideIndex += 2;
                } else {
                    ThreeGuideLines[mThreeGuideIndex] = point.getX() + zeroAxis3x;
                    ThreeGuideLines[mThreeGuideIndex + 1] = zeroAxis3y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    ThreeGuideLines[mThreeGuideIndex + 2] = point.getX() + zeroAxis3x;
                    ThreeGuideLines[mThreeGuideIndex + 3] = zeroAxis3y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    mThreeGuideIndex += 4;
                }
            }

            List<Point> pointsOfAVRGuide = curLine.getAVRGuideData();
            for (int j = 0; j < pointsOfAVRGuide.size(); j++) {
                Point point = pointsOfAVRGuide.get(j);
                if (mAvrGuideIndex == 0) {
                    AVRGuideLines[mAvrGuideIndex] = point.getX() + zeroAxisAVRx;
                    AVRGuideLines[mAvrGuideIndex + 1] = zeroAxisAVRy - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    mAvrGuideIndex += 2;
                } else {
                    AVRGuideLines[mAvrGuideIndex] = point.getX() + zeroAxisAVRx;
                    AVRGuideLines[mAvrGuideIndex + 1] = zeroAxisAVRy - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    AVRGuideLines[mAvrGuideIndex + 2] = point.getX() + zeroAxisAVRx;
                    AVRGuideLines[mAvrGuideIndex + 3] = zeroAxisAVRy - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    mAvrGuideIndex += 4;
                }
            }

            List<Point> pointsOfAVLGuide = curLine.getAVLGuideData();
            for (int j = 0; j < pointsOfAVLGuide.size(); j++) {
                Point point = pointsOfAVLGuide.get(j);
                if (mAvlGuideIndex == 0) {
                    AVLGuideLines[mAvlGuideIndex] = point.getX() + zeroAxisAVLx;
                    AVLGuideLines[mAvlGuideIndex + 1] = zeroAxisAVLy - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    mAvlGuideIndex += 2;
                } else {
                    AVLGuideLines[mAvlGuideIndex] = point.getX() + zeroAxisAVLx;
                    AVLGuideLines[mAvlGuideIndex + 1] = zeroAxisAVLy - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    AVLGuideLines[mAvlGuideIndex + 2] = point.getX() + zeroAxisAVLx;
                    AVLGuideLines[mAvlGuideIndex + 3] = zeroAxisAVLy - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    mAvlGuideIndex += 4;
                }
            }

            List<Point> pointsOfAVFGuide = curLine.getAVFGuideData();
            for (int j = 0; j < pointsOfAVFGuide.size(); j++) {
                Point point = pointsOfAVFGuide.get(j);
                if (mAvfGuideIndex == 0) {
                    AVFGuideLines[mAvfGuideIndex] = point.getX() + zeroAxisAVFx;
                    AVFGuideLines[mAvfGuideIndex + 1] = zeroAxisAVFy - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    mAvfGuideIndex += 2;
                } else {
                    AVFGuideLines[mAvfGuideIndex] = point.getX() + zeroAxisAVFx;
                    AVFGuideLines[mAvfGuideIndex + 1] = zeroAxisAVFy - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    AVFGuideLines[mAvfGuideIndex + 2] = point.getX() + zeroAxisAVFx;
                    AVFGuideLines[mAvfGuideIndex + 3] = zeroAxisAVFy - point.getY() * initialScale * mSmallGridWidth * mFinalScale[0];
                    mAvfGuideIndex += 4;
                }
            }

            // V1 to V6 use the right-column origins and scale index 1.
            List<Point> pointsOfV1Guide = curLine.getV1GuideData();
            for (int j = 0; j < pointsOfV1Guide.size(); j++) {
                Point point = pointsOfV1Guide.get(j);
                if (mV1GuideIndex == 0) {
                    V1GuideLines[mV1GuideIndex] = point.getX() + zeroAxisV1x;
                    V1GuideLines[mV1GuideIndex + 1] = zeroAxisV1y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    mV1GuideIndex += 2;
                } else {
                    V1GuideLines[mV1GuideIndex] = point.getX() + zeroAxisV1x;
                    V1GuideLines[mV1GuideIndex + 1] = zeroAxisV1y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    V1GuideLines[mV1GuideIndex + 2] = point.getX() + zeroAxisV1x;
                    V1GuideLines[mV1GuideIndex + 3] = zeroAxisV1y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    mV1GuideIndex += 4;
                }
            }

            List<Point> pointsOfV2Guide = curLine.getV2GuideData();
            for (int j = 0; j < pointsOfV2Guide.size(); j++) {
                Point point = pointsOfV2Guide.get(j);
                if (mV2GuideIndex == 0) {
                    V2GuideLines[mV2GuideIndex] = point.getX() + zeroAxisV2x;
                    V2GuideLines[mV2GuideIndex + 1] = zeroAxisV2y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    mV2GuideIndex += 2;
                } else {
                    V2GuideLines[mV2GuideIndex] = point.getX() + zeroAxisV2x;
                    V2GuideLines[mV2GuideIndex + 1] = zeroAxisV2y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    V2GuideLines[mV2GuideIndex + 2] = point.getX() + zeroAxisV2x;
                    V2GuideLines[mV2GuideIndex + 3] = zeroAxisV2y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    mV2GuideIndex += 4;
                }
            }

            List<Point> pointsOfV3Guide = curLine.getV3GuideData();
            for (int j = 0; j < pointsOfV3Guide.size(); j++) {
                Point point = pointsOfV3Guide.get(j);
                if (mV3GuideIndex == 0) {
                    V3GuideLines[mV3GuideIndex] = point.getX() + zeroAxisV3x;
                    V3GuideLines[mV3GuideIndex + 1] = zeroAxisV3y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    mV3GuideIndex += 2;
                } else {
                    V3GuideLines[mV3GuideIndex] = point.getX() + zeroAxisV3x;
                    V3GuideLines[mV3GuideIndex + 1] = zeroAxisV3y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    V3GuideLines[mV3GuideIndex + 2] = point.getX() + zeroAxisV3x;
                    V3GuideLines[mV3GuideIndex + 3] = zeroAxisV3y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    mV3GuideIndex += 4;
                }
            }

            List<Point> pointsOfV4Guide = curLine.getV4GuideData();
            for (int j = 0; j < pointsOfV4Guide.size(); j++) {
                Point point = pointsOfV4Guide.get(j);
                if (mV4GuideIndex == 0) {
                    V4GuideLines[mV4GuideIndex] = point.getX() + zeroAxisV4x;
                    V4GuideLines[mV4GuideIndex + 1] = zeroAxisV4y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    mV4GuideIndex += 2;
                } else {
                    V4GuideLines[mV4GuideIndex] = point.getX() + zeroAxisV4x;
                    V4GuideLines[mV4GuideIndex + 1] = zeroAxisV4y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    V4GuideLines[mV4GuideIndex + 2] = point.getX() + zeroAxisV4x;
                    V4GuideLines[mV4GuideIndex + 3] = zeroAxisV4y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    mV4GuideIndex += 4;
                }
            }

            List<Point> pointsOfV5Guide = curLine.getV5GuideData();
            for (int j = 0; j < pointsOfV5Guide.size(); j++) {
                Point point = pointsOfV5Guide.get(j);
                if (mV5GuideIndex == 0) {
                    V5GuideLines[mV5GuideIndex] = point.getX() + zeroAxisV5x;
                    V5GuideLines[mV5GuideIndex + 1] = zeroAxisV5y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    mV5GuideIndex += 2;
                } else {
                    V5GuideLines[mV5GuideIndex] = point.getX() + zeroAxisV5x;
                    V5GuideLines[mV5GuideIndex + 1] = zeroAxisV5y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    V5GuideLines[mV5GuideIndex + 2] = point.getX() + zeroAxisV5x;
                    V5GuideLines[mV5GuideIndex + 3] = zeroAxisV5y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    mV5GuideIndex += 4;
                }
            }

            List<Point> pointsOfV6Guide = curLine.getV6GuideData();
            for (int j = 0; j < pointsOfV6Guide.size(); j++) {
                Point point = pointsOfV6Guide.get(j);
                if (mV6GuideIndex == 0) {
                    V6GuideLines[mV6GuideIndex] = point.getX() + zeroAxisV6x;
                    V6GuideLines[mV6GuideIndex + 1] = zeroAxisV6y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    mV6GuideIndex += 2;
                } else {
                    V6GuideLines[mV6GuideIndex] = point.getX() + zeroAxisV6x;
                    V6GuideLines[mV6GuideIndex + 1] = zeroAxisV6y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    V6GuideLines[mV6GuideIndex + 2] = point.getX() + zeroAxisV6x;
                    V6GuideLines[mV6GuideIndex + 3] = zeroAxisV6y - point.getY() * initialScale * mSmallGridWidth * mFinalScale[1];
                    mV6GuideIndex += 4;
                }
            }
        }
        // Steps of 4 hit x0 and then the second copy of each later point, so each point is logged
        // once; the loop reads up to index 497, so lead I's array must hold at least 498 floats.
        for (int i = 0; i < 500; i++) {
            if (i % 4 == 0)
            Log.i("lyj", "------get x:" + OneGuideLines[i] + ", y:" + OneGuideLines[i + 1]);
        }
    }

    /**
     * @description: 设置各导联线的起点
     */
    private void setCoordinateOrigin() {
        //第一导心电引线依顺序计算
        zeroAxis1x = mCalibrationWidth;
        // Baselines stack top down: top of the area, one gap, then the lead's maximum in points.
        // With a gap of 37.1 and max 160 (5 squares, 14.17 pt): 95 + 37.1 + 14.17 = 146.3.
        zeroAxis1y = mExtraSpaceTopSix + Card12MaxMinArrays[0][0] * mSmallGridWidth * initialScale * mFinalScale[0] + mHeadHeight;
        zeroAxis1xReal = zeroAxis1x;

        zeroAxis2x = zeroAxis1x;
        // Closed form of the same stacking: two gaps, plus lead I's full range, plus lead II's
        // maximum. With min0 -160 and max1 160, (160 + 160 + 160) / 32 = 15 squares, 42.5 pt,
        // giving 95 + 74.2 + 42.5 = 211.7, the same as 146.3 + 37.1 + 28.35.
        zeroAxis2y = mExtraSpaceTopSix * 2 + (Card12MaxMinArrays[0][0] - Card12MaxMinArrays[0][1] + Card12MaxMinArrays[1][0]) / 320 * 10 * mSmallGridWidth * mFinalScale[0] + mHeadHeight;
        zeroAxis2xReal = zeroAxis2x;

        zeroAxis3x = zeroAxis2x;
        zeroAxis3y = mExtraSpaceTopSix * 3 + (Card12MaxMinArrays[0][0] - Card12MaxMinArrays[0][1] + Card12MaxMinArrays[1][0] - Card12MaxMinArrays[1][1] + Card12MaxMinArrays[2][0]) / 320 * 10 * mSmallGridWidth * mFinalScale[0]
                + mHeadHeight;
        zeroAxis3xReal = zeroAxis3x;

        zeroAxisAVRx = zeroAxis3x;
        // From here on, each baseline adds one gap plus the distance from the previous lead's
        // minimum to this lead's maximum, so each lead's range sits one gap below the one above.
        zeroAxisAVRy = zeroAxis3y + mExtraSpaceTopSix + (Card12MaxMinArrays[3][0] - Card12MaxMinArrays[2][1]) / 320 * 10 * mSmallGridWidth * mFinalScale[0];
        zeroAxisAVRxReal = zeroAxisAVRx;

        zeroAxisAVLx = zeroAxisAVRx;
        zeroAxisAVLy = zeroAxisAVRy + mExtraSpaceTopSix + (Card12MaxMinArrays[4][0] - Card12MaxMinArrays[3][1]) / 320 * 10 * mSmallGridWidth * mFinalScale[0];
        zeroAxisAVLxReal = zeroAxisAVLx;

        zeroAxisAVFx = zeroAxisAVLx;
        zeroAxisAVFy = zeroAxisAVLy + mExtraSpaceTopSix + (Card12MaxMinArrays[5][0] - Card12MaxMinArrays[4][1]) / 320 * 10 * mSmallGridWidth * mFinalScale[0];
        zeroAxisAVFxReal = zeroAxisAVFx;

        //横向时后六导起点坐标赋值
        zeroAxisV1x = (pageWidth - mCalibrationWidth) / 2 + mHSpaceSplitHeartLineWidth / 2 + mCalibrationWidth;          //横屏竖直间隔模式时的起始x坐标计算方法
        // Same stacking as the left column, with the right column's own gap and scale.
        zeroAxisV1y = mExtraSpaceBottomSix + Card12MaxMinArrays[6][0] / 320 * 10 * mSmallGridWidth * mFinalScale[1] + mHeadHeight;
        zeroAxisV1xReal = zeroAxisV1x;

        zeroAxisV2x = zeroAxisV1x;  //横屏竖直间隔模式时的起始x坐标计算方法
        zeroAxisV2y = zeroAxisV1y + mExtraSpaceBottomSix + (Card12MaxMinArrays[7][0] - Card12MaxMinArrays[6][1]) / 320 * 10 * mSmallGridWidth * mFinalScale[1];
        zeroAxisV2xReal = zeroAxisV2x;

        zeroAxisV3x = zeroAxisV2x;  //横屏竖直间隔模式时的起始x坐标计算方法
        zeroAxisV3y = zeroAxisV2y + mExtraSpaceBottomSix + (Card12MaxMinArrays[8][0] - Card12MaxMinArrays[7][1]) / 320 * 10 * mSmallGridWidth * mFinalScale[1];
        zeroAxisV3xReal = zeroAxisV3x;

        zeroAxisV4x = zeroAxisV3x;  //横屏竖直间隔模式时的起始x坐标计算方法
        zeroAxisV4y = zeroAxisV3y + mExtraSpaceBottomSix + (Card12MaxMinArrays[9][0] - Card12MaxMinArrays[8][1]) / 320 * 10 * mSmallGridWidth * mFinalScale[1];
        zeroAxisV4xReal = zeroAxisV4x;

        zeroAxisV5x = zeroAxisV4x;  //横屏竖直间隔模式时的起始x坐标计算方法
        zeroAxisV5y = zeroAxisV4y + mExtraSpaceBottomSix + (Card12MaxMinArrays[10][0] - Card12MaxMinArrays[9][1]) / 320 * 10 * mSmallGridWidth * mFinalScale[1];
        zeroAxisV5xReal = zeroAxisV5x;

        zeroAxisV6x = zeroAxisV5x;  //横屏竖直间隔模式时的起始x坐标计算方法
        zeroAxisV6y = zeroAxisV5y + mExtraSpaceBottomSix + (Card12MaxMinArrays[11][0] - Card12MaxMinArrays[10][1]) / 320 * 10 * mSmallGridWidth * mFinalScale[1];
        zeroAxisV6xReal = zeroAxisV6x;

        //获得前后六导心电图的校准框位置
        YTopCalibration = zeroAxisAVFy - Card12MaxMinArrays[5][1] / 320 * 10 * mSmallGridWidth * mFinalScale[0];
        YBottomCalibration = zeroAxisV6y - Card12MaxMinArrays[11][1] / 320 * 10 * mSmallGridWidth * mFinalScale[1];

        zeroAxisBottomLinex = mCalibrationWidth;

        // The strip sits below the 12-lead area: the area's bottom edge, plus the strip gap, plus
        // lead II's maximum in points.
        zeroAxisBottomLiney = mHeadHeight + mHeartViewTop12Height + mExtraSpaceOfBottomLine + Card12MaxMinArrays[1][0] * initialScale * mSmallGridWidth * mFinalScaleBottomLine;   //底部II导起始Y坐标计算方法
        zeroAxisBottomLinexReal = zeroAxisBottomLinex;
        YBottomLineCalibration = zeroAxisBottomLiney;
    }

    /**
     * @description: 获取显示的比例，当显示的数值过大或过小时进行处理
     */
    private void getTopScaleAndBottomScale() {
        //波形高度限制在五到二十个方格之间
        for (int i = 0; i < Card12MaxMinArrays.length; i++) {
            // Range in squares, with 32 raw units per square, which is why the clamp writes 20 *
            // 32 and 5 * 32. Only the maximum moves: max 800 and min -200 give 31.25 squares, so
            // max becomes 440; max 40 and min -40 give 2.5, so max becomes 120.
            float tempDebugDValue = (Card12MaxMinArrays[i][0] - Card12MaxMinArrays[i][1]) * initialScale;
            // The clamp changes the shared table, so baselines, labels, gaps and the strip all see
            // the clamped maximum; the samples themselves are not clipped.
            if (tempDebugDValue > 20) {  //如果大于20个方格，就显示有20个方格大
                Card12MaxMinArrays[i][0] = (Card12MaxMinArrays[i][1] + 20 * 32);
            } else if(tempDebugDValue < 5) {        //小于五个方格的波形要进行放大
                Card12MaxMinArrays[i][0] = Card12MaxMinArrays[i][1] + 5 * 32;
            }
        }

        //分别计算前后六导的波形高度
        float finalHeightSix = 0f;  //初始化数据拟合后前6导的总高度
        float finalHeightBottomSix = 0f;    //初始化数据拟合后后6导的总高度
        // Rows 0 to 5 form the left column and 6 to 11 the right; after the clamp each column
        // totals 30 to 120 squares.
        for (int i = 0; i < Card12MaxMinArrays.length; i++) {
            if (i < 6) {
                finalHeightSix += (Card12MaxMinArrays[i][0] - Card12MaxMinArrays[i][1]) * initialScale;   //获取所有波形的最大值减去所有最小值的总和 = 数据经过缩放后的高度（还未乘以最小网格真实的宽度）
            } else {
                finalHeightBottomSix += (Card12MaxMinArrays[i][0] - Card12MaxMinArrays[i][1]) * initialScale;   //获取所有波形的最大值减去所有最小值的总和 = 数据经过缩放后的高度（还未乘以最小网格真实的宽度）
            }
        }

        // Fixed at 1 here, so traces keep 10 squares per 320 raw units, and the gaps below take up
        // whatever height is left over.
        mFinalScale[0] = 1;     //不需要对整体比例进行修改
        mFinalScale[1] = 1;     //不需要对整体比例进行修改

        // Six leads leave seven gaps: above, between, and below. A 60-grid column on the 430 pt
        // area gives (430 - 170.1) / 7 = 37.1 pt.
        mExtraSpaceTopSix = (mHeartViewTop12Height - mFinalScale[0] * finalHeightSix * mSmallGridWidth) / 7;  //计算需要额外间距
        // After the clamp a column is at most 120 squares, 340 pt, so on landscape A4's 430 pt
        // area the gap stays at least 12.8 pt.
        mExtraSpaceBottomSix = (mHeartViewTop12Height - mFinalScale[1] * finalHeightBottomSix * mSmallGridWidth) / 7;  //计算需要额外间距

        // Lead II's clamped range is centred in the 56 pt strip: a 10-square range is 28.35 pt, so
        // the gap above and below is (56 - 28.35) / 2 = 13.8.
        float finalHeightBottomLine = (Card12MaxMinArrays[1][0] - Card12MaxMinArrays[1][1]) * initialScale;
        finalHeightBottomLine = finalHeightBottomLine * mSmallGridWidth * mFinalScaleBottomLine;
        mExtraSpaceOfBottomLine = (mHeartViewBottomLineHeight - finalHeightBottomLine) / 2;

        Log.i("blb", "-------finalScale:" + mFinalScale[0] + ", " + mFinalScale[1] + ", extra space top six:"
                    + mExtraSpaceTopSix + ", extraspace bottom six:" + mExtraSpaceBottomSix);
    }


    /**
     * @description: 绘制波形图以外的说明文字内容
     */
    private void drawHorizontalHeartRateInfo(Canvas canvas, Paint paint) {
        //this method is used for recycle the drawn brush, change to the new brush drawing, otherwise there may be effects on previous brush
        paint.reset();
        // 画logo
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;//保持图片原始大小
        InputStream logoStream = null;
        try {
            // The logo is decoded at full size and drawn at the page's top-left corner; a missing
            // asset is printed and the rest of the page still draws.
            logoStream = mContext.getResources().getAssets().open("knxLogo.png");
            Bitmap bitmap = BitmapFactory.decodeStream(logoStream, null, opt);
            canvas.drawBitmap(bitmap, 0, 0, paint);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the open succeeded, so the stream may still be null here.
            SocketUtil.closeInputStream(logoStream);
        }
        //画第一行标题
        paint.setTextSize(11);
        paint.setColor(Color.BLACK);
        canvas.drawText(mHeartRateGraphInfo.getPrintTitle(), pageWidth * 0.36f, 16, paint);
        paint.setTextSize(6);
        canvas.drawText("检查时间 :  " + mHeartRateGraphInfo.getCheckTime(), pageWidth * 0.71f, 23, paint);
        paint.setStrokeWidth(0.4f);
        canvas.drawLine(0, 28, pageWidth * 0.85f, 28, paint);

        //画第二行、第三行、第四行信息
        paint.setTextSize(7);
        //第二行
        canvas.drawText("姓名", 0, 37, paint);
        // Translucent grey fill in FILL style; the colour is set back to black before each value
        // is drawn.
        paint.setColor(Color.parseColor("#AAEAEAEA"));
        paint.setStyle(Paint.Style.FILL);
        // Shaded box from 7 pt above to 3 pt below the value baseline; the header rows use
        // baselines 12 pt apart: 37, 49, 61, 73 and 85.
        canvas.drawRect(20, 30, 70, 40, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(mHeartRateGraphInfo.getName(), 23, 37, paint);

        canvas.drawText("性别", 75, 37, paint);
        paint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(93, 30, 115, 40, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(mHeartRateGraphInfo.getSex(), 96, 37, paint);

        paint.setColor(Color.BLACK);
        canvas.drawText("年龄", 120, 37, paint);
        paint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(138, 30, 160, 40, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(mHeartRateGraphInfo.getAge(), 141, 37, paint);

        paint.setColor(Color.BLACK);
        canvas.drawText("平均心率", 190, 37, paint);
        paint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(228, 30, 290, 40, paint);
        paint.setColor(Color.BLACK);

        //Step1: calculate the average heart rate
        float sumHeartRate = 0;
        for (int j = 0; j < mHeartRateList.size(); j++) {
            sumHeartRate += mHeartRateList.get(j);
        }
        int averageHeartRate;
        // Summing into a float keeps the division from being integer, and the empty check avoids
        // dividing by zero; [72, 75, 78] gives 75, and [70, 71] gives 70.5, floored to 70.
        if (mHeartRateList.size() == 0) {
            averageHeartRate = 0;
        } else {
            averageHeartRate = (int) Math.floor(sumHeartRate / mHeartRateList.size());
        }
        canvas.drawText("" + averageHeartRate + "bpm", 231, 37, paint);

        //第三行
        paint.setColor(Color.BLACK);
        canvas.drawText(mHeartRateGraphInfo.getPresentation(), pageWidth * 0.37f, 37, paint);
        paint.setColor(Color.parseColor("#AAEAEAEA"));
        // The result box spans three baselines, 37, 49 and 61, so three wrapped lines fit inside
        // it.
        canvas.drawRect(0.41f * pageWidth, 30, 0.85f * pageWidth, 64, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(7.5f);
        String result = mHeartRateGraphInfo.getCheckResult();
        for (int i = 0; i < result.length() / 42 + 1; i++) {
            String subResult = result.substring(i * 42, ((i + 1) * 42 >= result.length() ? result.length() : ((i + 1) * 42)));
            canvas.drawText(subResult, 0.415f * pageWidth, 37 + i * 12, paint);
        }

        //第四行
        paint.setTextSize(7);
        paint.setColor(Color.BLACK);
        canvas.drawText("注册ID", 0, 49, paint);
        paint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(33, 42, 160, 52, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(mHeartRateGraphInfo.getPhoneNumber(), 36, 49, paint);

        paint.setColor(Color.BLACK);
        canvas.drawText("QRS宽度", 190, 49, paint);
        paint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(228, 42, 290, 52, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(mHeartRateGraphInfo.getQRSWaveWidth(), 231, 49, paint);

        //画第五行、第六行、第七行信息
        //第五行
        paint.setColor(Color.BLACK);
        canvas.drawText("检查单号", 0, 61, paint);
        paint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(33, 54, 160, 64, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(mHeartRateGraphInfo.getCheckListNumber(), 36, 61, paint);

        paint.setColor(Color.BLACK);
        canvas.drawText("P-R-T电轴", 189, 61, paint);
        paint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(228, 54, 290, 64, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(mHeartRateGraphInfo.getP_R_T_Electric_Axis(), 231, 61, paint);

        //第六行
        paint.setColor(Color.BLACK);
        canvas.drawText("检查前状况", 0, 73, paint);
        paint.setColor(Color.parseColor("#AAEAEAEA"));
        // Two boxes, for up to two wrapped lines of the pre-test status.
        canvas.drawRect(34, 66, 160, 76, paint);
        canvas.drawRect(34, 78, 160, 88, paint);
        paint.setColor(Color.BLACK);

        result = mHeartRateGraphInfo.getStatusBeforeTest();
        // Same wrapping at 17 characters per line, on baselines 73 and 85; 20 characters give 0-17
        // and 17-20.
        for (int i = 0; i < result.length() / 17 + 1; i++) {
            String subResult = result.substring(i * 17, ((i + 1) * 17 >= result.length() ? result.length() : ((i + 1) * 17)));
            canvas.drawText(subResult, 37, 73 + i * 12, paint);
        }

        paint.setColor(Color.BLACK);
        canvas.drawText("PR间期", 190, 73, paint);
        paint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(228, 66, 290, 76, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(mHeartRateGraphInfo.getPRInterval(), 231, 73, paint);

        paint.setColor(Color.BLACK);
        canvas.drawText("QT/QTc", 190, 85, paint);
        paint.setColor(Color.parseColor("#AAEAEAEA"));
        canvas.drawRect(228, 78, 290, 88, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(mHeartRateGraphInfo.getQT_QTc(), 231, 85, paint);

        //右侧的微信二维码说明及其对应的报告诊断结论、确认医师人员
        paint.setColor(Color.BLACK);
        canvas.drawText("微信扫一扫", pageWidth * 0.91f, 75, paint);
        canvas.drawText("查看您的心电图", pageWidth * 0.90f, 85, paint);

        paint.setTextSize(6);
        canvas.drawText("(以上内容仅适用于本次心电图，请结合临床)", pageWidth * 0.41f, 73, paint);

        paint.setTextSize(7);
        canvas.drawText("报告医师: ", pageWidth * 0.57f, 85, paint);
        //报告医生签字图片
        BitmapFactory.Options doctorOpt = new BitmapFactory.Options();
        doctorOpt.inSampleSize = 1;//保持图片原始大小
        try {
            // The signature is optional: a path that does not exist is skipped, and any exception
            // while decoding or drawing is printed without stopping the page.
            File filePath = new File(mHeartRateGraphInfo.getSignNamePicture());
            if (filePath.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath.getAbsolutePath(), doctorOpt);
                canvas.drawBitmap(bitmap, pageWidth * 0.61f , 64, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.drawText("确认医师:", pageWidth * 0.71f, 85, paint);

        //reset the paint to anti the color
        paint.reset();
        //画备注第一行
        paint.setTextSize(7);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);

        // The remark baseline sits 0.4 of the remark height above the page bottom: 595 - 5.6 =
        // 589.4.
        canvas.drawText("纸速: 25mm/s", 0, pageHeight - mRemarkHeight * 0.4f, paint);
        canvas.drawText("灵敏度: 10mm/mv", 95, pageHeight - mRemarkHeight * 0.4f, paint);
        canvas.drawText("滤波: " + mHeartRateGraphInfo.getFilterData(), 180, pageHeight - mRemarkHeight * 0.4f, paint);
        // The items on the left sit at fixed x, while this one scales with the page width.
        canvas.drawText("采样频率: 500Hz", pageWidth * 0.5f, pageHeight - mRemarkHeight * 0.4f, paint);

        //画备注第二行
        canvas.drawText(mHeartRateGraphInfo.getVersionData(), pageWidth * 0.8f, pageHeight - mRemarkHeight / 2.0f, paint);

        //画右上角微信二维码
        BitmapFactory.Options qrcodeOpt = new BitmapFactory.Options();
        // An inSampleSize of 2 decodes the QR image at half width and half height.
        qrcodeOpt.inSampleSize = 2;
        InputStream qrcodeStream = null;
        try {
            qrcodeStream = mContext.getResources().getAssets().open("testQRCode.png");
            Bitmap bitmap = BitmapFactory.decodeStream(qrcodeStream, null, qrcodeOpt);
            // Placed at 89.3% of the page width, 751 pt on landscape A4, 8 pt from the top.
            canvas.drawBitmap(bitmap, pageWidth * 0.893f, 8, paint);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            SocketUtil.closeInputStream(qrcodeStream);
        }
    }
}
