/*
 * Constants for the favorites table: its authority, name and content URI, the container ids of the
 * desktop and hotseat, and the item-type codes.
 */
package com.baidu.launcher.i18n;

import android.net.Uri;

/**
 * The favorites table of LauncherProvider: the items of the desktop and of the hotseat.
 */
public final class FavoritesContract {

    public static final String AUTHORITY = "com.baidu.launcher.i18n.settings";

    public static final String TABLE = "favorites";

    /**
     * Built from the content scheme, the authority and the table name, joined by a slash.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

    public static final long CONTAINER_DESKTOP = -100;

    public static final long CONTAINER_HOTSEAT = -101;

    public static final int ITEM_TYPE_APPLICATION = 0;

    public static final int ITEM_TYPE_FOLDER = 2;

    /** A reserved cell's itemType is this plus its placeholder type. */
    public static final int ITEM_TYPE_PLACEHOLDER = 100;
}
