/*
 * Shrinks a picture file for upload in two stages. getimage subsamples while decoding and then
 * re-encodes the result as JPEG with falling quality. picPath encodes a bitmap again the same way
 * and writes it to a timestamped file under the external storage directory. Callers keep the
 * returned paths and pass them to deleteImgTmp once they are done.
 */
package com.rennevex.knxandinstitution.fragment.setUp.feedback.photoview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 图片压缩工具：按比例缩小并压缩所选图片，写成临时文件用于上传，上传后删除临时文件。
 */
public class PictureUtil {

    /** 压缩后的临时图片目录 */
    private static final String TMP_DIR = "/knxInstitutionImage/tmp/";

    /**
     * 按 800x480 的目标尺寸计算采样率读取图片，再压缩到 100KB 以内。
     */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first pass reads only the bounds, so no pixels are allocated just to learn the size.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // Square images and images already within the target fall through with be = 1.
        if (w > h && w > ww) {
            // Example: a 3264x2448 landscape photo gives be = 3264 / 480 = 6 after truncation. The
            // decoder rounds a sample size down to a power of two, so it uses 4.
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap);
    }

    /**
     * 质量压缩，直到不大于 100KB。
     */
    private static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        byte[] data = compressToBytes(image);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // If the JPEG bytes fail to decode, the bitmap before compression is returned instead.
        return bitmap != null ? bitmap : image;
    }

    /**
     * 按质量逐步压缩为 JPEG 字节，直到不大于 100KB。
     */
    private static byte[] compressToBytes(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality steps down by 10 from 100 and stops at 10 even if the data is still above the
        // limit. Integer division lets up to 103,423 bytes pass, because 103,423 / 1024 = 100.
        while (baos.toByteArray().length / 1024 > 100 && options > 10) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return baos.toByteArray();
    }

    /**
     * 把图片写成临时 jpg 文件，返回它的路径；写入失败返回 null。
     */
    public static String picPath(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory() + TMP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // File names come from the current time in milliseconds.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The bitmap passed in goes through the quality loop here, so output of getimage is
            // compressed twice.
            out.write(compressToBytes(bitmap));
            out.flush();
            // The path is returned after the finally block closes the stream; a close failure is
            // only printed.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除压缩生成的临时图片。
     */
    public static void deleteImgTmp(List<String> list) {
        // The list itself must not be null. Null entries are skipped and missing files are
        // ignored.
        for (String path : list) {
            if (path == null) {
                continue;
            }
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
