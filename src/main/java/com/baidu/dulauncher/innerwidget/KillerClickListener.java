/*
 * Click handler that calls TaskKiller.prepareKill, then startAnimation, and then records a stat
 * event, so preparation always comes before the animation starts.
 */
package com.baidu.dulauncher.innerwidget;

import android.view.View;

import com.baidu.util.stat.StatTracker;

final class KillerClickListener implements View.OnClickListener {
    private TaskKiller killer;

    KillerClickListener(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public final void onClick(View v) {
        killer.prepareKill();
        killer.startAnimation();
        StatTracker.getInstance().track("030001");
    }
}
