/*
 * Groups a scaled image view and a title text view for one adapter item.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.widget.BdCustomTextView;

final class WallpaperViewHolder {
	ScaleImageView imageView;
	BdCustomTextView titleView;

	WallpaperViewHolder(WallpaperAdapter wallpaperAdapter) {
	}
}
