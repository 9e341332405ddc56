/*
 * Runnable that checks a BitmapSource's loading state. For any state other than LOADED it shows
 * the R.string.outofmemory message as a long toast and finishes the activity; otherwise it enables
 * the activity's apply button.
 */
package com.baidu.launcher.i18n;

import android.widget.Toast;

import com.cropper.source.BitmapSource;
import com.cropper.source.SourceState;

final class WallpaperLoadChecker implements Runnable {
    private WallpaperCropActivity activity;
    private BitmapSource loader;

    WallpaperLoadChecker(WallpaperCropActivity activity, BitmapSource loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (loader.getLoadingState() != SourceState.LOADED) {
            Toast.makeText(activity, activity.getString(R.string.outofmemory), Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            activity.applyButton.setEnabled(true);
        }
    }
}
