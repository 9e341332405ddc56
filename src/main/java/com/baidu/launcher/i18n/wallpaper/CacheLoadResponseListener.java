package com.baidu.launcher.i18n.wallpaper;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the list reply. On null or malformed JSON it still applies whatever items were parsed
 * before the failure.
 */
final class CacheLoadResponseListener implements Response.Listener {
	private WallpaperListLoader loader;
	
	CacheLoadResponseListener(WallpaperListLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public final void onResponse(Object obj) {
		String response = (String) obj;
		// Cleared first, so a new load can start even if parsing fails.
		this.loader.loading = false;
		ArrayList<WallpaperInfo> result = new ArrayList<WallpaperInfo>();
		
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				JSONArray jArray = json.getJSONArray("result");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject obj2 = jArray.getJSONObject(i);
					
					WallpaperInfo info = new WallpaperInfo();
					info.setId(obj2.optString("id", ""));
					info.setThumbnail(obj2.optString("thumbnail", ""));
					info.setImg(obj2.optString("img", ""));
					info.setTitle(obj2.optString("title", ""));
					info.setDesc(obj2.optString("desc", ""));
					info.setLike(obj2.optInt("like", 0));
					info.setDownload(obj2.optInt("download", 0));
					// Width and height default to 1, never -1, so a parsed item is never treated
					// as a placeholder.
					info.setWidth(obj2.optInt("width", 1));
					info.setHeight(obj2.optInt("height", 1));
					info.setCategory(obj2.optString("category", ""));
					result.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// An empty result still stops the refresh or load-more indicator.
		loader.applyList(result);
	}
}
