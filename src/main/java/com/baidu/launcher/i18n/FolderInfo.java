package com.baidu.launcher.i18n;

/**
 * A folder of the desktop. Its apps name its id as their container.
 */
public class FolderInfo extends ItemInfo {

    public FolderInfo() {
        itemType = FavoritesContract.ITEM_TYPE_FOLDER;
    }
}
