/*
 * When the animation ends, posts REPLACE_ICON so AnimationHandler swaps in the clean icon and
 * calls grow; on cancel, posts CLEAN_CONTAINER. Android calls onAnimationEnd after
 * onAnimationCancel, so a cancelled run queues CLEAN_CONTAINER and then REPLACE_ICON.
 */
package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;

final class IconAnimationListener implements Animator.AnimatorListener {
    private TaskKillerAnimationView view;

    IconAnimationListener(TaskKillerAnimationView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.internalHandler.sendEmptyMessage(AnimationHandler.REPLACE_ICON);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        view.internalHandler.sendEmptyMessage(AnimationHandler.CLEAN_CONTAINER);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
