/*
 * Hosts the main wallpaper screen: a pager of wallpaper fragments, a button that opens the user's
 * own wallpapers, and a category panel that slides in from the right. The panel view is created on
 * first use and then reused. Showing the panel hides the category button, and hideCategoryView or
 * the back key bring the button back. A usage event is recorded each time the panel opens, and
 * installed-app statistics are uploaded when the activity is destroyed.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.baidu.launcher.i18n.BaseFragmentActivity;
import com.baidu.launcher.i18n.LauncherProvider;
import com.baidu.launcher.i18n.R;
import com.baidu.util.stat.StatTracker;

import java.util.ArrayList;
import java.util.List;

public class WallpaperActivity extends BaseFragmentActivity implements android.view.View.OnClickListener {
    private WallpaperCategoryView categoryView;
    private View categoryButton;
    /**
     * Fragments for the pager; onCreate puts a single Hot category fragment in it before the pager
     * adapter is created.
     */
    List<WallpaperFragment> tabs = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_my_wallpaper:
                Intent customWallpaper = new Intent();
                // Opens MyWallpaperActivity by an explicit component in this package, sliding the
                // new screen in from the right.
                customWallpaper.setComponent(new ComponentName(getPackageName(), MyWallpaperActivity.class.getName()));
                startActivity(customWallpaper);
                overridePendingTransition(R.anim.c_activity_start_slide_from_right, R.anim.c_activity_start_slide_to_left);
                return;
            case R.id.wallpaper_category:
                // The category button stays hidden while the panel is shown.
                this.categoryButton.setVisibility(View.GONE);
                // The panel is created once and added at full size to the banner layout; later
                // clicks reuse it, so its listeners are attached only once.
                if (this.categoryView == null) {
                    this.categoryView = new WallpaperCategoryView(getApplicationContext());
                    LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    ((LinearLayout) findViewById(R.id.banner)).addView(this.categoryView, lps);
                    this.categoryView.setOnClickListener(new WallpaperActivityClickListener(this));
                    this.categoryView.setCategoryClickListener(new WallpaperNavigator(this));
                }
                // The slide-in animation plays on every open, not just the first, and a usage
                // event is then recorded.
                this.categoryView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wallpaper_category_view_slide_in_from_right));
                this.categoryView.setVisibility(View.VISIBLE);
                StatTracker.getInstance();
                StatTracker.track("060013", new String[0]);
                return;
            default:
                return;
        }
    }

    /**
     * Does nothing before the panel has ever been created; otherwise it hides the panel and shows
     * the category button again.
     */
    final void hideCategoryView() {
        if (this.categoryView != null) {
            this.categoryView.setVisibility(View.GONE);
            this.categoryButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_container);
        new LauncherProvider();
        LauncherProvider.init();
        this.tabs = new ArrayList();
        List<String> pagerTabs = new ArrayList();
        this.tabs.add(WallpaperFragment.newInstance(WallpaperCategoryType.Hot, ""));
        ((ViewPager) findViewById(R.id.wallpaper_pager)).setAdapter(new WallpaperTabPagerAdapter(this, getSupportFragmentManager()));
        this.categoryButton = findViewById(R.id.wallpaper_category);
        this.categoryButton.setOnClickListener(this);
        findViewById(R.id.topbar_my_wallpaper).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides a visible category panel and consumes the key; in every other case normal key
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.categoryView != null && this.categoryView.isShown()) {
            hideCategoryView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        overridePendingTransition(R.anim.c_activity_end_slide_to_right, R.anim.c_activity_start_slide_to_left);
    }

    @Override
    protected void onDestroy() {
        // Installed-app statistics are uploaded before the activity is torn down.
        StatTracker.getInstance();
        StatTracker.uploadInstalledApps();
        super.onDestroy();
    }
}
