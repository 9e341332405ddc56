/*
 * XListView's scroll callback calls this each time it newly reaches the end of the list.
 */
package com.baidu.launcher.i18n.wallpaper;

/**
 * Told by XListView when the list is scrolled to its end.
 */
public interface XListViewListener {
    void onLoadMore();
}
