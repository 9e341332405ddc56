/*
 * Feeds the category grid of WallpaperCategoryView. It reads that view's categories list for the
 * count and the items, and builds each cell with the view's inflater to show a category title and
 * icon resource. Cells are reused through a CategoryViewHolder stored as the view's tag.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.launcher.i18n.R;

final class CategoryAdapter extends BaseAdapter {
    private WallpaperCategoryView categoryView;
    
    CategoryAdapter(WallpaperCategoryView categoryView) {
        this.categoryView = categoryView;
    }
    
	@Override
	public final int getCount() {
		// Reads the shared list each time, so the count follows whatever categories holds; the
		// view fills it once in init.
		return categoryView.categories.size();
	}

	@Override
	public final Object getItem(int position) {
		return categoryView.categories.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every item reports id 0; the click listener finds a category by position, not by id.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder = null; 
		// A null convertView means there is no recycled cell, so one is inflated and its two child
		// views are cached in a holder tag; later reuses skip findViewById.
		if(convertView==null) {
			holder = new CategoryViewHolder();
			convertView = categoryView.inflater.inflate(R.layout.wallpaper_category_cell, null);
			holder.title = (TextView)convertView.findViewById(R.id.category_title);
			holder.image = (ImageView)convertView.findViewById(R.id.category_image);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder)convertView.getTag();
		}
		
		WallpaperCategory category = categoryView.categories.get(position);
	    holder.title.setText(category.getTitle());
	    holder.image.setImageResource(category.getIcon());

		return convertView;
	}
}
