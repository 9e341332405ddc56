/*
 * Receives the result of a full wallpaper download and hands the loaded bitmap to a
 * WallpaperSaveTask on a new thread, so the file writes run off the thread that delivers the
 * callback. Its fields carry the activity, file name, toast flag and wallpaper info, which the
 * save task and WallpaperSaveDoneTask read back through it. Started, failed and cancelled loads
 * are ignored.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class WallpaperDownloadListener implements ImageLoadingListener {
    final String picName;
    final boolean showToast;
    final WallpaperInfo info;
    final WallpaperExplorerActivity activity;

    WallpaperDownloadListener(WallpaperExplorerActivity activity, String picName, boolean showToast, WallpaperInfo info) {
        this.activity = activity;
        this.picName = picName;
        this.showToast = showToast;
        this.info = info;
    }
	@Override
	public final void onLoadingStarted(String imageUri, View imageView) {
		
	}
	@Override
	public final void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
         // save wallpaper to disk
        new Thread(new WallpaperSaveTask(this, loadedImage)).start();
	}
	@Override
	public final void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
		
	}
	@Override
	public final void onLoadingCancelled(String imageUri, View imageView) {
		
	}
}
