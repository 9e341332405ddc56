/*
 * Reads getUsedPercent on the running thread and posts it in arg1 as UPDATE_PERCENT, so
 * KillerHandler updates progress and circleView on its own thread.
 */
package com.baidu.dulauncher.innerwidget;

import android.os.Message;

final class PercentUpdater implements Runnable {
    private TaskKiller killer;

    PercentUpdater(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public final void run() {
        int newPercent = killer.getUsedPercent();
        Message msg = killer.handler.obtainMessage(KillerHandler.UPDATE_PERCENT);
        msg.arg1 = newPercent;
        killer.handler.sendMessage(msg);
    }
}
