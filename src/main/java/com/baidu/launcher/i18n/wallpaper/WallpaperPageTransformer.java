/*
 * ViewPager calls this for every page as it scrolls, and it sets each page's alpha from the page's
 * position.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades the explorer's pages as they are swiped out and in.
 */
final class WallpaperPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // A page half out (position ±0.5) gets 0.5, and a page a full width away or more gets 0.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
