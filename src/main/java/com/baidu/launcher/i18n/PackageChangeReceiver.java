/*
 * On any package install, removal or change, reloads the shared apps model. Then, if a Launcher
 * has been created, it refreshes that Launcher's all-apps list, which only changes while the list
 * is shown.
 */
package com.baidu.launcher.i18n;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows installs, removals and changes of packages: the apps are loaded again on their next use,
 * and an all-apps list that shows gets them at once.
 */
public final class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppManager.getAppsModel().reload();
        Launcher launcher = Launcher.getInstance();
        if (launcher != null) {
            launcher.refreshAllApps();
        }
    }
}
