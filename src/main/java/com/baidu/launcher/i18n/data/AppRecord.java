/*
 * Wraps one ResolveInfo and works out from it, on every call, the component to launch, the owning
 * app's info and the display label.
 */
package com.baidu.launcher.i18n.data;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * An installed launcher activity, as the package manager lists it.
 */
public final class AppRecord {

    private final ResolveInfo resolveInfo;

    AppRecord(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    public ComponentName getComponentName() {
        // A new ComponentName is built on each call from the activity's package and class name, so
        // two calls give equal but distinct objects.
        return new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
    }

    public ApplicationInfo getApplicationInfo() {
        return resolveInfo.activityInfo.applicationInfo;
    }

    public CharSequence loadLabel(PackageManager pm) {
        return resolveInfo.loadLabel(pm);
    }
}
