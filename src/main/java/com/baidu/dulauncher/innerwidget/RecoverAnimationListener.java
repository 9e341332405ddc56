/*
 * Posts CLEAN_CONTAINER whether the animation ends or is cancelled, so AnimationHandler drops the
 * icon's layer and animation and posts UPDATE_DATA either way; a cancelled run reaches it through
 * both callbacks.
 */
package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;

final class RecoverAnimationListener implements Animator.AnimatorListener {
    private TaskKillerAnimationView view;

    RecoverAnimationListener(TaskKillerAnimationView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.internalHandler.sendEmptyMessage(AnimationHandler.CLEAN_CONTAINER);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        view.internalHandler.sendEmptyMessage(AnimationHandler.CLEAN_CONTAINER);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
