/*
 * Plain holder with no behaviour. Every field except the icon is fixed at construction.
 */
package com.baidu.dulauncher.setdefault;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One row of the chooser copy: the resolved activity, its label, the secondary text and the icon,
 * loaded when the row is first shown.
 */
final class ResolverItem {
    final ResolveInfo resolveInfo;
    final CharSequence displayLabel;
    final CharSequence extendedInfo;
    final Intent origIntent;
    /**
     * Not final and not set in the constructor, so it stays null until other code assigns it.
     * Readers must handle null.
     */
    Drawable displayIcon;

    ResolverItem(BdResolverActivity activity, ResolveInfo resolveInfo, CharSequence displayLabel,
            CharSequence extendedInfo, Intent origIntent) {
        this.resolveInfo = resolveInfo;
        this.displayLabel = displayLabel;
        this.extendedInfo = extendedInfo;
        this.origIntent = origIntent;
    }
}
