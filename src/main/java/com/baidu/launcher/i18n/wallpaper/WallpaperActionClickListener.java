package com.baidu.launcher.i18n.wallpaper;

import android.view.View;

import com.baidu.util.stat.StatTracker;

/**
 * Handles taps on the action cell at position 0 of the wallpaper list.
 */
final class WallpaperActionClickListener implements View.OnClickListener {
    private WallpaperListAdapter adapter;

    WallpaperActionClickListener(WallpaperListAdapter adapter) {
        this.adapter = adapter;
    }
	
	@Override
	public final void onClick(View v) {
		MyWallpaperActivity.showMyWallpaperAction(adapter.activity);
        StatTracker.getInstance();
        StatTracker.track("0600010", new String[0]);
	}
}
