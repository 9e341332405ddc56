package com.baidu.launcher.i18n.wallpaper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Load callbacks for one page. Each sets the error view and the loaded flag in slot position % 3,
 * and changes the actions only when this page is the current one.
 */
final class PagerImageCallback extends SimpleImageLoadingListener {
	private WallpaperPagerAdapter pager;
	private View view;
	private int position;
	private LinearLayout layout;
	
	PagerImageCallback(WallpaperPagerAdapter pager, View errorView, int position, LinearLayout textLayout) {
		this.pager = pager;
		this.view = errorView;
		this.position = position;
		this.layout = textLayout;
	}
	
	@Override
	public final void onLoadingStarted(String imageUri, View imageView) {
		// The error view is shown, the slot is marked true, and actions are disabled when this is
		// the visible page.
		view.setVisibility(View.VISIBLE);
		pager.explorer.loaded[position % 3] = true;
		if (position == pager.explorer.currentPosition) {
			pager.explorer.setActionsEnabled(false);
		}
	}
	
	@Override
	public final void onLoadingComplete(String imageUri, View imageView, Bitmap arg0) {
		// The text layout is hidden only here, and onLoadingFailed shows it again.
		layout.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		pager.explorer.loaded[position % 3] = false;
		if (position == pager.explorer.currentPosition) {
			pager.explorer.setActionsEnabled(true);
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
		layout.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
		pager.explorer.loaded[position % 3] = false;
		if (position == pager.explorer.currentPosition) {
			pager.explorer.setActionsEnabled(true);
		}
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View imageView) {
		view.setVisibility(View.GONE);
		pager.explorer.loaded[position % 3] = false;
		if (position == pager.explorer.currentPosition) {
			pager.explorer.setActionsEnabled(true);
		}
	}
}
