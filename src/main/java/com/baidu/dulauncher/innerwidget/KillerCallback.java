/*
 * Callbacks for a kill's start and finish, percent changes and refreshes.
 */
package com.baidu.dulauncher.innerwidget;

public interface KillerCallback {

    public void onKillStarted();

    public void onKillFinished();

    public void onPercentChanged(int percent);

    public void onRefresh();

}
