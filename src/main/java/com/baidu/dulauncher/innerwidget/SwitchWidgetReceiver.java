/*
 * Routes system broadcasts to DeskSwitchWidget refreshes: Wi-Fi, data-state, connectivity, SIM,
 * time, battery, location-provider and airplane-mode actions each trigger the matching UI update.
 * Any other action, including a null one, fails every equals check and does nothing.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

final class SwitchWidgetReceiver extends BroadcastReceiver {
    private DeskSwitchWidget widget;

    SwitchWidgetReceiver(DeskSwitchWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A broadcast without the extra falls back to WIFI_STATE_UNKNOWN.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            DeskSwitchWidget.refreshWifiUi(widget, state);
        } else if ("android.intent.action.ANY_DATA_STATE".equals(action)) {
            widget.refreshSimUi();
            widget.refreshMobileDataUi();
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            widget.refreshSimUi();
            widget.refreshMobileDataUi();
        } else if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
            // Time ticks arrive each minute, so the Wi-Fi signal display is refreshed
            // periodically.
            DeskSwitchWidget.refreshWifiRssiUi(widget);
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // Missing extras default to level 0, scale 100 and unknown status. Raw values are
            // passed on, for example level 45 with scale 100, and refreshBatteryUi takes them in
            // the order status, level, scale.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            DeskSwitchWidget.refreshBatteryUi(widget, status, level, scale);
        } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
            widget.refreshLocationUi();
        } else if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
            widget.refreshSimUi();
            widget.refreshMobileDataUi();
        } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
            widget.refreshSimUi();
            widget.refreshMobileDataUi();

            // The airplane-mode broadcast carries no Wi-Fi state extra, so the state is read from
            // wifiManager.
            int wifiState = widget.wifiManager.getWifiState();
            DeskSwitchWidget.refreshWifiUi(widget, wifiState);
        }
    }
}
