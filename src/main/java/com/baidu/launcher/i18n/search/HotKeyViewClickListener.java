/*
 * Forwards a tap on a hot keyword chip to the HotSearchView's HotKeyClickListener, which stores
 * the keyword in the search panel and runs a search.
 */
package com.baidu.launcher.i18n.search;

import android.view.View;
import android.widget.TextView;

final class HotKeyViewClickListener implements View.OnClickListener {
    private HotSearchView hotSearchView;
    private String keyword;
    private TextView textView;

    HotKeyViewClickListener(HotSearchView hotSearchView, String keyword, TextView textView) {
        this.hotSearchView = hotSearchView;
        this.keyword = keyword;
        this.textView = textView;
    }

    @Override
    public final void onClick(final View v) {
        // The listener is read at click time, so one set after the chips were built still applies;
        // with none set the tap does nothing.
        if (hotSearchView.hotKeyClickListener != null) {
            HotKeyClickListener listener = hotSearchView.hotKeyClickListener;
            listener.selectKeyword(keyword);
        }
    }
}
