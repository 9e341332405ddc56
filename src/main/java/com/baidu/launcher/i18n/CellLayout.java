/*
 * Lays out children on a fixed grid whose column count, row count and side padding come from the
 * shared GridSize. onMeasure divides the inner area into equal cells and sizes each child to its
 * span minus its margins. onLayout then places each child at its cell origin plus its left and top
 * margins. Every child must carry this class's LayoutParams, because both passes cast to it.
 */
package com.baidu.launcher.i18n;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the desktop: a grid of cells, each child taking the cells its LayoutParams name.
 */
public class CellLayout extends ViewGroup {

    private final int numColumns;
    private final int numRows;
    private int cellWidth;
    private int cellHeight;

    public CellLayout(Context context) {
        super(context);
        GridSize grid = AppManager.getInstance().getGridManager().getGridSize();
        numColumns = grid.numColumns;
        numRows = grid.numRows;
        Rect padding = grid.getWorkspacePadding();
        setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division drops the remainder. For example, 1080 px wide with 21 px padding on
        // each side and 4 columns gives 1038/4 = 259, and the 2 leftover pixels stay empty at the
        // right.
        cellWidth = (width - getPaddingLeft() - getPaddingRight()) / numColumns;
        cellHeight = (height - getPaddingTop() - getPaddingBottom()) / numRows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Children are measured EXACTLY. Math.max keeps margins larger than the span from
            // producing a negative size.
            child.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, lp.spanX * cellWidth - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, lp.spanY * cellHeight - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
        }
        // Takes the full size offered, whatever the mode of each spec.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // For example, cellX 2 with 259 px cells and 21 px padding starts at 21 + 518 = 539
            // px, plus the left margin.
            int left = getPaddingLeft() + lp.cellX * cellWidth + lp.leftMargin;
            int top = getPaddingTop() + lp.cellY * cellHeight + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * The cells a child takes: from (cellX, cellY), spanX wide and spanY high.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public int cellX;
        public int cellY;
        public int spanX;
        public int spanY;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            // The MATCH_PARENT width and height are never read by this layout; the spans decide
            // the size.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }
}
