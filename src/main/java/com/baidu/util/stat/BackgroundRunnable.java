/*
 * Runs half a second after ForegroundMonitor.scheduleBackground to confirm that the app really
 * left the foreground. It marks the monitor as background, then checks whether the app's package
 * still appears in the foreground. The background event is reported only if the package is not
 * found.
 */
package com.baidu.util.stat;

import android.app.ActivityManager;
import android.os.Build;

import com.baidu.launcher.i18n.LauncherApplication;

final class BackgroundRunnable implements Runnable
{
    private ForegroundMonitor monitor;

    BackgroundRunnable(ForegroundMonitor foregroundMonitor) {
        super();
        this.monitor = foregroundMonitor;
    }

    @Override
    public void run() {
        // Set before the check, so reportForeground receives the false just set and tracks the
        // background event.
        this.monitor.foreground = false;
        final ActivityManager activityManager = (ActivityManager) LauncherApplication.getInstance().getSystemService("activity");
        boolean equals = false;
        if (Build.VERSION.SDK_INT > 20) {
            // Look for the package among processes with foreground importance
            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String pkg : processInfo.pkgList) {
                        if (pkg.equals(this.monitor.packageName)) {
                            equals = true;
                            break;
                        }
                    }
                }
            }
        }
        else {
            // On older platforms, compares the package of the top activity in the most recent
            // task.
            equals = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName().equals(this.monitor.packageName);
        }
        if (!equals) {
            ForegroundMonitor.reportForeground(this.monitor.foreground);
        }
    }
}
