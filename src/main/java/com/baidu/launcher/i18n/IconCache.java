/*
 * Turns an intent's component into a launcher icon bitmap and caches it per component. On a miss
 * it resolves the activity, renders its icon through LauncherUtilities and adds the component
 * badge. An intent with no component, or with one that is not installed, gets a shared default
 * icon built from the platform's default activity icon. Both methods lock the cache.
 */
package com.baidu.launcher.i18n;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.baidu.launcher.i18n.data.Category;

import java.util.HashMap;

/**
 * The icons of the apps, by component, made once: the app's icon at the grid's icon size, or its
 * themed logo where it has one.
 */
public final class IconCache {

    private final Context context;

    /**
     * Keyed by component; nothing in this class removes entries.
     */
    private final HashMap<ComponentName, Bitmap> cache = new HashMap<ComponentName, Bitmap>();

    private Bitmap defaultIcon;

    IconCache(Context context) {
        this.context = context;
    }

    /**
     * The icon of the activity that the intent names, or the default icon when it names none that
     * is installed.
     */
    public synchronized Bitmap getIcon(Intent intent, Category category) {
        ComponentName component = intent == null ? null : intent.getComponent();
        if (component == null) {
            return getDefaultIcon(category);
        }
        Bitmap icon = cache.get(component);
        if (icon == null) {
            PackageManager pm = context.getPackageManager();
            ResolveInfo info = pm.resolveActivity(new Intent().setComponent(component), 0);
            // An unresolved component is not cached, so it is looked up again on the next call.
            if (info == null) {
                return getDefaultIcon(category);
            }
            icon = LauncherUtilities.createIconBitmap(info.loadIcon(pm), context);
            icon = LauncherUtilities.applyComponentBadge(context, icon, component);
            cache.put(component, icon);
        }
        return icon;
    }

    /**
     * The category is not read. Every caller gets the same bitmap, which is made once.
     */
    public synchronized Bitmap getDefaultIcon(Category category) {
        if (defaultIcon == null) {
            defaultIcon = LauncherUtilities.createIconBitmap(
                    context.getPackageManager().getDefaultActivityIcon(), context);
        }
        return defaultIcon;
    }
}
