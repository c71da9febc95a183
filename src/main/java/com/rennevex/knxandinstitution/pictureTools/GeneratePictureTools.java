/*
 * Turns a 12-lead recording file into a PNG picture and hands the picture's absolute path to a
 * GetPicturePath callback. getPicturePath first binds the activity's preview view, the print info
 * and the callback through initialRelateSource. If a .png with the data file's base name already
 * sits beside the data file, that path goes straight back. Otherwise it reads and filters the
 * points through PrintTools, fills in the average heart rate and the per-lead max/min, and posts
 * NOTIFY_DATA_CHANGE. The handler then feeds the preview, waits, draws the view into a bitmap and
 * writes it under external storage before calling back. All of this state sits in the one shared
 * instance, so a second call before the messages run overwrites the fields they read.
 */
package com.rennevex.knxandinstitution.pictureTools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.rennevex.knxandinstitution.printTools.EffectivePointData;
import com.rennevex.knxandinstitution.printTools.PrintBeanInfo;
import com.rennevex.knxandinstitution.printTools.PrintTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GeneratePictureTools {

    /**
     * Lazily created by getInstance, which has no synchronization, so a single instance is only
     * guaranteed when called from one thread.
     */
    private static GeneratePictureTools mGeneratePictureTools;

    private GetPicturePath mGetPicturePath;

    private PrintTools mPrintTools;

    /**
     * Base name of the data file without its last four characters; it keeps the previous call's
     * value when the new data file does not exist.
     */
    private String mTargetPictureFileNamePrefix;

    private Activity mActivity;
    List<EffectivePointData> mEffectivePointsData;

    float mSmallGridWidth = 11.811024f;
    /**
     * Passed to PrintTools with each read and then averaged; nothing here clears it between calls.
     */
    private List<Integer> mHeartRateLists = new ArrayList<>();

    /**
     * Per-lead maxima and minima from getMaxMin12, passed to the preview together with the points.
     */
    float[][] Card12MaxMinArrays;

    private PrintBeanInfo mPrintBeanInfo;

    private GeneratePhotoPreView mGeneratePreView;

    private final int NOTIFY_DATA_CHANGE = 101;
    private final int SAVE_VIEW_TO_PICTURE = 102;
    /**
     * Runs the render in two stages: first push data into the preview, then, after a pause,
     * capture it. The preview needs time to show the data before it is drawn.
     */
    private Handler mHandlerDrawView = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == NOTIFY_DATA_CHANGE) {
                mGeneratePreView.setPrintData(mEffectivePointsData, Card12MaxMinArrays, mPrintBeanInfo);
                //延迟800毫秒,等待数据显示到view中
                mHandlerDrawView.sendEmptyMessageDelayed(SAVE_VIEW_TO_PICTURE, 800);
            } else if (msg.what == SAVE_VIEW_TO_PICTURE) {
                // An empty prefix means no data file was found, so nothing is saved and the
                // callback never fires.
                if (mTargetPictureFileNamePrefix == null || mTargetPictureFileNamePrefix.length() == 0){
                    return;
                }
                Bitmap bitmap = convertViewToBitmap(mGeneratePreView);
                File pictureFile = saveBitmap(bitmap, mTargetPictureFileNamePrefix);
                // Nor does it fire when the picture could not be written.
                if (pictureFile == null) {
                    return;
                }
                // The callback fires only here and in the early-exit branch of getPicturePath.
                mGetPicturePath.getPicturePath(pictureFile.getAbsolutePath());
            }
        }
    };

    public static GeneratePictureTools getInstance() {
        if (mGeneratePictureTools == null) {
            mGeneratePictureTools = new GeneratePictureTools();
        }
        return mGeneratePictureTools;
    }

    private GeneratePictureTools() {
        mPrintTools = PrintTools.getInstance();
    }

    /***
     * browsing the data read from external storage
     */
    private void get_TransferDataFromSDCard(String path) {
        // The filters are configured on the shared PrintTools before the read below.
        mPrintTools.setBaseFilter(true);
        mPrintTools.setFreFilter(true);
        mPrintTools.setMuscleFilter(2);

        mEffectivePointsData = mPrintTools.getPointFromSDFile12LeadsWithoutHeader(path, 25f, mSmallGridWidth, 24000, 24000*6, mHeartRateLists);
        int sum = 0;
        for (int i = 0; i < mHeartRateLists.size(); i++) {
            sum = sum +mHeartRateLists.get(i);
        }

        // An empty list gives "0bpm" and avoids dividing by zero.
        if (mHeartRateLists.size() == 0) {
            mPrintBeanInfo.setAverageHeartRate("0bpm");
        } else {
            // Both operands are ints, so the division already truncates and floor changes nothing:
            // rates 70 and 71 sum to 141, and 141 / 2 gives "70bpm".
            int average = (int)(Math.floor(sum / mHeartRateLists.size()));
            mPrintBeanInfo.setAverageHeartRate(average + ("bpm"));
        }
        Card12MaxMinArrays = mPrintTools.getMaxMin12(mEffectivePointsData);
    }

    /**
     * The callback may run at once (picture exists), later from the handler, or never (no data
     * file, or the save fails).
     */
    public void getPicturePath(Activity activity, int previewViewResId, String dataPath, PrintBeanInfo printBeanInfo, GetPicturePath getPicturePath){
        initialRelateSource(activity, previewViewResId, dataPath, printBeanInfo, getPicturePath);
        File file = new File(dataPath);
        if (file.exists()) {
            // Drops the last four characters, so "rec.dat" becomes "rec"; a name shorter than four
            // characters throws StringIndexOutOfBoundsException.
            String fileName = file.getName().substring(0, file.getName().length() - 4);
            File pictureFile = new File(file.getParentFile().getAbsolutePath() + "/" + fileName + ".png");
            Log.i("blb", "picture absolute path:" + pictureFile.getAbsolutePath());
            if (pictureFile.exists() == true) {
                getPicturePath.getPicturePath(pictureFile.getAbsolutePath());
                Log.i("blb", "------picture already exist");
            } else {
                get_TransferDataFromSDCard(dataPath);
                // Loading happened synchronously above; the message only defers the preview
                // update.
                mHandlerDrawView.sendEmptyMessageDelayed(NOTIFY_DATA_CHANGE, 100);
                Log.i("blb", "-----picture not exist, and waited to generated");
            }
        }
    }

    private void initialRelateSource(Activity activity, int previewViewResId, String dataPath, PrintBeanInfo printBeanInfo, GetPicturePath getPicturePath) {
        mActivity = activity;
        mPrintBeanInfo = printBeanInfo;
        // The id must name a GeneratePhotoPreView in the activity's current layout, or the cast
        // fails.
        mGeneratePreView = (GeneratePhotoPreView)activity.findViewById(previewViewResId);
        mGetPicturePath = getPicturePath;
        File file = new File(dataPath);
        if (file.exists()) {
            //去掉文件名末尾4个字符的扩展名
            mTargetPictureFileNamePrefix = file.getName().substring(0, file.getName().length() - 4);
        }
    }

    private String transformDataFormation(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-dd-MM  HH:mm:ss");
        String result = f.format(new Date(time));
        Log.i("blb", "---------time:" + result);
        return result;
    }

    private Bitmap convertViewToBitmap(View view){
        // Sizes the bitmap from the layout params, not the measured size, so the view needs fixed
        // pixel dimensions; MATCH_PARENT or WRAP_CONTENT are negative and make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Log.i("blb", "-------convert view's height, :" + view.getLayoutParams().height + ", width: " + view.getLayoutParams().width + ", getHeight:" + view.getHeight());
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存bitmap到本地
     */
    private File saveBitmap(Bitmap bitmap, String fileNamePrefix) {
        Log.e("lyj", "保存图片");
        // Saved as prefix.png in the doctor folder of external storage, replacing any file of that
        // name.
        File f = new File(Environment.getExternalStorageDirectory() + "/doctor/", fileNamePrefix + ".png");
        if (!f.exists()) {
            try {
                // A failure here is only logged; opening the stream below then fails and returns
                // null.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            // compress reports encoding failure as false; the stream is still flushed and closed
            // before null is returned.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            if (!written) {
                return null;
            }
            Log.i("lyj", "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Null when writing failed.
        return f;
    }
}
