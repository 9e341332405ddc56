/*
 * A lazily made singleton holds the application context. On each query it asks the package manager
 * for the activities that answer MAIN with the LAUNCHER category, and wraps each result as an
 * AppRecord in a fresh list.
 */
package com.baidu.launcher.i18n.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed launcher activities through the package manager.
 */
public final class AppRecordDao {

    private static AppRecordDao instance;

    private final Context context;

    private AppRecordDao(Context context) {
        this.context = context;
    }

    public static synchronized AppRecordDao getInstance(Context context) {
        if (instance == null) {
            // The application context is stored instead of the caller's, so the process-long
            // singleton keeps no activity alive.
            instance = new AppRecordDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The launcher activities of the package, or of every package when pkg is null. Every app is
     * in the default category, the only one there is.
     */
    public List<AppRecord> queryApps(String pkg, Category category) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A null package leaves the intent unrestricted, and that is what makes the query cover
        // every installed package.
        intent.setPackage(pkg);
        List<AppRecord> apps = new ArrayList<AppRecord>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            apps.add(new AppRecord(info));
        }
        return apps;
    }
}
