/*
 * Shows a page's download progress as a whole percentage in a text view; the adapter passed in is
 * not kept.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.view.View;

import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

final class ProgressCallback implements ImageLoadingProgressListener {
	private BdCustomTextView progressView;
	
	ProgressCallback(WallpaperPagerAdapter adapter, BdCustomTextView textView) {
		progressView = textView;
	}
	
	@Override
	public final void onProgressUpdate(String imageUri, View imageView, int value, int totalValue) {
		// Float math avoids int overflow and the cast drops the fraction, e.g. 512 of 2048 shows
		// 25%.
		progressView.setText((int)(100.0f * value / totalValue) + "%");
	}
}
