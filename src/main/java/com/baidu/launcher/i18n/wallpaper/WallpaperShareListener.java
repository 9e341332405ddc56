/*
 * Shares a loaded wallpaper by writing it to share.jpg in the picture directory and handing that
 * file to FileUtils.sharePicture. The other loading callbacks are ignored, and the activity
 * argument is not stored.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.launcher.i18n.R;
import com.baidu.util.FileUtils;
import com.baidu.util.ToastManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class WallpaperShareListener implements ImageLoadingListener {
	WallpaperShareListener(WallpaperExplorerActivity activity) {
	}
	
	@Override
	public final void onLoadingStarted(String imageUri, View imageView) {
		
	}
	
	/**
	 * Writes the image to share.jpg in the returned directory, then calls FileUtils.sharePicture
	 * with that path.
	 */
	@Override
	public final void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {

		String dir = FileUtils.getPictureDir();
		String filename = null;
		// With no picture directory the user sees the no-space toast, and nothing is written or
		// shared.
		if(dir == null) {
			ToastManager.showToast(R.string.no_sdcard_space);		
			return;
		} else {
			// The file name never changes, so each share overwrites the file from the one before.
			filename = dir + "/share.jpg";
		}
		
		// Uses quality 80, the same as the download save task.
		FileUtils.saveJpeg(filename, loadedImage, 80);
	    FileUtils.sharePicture(filename);
	}
		
	@Override
	public final void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
		
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View imageView) {
		
	}
}
