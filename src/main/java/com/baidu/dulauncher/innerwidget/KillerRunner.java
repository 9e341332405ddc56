package com.baidu.dulauncher.innerwidget;

/**
 * Runnable that calls TaskKiller.killTasks on whichever thread executes it.
 */
final class KillerRunner implements Runnable {
    private TaskKiller killer;

    KillerRunner(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public final void run() {
        killer.killTasks();
    }
}
