package com.baidu.dulauncher.setdefault;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.baidu.launcher.i18n.LauncherApplication;

/**
 * Knows whether this app is the phone's default HOME app.
 */
public final class SetDefaultManager {

    private static SetDefaultManager instance;

    public static SetDefaultManager getInstance() {
        if (instance == null) {
            instance = new SetDefaultManager();
        }
        return instance;
    }

    /**
     * True when the HOME intent resolves to this package without a chooser.
     */
    public boolean isDefaultLauncher() {
        Context context = LauncherApplication.getInstance();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }
}
