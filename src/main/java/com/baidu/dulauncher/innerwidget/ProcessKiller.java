/*
 * Adapts a single call on a TaskKiller to the Runnable interface, so that the call can be queued
 * on an executor.
 */
package com.baidu.dulauncher.innerwidget;

/**
 * Kills the background processes, wherever a Runnable is expected.
 */
final class ProcessKiller implements Runnable {
    private TaskKiller killer;

    ProcessKiller(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public final void run() {
        TaskKiller.killProcesses(killer);
    }
}
