/*
 * Handles a tap on the action cell at the top of the wallpaper list. It asks the adapter's
 * MyWallpaperActivity to pick a picture, then records a tracking event.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.view.View;

import com.baidu.util.stat.StatTracker;

final class WallpaperActionClickListener implements View.OnClickListener {
    private WallpaperListAdapter adapter;

    WallpaperActionClickListener(WallpaperListAdapter adapter) {
        this.adapter = adapter;
    }
	
	@Override
	public final void onClick(View v) {
		adapter.activity.pickPicture();
        StatTracker.getInstance();
        StatTracker.track("060010", new String[0]);
	}
}
