/*
 * Click handler for the optimize progress view: it kills processes through the view's static
 * helper, stores the returned count on the view, and then starts the view's animation.
 */
package com.baidu.launcher.i18n.battery;

import android.view.View;

final class OptimizeProgressClickListener implements View.OnClickListener {
    
    private BdBatteryOptimizeProgressView progressView;
    
    OptimizeProgressClickListener(BdBatteryOptimizeProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public final void onClick(View v) {
        progressView.killedCount = BdBatteryOptimizeProgressView.killAllProcesses(progressView, 0);
        progressView.startAnimation();
    }

}
