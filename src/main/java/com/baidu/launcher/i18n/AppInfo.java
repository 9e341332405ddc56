/*
 * Builds a launchable app entry from an installed-app record: an explicit MAIN/LAUNCHER intent, a
 * downloaded flag, a label and an icon. Labels come from a map supplied by the caller and keyed by
 * component, so one load reuses them across apps. Icons come from the shared IconCache, looked up
 * by intent and category.
 */
package com.baidu.launcher.i18n;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import com.baidu.launcher.i18n.data.AppRecord;
import com.baidu.launcher.i18n.data.Category;

import java.util.HashMap;

/**
 * An app: its launch intent, names the component explicitly, its label and its icon.
 */
public class AppInfo extends ItemInfo {

    /** Bit 0 of flags: the user installed the app. */
    public static final int DOWNLOADED_FLAG = 1;

    public Intent intent;

    public ComponentName componentName;

    public Bitmap iconBitmap;

    public int flags;

    public AppInfo(Context context, AppRecord record, Category category, IconCache iconCache,
            HashMap<Object, CharSequence> labelCache) {
        componentName = record.getComponentName();
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        // NEW_TASK lets the intent start from a non-activity context. RESET_TASK_IF_NEEDED brings
        // an existing task back to its root when the app is opened.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        itemType = FavoritesContract.ITEM_TYPE_APPLICATION;
        // Apps without the system flag count as user-installed. For example, a record with
        // FLAG_SYSTEM leaves flags at 0, and one without it gets flags 1.
        if ((record.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            flags |= DOWNLOADED_FLAG;
        }
        // The cache is keyed by ComponentName, so several records for the same component share one
        // label and the package manager is asked only once.
        title = labelCache.get(componentName);
        if (title == null) {
            title = record.loadLabel(context.getPackageManager());
            labelCache.put(componentName, title);
        }
        iconBitmap = iconCache.getIcon(intent, category);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }
}
