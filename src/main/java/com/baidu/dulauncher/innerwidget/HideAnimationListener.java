/*
 * When this view Animation ends, posts SHOW_ICON to the view's AnimationHandler, which clears the
 * icon's animation and starts bounceShrink; start and repeat are ignored.
 */
package com.baidu.dulauncher.innerwidget;

import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
    private TaskKillerAnimationView view;

    HideAnimationListener(TaskKillerAnimationView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.internalHandler.sendEmptyMessage(AnimationHandler.SHOW_ICON);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
