package com.baidu.launcher.i18n.wallpaper;

/**
 * Errors are ignored; the activity argument is not stored.
 */
final class WallpaperErrorListener implements com.a.d.s {
	WallpaperErrorListener(WallpaperExplorerActivity activity) {
	}
	@Override
	public final void a(com.a.d.y error) {
	}
}
