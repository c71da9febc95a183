/*
 * Checks a receipt printer's status over a Pos connection, then prints one image file. The image
 * is decoded, turned 90 degrees, written out as a PNG, read back and sent to the printer. Optional
 * beep, paper cut and drawer kick follow, and the method ends by waiting for the printer's ticket
 * result. ResultCodeToString turns the returned codes into display text, and the other static
 * helpers rotate, save, load, scale or draw bitmaps.
 */
package com.rennevex.knxandinstitution.print;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;

import com.lvrenyang.io.Pos;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Prints {

    public static int PrintTicket(Context context, Pos pos, int times,
                                  boolean cut, boolean kickDrawer, boolean beep, int height, int mode,
                                  int compressMethod, String path) {
        int result;

        byte[] sta = new byte[1];
        boolean rel = pos.POS_RTQueryStatus(sta, 1, 3000, 2);
        // Returns -7 if the query fails or either bit of mask 0x12 is clear, and -4 if bit 0x08 is
        // set. Both checks run before any file work.
        if (!rel || ((sta[0] & 0x12) != 0x12))
            return -7;
        else if ((sta[0] & 8) != 0x0) {

            return -4;
        }

        boolean isOK = pos.POS_QueryStatus(sta, 3000, 2);
        if (!isOK)
            return -8;

        String imgPath = path;

        // decodeFile gives null for a missing or unreadable path. That null passes through the
        // rotate and save steps, so nothing is printed, but the beep, cut, drawer kick and final
        // wait still run.
        Bitmap pngbmp = BitmapFactory.decodeFile(imgPath);
        // rotateBitmap recycles pngbmp whenever it returns a new bitmap, so pngbmp must not be
        // used after this line.
        Bitmap bitmap = rotateBitmap(pngbmp, 90);
        String bmpPath = bitmap == null ? null : saveBitmap(bitmap);
        Log.e("----printUrl------", bmpPath + "-----------Bitmap" + bmpPath);
        Bitmap printbmpt = bmpPath == null ? null : BitmapFactory.decodeFile(bmpPath);
        Log.e("-----------------", bmpPath + "-----------Bitmap" + (printbmpt == null ? 0 : printbmpt.getHeight()));

        for (int i = 0; i < 1; i++)// 只打印一联
        {
            // A closed connection ends the loop without printing, yet the steps after the loop
            // still run.
            if (!pos.GetIO().IsOpened()) {
                break;
            }

            // Only mode 2 or higher prints the picture, and six line feeds follow it.
            if (mode >= 2 && printbmpt != null) {
                pos.POS_PrintPicture(printbmpt, 640, 1, compressMethod);
                Log.e("-----------------", "-----------Prints");
                for (int j = 0; j < 6; j++)
                    pos.POS_FeedLine();
            }
        }

        if (beep) {
            pos.POS_Beep(1, 5);
        }
        if (cut) {
            pos.POS_CutPaper();
        }
        if (kickDrawer) {
            pos.POS_KickDrawer(0, 100);
        }
        // The value from POS_TicketSucceed is returned as the result of the whole print.
        result = pos.POS_TicketSucceed(0, 30000);

        return result;
    }

    /**
     * @param origin 原图
     * @param alpha  旋转角度，可正可负
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(Bitmap origin, float alpha) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // A 90-degree turn swaps the sides, so a 400x300 image becomes 300x400.
        matrix.setRotate(alpha);
        // 围绕原地进行旋转
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // createBitmap can hand back origin itself when the matrix changes nothing, for example a
        // 0-degree angle. Origin is kept in that case and recycled otherwise.
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }

    /**
     * Title: saveBitmap
     * Description:保存图片到本地
     */
    public static String saveBitmap(Bitmap bitmap) {
        String strFileName = "";
        File file;
        // The millisecond timestamp makes a new name on each call.
        String fileName = Environment.getExternalStorageDirectory() + "/ecgDataTest/" + System.currentTimeMillis() + ".png";
        strFileName = fileName;

        file = new File(strFileName);
        file.getParentFile().mkdirs();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            // A false return from compress clears the path, but the stream is still flushed and
            // closed. PNG is lossless, so the quality value 100 has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                strFileName = null;
            }
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            strFileName = null;
        } catch (IOException e) {
            e.printStackTrace();
            strFileName = null;
        }

        // The path is returned only when the write succeeded; otherwise null is returned.
        return strFileName;
    }

    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis gets its own factor, so the aspect ratio is not kept: 200x100 resized to
        // 400x400 uses factors 2.0 and 4.0. Float division stops a shrink factor from truncating
        // to 0.
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);

        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return resizeBitmap;

    }

    /**
     * 打印测试图像1
     */
    public static Bitmap getTestImage1(int width, int height) {
        int size = 8;
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint namePaint = new Paint();
        namePaint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, namePaint);
        namePaint.setColor(Color.BLACK);
        for (int k = 0; k < size; k++) {
            for (int i = k; i < width; i += size) {
                for (int j = k; j < height; j += size) {
                    canvas.drawPoint(i, j, namePaint);
                }
            }
        }
        return bm;
    }

    /**
     * 打印测试图像2
     */
    public static Bitmap getTestImage2(int width, int height) {
        int size = 10;
        int fixSize = 5;
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint namePaint = new Paint();
        namePaint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, namePaint);
        namePaint.setColor(Color.BLACK);
        // Squares are 5 pixels wide on a 10-pixel step, leaving 5-pixel white gaps: 0-5, 10-15,
        // 20-25 on each axis.
        for (int j = 0; j < height; j = j + size) {
            for (int k = 0; k < width; k = k + size) {
                canvas.drawRect(k, j, k + fixSize, j + fixSize, namePaint);
            }
            Log.v("y--->", j + "");
        }
        return bm;
    }

    public static String ResultCodeToString(int code) {

        // -6, positive values and any other code without a case fall to the default text.
        switch (code) {
            case -8:
                return "查询状态失败";
            case -7:
                return "实时状态查询失败";
            case -5:
                return "打印机缺纸";
            case -4:
                return "打印机脱机";
            case -3:
                return "读取失败";
            case -2:
                return "写入失败";
            case -1:
                return "连接断开";
            case 0:
                return "打印成功";
            default:
                return "未知错误";
        }
    }
}
