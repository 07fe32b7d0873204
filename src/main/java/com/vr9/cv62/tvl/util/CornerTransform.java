/*
 * Glide caches transformed images by key, so equals, hashCode and updateDiskCacheKey all depend
 * only on the pixel radius. Two instances with the same radius share cache entries, and different
 * radii never collide.
 */
package com.vr9.cv62.tvl.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation rounding an image's corners by the given radius in dp. (Glide's own
 * RoundedCorners is final, so this hands the work to the same TransformationUtils.roundedCorners.)
 */
public class CornerTransform extends BitmapTransformation {
    private static final byte[] ID = "com.vr9.cv62.tvl.util.CornerTransform".getBytes(Charset.forName("UTF-8"));
    private final int radius;

    public CornerTransform(Context context, int dp) {
        // Converted once to pixels: 10 dp at density 3 gives 30, and the cache keys use that pixel
        // value.
        radius = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return 31 * CornerTransform.class.getName().hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // The radius goes in as four big-endian bytes after the class-name bytes, so each radius
        // gets its own disk key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
