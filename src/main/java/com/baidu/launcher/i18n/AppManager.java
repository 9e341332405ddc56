package com.baidu.launcher.i18n;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.launcher.i18n.wallpaper.WallpaperInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's state: the grid, the icon cache, the apps and the favorites provider.
 */
public final class AppManager {

    private static AppManager instance;

    private final GridManager gridManager = new GridManager();

    private final IconCache iconCache = new IconCache(LauncherApplication.getContext());

    private final AppsModel appsModel = new AppsModel();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public static AppsModel getAppsModel() {
        return getInstance().appsModel;
    }

    public GridManager getGridManager() {
        return gridManager;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    /**
     * The favorites provider of this process, which the system creates on first use.
     */
    public LauncherProvider getProvider() {
        ContentProviderClient client = LauncherApplication.getContext().getContentResolver()
                .acquireContentProviderClient(FavoritesContract.AUTHORITY);
        try {
            return (LauncherProvider) client.getLocalContentProvider();
        } finally {
            client.close();
        }
    }

    /**
     * Records a downloaded wallpaper in the launcher's database, in place of an earlier record of
     * the same id.
     */
    public void saveWallpaper(WallpaperInfo info) {
        ContentValues values = new ContentValues();
        values.put("wallpaperId", info.getId());
        values.put("info", new Gson().toJson(info));
        LauncherProvider.init().insertWithOnConflict(LauncherProvider.TABLE_WALLPAPERS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The downloaded wallpapers, the latest first.
     */
    public List<WallpaperInfo> getMyWallpapers() {
        List<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();
        Cursor c = LauncherProvider.init().query(LauncherProvider.TABLE_WALLPAPERS, new String[] {"info"}, null, null, null, null, "_id DESC");
        try {
            while (c.moveToNext()) {
                wallpapers.add(new Gson().fromJson(c.getString(0), WallpaperInfo.class));
            }
        } finally {
            c.close();
        }
        return wallpapers;
    }

    public void removeDownloadedWallpaper(String id) {
        LauncherProvider.init().delete(LauncherProvider.TABLE_WALLPAPERS, "wallpaperId = ?", new String[] {id});
    }
}
