/*
 * Handles HIDE_TIP on the main Looper: it fades out the container's first child only when that
 * child is TipView's tip or message panel, so any other child stays in place.
 */
package com.baidu.dulauncher.innerwidget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

final class TipHandler extends Handler {
    private TipView tipView;

    final static int HIDE_TIP = 1001;

    TipHandler(TipView accessTipView, Looper looper) {
        super(looper);
        tipView = accessTipView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case HIDE_TIP:
            View panel = tipView.container.getChildAt(0);

            if (panel == tipView.tipView || panel == tipView.messageView) {
                tipView.fadeOut(panel);
            }
            break;
        }
    }
}
