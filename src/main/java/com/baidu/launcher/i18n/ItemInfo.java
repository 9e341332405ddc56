/*
 * Base record for a desktop item and the columns it stores. A value of −1 marks an id, screen or
 * cell not yet assigned, and spans start at one cell.
 */
package com.baidu.launcher.i18n;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

/**
 * An item of the desktop: an app, a folder or a reserved cell, and where it stands.
 */
public class ItemInfo {

    public long id = -1;

    /** One of the FavoritesContract item types. */
    public int itemType;

    /** -100 for the desktop, -101 for the hotseat, or the id of the folder that holds it. */
    public long container = -1;

    public long screen = -1;

    public int cellX = -1;

    public int cellY = -1;

    public int spanX = 1;

    public int spanY = 1;

    public CharSequence title;

    /**
     * Base items have no launch intent; AppInfo overrides this.
     */
    public Intent getIntent() {
        return null;
    }

    /**
     * Writes the item's columns of the favorites table, but for its cell coordinates.
     */
    public void onAddToDatabase(Context context, ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        // A null title leaves the column out of the values, so an update keeps the stored title.
        if (title != null) {
            values.put("title", title.toString());
        }
    }

    /**
     * Static and separate from onAddToDatabase, so the caller passes the cell it chose instead of
     * the item's own fields.
     */
    public static void putCellCoordinates(ContentValues values, int cellX, int cellY) {
        values.put("cellX", cellX);
        values.put("cellY", cellY);
    }
}
