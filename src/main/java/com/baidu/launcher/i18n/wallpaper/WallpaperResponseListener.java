package com.baidu.launcher.i18n.wallpaper;

/**
 * Responses are ignored; the activity argument is not stored.
 */
final class WallpaperResponseListener implements com.a.d.t {
	WallpaperResponseListener(WallpaperExplorerActivity activity) {
	}
	@Override
	public final void a(Object response) {
	}
}
