/*
 * Origins of an image in the explorer; the grid click sets List and the picture chooser sets
 * Picker.
 */
package com.baidu.launcher.i18n.wallpaper;

public enum WallpaperSource {
	Download,
	List,
	Picker
}
