package com.rennevex.knxandinstitution.fragment.ecg.health_files;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Static helpers that load an image URL into an ImageView through Glide, caching both the source
 * and the transformed result on disk.
 */
public class GlideImgManager {

    /**
     * @param context
     * @param imgUrl  图片地址
     * @param error   加载失败的默认抛锚
     * @param settp   加载默认状态
     * @param img     该图片的imageview
     */
    public static void glideLoader(Context context, String imgUrl, int error, int settp, ImageView img) {

        // The settp drawable shows while loading, and the error drawable shows on failure.
        Glide.with(context).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//磁盘缓存模式
                .placeholder(settp)//加载中的占位图
                .error(error).into(img);

    }

    /**
     * @param context
     * @param imgUrl  图片地址
     * @param error   加载失败的默认抛锚
     * @param settp   加载默认状态
     * @param img     该图片的imageview
     * @param alink   0 代表圆形  1代表圆角
     * @param radius  变化的圆角的角度
     */
    public static void glideLoader(Context context, String imgUrl, int error, int settp, ImageView img, int alink, int radius) {

        // alink 0 crops to a circle and 1 rounds the corners. Any other value loads nothing into
        // img.
        if (alink == 0) {
            //         没有默认图片或者错误图片的显示情况
            if (error == 0 || settp == 0) {
                Glide.with(context)
                        .load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//磁盘缓存模式
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})//采用圆形
                        .into(img);
            } else {
                Glide.with(context)
                        .load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//磁盘缓存模式
                        .placeholder(settp)//加载中的占位图
                        .error(error)
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})//采用圆形
                        .into(img);
            }

        } else if (1 == alink) {
            // This branch always sets placeholder and error, even when an id is 0.
            Glide.with(context)
                    .load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//磁盘缓存模式
                    .placeholder(settp)//加载中的占位图
                    .error(error)
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(context, radius)})//采用圆角
                    .into(img);
        }

    }
}
