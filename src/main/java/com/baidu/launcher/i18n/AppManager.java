/*
 * Holds the process-wide launcher state behind a lazily created singleton: the grid metrics, the
 * icon cache, the app list and access to the favorites provider. It also keeps the recently
 * launched apps as newline-separated intent URIs in preferences, and stores downloaded wallpapers
 * as JSON rows in the launcher database. The recent-app methods lock the instance, so the
 * read-modify-write of the preference string cannot interleave.
 */
package com.baidu.launcher.i18n;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.launcher.i18n.search.RecentAppInfo;
import com.baidu.launcher.i18n.wallpaper.WallpaperInfo;
import com.baidu.util.PrefsUtils;
import com.google.gson.Gson;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's state: the grid, the icon cache, the apps, the recent apps, the saved wallpapers
 * and the favorites provider.
 */
public final class AppManager {

    private static AppManager instance;

    /** The launch intents of the recent apps as URIs, most recent first, one a line. */
    private static final String RECENT_APPS = "recent_apps";

    private final GridManager gridManager = new GridManager();

    private final IconCache iconCache = new IconCache(LauncherApplication.getContext());

    private final AppsModel appsModel = new AppsModel();

    /**
     * Synchronized so that two threads cannot create two instances. The field initialisers run at
     * that moment and read the application context, so the context must already exist.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Static shortcut that goes through getInstance, creating the manager if needed.
     */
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
        // Acquiring the client makes the system create the provider if it does not exist yet.
        // getLocalContentProvider returns the object only because the provider runs in this
        // process.
        ContentProviderClient client = LauncherApplication.getContext().getContentResolver()
                .acquireContentProviderClient(FavoritesContract.AUTHORITY);
        try {
            return (LauncherProvider) client.getLocalContentProvider();
        } finally {
            // Closing releases the client only, not the provider object being returned.
            client.close();
        }
    }

    /**
     * Puts the launched app at the front of the recent apps, once.
     */
    public synchronized void addRecentApp(Intent intent) {
        // The launched intent goes first, then every stored intent with a different component is
        // appended. An app already in the list therefore moves to the front instead of appearing
        // twice: stored A,B,C plus a launch of B gives B,A,C. The intent must name a component.
        StringBuilder uris = new StringBuilder(intent.toUri(0));
        for (Intent recent : getRecentIntents()) {
            if (!intent.getComponent().equals(recent.getComponent())) {
                uris.append('\n').append(recent.toUri(0));
            }
        }
        PrefsUtils.putString(RECENT_APPS, uris.toString());
    }

    /**
     * The recent apps that are still installed, most recent first.
     */
    public synchronized ArrayList<RecentAppInfo> getRecentApps() {
        PackageManager pm = LauncherApplication.getContext().getPackageManager();
        ArrayList<RecentAppInfo> apps = new ArrayList<RecentAppInfo>();
        for (Intent intent : getRecentIntents()) {
            try {
                // Looking up the activity info both checks that the app is still installed and
                // gives its current label.
                String title = pm.getActivityInfo(intent.getComponent(), 0).loadLabel(pm).toString();
                // The URI is rebuilt from the parsed intent rather than reused from the stored
                // text.
                apps.add(new RecentAppInfo(title, intent.toUri(0)));
            } catch (PackageManager.NameNotFoundException e) {
                // The app is gone: it is left out.
            }
        }
        return apps;
    }

    private static ArrayList<Intent> getRecentIntents() {
        ArrayList<Intent> intents = new ArrayList<Intent>();
        // A missing preference or a blank line produces an empty entry, which the isEmpty check
        // skips.
        for (String uri : PrefsUtils.getString(RECENT_APPS, "").split("\n")) {
            try {
                if (!uri.isEmpty()) {
                    intents.add(Intent.parseUri(uri, 0));
                }
            } catch (URISyntaxException e) {
                // Only URIs that Intent.toUri wrote are kept.
            }
        }
        return intents;
    }

    /**
     * Records a downloaded wallpaper in the launcher's database, in place of an earlier record of
     * the same id.
     */
    public void saveWallpaper(WallpaperInfo info) {
        ContentValues values = new ContentValues();
        // The whole object is stored as JSON. Only the id gets a column of its own, which the
        // delete below matches on.
        values.put("wallpaperId", info.getId());
        values.put("info", new Gson().toJson(info));
        LauncherProvider.init().insertWithOnConflict(LauncherProvider.TABLE_WALLPAPERS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The downloaded wallpapers, the latest first.
     */
    public List<WallpaperInfo> getMyWallpapers() {
        List<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();
        // Sorted by _id descending, so the row inserted last comes first.
        Cursor c = LauncherProvider.init().query(LauncherProvider.TABLE_WALLPAPERS, new String[] {"info"}, null, null, null, null, "_id DESC");
        try {
            while (c.moveToNext()) {
                // Each row is decoded with Gson, so WallpaperInfo's fields must still match the
                // JSON that saveWallpaper wrote.
                wallpapers.add(new Gson().fromJson(c.getString(0), WallpaperInfo.class));
            }
        } finally {
            // Closed in finally, so the cursor is released even if decoding a row throws.
            c.close();
        }
        return wallpapers;
    }

    public void removeDownloadedWallpaper(String id) {
        // Deletes every row with that id. When no row matches, nothing happens.
        LauncherProvider.init().delete(LauncherProvider.TABLE_WALLPAPERS, "wallpaperId = ?", new String[] {id});
    }
}
