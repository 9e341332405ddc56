/*
 * Derives the desktop grid from the display metrics once, converting pixels to dp for the column
 * and row choice and back to pixels for sizes.
 */
package com.baidu.launcher.i18n;

import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.baidu.util.ScreenUtils;

/**
 * The desktop grid, computed from the display: its columns and rows, and the sizes of a cell and
 * of an icon, in pixels.
 */
public final class GridSize {

    private static final int ICON_SIZE_DP = 48;
    private static final int CELL_HEIGHT_DP = 96;
    /** The search bar, the hotseat and the status bar take this much of the height. */
    private static final int RESERVED_HEIGHT_DP = 48 + 88 + 24;

    public final int numColumns;
    public final int numRows;
    public final int cellWidth;
    public final int iconSize;
    public final int enlargedIconSize;
    public final int iconDrawablePadding;

    private final Rect workspacePadding;

    GridSize(DisplayMetrics dm) {
        float widthDp = dm.widthPixels / dm.density;
        float heightDp = dm.heightPixels / dm.density;
        // A width of 600 dp or more gets 5 columns, otherwise 4. For example, 1200 px at density
        // 2.0 is 600 dp, giving 5 columns.
        numColumns = widthDp >= 600 ? 5 : 4;
        // Rows are the height left after the 160 dp reserve, divided by 96 dp, truncated and held
        // between 4 and 6. For example, 732 dp gives (732 − 160)/96 = 5.95, so 5 rows.
        numRows = Math.max(4, Math.min(6, (int) ((heightDp - RESERVED_HEIGHT_DP) / CELL_HEIGHT_DP)));
        int padding = (int) (8 * dm.density);
        workspacePadding = new Rect(padding, 0, padding, 0);
        // For example, 1080 px at density 3 pads 24 px on each side, and (1080 − 48)/4 gives 258
        // px per cell.
        cellWidth = (dm.widthPixels - 2 * padding) / numColumns;
        iconSize = getDefaultIconSize();
        // 1.2 times the icon size using integer math; for example, 144 px becomes 172.
        enlargedIconSize = iconSize * 6 / 5;
        iconDrawablePadding = (int) (4 * dm.density);
    }

    public Rect getWorkspacePadding() {
        return workspacePadding;
    }

    public static int getDefaultIconSize() {
        return (int) ScreenUtils.dpToPx(ICON_SIZE_DP);
    }
}
