package com.baidu.launcher.i18n.wallpaper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Load callbacks for one page. Each sets the error view and the loaded flag in slot position % 3,
 * and changes the actions only when this page is the current one.
 */
final class PagerImageCallback extends com.b.a.b.f.c {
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
	public final void a() {
		// The error view is shown, the slot is marked true, and actions are disabled when this is
		// the visible page.
		view.setVisibility(View.VISIBLE);
		pager.explorer.loaded[position % 3] = true;
		if (position == pager.explorer.currentPosition) {
			pager.explorer.setActionsEnabled(false);
		}
	}
	
	@Override
	public final void a(Bitmap arg0) {
		// The text layout is hidden only here, and b() shows it again.
		layout.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		pager.explorer.loaded[position % 3] = false;
		if (position == pager.explorer.currentPosition) {
			pager.explorer.setActionsEnabled(true);
		}
	}

	@Override
	public final void b() {
		layout.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
		pager.explorer.loaded[position % 3] = false;
		if (position == pager.explorer.currentPosition) {
			pager.explorer.setActionsEnabled(true);
		}
	}

	@Override
	public final void c() {
		view.setVisibility(View.GONE);
		pager.explorer.loaded[position % 3] = false;
		if (position == pager.explorer.currentPosition) {
			pager.explorer.setActionsEnabled(true);
		}
	}
}
