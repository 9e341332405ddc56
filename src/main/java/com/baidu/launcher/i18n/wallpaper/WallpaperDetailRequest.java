package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.api.CommonParams;

/**
 * Sends the wallpaper id in the request body.
 */
final class WallpaperDetailRequest extends com.a.d.a.l {
    private String wallpaperId;

    WallpaperDetailRequest(WallpaperExplorerActivity activity, int method, String url, com.a.d.t listener, com.a.d.s errorListener, String wallpaperId) {
        super(1, url, listener, errorListener);
        this.wallpaperId = wallpaperId;
    }

	@Override
	public final byte[] n() {
		DownloadParams params = new DownloadParams();
		params.id = wallpaperId;
		byte[] body = CommonParams.getPostBody(params);
		return body;
	}
}
