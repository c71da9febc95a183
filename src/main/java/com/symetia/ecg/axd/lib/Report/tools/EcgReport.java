/*
 * Base class for producing an ECG report image. The constructor finds the host Activity's preview
 * view and creates an AnalysisEcg. generateTargetPicture parses the file into segments and
 * per-lead ranges synchronously, then posts NOTIFY_DATA_CHANGE to a CaptureHandler built with this
 * object. convertViewToBitmap and saveBitmap turn a drawn view into a PNG file, and subclasses
 * receive the outcome through generateTargetPictureResult. destroyAction must come last, since it
 * clears the handler that generateTargetPicture posts to.
 */
package com.symetia.ecg.axd.lib.Report.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.Report.bean.PrintBeanInfo;
import com.symetia.ecg.axd.lib.Report.views.GeneratePhotoPreBaseView;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public abstract class EcgReport {
    public EcgReport(Activity hostActivity, int surfaceID) {
        mHostActivity = hostActivity;
        GENERATE_PHOTO_PREVIEW = surfaceID;
        // The view with id surfaceID must exist in the Activity's current layout and be a
        // GeneratePhotoPreBaseView; any other view type throws ClassCastException here.
        mGeneratePhotoPreView = (GeneratePhotoPreBaseView) mHostActivity.findViewById(GENERATE_PHOTO_PREVIEW);
        mAnalysisEcg = new AnalysisEcg();
    }

    /**
     * @hide
     */
    PrintBeanInfo mPrintBeanInfo = new PrintBeanInfo();
    /**
     * @hide
     */
    private int GENERATE_PHOTO_PREVIEW;
    /**
     * @hide
     */
    private Activity mHostActivity;
    /**
     * @hide
     */
    GeneratePhotoPreBaseView mGeneratePhotoPreView;
    /**
     * 心电文件的绝对路径
     */
    private String mBinAbsPath;
    /**
     * 心电数据进行一系列处理之后的存储数组
     */
    List<EffectivePointData> mEffectivePointFromCompletePackage;
    /**
     * 生成的图片的名字前缀
     */
    String mTargetPictureFileNamePrefix;
    /**
     * 12导联的最大最小值数组
     */
    float[][] Card12MaxMinArrays;
    /**
     * 小格子的大小
     */
    private float mSmallGridWidth = 8.000f;
    /**
     * 数据的画图预览图开始和剪切图片开始
     */
    private final int NOTIFY_DATA_CHANGE = 101;
    private final int SAVE_VIEW_TO_PICTURE = 102;

    /**
     * 数据画图预览和存储图片的处理者
     */
    Handler mHandlerDrawView = new CaptureHandler(EcgReport.this);

    /**
     * @hide
     */
    private AnalysisEcg mAnalysisEcg;

    /**
     * 不需要人机交互 通过当前的Ecg的绝对路径直接画图
     *
     * @param printBeanInfo         人员的信息
     * @param filePath              原始的心电的文件路径
     * @param targetPictureFileName 保存文件的前缀(同一次的名字给图片)
     */
    /**
     * @hide
     */
    public void generateTargetPicture(PrintBeanInfo printBeanInfo, String filePath, String targetPictureFileName) {
        // Parsing and statistics run on the calling thread before the message is posted, so
        // mEffectivePointFromCompletePackage and Card12MaxMinArrays are already set when the
        // handler receives it. The settings are base filter on, muscle mode 1 (25 Hz) and mains
        // on, with gain 25 and grid width 8, giving an x step of 0.4.
        this.mPrintBeanInfo = printBeanInfo;
        this.mBinAbsPath = filePath;
        this.mTargetPictureFileNamePrefix = targetPictureFileName;
        //开始解析所有的数据
        mEffectivePointFromCompletePackage = mAnalysisEcg.getEffectivePointFromEcgFile(mBinAbsPath, true, 1, true, 25.0f, mSmallGridWidth);
        //获取所有的12导联的描述统计信息
        Card12MaxMinArrays = mAnalysisEcg.getMaxMin12(mEffectivePointFromCompletePackage);
        //发送通知画图预览图开始
        mHandlerDrawView.sendEmptyMessage(NOTIFY_DATA_CHANGE);
    }

    /**
     * 不需要人机交互 通过当前的Ecg类直接画图
     *
     * @param printBeanInfo         人员的信息
     * @param ecgData               原始的心电数据
     * @param targetPictureFileName 保存文件的前缀(同一次的名字给图片)
     */
    /**
     * @hide
     */
    public void generateTargetPicture(PrintBeanInfo printBeanInfo, ECGData ecgData, String targetPictureFileName) {
        // Only the data file path is taken from ecgData.
        generateTargetPicture(printBeanInfo, ecgData.getEcgDataFile(), targetPictureFileName);
    }

    /**
     * 将view转换成bitmap
     */
    final Bitmap convertViewToBitmap(View v) {
        // The size comes from the layout params, so the view needs an explicit positive pixel
        // width and height; MATCH_PARENT and WRAP_CONTENT are negative and make createBitmap
        // throw. RGB_565 has no alpha channel.
        Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.RGB_565);
        Log.i("blb", "-------convert view's height, :" + v.getLayoutParams().height + ", width: " + v.getLayoutParams().width + ", getHeight:" + v.getHeight());
        Canvas c = new Canvas(b);
        // Draws the view's current content only; the view is not measured or laid out here.
        v.draw(c);
        return b;
    }

    /**
     * 保存bitmap到本地
     */
    final File saveBitmap(Bitmap mBitmap, String oneResultFileName) {
        Log.e("lyj", "保存图片");
        // The file is the given name plus .png inside AppBluetoothMsg.mEcgWorkDirectory; an
        // existing file is overwritten when the stream opens.
        File f = new File(AppBluetoothMsg.mEcgWorkDirectory, oneResultFileName + ".png");
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fOut = null;
        boolean saved = false;
        try {
            fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect; saved holds compress's own
            // result.
            saved = mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

            fOut.flush();
            fOut.close();
            Log.i("lyj", "已经保存");
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, saved stays false and null is returned.
            e.printStackTrace();
        } catch (IOException e) {
            saved = false;
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A failed write returns null, which the caller reports as a failure.
        return saved ? f : null;
    }

    /**
     * 处理图片的成功或者失败
     *
     * @param picResultStatus 是否成功
     * @param ecgFolderPath   结果文件所在的路径
     */
    /**
     * @hide
     */
    public abstract void generateTargetPictureResult(boolean picResultStatus, String ecgFolderPath);

    /**
     * 销毁所有的内容
     */
    /**
     * @hide
     */
    public void destroyAction() {
        // The null check lets destroyAction run more than once. After it, generateTargetPicture
        // would fail on the cleared handler.
        if (mHandlerDrawView != null) {
            mHandlerDrawView.removeMessages(NOTIFY_DATA_CHANGE);
            mHandlerDrawView.removeMessages(SAVE_VIEW_TO_PICTURE);
            mHandlerDrawView = null;
        }
    }


}
