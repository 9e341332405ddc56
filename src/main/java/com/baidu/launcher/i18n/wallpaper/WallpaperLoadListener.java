/*
 * Handles a wallpaper image load for WallpaperExplorerActivity. On success it gives the bitmap to
 * the activity and calls the static loadWallpaper with false. On failure or cancellation it clears
 * the activity's loading state through setLoading with false, and the start of a load is ignored.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class WallpaperLoadListener implements ImageLoadingListener {

    private WallpaperExplorerActivity activity;

    WallpaperLoadListener(WallpaperExplorerActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onLoadingStarted(String imageUri, View imageView) {
	}
	@Override
	public final void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
        activity.setWallpaper(loadedImage);
        WallpaperExplorerActivity.loadWallpaper(activity, false);
	}
	@Override
	public final void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
		// onLoadingFailed and onLoadingCancelled both clear the loading state the same way.
		WallpaperExplorerActivity.setLoading(activity, false);
	}
	@Override
	public final void onLoadingCancelled(String imageUri, View imageView) {
		WallpaperExplorerActivity.setLoading(activity, false);
	}
}
