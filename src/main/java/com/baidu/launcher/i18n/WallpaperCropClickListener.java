/*
 * Click handler that asks its WallpaperCropActivity to load the image at the stored Uri, passing
 * null and true as the remaining arguments.
 */
package com.baidu.launcher.i18n;

import android.net.Uri;
import android.view.View;

final class WallpaperCropClickListener implements View.OnClickListener {
    private WallpaperCropActivity activity;
    private Uri uri;

    WallpaperCropClickListener(WallpaperCropActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onClick(View view) {
        activity.loadImage(uri, null, true);
    }
}
