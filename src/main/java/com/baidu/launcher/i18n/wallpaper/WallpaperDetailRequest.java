/*
 * Volley string request that posts a wallpaper id. Each getBody call puts the id into a
 * DownloadParams and encodes it with CommonParams.getPostBody.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.launcher.i18n.api.CommonParams;

final class WallpaperDetailRequest extends StringRequest {
    private String wallpaperId;

    WallpaperDetailRequest(WallpaperExplorerActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String wallpaperId) {
        // The request is always sent as POST, whatever the method argument holds.
        super(Request.Method.POST, url, listener, errorListener);
        this.wallpaperId = wallpaperId;
    }

	@Override
	public final byte[] getBody() {
		DownloadParams params = new DownloadParams();
		params.id = wallpaperId;
		return CommonParams.getPostBody(params);
	}
}
