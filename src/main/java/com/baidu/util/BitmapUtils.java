/*
 * Two file decoders: one decodes at full size, and the other first reads only the picture's size
 * and then decodes at a power-of-two sample size.
 */
package com.baidu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes pictures from files.
 */
public final class BitmapUtils {

    /**
     * The picture in the file, or null when it is missing or cannot be read.
     */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The picture in the file, halved as often as both its sides stay at least the bound, or null
     * when it is missing or cannot be read.
     */
    public static Bitmap decodeFile(String path, int bound) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and returns null, so no pixels are
        // held before the sample size is chosen.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For 4000 x 3000 with a bound of 1000: halving once gives 2000 and 1500, both at least
        // 1000, so the size becomes 2. Quartering gives 1000 and 750, and 750 is below the bound,
        // so the loop stops and the result is 2000 x 1500.
        while (options.outWidth / (sampleSize * 2) >= bound && options.outHeight / (sampleSize * 2) >= bound) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
