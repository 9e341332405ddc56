/*
 * On a failed list request, clears the loader's busy flag and applies an empty list so the refresh
 * or load-more indicator stops, then logs the error.
 */
package com.baidu.launcher.i18n.wallpaper;

import java.util.ArrayList;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.util.log.LogUtil;

final class LoadErrorListener implements Response.ErrorListener {
	private WallpaperListLoader loader;
	
	LoadErrorListener(WallpaperListLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public final void onErrorResponse(VolleyError error) {
		this.loader.loading = false;
		this.loader.applyList(new ArrayList<WallpaperInfo>());
		LogUtil.logError(error.getMessage());
	}

}
