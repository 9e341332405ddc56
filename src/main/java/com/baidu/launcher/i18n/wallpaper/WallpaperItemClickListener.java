/*
 * Handles a tap on a grid cell: for a real item it opens the explorer with the tapped image and
 * the whole current list as JSON, then records a stat with the tab's category parameter.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.content.Intent;
import android.view.View;

import com.baidu.launcher.i18n.LauncherApplication;
import com.baidu.launcher.i18n.R;
import com.baidu.util.stat.StatTracker;
import com.google.gson.Gson;

final class WallpaperItemClickListener implements View.OnClickListener {
	private WallpaperAdapter adapter;
	private WallpaperInfo info;
	
	WallpaperItemClickListener(WallpaperAdapter adapter, WallpaperInfo info) {
		this.adapter = adapter;
		this.info = info;
	}
	
	@Override
	public final void onClick(View v) {
		// Placeholders carry width -1 and do nothing when tapped.
		if (info.getWidth() != -1) {
            Intent intent = new Intent(LauncherApplication.getContext(), WallpaperExplorerActivity.class);
            intent.putExtra("extra_pic_path", info.getImg());
            // The whole list, not just this item, goes into the Intent, so its size grows with
            // every page loaded.
            intent.putExtra("extra_all_pic_list", new Gson().toJson(adapter.items));
            intent.putExtra("extra_from", WallpaperSource.List.toString());
            adapter.fragment.startActivity(intent);
            adapter.fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.hold);
			StatTracker.getInstance();
			StatTracker.track("060003", adapter.fragment.getCategoryParam());
		}
	}

}
