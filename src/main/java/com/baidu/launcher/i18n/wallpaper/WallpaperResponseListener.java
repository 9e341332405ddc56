/*
 * Volley response listener that ignores every response; its constructor keeps nothing.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.android.volley.Response;

final class WallpaperResponseListener implements Response.Listener {
	WallpaperResponseListener(WallpaperExplorerActivity activity) {
	}
	@Override
	public final void onResponse(Object response) {
	}
}
