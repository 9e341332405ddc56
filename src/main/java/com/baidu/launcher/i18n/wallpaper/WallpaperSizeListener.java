/*
 * Image-loading progress listener whose update callback does nothing; its constructor takes an
 * adapter but keeps no reference to it.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

final class WallpaperSizeListener implements ImageLoadingProgressListener {

	WallpaperSizeListener(WallpaperAdapter wallpaperAdapter) {
		
	}

	@Override
	public final void onProgressUpdate(String imageUri, View imageView, int current, int total) {

	}
}
