/*
 * Image-loading listener passed with each thumbnail request in WallpaperListAdapter. Its started,
 * complete and failed callbacks have empty bodies, so only the loader's own display and the
 * placeholder images set in the adapter's options affect the cell. The adapter argument is not
 * stored.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class EmptyImageLoadingListener extends SimpleImageLoadingListener {
	    EmptyImageLoadingListener(WallpaperListAdapter adapter) {
	    }
	@Override
	public final void onLoadingStarted(String imageUri, View imageView) {
	}

	@Override
	public final void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
	}
		
	@Override
	public final void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
	}}
