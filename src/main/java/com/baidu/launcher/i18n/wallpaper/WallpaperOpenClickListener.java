/*
 * Opens one wallpaper in WallpaperExplorerActivity when its thumbnail is tapped. It passes the
 * tapped image, the adapter's whole wallpaper list as Gson JSON and the Download source name as
 * extras, then records a tracking event.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.content.Intent;
import android.view.View;

import com.baidu.launcher.i18n.LauncherApplication;
import com.baidu.launcher.i18n.R;
import com.baidu.util.stat.StatTracker;
import com.google.gson.Gson;

final class WallpaperOpenClickListener implements View.OnClickListener {
    private WallpaperListAdapter adapter;
    private WallpaperInfo info;

    WallpaperOpenClickListener(WallpaperListAdapter adapter, WallpaperInfo info) {
        this.adapter = adapter;
        this.info = info;
    }
	
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(LauncherApplication.getContext(),
                WallpaperExplorerActivity.class);
        intent.putExtra("extra_pic_path",
                info.getImg());
        intent.putExtra("extra_all_pic_list",
                new Gson().toJson(adapter.items));
        intent.putExtra("extra_from", WallpaperSource.Download.toString());
        adapter.activity.startActivity(intent);
        adapter.activity.overridePendingTransition(R.anim.scale_in, R.anim.nothing);
        StatTracker.getInstance();
        StatTracker.track("060003", "-3");
    }
}
