/*
 * Glide transformation that first centre-crops the source to the requested output size and then
 * rounds its corners with a pixel radius fixed at construction. The radius takes part in equals,
 * hashCode and the disk cache key. Transforms with different radii are therefore cached apart,
 * while those with equal radii share entries.
 */
package com.rennevex.knxandinstitution.fragment.ecg.health_files;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops the image and rounds its corners by a radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.rennevex.knxandinstitution.fragment.ecg.health_files.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        super();
        // Converts dp to pixels with the system display density, and the cast truncates. With the
        // default 4 dp, density 2.75 gives 11 px and density 2.625 gives 10 px.
        this.radius = (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Cropping first means the rounded corners fall on the edges of the final output size.
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // ID and radius are joined as text, so a radius of 11 appends "11" and the key bytes
        // differ for each radius.
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}
