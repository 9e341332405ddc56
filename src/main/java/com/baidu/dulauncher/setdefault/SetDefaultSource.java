/*
 * Lists the places the set-default prompt can be opened from; boost is currently the only one.
 */
package com.baidu.dulauncher.setdefault;

/**
 * Where the set-default prompt was shown from; recorded in stats.
 */
public enum SetDefaultSource {
    boost
}
