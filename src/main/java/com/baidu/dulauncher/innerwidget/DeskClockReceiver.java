/*
 * Broadcast receiver tied to one DeskClockWidget: for any intent it receives, it ignores the
 * context and intent and asks that widget to update its clock.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DeskClockReceiver extends BroadcastReceiver {
    private DeskClockWidget widget;
    
    DeskClockReceiver(DeskClockWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        widget.updateClock();
    }
}
