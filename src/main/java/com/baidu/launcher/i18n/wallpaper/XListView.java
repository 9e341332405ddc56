/*
 * The view registers itself as its own scroll listener and turns scroll callbacks into load-more
 * requests. It counts a request only when the visible range first reaches the last item, with
 * loading enabled and a listener set. The atEnd flag remembers the last callback's answer, so
 * staying at the end asks only once until stopLoadMore clears the flag.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.baidu.launcher.i18n.PinterestLikeAdapterView;

/**
 * The two-column wallpaper list. Scrolling to its end asks the listener for more, once each time
 * the end is reached, while loading more is enabled. It draws no header or footer of its own.
 */
public class XListView extends PinterestLikeAdapterView implements AbsListView.OnScrollListener {
    private XListViewListener listener;
    private boolean pullLoadEnable;
    /**
     * True while the last scroll callback found the end; this turns a stay at the end into a
     * single request.
     */
    private boolean atEnd;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    /**
     * The list has no pull-down refresh: its owner refreshes it with its own load on open. So
     * there is nothing to enable, and nothing to stop after that load.
     */
    public void setPullRefreshEnable(boolean enable) {
    }

    public void stopRefresh() {
    }

    /** A load-more has ended: the next scroll that still finds the end asks again. */
    public void stopLoadMore() {
        atEnd = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 20 items, a first visible item of 15 and 5 visible, 15 + 5 = 20 >= 20 gives the
        // end. An empty list never counts as at its end.
        boolean end = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        // Fires only on the step from not at the end to at the end, so repeated callbacks while
        // parked there stay silent.
        if (end && !atEnd && pullLoadEnable && listener != null) {
            listener.onLoadMore();
        }
        // Updated even when loading is disabled or no listener is set, so turning loading on while
        // already at the end waits for the end to be left and reached again, or for stopLoadMore.
        atEnd = end;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
