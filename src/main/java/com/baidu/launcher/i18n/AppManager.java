package com.baidu.launcher.i18n;

import android.content.ContentProviderClient;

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
}
