/*
 * When the animation ends, posts START_RESET_ICON so AnimationHandler restores iconBitmap if it is
 * not recycled and calls expand; on cancel, posts CLEAN_CONTAINER. Android calls onAnimationEnd
 * after a cancel, so a cancelled run queues both messages.
 */
package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;

final class ResetAnimationListener implements Animator.AnimatorListener {
    private TaskKillerAnimationView view;

    ResetAnimationListener(TaskKillerAnimationView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.internalHandler.sendEmptyMessage(AnimationHandler.START_RESET_ICON);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        view.internalHandler.sendEmptyMessage(AnimationHandler.CLEAN_CONTAINER);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
