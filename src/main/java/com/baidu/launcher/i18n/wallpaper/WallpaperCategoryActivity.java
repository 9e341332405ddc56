/*
 * Shows the wallpapers of one category under a top bar whose title comes from the intent, using a
 * single list fragment for the category id; the back button closes the screen.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.launcher.i18n.BaseFragmentActivity;
import com.baidu.launcher.i18n.R;

public class WallpaperCategoryActivity extends BaseFragmentActivity implements android.view.View.OnClickListener {
    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_category);
        // Both the cid and title extras are required; if either one is missing, the activity
        // finishes.
        if (getIntent() == null || getIntent().getStringExtra("cid") == null || getIntent().getStringExtra("title") == null) {
            finish();
        } else {
            this.categoryId = getIntent().getStringExtra("cid");
            findViewById(R.id.topbar_back).setOnClickListener(this);
            ((TextView) findViewById(R.id.wallpaper_title)).setText(getIntent().getStringExtra("title"));
        }
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the one that was already added.
        if (savedInstanceState == null) {
            WallpaperFragment f = WallpaperFragment.newInstance(WallpaperCategoryType.CategoryList, this.categoryId);
            getSupportFragmentManager().beginTransaction().add(R.id.wallpaper_fragment, f).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_back:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
