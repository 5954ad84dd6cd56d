/*
 * A Glide transformation that rounds a bitmap's corners with a radius given in dp. Equality, hash
 * and disk-cache key all depend on the radius after it is converted to pixels.
 */
package com.melrirex.project628all_tablet.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆角图片，radius 单位为 dp
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.melrirex.project628all_tablet.util.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context, int radius) {
        // The radius is converted to pixels once, here. Example: 8 dp at density 2 stores 16 px.
        this.radius = DensityUtil.dip2px(context, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The rounding itself is done by Glide's TransformationUtils.roundedCorners, using the
        // pool and the radius in pixels.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Uses the same pixel radius as equals and the disk-cache key, so equal transforms share
        // cache entries.
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
