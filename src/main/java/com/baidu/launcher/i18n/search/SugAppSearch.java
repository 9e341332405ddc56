/*
 * Shows up to ten app search results as a row of icon-and-label tiles inside the container found
 * at inflation. showAppResults clears the container and builds one vertical tile per app with a
 * state-tinted icon, a two-line label and an AppSearchClickListener bound to that app.
 */
package com.baidu.launcher.i18n.search;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.launcher.i18n.AppInfo;
import com.baidu.launcher.i18n.R;
import com.baidu.util.ResourceUtils;

import java.util.ArrayList;

public class SugAppSearch extends LinearLayout {
    /**
     * Set in onFinishInflate; showAppResults needs it, so calling that earlier throws.
     */
    private LinearLayout container;

    public SugAppSearch(final Context context) {
        super(context);
    }

    public SugAppSearch(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SugAppSearch(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rebuilds all tiles on every call, discarding earlier ones; appInfos must not be null.
     */
    public final void showAppResults(ArrayList<AppInfo> appInfos) {
        this.container.removeAllViews();
        // Sizes and colour are read from resources on each call.
        int iconSize = ResourceUtils.getDimensionPixelSizeById(R.dimen.search_icon_size);
        int textColor = ResourceUtils.getColorById(R.color.search_app_label);
        int itemWidth = ResourceUtils.getDimensionPixelSizeById(R.dimen.search_item_width);
        int itemMarginBottom = ResourceUtils.getDimensionPixelSizeById(R.dimen.search_item_margin_bottom);
        int marginLeft = ResourceUtils.getDimensionPixelSizeById(R.dimen.search_icon_margin_left);
        int marginRight = ResourceUtils.getDimensionPixelSizeById(R.dimen.search_icon_margin_right);
        int iconMarginBottom = ResourceUtils.getDimensionPixelSizeById(R.dimen.search_icon_margin_bottom);
        // Caps at 10, e.g. 14 results show the first 10 in list order.
        int listSize = Math.min(appInfos.size(), 10);

        for (int i = 0; i < listSize; ++i) {
            AppInfo appInfoItem = appInfos.get(i);
            // Each app's title must be non-null for toString.
            String appName = appInfoItem.title.toString();
            IconImageView iconImageView = new IconImageView(this.getContext());
            // The bitmap is set as the background, not the image, so it goes through
            // IconImageView's StateColorDrawable wrapping.
            iconImageView.setBackground(new BitmapDrawable(this.getResources(), appInfoItem.iconBitmap));
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.gravity = Gravity.CENTER;
            iconParams.setMargins(marginLeft, 0, marginRight, iconMarginBottom);
            iconImageView.setLayoutParams(iconParams);
            TextView textView = new TextView(this.getContext());
            textView.setText(appName);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            // Side padding is 5 raw pixels, not scaled by density.
            textView.setPadding(5, 0, 5, 0);
            // Exactly two lines keep every tile the same height whatever the name length.
            textView.setLines(2);
            LinearLayout linearLayout = new LinearLayout(this.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(iconImageView);
            linearLayout.addView(textView);
            linearLayout.setBackground(null);
            // The tag records the tile's index in the shown list.
            linearLayout.setTag(i);
            linearLayout.setOnClickListener(new AppSearchClickListener(this, appInfoItem));
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.bottomMargin = itemMarginBottom;
            // Only the first tile gets a left margin and only the last a right margin, insetting
            // the whole run; a single result gets both.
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
        this.container = this.<LinearLayout>findViewById(R.id.sug_app_search_container);
    }
}
