/*
 * One tab of the online wallpaper grid, for a category type and an optional category id. On view
 * creation it shows the list from its file cache first, then asks the server for fresh items;
 * reaching the end of the grid asks for more. One WallpaperListLoader does both, with its
 * direction set before each request, and only one request runs at a time. The type and category
 * survive recreation through the fragment arguments.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.launcher.i18n.LauncherApplication;
import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.util.FileUtils;
import com.baidu.util.ScreenUtils;
import com.baidu.util.stat.StatTracker;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public final class WallpaperFragment extends Fragment implements XListViewListener {
	int imageSize;
	WallpaperCategoryType type;
	/**
	 * When null or empty, requests send -1, and stats send -1 for Hot and 0 for other types.
	 */
	String category;
	private View rootView;
	XListView listView = null;
	WallpaperAdapter adapter = null;
	/**
	 * Starts as Up, but loadData sets the direction before every request.
	 */
	private WallpaperListLoader loader = new WallpaperListLoader(this, LoadDirection.Up);
	
	@Override
	public final void onResume()
	{
		super.onResume();
	}
	
	@Override
	public final void onPause()
	{
		super.onPause();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Each fragment caches its own root view, so a view created again after the page was
		// detached reuses it and no other fragment or Activity shares it.
		rootView = fragmentCache.get(this.type);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.wallpaper_fragment, container, false);
			fragmentCache.put(this.type, rootView);
		} else {
			ViewParent parent = this.rootView.getParent();
			if (parent != null) {
				// Removing the cached rootView from its old parent lets it be attached again.
				parent = this.rootView.getParent();
				((ViewGroup)parent).removeView(this.rootView);
				
			}
		}
		
		int margin = getResources().getDimensionPixelSize(R.dimen.wallpaper_grid_margin);
		// The adapter uses this for both sides of each tile, e.g. (720 - 24) / 2 = 348 pixels.
		this.imageSize = ((ScreenUtils.getScreenWidth() - margin) / 2);
		this.listView = (XListView)rootView.findViewById(R.id.wallapaper_grid);
		this.listView.setPullLoadEnable(true);
		this.listView.setXListViewListener(this);
		// A new adapter each time, so even a reused root view starts again from the twelve
		// placeholders.
		this.adapter = new WallpaperAdapter(this, LauncherApplication.getContext(), this.listView);
		this.listView.setAdapter(this.adapter);
		// On first creation the loader's direction is still Up, so the cached items go through
		// appendItems and replace the placeholders without rewriting the cache.
		byte[] cache = FileUtils.readCache(LauncherApplication.getContext(), getCacheKey());
		if (cache != null) {
			String json = new String(cache);
			List<WallpaperInfo> list = new Gson().fromJson(json, new WallpaperInfoListTypeToken(this).getType());
			this.loader.applyList(list);
		}
		// The refresh runs even when the cache was applied; its result is prepended and filtered
		// against the cached items.
		loadData(LoadDirection.Down);
		return rootView;
	}
	
	final String getCategoryParam() {
		// E.g. Hot with no category gives -1, Latest with none gives 0, and a set category is sent
		// as is.
		return TextUtils.isEmpty(this.category) ? (this.type == WallpaperCategoryType.Hot ? "-1" : "0") : this.category;
	}
	
	final String getCacheKey() {
		// E.g. type Hot with a null category gives wallpaper_cache_Hotnull, since string
		// concatenation prints null.
		return WALLPAPER_LIST_CACHE_KEY + this.type + this.category;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			Bundle arguments = getArguments();
			// The ordinal stored by newInstance is mapped back here, so reordering the enum would
			// change which type a restored tab gets.
			this.type = WallpaperCategoryType.values()[arguments.getInt(TYPE_KEY)];
			this.category = arguments.getString(CATEGORY_KEY);
		}
	}

	public static WallpaperFragment newInstance(WallpaperCategoryType type, String category) {
		WallpaperFragment fragment = new WallpaperFragment();
		// Set directly as well, and onCreate sets them again from the arguments after recreation.
		fragment.type = type;
		fragment.category = category;
		Bundle b = new Bundle();
		b.putInt(TYPE_KEY, type.ordinal());
		b.putString(CATEGORY_KEY, category);
		fragment.setArguments(b);
		return fragment;
	}
	
	private void loadData(LoadDirection direction) {
		// Ignores the call while a request is in flight; either response listener clears the
		// loading flag.
		if (!this.loader.isLoading()) {
			String wallpaperListUrl = ApiUrls.getInstance().getWallpaperListUrl();
			loader.setDirection(direction);
			loader.request(wallpaperListUrl);
			// Only load-more requests are counted in stats, with the category parameter.
			if (direction == LoadDirection.Up) {
				StatTracker.getInstance();
				StatTracker.track("060002", getCategoryParam());
			}
		}
	}
	
	@Override
	public final void onLoadMore() {
		loadData(LoadDirection.Up);
	}
	
	/**
	 * Holds at most one entry, under this fragment's type.
	 */
	private HashMap<WallpaperCategoryType, View> fragmentCache = new HashMap<WallpaperCategoryType, View>();
	private static final String WALLPAPER_LIST_CACHE_KEY = "wallpaper_cache_";
	private static final String TYPE_KEY = "WFType";
	private static final String CATEGORY_KEY = "Category";
}
