/*
 * Turns a tap on a category grid cell into navigation. It looks up the category at the tapped
 * position, passes its id and title to the view's WallpaperNavigator, then records a tracking
 * event.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.util.stat.StatTracker;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    private WallpaperCategoryView categoryView;

    CategoryItemClickListener(WallpaperCategoryView categoryView) {
        this.categoryView = categoryView;
    }
    
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // Until setCategoryClickListener has been called, a tap does nothing, not even tracking.
        if(categoryView.listener==null)
            return;

        
        WallpaperCategory category = categoryView.categories.get(position);

    	categoryView.listener.openCategory(category.getId(), category.getTitle());

        StatTracker.getInstance();
        StatTracker.track("060014", new String[0]);
	}
}
