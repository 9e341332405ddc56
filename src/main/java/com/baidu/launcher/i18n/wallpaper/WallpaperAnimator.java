/*
 * Animates the scale of a WallpaperImageView over 200 ms by posting itself to a Handler again
 * until the time is up.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.os.Handler;

final class WallpaperAnimator implements Runnable {
    private float delta;
    private long startTime;
    private float startValue;
    private WallpaperImageView view;

    WallpaperAnimator(WallpaperImageView view, long startTime, float startValue, float delta) {
        this.view = view;
        this.startTime = startTime;
        this.startValue = startValue;
        this.delta = delta;
    }

    @Override
    public final void run() {
        // Elapsed ms is capped at 200. For example, with start 1.0 and delta 0.005 the scale is
        // 1.5 at 100 ms and 2.0 at the end, when zoom is marked finished.
        float dt = (float) Math.min(200, System.currentTimeMillis() - this.startTime);
        float newScale = this.startValue + (this.delta * dt);
        this.view.setScale(newScale);
        if (dt < 200.0f) {
            new Handler().post(this);
        } else {
            WallpaperImageView.setZoomFinished(this.view, true);
        }
    }
}
