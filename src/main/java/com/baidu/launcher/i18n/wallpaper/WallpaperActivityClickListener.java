/*
 * Click handler that closes the category panel by calling hideCategoryView on the
 * WallpaperActivity it was built with.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.view.View;

final class WallpaperActivityClickListener implements View.OnClickListener {
    private WallpaperActivity activity;

    WallpaperActivityClickListener(WallpaperActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public final void onClick(View v) {
        activity.hideCategoryView();
	}
}
