/*
 * Runs wallpaper-list requests for one fragment and applies their results: a Down result is
 * prepended after a refresh, an Up result appended after load-more. The loading flag is set when a
 * request is queued and cleared by the response or error listener before applyList runs.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.android.volley.Request;
import com.baidu.launcher.i18n.api.ApiRequestManager;

import java.util.List;

final class WallpaperListLoader {
	final WallpaperFragment fragment;
	LoadDirection direction;
	boolean loading;
	
	public WallpaperListLoader(WallpaperFragment fragment, LoadDirection dir) {
		this.direction = LoadDirection.Down;
		this.loading = false;
		this.fragment = fragment;
		this.direction = dir;
	}
	
	public final void setDirection(LoadDirection dir) {
		this.direction = dir;
	}
	
	public final void request(final String listUrl) {
		WallpaperListRequest request = new WallpaperListRequest(this, Request.Method.POST, listUrl, 
				new CacheLoadResponseListener(this), new LoadErrorListener(this));
		ApiRequestManager.getInstance().addRequest(request);
		// The fragment checks this flag so a second request is not queued while one is pending.
		this.loading = true;
	}
	
	protected final void applyList(List<WallpaperInfo> list) {
		boolean needNotify = false;
		// Uses the direction current when the response arrives, which loadData set before
		// queueing; the matching indicator is stopped first.
		if (this.direction == LoadDirection.Down) {
			this.fragment.listView.stopRefresh();
			needNotify = this.fragment.adapter.prependItems(list);
		} else if (this.direction == LoadDirection.Up) {
			this.fragment.listView.stopLoadMore();
			needNotify = this.fragment.adapter.appendItems(list);
		}
		
		// Notifies only when items were actually added, so an empty or all-duplicate result leaves
		// the grid's data as it was.
		if (needNotify) {
			this.fragment.adapter.notifyDataSetChanged();
		}
	}
	
	public final boolean isLoading() {
		return this.loading;
	}
}
