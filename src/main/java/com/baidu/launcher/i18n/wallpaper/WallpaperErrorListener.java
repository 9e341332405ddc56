/*
 * Volley error listener that ignores every error; the activity passed in is not kept.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class WallpaperErrorListener implements Response.ErrorListener {
	WallpaperErrorListener(WallpaperExplorerActivity activity) {
	}
	@Override
	public final void onErrorResponse(VolleyError error) {
	}
}
