/*
 * Shows up to seven recently used apps as icon-and-label tiles. For each entry it parses the
 * stored intent URI, looks up the icon for that intent in the app manager's icon cache under the
 * default category, and builds a vertical tile with a two-line label. Tapping a tile hands the
 * parsed intent to RecentAppClickListener. The container is found at inflation and must exist
 * before showRecentApps is called.
 */
package com.baidu.launcher.i18n.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.baidu.launcher.i18n.AppManager;
import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.data.Category;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.ResourceUtils;

import java.util.ArrayList;

public class SugRecentApp extends LinearLayout {
    /**
     * Set in onFinishInflate; showRecentApps needs it.
     */
    private LinearLayout container;

    public SugRecentApp(final Context context) {
        super(context);
    }

    public SugRecentApp(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SugRecentApp(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clears and rebuilds all tiles on every call; apps must not be null.
     */
    public final void showRecentApps(ArrayList<RecentAppInfo> apps) {
        int maxRecentApps = 7;
        this.container.removeAllViews();
        int iconSize = ResourceUtils.getDimensionPixelSizeById(R.dimen.search_icon_size);
        int textColor = ResourceUtils.getColorById(R.color.search_app_label);
        int itemWidth = ResourceUtils.getDimensionPixelSizeById(R.dimen.search_item_width);
        int itemMarginBottom = ResourceUtils.getDimensionPixelSizeById(R.dimen.search_item_margin_bottom);
        int marginLeft = ResourceUtils.getDimensionPixelSizeById(R.dimen.search_icon_margin_left);
        int marginRight = ResourceUtils.getDimensionPixelSizeById(R.dimen.search_icon_margin_right);
        int iconMarginBottom = ResourceUtils.getDimensionPixelSizeById(R.dimen.search_icon_margin_bottom);
        // E.g. 10 recent apps show the first 7, and 3 show all 3.
        int listSize = Math.min(maxRecentApps, apps.size());

        Intent intent;
        String title;
        for (int i = 0; i < listSize; ++i) {
            RecentAppInfo recentApp = apps.get(i);
            title = recentApp.title;

            // A malformed URI is logged and leaves intent null; the tile is still added, and
            // getIcon and the click listener both receive null.
            try {
                intent = Intent.parseUri(recentApp.intentUri, 0);
            } catch (Exception exception) {
                exception.printStackTrace();
                intent = null;
            }

            IconImageView iconImageView = new IconImageView(this.getContext());
            // The icon comes from the shared icon cache, looked up by the parsed intent rather
            // than stored with the entry.
            iconImageView.setBackground(new BitmapDrawable(this.getResources(), AppManager.getInstance().getIconCache().getIcon(intent, Category.getDefault())));
            android.widget.LinearLayout.LayoutParams iconParams = new android.widget.LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.gravity = Gravity.CENTER;
            iconParams.setMargins(marginLeft, 0, marginRight, iconMarginBottom);
            iconImageView.setLayoutParams(iconParams);
            // The label uses BdCustomTextView, where SugAppSearch uses a plain TextView.
            BdCustomTextView textView = new BdCustomTextView(this.getContext());
            textView.setText(title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            // Side padding is 5 raw pixels, and the label is fixed at two lines so every tile has
            // the same height.
            textView.setPadding(5, 0, 5, 0);
            textView.setLines(2);
            LinearLayout linearLayout = new LinearLayout(this.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(iconImageView);
            linearLayout.addView(textView);
            linearLayout.setBackground(null);
            // The tag records the tile's index in the shown list.
            linearLayout.setTag(i);
            linearLayout.setOnClickListener(new RecentAppClickListener(this, intent));
            android.widget.LinearLayout.LayoutParams itemParams = new android.widget.LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.bottomMargin = itemMarginBottom;
            // Only the first tile gets a left margin and only the last a right margin; with a
            // single app the one tile gets both.
            if (i == 0) {
                itemParams.leftMargin = marginLeft;
            }

            if (i == listSize - 1) {
                itemParams.rightMargin = marginRight;
            }

            this.container.addView(linearLayout, itemParams);
        }

    }

    @Override
    protected void onFinishInflate() {
        // Finds the tile container once inflation is done.
        this.container = this.<LinearLayout>findViewById(R.id.sug_recent_app_container);
    }
}
