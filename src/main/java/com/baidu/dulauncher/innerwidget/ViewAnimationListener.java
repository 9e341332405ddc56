/*
 * When this view Animation ends, posts START_RESET_ANIMATION so AnimationHandler calls fadeIn on
 * the view; the step is queued rather than run inside the callback, and start and repeat are
 * ignored.
 */
package com.baidu.dulauncher.innerwidget;

import android.view.animation.Animation;

final class ViewAnimationListener implements Animation.AnimationListener {
    private TaskKillerAnimationView view;

    ViewAnimationListener(TaskKillerAnimationView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.internalHandler
                .sendEmptyMessage(AnimationHandler.START_RESET_ANIMATION);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
