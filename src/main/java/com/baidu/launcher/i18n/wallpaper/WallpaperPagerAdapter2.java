package com.baidu.launcher.i18n.wallpaper;

import android.support.v4.app.Fragment;

/**
 * Pages come straight from activity.tabs, which must hold only Fragments.
 */
final class WallpaperPagerAdapter2 extends android.support.v4.app.s {
    private WallpaperActivity activity;
    
    public WallpaperPagerAdapter2(WallpaperActivity activity, android.support.v4.app.m fm) {
        super(fm);
        this.activity = activity;
    }
    
    @Override
    public final Fragment a(int i) {
        // A tab that is not a Fragment throws ClassCastException here.
        return (Fragment) activity.tabs.get(i);
    }

    @Override
    public final int a() {
       // Read on every call, so the count follows the list's current size.
       return activity.tabs.size();	
    }
}
