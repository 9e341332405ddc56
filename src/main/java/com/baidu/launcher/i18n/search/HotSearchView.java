/*
 * Shows up to seven hot search keywords as chips in rows whose widths follow rowLayout weights,
 * with up to two chosen at random drawn in highlight colours. setData caps the count, picks the
 * highlight indexes and creates one text view per keyword; onLayout then places the existing
 * children row by row, and onMeasure reserves room for maxRows rows however many keywords there
 * are. Taps go through HotKeyViewClickListener to hotKeyClickListener.
 */
package com.baidu.launcher.i18n.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.DeviceInfo;
import com.baidu.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public class HotSearchView extends ViewGroup {
    private ArrayList<String> keywords = new ArrayList<String>();
    /**
     * At most 7, the number of slots in rowLayout (3 + 2 + 2); onLayout relies on this to stay
     * within the last row.
     */
    private int keywordCount;

    private int horizontalSpacing;
    private int verticalPadding;
    private int topPadding;

    // relative widths of the keywords in each row
    private short[][] rowLayout = { { 3, 3, 3 }, { 4, 6 }, { 5, 5 } };
    private int rowSpacing;
    private int columnSpacing;

    private int itemHeight;
    private int totalWidth;
    // indexes of the two keywords shown with highlight colors
    private Integer[] selectedIndexes = new Integer[] {0, 0};
    /**
     * Fixed row count used only for the measured height, matching the three rows of rowLayout.
     */
    private int maxRows = 3;

    /**
     * Package-visible so HotKeyViewClickListener can read it; null until
     * setOnHotKeyClickedListener is called.
     */
    HotKeyClickListener hotKeyClickListener;

    public HotSearchView(final Context context) {
        super(context);
        initDimensions();
    }

    public HotSearchView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    public HotSearchView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initDimensions();
    }

    /**
     * The horizontal, vertical and top paddings all come from the same chip spacing dimension.
     */
    private void initDimensions() {
        this.horizontalSpacing = ResourceUtils.getDimensionPixelSizeById(R.dimen.hot_chip_spacing);
        this.horizontalSpacing = ResourceUtils.getDimensionPixelSizeById(R.dimen.hot_chip_spacing);
        this.verticalPadding = ResourceUtils.getDimensionPixelSizeById(R.dimen.hot_chip_spacing);
        this.topPadding = ResourceUtils.getDimensionPixelSizeById(R.dimen.hot_chip_spacing);
        this.rowSpacing = ResourceUtils.getDimensionPixelSizeById(R.dimen.hot_chip_row_spacing);
        this.columnSpacing = ResourceUtils.getDimensionPixelSizeById(R.dimen.hot_chip_column_spacing);
        this.itemHeight = ResourceUtils.getDimensionPixelSizeById(R.dimen.hot_chip_height);
        int panelPaddingLeft = ResourceUtils.getDimensionPixelSizeById(R.dimen.search_panel_padding);
        int panelPaddingRight = ResourceUtils.getDimensionPixelSizeById(R.dimen.search_panel_padding);
        // Panel padding is taken twice on each side, e.g. screen 720 with padding 16 gives 720 -
        // (16 + 16) * 2 = 656.
        this.totalWidth = DeviceInfo.getScreenSideForOrientation() - (panelPaddingLeft + panelPaddingRight) * 2;
    }

    /**
     * Recolours the chip's background; the view's background must be a GradientDrawable or the
     * cast throws ClassCastException.
     */
    private static void setBackgroundColor(View view, int color) {
        GradientDrawable background = (GradientDrawable) view.getBackground();
        background.setColor(color);
    }

    /**
     * Creates one chip per keyword in list order, so child i shows keyword i and later fills
     * rowLayout slot i; highlight colours replace the defaults set just before.
     */
    private void addKeywordViews() {
        for (int i = 0; i < keywordCount; i++) {
            final String keyword = keywords.get(i);
            TextView textView = new BdCustomTextView(getContext());
            textView.setBackgroundResource(R.drawable.bg_hot_chip);
            setBackgroundColor(textView, ResourceUtils.getColorById(R.color.hot_chip_background));

            textView.setText(keyword);
            textView.setTextColor(ResourceUtils.getColorById(R.color.search_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setFocusable(true);
            textView.setClickable(true);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new HotKeyViewClickListener(this, keyword, textView));
            // Comparing an int with an Integer unboxes the element; with one keyword the second
            // slot is null, but it is never reached because index 0 matches the first slot.
            if (i == selectedIndexes[0]) {
                textView.setTextColor(ResourceUtils.getColorById(R.color.hot_highlight1_text));
                setBackgroundColor(textView, ResourceUtils.getColorById(R.color.hot_highlight1_background));
            } else if (i == selectedIndexes[1]) {
                textView.setTextColor(ResourceUtils.getColorById(R.color.hot_highlight2_text));
                setBackgroundColor(textView, ResourceUtils.getColorById(R.color.hot_highlight2_background));
            }

            addView(textView);
        }
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // Walks the children in order and moves to the next rowLayout row once i reaches
        // rowStartIndex, the first index of the following row.
        short rowIndex = 0;
        short colIndex = 0;
        short colCount = (short) rowLayout[0].length;
        int rowStartIndex = rowLayout[0].length;
        int colWidth = totalWidth;
        int x = 0;
        int childCount = getChildCount();
        double textHeight = 0.0D;

        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            // Text height is taken once, from the first chip's font metrics (top to descent,
            // rounded up, plus 2 px), and reused for every chip.
            if (child instanceof BdCustomTextView && textHeight == 0.0D) {
                Paint.FontMetrics metrics = ((BdCustomTextView) child).getPaint().getFontMetrics();
                textHeight = Math.ceil(metrics.descent - metrics.top) + 2.0D;
            }

            // E.g. at i = 3 the row becomes 1, colCount 2 and rowStartIndex 5; at i = 5 the row
            // becomes 2 and rowStartIndex 7.
            if (i >= rowStartIndex) {
                ++rowIndex;
                colCount = (short) rowLayout[rowIndex].length;
                rowStartIndex += colCount;
                colIndex = 0;
                x = 0;
            }

            int widthToUse;
            // Example with row {3, 3, 3}, totalWidth 656 and 20 px of combined gap: the chips get
            // 205, 205, then 656 - 450 = 206, so the last one absorbs rounding. A row cut short by
            // fewer keywords keeps weighted widths throughout.
            if (i == rowStartIndex - 1) {
                // the last keyword of a row takes the remaining width
                widthToUse = colWidth - x;
            } else {
                // Other chips get a weighted share of the width left after the gaps: in row {4, 6}
                // with width 656 and 20 px of gap, the first chip gets (656 - 20) * 4 / 10 = 254.
                widthToUse = colWidth - (colCount - 1) * (horizontalSpacing + columnSpacing);
                widthToUse *= rowLayout[rowIndex][colIndex];
                short[] currentRow = rowLayout[rowIndex];
                short totalWeight;
                // The row's weights are summed again for every chip.
                if (currentRow != null && currentRow.length != 0) {
                    totalWeight = 0;
                    for (short weight : currentRow) {
                        totalWeight += weight;
                    }
                } else {
                    totalWeight = 0;
                }
                widthToUse /= totalWeight;
            }

            // Rows stack below verticalPadding, each one itemHeight plus rowSpacing lower than the
            // one before.
            int y = verticalPadding + (rowSpacing + itemHeight) * rowIndex;
            child.layout(x, y, x + widthToUse, y + itemHeight);
            // Top padding centres the text vertically, e.g. (40 - 18) / 2 = 11 px for a 40 px chip
            // and 18 px of text.
            child.setPadding(0, (int) (itemHeight - textHeight) / 2, 0, 0);
            // Moves x past this chip and the combined gap.
            x += widthToUse + horizontalSpacing + columnSpacing;
            ++colIndex;
        }

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Gaps count only between rows: paddings 10 and 10, item 40, spacing 8 and 3 rows give 10
        // + 10 + 48 * 3 - 8 = 156.
        int height = topPadding + verticalPadding + (itemHeight + rowSpacing) * maxRows - rowSpacing;
        setMeasuredDimension(MeasureSpec.getSize(totalWidth), height);
    }

    /**
     * Keeps the list by reference, caps the count at 7 and, if any keywords exist, draws distinct
     * random highlight indexes and builds the chips. It adds views without removing old ones, so
     * callers clear the view first, as SugHotSearch.setKeywords does.
     */
    public void setData(final ArrayList<String> data) {
        keywords = data;
        keywordCount = Math.min(7, keywords.size());
        if (keywordCount > 0) {
            Random random = new Random();
            HashSet<Integer> indexSet = new HashSet<Integer>(2);

            // Draws until there are two distinct indexes, or one when there is a single keyword;
            // the set discards repeats.
            while (indexSet.size() < Math.min(2, keywordCount)) {
                int num = random.nextInt(keywordCount);
                indexSet.add(num);
            }

            // toArray fills the existing two-slot array; HashSet order, not draw order, decides
            // which index gets the first highlight.
            selectedIndexes = indexSet.toArray(selectedIndexes);
            addKeywordViews();
        }
    }

    public void setOnHotKeyClickedListener(final HotKeyClickListener listener) {
        hotKeyClickListener = listener;
    }
}
