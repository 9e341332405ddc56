/*
 * Backs a ViewPager with the activity's tabs list, which is read on every call and never copied.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages come straight from activity.tabs, which must hold only Fragments.
 */
final class WallpaperTabPagerAdapter extends FragmentPagerAdapter {
    /**
     * The adapter keeps a strong reference to the activity for as long as the adapter lives.
     */
    private WallpaperActivity activity;
    
    public WallpaperTabPagerAdapter(WallpaperActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }
    
    /**
     * FragmentPagerAdapter calls getItem only for a position whose fragment it has not already
     * added, so a later change to that list slot does not replace a page already made.
     */
    @Override
    public final Fragment getItem(int position) {
        // A tab that is not a Fragment throws ClassCastException here.
        return (Fragment) activity.tabs.get(position);
    }

    @Override
    public final int getCount() {
       // Read on every call, so the count follows the list's current size.
       return activity.tabs.size();	
    }
}
