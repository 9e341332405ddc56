/*
 * Decides whether an app is left out of the launcher's lists. Both public overloads reduce to
 * comparing a package name with this app's own package.
 */
package com.baidu.launcher.i18n;

import com.baidu.launcher.i18n.data.AppRecord;

/**
 * Hides apps that the launcher does not list: the launcher itself.
 */
public final class AppFilter {

    public static boolean isFiltered(AppRecord record) {
        return isFiltered(record.getComponentName().getPackageName());
    }

    public static boolean isFiltered(AppInfo app) {
        return isFiltered(app.componentName.getPackageName());
    }

    private static boolean isFiltered(String packageName) {
        // Calling equals on the context's package name means a null packageName gives false rather
        // than throwing.
        return LauncherApplication.getContext().getPackageName().equals(packageName);
    }
}
