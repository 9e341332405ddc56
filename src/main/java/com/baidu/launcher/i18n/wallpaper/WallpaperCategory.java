/*
 * Holds the id, title and icon of one category cell. All three are set once in the constructor and
 * read through getters, and nothing changes them afterwards.
 */
package com.baidu.launcher.i18n.wallpaper;

/**
 * One cell of the category panel: the id sent to the server, its title and icon.
 */
public class WallpaperCategory {
    private final String id;
    private final String title;
    private final int icon;

    public WallpaperCategory(String id, String title, int color, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** A drawable resource id. */
    public int getIcon() {
        return icon;
    }
}
