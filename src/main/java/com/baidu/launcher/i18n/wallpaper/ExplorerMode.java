/*
 * Enumerates two explorer modes, Normal and WallpaperPreview.
 */
package com.baidu.launcher.i18n.wallpaper;

enum ExplorerMode {
	Normal,
	WallpaperPreview,
	
}
