package com.baidu.launcher.i18n.wallpaper;

/**
 * Kinds of wallpaper tab; the fragment stores one as an ordinal in its arguments.
 */
public enum WallpaperCategoryType {
	Unknow,
	Latest,
	Hot,
	Category,
	CategoryList
}
