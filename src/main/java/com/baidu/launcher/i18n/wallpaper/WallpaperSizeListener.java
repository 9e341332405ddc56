package com.baidu.launcher.i18n.wallpaper;

/**
 * Ignores every size callback and does not keep the adapter it is given.
 */
final class WallpaperSizeListener implements com.b.a.b.f.b {

	WallpaperSizeListener(WallpaperAdapter wallpaperAdapter) {
		
	}

	@Override
	public final void a(int w, int h) {

	}
}
