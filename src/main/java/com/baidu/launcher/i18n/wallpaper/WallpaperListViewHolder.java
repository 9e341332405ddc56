/*
 * Both fields start null until the cell's views are put into them.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.widget.BdCustomTextView;

/**
 * Caches a wallpaper cell's title and thumbnail views; kept in the cell's tag.
 */
final class WallpaperListViewHolder {
    BdCustomTextView title;
	ScaleImageView thumb;
    WallpaperListViewHolder(WallpaperListAdapter adapter) {
    }
}
