/*
 * Builds the GridSize from the display metrics on the first request and returns that same object
 * on every later call, under a lock.
 */
package com.baidu.launcher.i18n;

/**
 * Holds the desktop grid of the display.
 */
public final class GridManager {

    private GridSize gridSize;

    public synchronized GridSize getGridSize() {
        if (gridSize == null) {
            gridSize = new GridSize(LauncherApplication.getContext().getResources().getDisplayMetrics());
        }
        return gridSize;
    }
}
