/*
 * Parses a wallpaper-list JSON response into WallpaperInfo objects and hands them to the loader.
 * It first clears the loader's loading flag so the next request may start. Missing fields fall
 * back to empty strings, zero counts or a 1x1 size.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CacheLoadResponseListener implements Response.Listener<String> {
	private WallpaperListLoader loader;
	
	CacheLoadResponseListener(WallpaperListLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public final void onResponse(String response) {
		this.loader.loading = false;
		ArrayList<WallpaperInfo> result = new ArrayList<WallpaperInfo>();
		
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				JSONArray jArray = json.getJSONArray("result");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject item = jArray.getJSONObject(i);
					
					WallpaperInfo info = new WallpaperInfo();
					info.setId(item.optString("id", ""));
					info.setThumbnail(item.optString("thumbnail", ""));
					info.setImg(item.optString("img", ""));
					info.setTitle(item.optString("title", ""));
					info.setDesc(item.optString("desc", ""));
					info.setLike(item.optInt("like", 0));
					info.setDownload(item.optInt("download", 0));
					// A default of 1 is never -1, so a parsed item is never taken for one of the
					// grid's placeholders.
					info.setWidth(item.optInt("width", 1));
					info.setHeight(item.optInt("height", 1));
					info.setCategory(item.optString("category", ""));
					result.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Applied even when empty, so the list view's refresh or load-more indicator still stops.
		loader.applyList(result);
	}
}
