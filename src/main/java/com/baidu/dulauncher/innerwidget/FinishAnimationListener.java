/*
 * When the animation ends, posts CLEAN_TASKS, which calls TaskKillerAnimationView.finishAnimation;
 * on cancel, posts CLEAN_CONTAINER. Android calls onAnimationEnd after onAnimationCancel, so a
 * cancelled run queues CLEAN_CONTAINER and then CLEAN_TASKS.
 */
package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;

final class FinishAnimationListener implements Animator.AnimatorListener {
    private TaskKillerAnimationView view;

    FinishAnimationListener(TaskKillerAnimationView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.internalHandler.sendEmptyMessage(AnimationHandler.CLEAN_TASKS);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        view.internalHandler.sendEmptyMessage(AnimationHandler.CLEAN_CONTAINER);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
