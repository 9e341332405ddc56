/*
 * Backs the wallpaper grid with a linked list of WallpaperInfo that starts as twelve placeholders
 * (width -1), which the first non-empty batch of real data replaces. The list loader prepends
 * refresh results and appends load-more results, both filtered against items already shown. Each
 * prepend also writes the first ten items as JSON to the fragment's cache file, which the fragment
 * reads back the next time it creates its view. Each cell shows the title and a square thumbnail
 * sized by the fragment.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.launcher.i18n.LauncherApplication;
import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.FileUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class WallpaperAdapter extends BaseAdapter {
	final WallpaperFragment fragment;
	/**
	 * Package-visible so the click listener can serialize the whole list for the explorer.
	 */
	LinkedList<WallpaperInfo> items = new LinkedList<WallpaperInfo>();
	private DisplayImageOptions placeholderOptions;
	/**
	 * Set by the first non-empty batch; after that the placeholders are gone and never refilled.
	 */
	private boolean hasRealData = false;
	
	public WallpaperAdapter(WallpaperFragment fragment, Context context, XListView listView) {
		this.fragment = fragment;
		addPlaceholders();
    	placeholderOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.wallpaper_pager_item_default_bg)
		.showImageForEmptyUri(R.drawable.wallpaper_pager_item_default_bg)
		.showImageOnFail(R.drawable.wallpaper_pager_item_default_bg).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	private void addPlaceholders() {
		for (int i = 0; i < 12; i++) {
			WallpaperInfo info = new WallpaperInfo();
			// Width -1 marks a placeholder; the click listener ignores taps on such items.
			info.setWidth(-1);
			items.add(info);
		}
	}
	
	private void removeExisting(List<WallpaperInfo> newItems) {
		// The first non-empty batch clears the twelve placeholders instead of being merged with
		// them.
		if (newItems != null && newItems.size() > 0 && !hasRealData) {
			items.clear();
			hasRealData = true;
		}
		
		// Drops from newItems every entry equal, by WallpaperInfo.equals, to one already shown;
		// this takes n*m comparisons, e.g. 10 new against 30 shown is 300.
		if (items != null && items.size() > 0) {
			List<WallpaperInfo> duplicates = new ArrayList<WallpaperInfo>();
			for (int i = 0; i < newItems.size(); i++) {
				WallpaperInfo info = newItems.get(i);
				for (int j = 0; j < items.size(); j++) {
					WallpaperInfo wallpaperInfo = items.get(j);
					if (wallpaperInfo.equals(info)) {
						duplicates.add(info);
					}
				}
			}
			
			// Removing after the scan keeps the loop indexes stable.
			if (duplicates.size() > 0) {
				newItems.removeAll(duplicates);
			}
		}
	}

    public final String getFirstId()
    {
        // Anchor id for a refresh request; an empty string when the list is empty.
        return this.items != null && this.items.size() > 0 ? this.items.get(0).getId() : "";
    }

    public final boolean appendItems(List<WallpaperInfo> list) {
        removeExisting(list);
        items.addAll(list);
        // True only if something survived filtering, which tells the loader to notify the grid.
        return list.size() > 0;
    }

    public final String getLastId()
    {
        // Anchor id for a load-more request; an empty string when the list is empty.
        return this.items != null && this.items.size() > 0 ? this.items.get(this.items.size() - 1).getId() : "";
    }

    public final boolean prependItems(List<WallpaperInfo> list)
    {
        boolean needNotify = false;
        if (list != null && list.size() > 0)
        {
            removeExisting(list);
            // New items go in front, in the order received.
            items.addAll(0, list);

            String cacheKey = fragment.getCacheKey();
            // At most the first ten items are cached, e.g. with 25 items only indexes 0 to 9 are
            // written.
            List<WallpaperInfo> cacheList = items.size() <= 10 ? items.subList(0, items.size()) : items.subList(0, 10);
            String response = new Gson().toJson(cacheList);
            // The cache key includes the fragment's type and category, so each tab keeps its own
            // file.
            FileUtils.writeCache(LauncherApplication.getContext(), response.getBytes(), cacheKey);
            // False when every item was a duplicate, though the cache has still been rewritten.
            needNotify = list.size() > 0;
        }
        
        return needNotify;
    }
	
	@Override
	public final int getCount()
	{
		return this.items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// Every item reports id 0.
		return 0L;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		WallpaperViewHolder holder;
		
		final WallpaperInfo info = items.get(position);
		// Inflate once per cell, then reuse recycled cells through the holder stored in their tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.wallpaper_grid_item, null);
			holder = new WallpaperViewHolder(this);
			holder.imageView = ((ScaleImageView)convertView.findViewById(R.id.wallpaper_item_image));
			holder.titleView = ((BdCustomTextView)convertView.findViewById(R.id.wallpaper_item_title));
			convertView.setTag(holder);
		} else {
			holder = (WallpaperViewHolder)convertView.getTag();
		}
		
		holder.titleView.setText(info.getTitle());
		// Square cell: both sides take the fragment's imageSize.
		holder.imageView.setImageWidth(this.fragment.imageSize);
		holder.imageView.setImageHeight(this.fragment.imageSize);
		// A fresh listener on each bind, so a recycled cell opens the item it now shows.
		convertView.setOnClickListener(new WallpaperItemClickListener(this, info));
		// Thumbnails show the default background while loading, for an empty Uri or on failure,
		// and are cached in memory and on disk.
		ImageLoader.getInstance().displayImage(info.getThumbnail(), holder.imageView, placeholderOptions, 
				new EmptyImageCallback(this), new WallpaperSizeListener(this));
		return convertView;
	}
}
