/*
 * Handles a tap on the tip panel: it cancels the scheduled auto-hide, fades the panel out, then
 * opens the optimizerPackage app or its store page and records which path was taken.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.util.UiUtils;
import com.baidu.util.stat.StatParams;
import com.baidu.util.stat.StatTracker;

final class TipClickListener implements View.OnClickListener {

    /**
     * Set once from TipView's launchable-activity check, so it stays the same even if the app is
     * installed later.
     */
    private boolean showAction;

    private Context context;

    private TipView tipView;

    TipClickListener(TipView tipView, boolean installed, Context context) {
        this.tipView = tipView;
        this.showAction = installed;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // Removing HIDE_TIP first keeps TipHandler from starting a second fade on the panel that
        // is fading here.
        tipView.handler.removeMessages(TipHandler.HIDE_TIP);

        View panel = tipView.container.getChildAt(0);
        if (panel != null) {
            tipView.fadeOut(panel);
        }

        if (showAction) {
            Intent intent = new Intent();
            intent.setClassName(TipView.optimizerPackage,
                    "com.dianxinos.optimizer.EnteringSplashActivity");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            UiUtils.openAppInStore(context, TipView.optimizerPackage);
        }
        StatTracker.getInstance().track("030003",
                StatParams.toFlag(showAction));
    }
}
