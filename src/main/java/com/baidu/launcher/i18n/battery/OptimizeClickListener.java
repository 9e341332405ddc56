/*
 * Click handler that opens the app store page for a fixed package name, using the context of the
 * optimize view it was created with.
 */
package com.baidu.launcher.i18n.battery;

import android.view.View;

import com.baidu.util.UiUtils;

final class OptimizeClickListener implements View.OnClickListener {

    private BdBatteryOptimizeView optimizeView;

    OptimizeClickListener(BdBatteryOptimizeView optimizeView) {
        this.optimizeView = optimizeView;
    }

    @Override
    public final void onClick(View v) {
        UiUtils.openAppInStore(optimizeView.getContext(), "com.dianxinos.dxbs");

    }

}
