/*
 * Tracks the load of one pager page's full-size image. It shows the view passed in as errorView
 * while loading and hides it when loading ends, and records whether the page is mid-load in the
 * explorer's three-slot loaded array. While the page is the current one, the explorer's actions
 * stay disabled until the load completes, fails or is cancelled.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class PagerImageCallback extends SimpleImageLoadingListener {
	private WallpaperPagerAdapter pager;
	private View errorView;
	private int position;
	private LinearLayout textLayout;
	
	PagerImageCallback(WallpaperPagerAdapter pager, View errorView, int position, LinearLayout textLayout) {
		this.pager = pager;
		this.errorView = errorView;
		this.position = position;
		this.textLayout = textLayout;
	}
	
	@Override
	public final void onLoadingStarted(String imageUri, View imageView) {
		errorView.setVisibility(View.VISIBLE);
		// The slot is position % 3, so positions 1 and 4 share slot 1; true here means this page
		// is mid-load.
		pager.explorer.loaded[position % 3] = true;
		// Only the page on screen gates the actions; a neighbour loading in the background leaves
		// them alone.
		if (position == pager.explorer.currentPosition) {
			pager.explorer.setActionsEnabled(false);
		}
	}
	
	@Override
	public final void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
		// The text layout is hidden only here, and onLoadingFailed shows it again.
		textLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		pager.explorer.loaded[position % 3] = false;
		if (position == pager.explorer.currentPosition) {
			pager.explorer.setActionsEnabled(true);
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
		// Failure clears the loading state and re-enables actions just as success does.
		textLayout.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		pager.explorer.loaded[position % 3] = false;
		if (position == pager.explorer.currentPosition) {
			pager.explorer.setActionsEnabled(true);
		}
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View imageView) {
		// A cancelled load clears the loading state and re-enables actions but leaves the text
		// layout as it was.
		errorView.setVisibility(View.GONE);
		pager.explorer.loaded[position % 3] = false;
		if (position == pager.explorer.currentPosition) {
			pager.explorer.setActionsEnabled(true);
		}
	}
}
