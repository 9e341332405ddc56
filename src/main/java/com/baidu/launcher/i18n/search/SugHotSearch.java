/*
 * Holds the HotSearchView: it clears it, sorts incoming keywords with StringLengthComparator,
 * hands them over and relays the click listener.
 */
package com.baidu.launcher.i18n.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.launcher.i18n.R;

import java.util.ArrayList;
import java.util.Collections;

public class SugHotSearch extends LinearLayout {
    private HotSearchView hotSearchView;

    public SugHotSearch(final Context context) {
        super(context);
    }

    public SugHotSearch(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SugHotSearch(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setKeywords(ArrayList<String> keywords) {
        // Old chips are removed here because HotSearchView.setData only adds views.
        hotSearchView.removeAllViews();
        // null means no keywords; an empty list clears the view without building chips.
        if (keywords == null) {
            keywords = new ArrayList<String>(0);
        }

        // Sorts the caller's list in place; the order decides which keywords fall in the first
        // seven and which slot each one takes.
        Collections.sort(keywords, new StringLengthComparator(this));
        hotSearchView.setData(keywords);
    }

    @Override
    protected void onFinishInflate() {
        hotSearchView = this.<HotSearchView>findViewById(R.id.hot_search_view);
        // Starts with an empty keyword set so the view is cleared right after inflation.
        setKeywords(null);
    }

    public void setOnHotKeyClickedListener(final HotKeyClickListener listener) {
        hotSearchView.setOnHotKeyClickedListener(listener);
    }
}
