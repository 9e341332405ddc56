/*
 * ContentObserver that refreshes the widget's SIM and mobile-data UI on every change, with
 * onChange delivered through the Handler passed to the constructor.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

final class SettingsObserver extends ContentObserver {
    private DeskSwitchWidget widget;

    public SettingsObserver(DeskSwitchWidget accessWidget, Context context, Handler handler) {
        super(handler);
        widget = accessWidget;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        widget.refreshSimUi();
        widget.refreshMobileDataUi();
    }
}
