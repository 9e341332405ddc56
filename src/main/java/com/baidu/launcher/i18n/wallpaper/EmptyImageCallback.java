/*
 * Image-loading listener whose start, completion and failure callbacks do nothing; the grid
 * adapter passes it to the image loader. The adapter given to the constructor is not kept.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class EmptyImageCallback extends SimpleImageLoadingListener {
	EmptyImageCallback(WallpaperAdapter adapter) {
	}

	@Override
	public final void onLoadingStarted(String imageUri, View imageView) {
	}

	@Override
	public final void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {
	}

	@Override
	public final void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
	}
}
