/*
 * Tracks whether the app is in the foreground and reports each switch as a stat event. Callers
 * invoke scheduleForeground or scheduleBackground on transitions, and each posts a check to the
 * Handler after 500 ms. In that check, ForegroundRunnable or BackgroundRunnable flips the
 * foreground flag and verifies the package's state before calling reportForeground. cancelPending
 * drops both checks.
 */
package com.baidu.util.stat;

import android.os.Handler;

import com.baidu.util.DeviceInfo;

public final class ForegroundMonitor
{
    volatile boolean foreground;
    private Handler handler;
    private Runnable backgroundRunnable;
    private Runnable foregroundRunnable;
    String packageName;
    private static ForegroundMonitor instance;

    private ForegroundMonitor()
    {
        // Handler() binds to the Looper of the thread that first calls getInstance, so that thread
        // needs one, and both checks run on it.
        this.handler = new Handler();
        this.foreground = true;
        this.packageName = DeviceInfo.getPackageName();
        this.foregroundRunnable = new ForegroundRunnable(this);
        this.backgroundRunnable = new BackgroundRunnable(this);
    }

    public static ForegroundMonitor getInstance()
    {
        if (instance == null)
            instance = new ForegroundMonitor();
        return instance;
    }

    static void reportForeground(final boolean foreground) {
        // true tracks "000002" and false tracks "000001", each with no parameters.
        if (foreground) {
            StatTracker.getInstance();
            StatTracker.track("000002", new String[0]);
        }
        else {
            StatTracker.getInstance();
            StatTracker.track("000001", new String[0]);
        }
    }

    public final void scheduleForeground()
    {
        // Posts only when the state would change. Calling again before the check runs replaces
        // the check already posted.
        this.handler.removeCallbacks(this.foregroundRunnable);
        if (!this.foreground)
            this.handler.postDelayed(this.foregroundRunnable, 500L);
    }

    public final void scheduleBackground()
    {
        this.handler.removeCallbacks(this.backgroundRunnable);
        if (this.foreground)
            this.handler.postDelayed(this.backgroundRunnable, 500L);
    }

    public final void cancelPending() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.foregroundRunnable);
            this.handler.removeCallbacks(this.backgroundRunnable);
        }
    }
}
