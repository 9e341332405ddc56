/*
 * Keeps the process-wide application instance, set in attachBaseContext so getContext works from
 * providers created before onCreate. onCreate then sets up the image loader, starts the launcher
 * service, creates the setup tracker, records the install, and registers the connectivity and
 * package-change receivers for the life of the process.
 */
package com.baidu.launcher.i18n;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.baidu.launcher.i18n.network.ConnectivityReceiver;
import com.baidu.launcher.i18n.service.LauncherAppService;
import com.baidu.util.InstallReferrerReceiver;
import com.baidu.util.stat.AppSetupTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application. Its instance is set in attachBaseContext, because a ContentProvider's onCreate
 * runs before Application.onCreate. The connectivity and package-change receivers are registered
 * here, because a phone hands those broadcasts only to receivers registered at run time.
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
        // Until this runs, getInstance and getContext return null.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The default configuration keeps pictures in a memory cache and a disk cache.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        startService(new Intent(this, LauncherAppService.class));
        // Called only to create the tracker's instance; the result is unused.
        AppSetupTracker.getInstance();
        InstallReferrerReceiver.trackInstall();
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, so the filter must name that scheme for them to
        // match.
        packages.addDataScheme("package");
        registerReceiver(new PackageChangeReceiver(), packages);
    }
}
