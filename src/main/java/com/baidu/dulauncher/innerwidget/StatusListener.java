/*
 * Listener with separate callbacks for state changes and data changes.
 */
package com.baidu.dulauncher.innerwidget;

public interface StatusListener {

    public void onStateChanged();

    public void onDataChanged();
    
}
