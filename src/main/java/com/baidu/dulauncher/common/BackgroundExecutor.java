/*
 * Hands every task to one worker thread shared by the whole process, so tasks run one at a time in
 * the order they were submitted.
 */
package com.baidu.dulauncher.common;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the widgets' slow work, such as reading memory and killing processes, off the main thread,
 * one task after another.
 */
public final class BackgroundExecutor {

    /**
     * Created when the class loads, and nothing here shuts it down. A task that blocks holds up
     * every task queued after it.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
