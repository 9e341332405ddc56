/*
 * Opens a wallpaper category. It starts WallpaperCategoryActivity in this package with the
 * category id as "cid" and the title as "title", plays the scale-in transition, then hides the
 * activity's category panel.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.content.ComponentName;
import android.content.Intent;

import com.baidu.launcher.i18n.R;

public class WallpaperNavigator {
    final WallpaperActivity activity;
    
    WallpaperNavigator(WallpaperActivity activity) {
    	this.activity = activity;
    }
    
    public void openCategory(String cid, String title) {
    	
    	
        Intent intent=new Intent();
        ComponentName componentName = new ComponentName(activity.getPackageName(), WallpaperCategoryActivity.class.getName());
        intent.setComponent(componentName);
        intent.putExtra("cid", cid);
        intent.putExtra("title",title);
        activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity to apply to the transition that
        // call begins.
        activity.overridePendingTransition(R.anim.scale_in, R.anim.nothing);
 
        activity.hideCategoryView();
    }
}
