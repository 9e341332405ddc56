/*
 * Gives out one shared instance whose requestUpdate marks a view to be redrawn from whatever
 * thread calls it.
 */
package com.baidu.dulauncher.common;

import android.view.View;

/**
 * Redraws an inner widget after its data changed; callable from any thread.
 */
public final class WidgetRefresher {

    private static final WidgetRefresher instance = new WidgetRefresher();

    public static WidgetRefresher getInstance() {
        return instance;
    }

    public void requestUpdate(View view) {
        // postInvalidate queues the redraw on the view's UI thread, so the caller need not be on
        // that thread.
        view.postInvalidate();
    }
}
