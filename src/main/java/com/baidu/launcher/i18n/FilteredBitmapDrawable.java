/*
 * Wraps a bitmap in a BitmapDrawable created with the application's resources, so the drawable
 * uses the app's display density.
 */
package com.baidu.launcher.i18n;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * An icon bitmap drawn with bitmap filtering.
 */
public class FilteredBitmapDrawable extends BitmapDrawable {

    public FilteredBitmapDrawable(Bitmap bitmap) {
        super(LauncherApplication.getContext().getResources(), bitmap);
    }
}
