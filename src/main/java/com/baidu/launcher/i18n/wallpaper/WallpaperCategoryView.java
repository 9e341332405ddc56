/*
 * Frame layout that inflates the category panel into itself and fills its grid with nine fixed
 * categories. Each category is built from parallel arrays of id, localized title, colour and icon.
 * CategoryAdapter and CategoryItemClickListener read the package-visible categories, inflater and
 * listener fields directly. A tap reaches a WallpaperNavigator only after setCategoryClickListener
 * has been called.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.baidu.launcher.i18n.R;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperCategoryView extends FrameLayout {
    private GridView categoryGrid;
    /**
     * Filled once in init; the adapter and the click listener index it by grid position.
     */
    List<WallpaperCategory> categories;
    /**
     * Null until setCategoryClickListener is called; the click listener returns early while it is
     * null.
     */
    WallpaperNavigator listener;
	/**
	 * Kept so that CategoryAdapter can inflate each grid cell with it.
	 */
	LayoutInflater inflater;
	
    public WallpaperCategoryView(Context context) {
        super(context);
        init();
    }
    
    public WallpaperCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init() {
		inflater = LayoutInflater.from(getContext());
		// Attaching to this makes the panel layout a child of the frame, which lets findViewById
		// below find the grid.
		inflater.inflate(R.layout.wallpaper_category_panel, this);

		categoryGrid = (GridView) findViewById(R.id.wallpaper_category_grid);
	
		Resources res = getResources();		    
		
		
		// The four arrays are read at the same index i, so each must hold at least as many entries
		// as ids. For example, index 0 pairs id "1" with the vogue title, the first colour and
		// logo_vogue.
		String [] ids = new String []{"1","2","3","4","5","6","7","8","9"};
		
	    String [] titles = new String []{res.getString(R.string.category_vogue),
	    		res.getString(R.string.category_movie),
	    		res.getString(R.string.category_star),
	    		res.getString(R.string.category_cars),
	    		res.getString(R.string.category_anime),
	    		res.getString(R.string.category_beauty),
	    		res.getString(R.string.category_games),
	    		res.getString(R.string.category_art),
	    		res.getString(R.string.category_abstract)};
	    
	    int [] colors = new int []{0xFF0F86FF,0xFFDB3DAD,0xFF6FE92C,0xFFE14646,0xFFFACE00,0xFFFF7633,0xFF31C24D,0xFF991DF0,0xFF991DF0};

	    int[] icons = new int [] {R.drawable.logo_vogue,R.drawable.logo_movie,R.drawable.logo_star,R.drawable.logo_cars,R.drawable.logo_anime,R.drawable.logo_beauty,R.drawable.logo_games,R.drawable.logo_art,R.drawable.logo_abstract};
	            
	    categories = new ArrayList<WallpaperCategory>();
	    for(int i=0;i<ids.length;i++) {
	    	categories.add(new WallpaperCategory(ids[i], titles[i], colors[i], icons[i]));
	    }
	    
	    // The adapter and listener are set only after categories is filled, so the grid's first
	    // count is nine.
	    CategoryAdapter adapter=new CategoryAdapter(this);
	    
        categoryGrid.setAdapter(adapter);
		categoryGrid.setOnItemClickListener(new CategoryItemClickListener(this));
    }
    
    public final void setCategoryClickListener(WallpaperNavigator listener) {
        this.listener = listener;
    }
    
}
