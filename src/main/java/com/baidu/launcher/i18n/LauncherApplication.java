package com.baidu.launcher.i18n;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.launcher.i18n.service.LauncherAppService;
import com.baidu.util.InstallReferrerReceiver;
import com.baidu.util.stat.AppSetupTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application. Its instance is set in attachBaseContext, because a ContentProvider's onCreate
 * runs before Application.onCreate.
 */
public class LauncherApplication extends Application {

    private static LauncherApplication instance;

    public static LauncherApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The default configuration keeps pictures in a memory cache and a disk cache.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        startService(new Intent(this, LauncherAppService.class));
        AppSetupTracker.getInstance();
        InstallReferrerReceiver.trackInstall();
    }
}
