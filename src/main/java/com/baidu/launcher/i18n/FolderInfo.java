/*
 * A folder item: its type is set to the folder code, and its apps live in a list that is created
 * once and never replaced.
 */
package com.baidu.launcher.i18n;

import java.util.ArrayList;

/**
 * A folder of the desktop. Its apps name its id as their container.
 */
public class FolderInfo extends ItemInfo {

    public final ArrayList<AppInfo> contents = new ArrayList<AppInfo>();

    public FolderInfo() {
        itemType = FavoritesContract.ITEM_TYPE_FOLDER;
    }
}
