/*
 * Sorts AppRecord items by label using the default locale's Collator. Each label is read from the
 * caller's map by component name; on a miss it is loaded through the PackageManager and stored
 * there, so later comparisons of the same app reuse it.
 */
package com.baidu.launcher.i18n;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.baidu.launcher.i18n.data.AppRecord;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders apps by label. Labels are kept in the cache, keyed by component, as they are loaded.
 */
public final class LabelComparator implements Comparator<AppRecord> {

    /**
     * Collator.getInstance takes the default locale when the comparator is built, so later locale
     * changes do not alter its order.
     */
    private final Collator collator = Collator.getInstance();

    private final HashMap<Object, CharSequence> labelCache;

    public LabelComparator(HashMap<Object, CharSequence> labelCache) {
        this.labelCache = labelCache;
    }

    @Override
    public int compare(AppRecord a, AppRecord b) {
        return collator.compare(label(a).toString(), label(b).toString());
    }

    private CharSequence label(AppRecord record) {
        ComponentName key = record.getComponentName();
        CharSequence label = labelCache.get(key);
        if (label == null) {
            PackageManager pm = LauncherApplication.getContext().getPackageManager();
            label = record.loadLabel(pm);
            labelCache.put(key, label);
        }
        return label;
    }
}
