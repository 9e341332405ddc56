/*
 * Direction of a list load: Down refreshes at the top, Up loads more at the bottom.
 */
package com.baidu.launcher.i18n.wallpaper;

public enum LoadDirection {
	Down,
	Up
}
