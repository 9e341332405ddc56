/*
 * Progress callback attached to each thumbnail request in WallpaperListAdapter; it ignores every
 * update, and its constructor does not keep the adapter.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

final class ImageLoadProgressListener implements ImageLoadingProgressListener {
    ImageLoadProgressListener(WallpaperListAdapter adapter) {
    }

	@Override
	public final void onProgressUpdate(String imageUri, View imageView, int progress, int maxsize){
		
	}
}
