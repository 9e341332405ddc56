/*
 * POST request for one page of wallpapers. Its body is built when the request is sent, from the
 * loader's direction and from the fragment's adapter, type and category.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.launcher.i18n.api.CommonParams;

final class WallpaperListRequest extends StringRequest {
	private WallpaperListLoader loader;
	
	WallpaperListRequest(WallpaperListLoader loader, int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		// Always POST; the method argument is not used.
		super(Request.Method.POST, url, listener, errorListener);
		this.loader = loader;
	}

	@Override
	public final byte[] getBody() {
		ListParams params = new ListParams();
		// Down sends the first shown id with type 1, Up the last id with type 2; the ids are read
		// when the body is built.
		if (loader.direction == LoadDirection.Down) {
			params.id = this.loader.fragment.adapter.getFirstId();
			params.type = "1";
		} else {
			params.id = this.loader.fragment.adapter.getLastId();
			params.type = "2";
		}
		
		// Hot sends order 1, every other type order 2.
		if (this.loader.fragment.type == WallpaperCategoryType.Hot) {
			params.order = "1";
		} else {
			params.order = "2";
		}
		
		// No category means -1, i.e. none.
		if (TextUtils.isEmpty(this.loader.fragment.category)) {
			params.category = "-1";
		} else {
			params.category = this.loader.fragment.category;
		}
		
		params.count = String.valueOf(10);
		return CommonParams.getPostBody(params);
	}
}
