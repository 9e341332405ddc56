package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;
import android.view.View;

final class TipHideListener implements Animator.AnimatorListener {
    private TipView tipView;

    TipHideListener(TipView tipView) {
        this.tipView = tipView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Runs when the fade completes, and when a new show cancels it before adding its panel.
        tipView.container.removeAllViews();
        tipView.container.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
