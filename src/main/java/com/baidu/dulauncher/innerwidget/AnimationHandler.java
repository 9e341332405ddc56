/*
 * Runs the task-killer animation as a chain of stages. Animation listeners post these message
 * codes, and handleMessage moves TaskKillerAnimationView to its next stage or cleans it up.
 * Messages are queued, so each step runs after the posting callback has returned, on the thread
 * whose Looper this handler is bound to.
 */
package com.baidu.dulauncher.innerwidget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.launcher.i18n.R;

final class AnimationHandler extends Handler {
    static final int START_RESET_PROGRESS = 10;
    static final int REPLACE_ICON = 11;
    static final int CLEAN_TASKS = 12;
    static final int START_RESET_ANIMATION = 13;
    static final int SHOW_ICON = 14;
    static final int START_RESET_ICON = 15;
    static final int CLEAN_CONTAINER = 16;

    /**
     * The view whose icon, iconBitmap and resultHandler fields this handler reads and changes
     * directly.
     */
    private TaskKillerAnimationView view;

    /**
     * The Handler constructor without a Looper binds to the calling thread's Looper, so this must
     * be built on a thread that has one.
     */
    AnimationHandler(TaskKillerAnimationView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case REPLACE_ICON:
            view.icon.setImageResource(R.drawable.task_killer_clean_icon);
            view.grow();
            break;
        case CLEAN_TASKS:
            TaskKillerAnimationView.finishAnimation(view);
            break;
        case START_RESET_ANIMATION:
            view.fadeIn();
            break;
        case SHOW_ICON:
            view.icon.clearAnimation();
            view.bounceShrink();
            break;
        case START_RESET_PROGRESS:
            view.resetProgress();
            break;
        case START_RESET_ICON:
            // A recycled bitmap can't be drawn, so it is skipped here, but expand still runs
            // either way.
            if (view.iconBitmap != null && !view.iconBitmap.isRecycled()) {
                view.icon.setImageBitmap(view.iconBitmap);
            }
            view.expand();
            break;
        case CLEAN_CONTAINER:
            // Drops the layer and any running icon animation before posting UPDATE_DATA to
            // resultHandler.
            view.icon.setLayerType(View.LAYER_TYPE_NONE, null);
            view.icon.clearAnimation();
            Message resetMsg = view.resultHandler.obtainMessage(KillerHandler.UPDATE_DATA);
            view.resultHandler.sendMessage(resetMsg);
            break;
        }
    }
}
