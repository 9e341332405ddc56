/*
 * A GridView set to two columns when it is built, plus a layout-params type that adds nothing to
 * AbsListView.LayoutParams.
 */
package com.baidu.launcher.i18n;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * A grid of two columns of picture cells.
 */
public class PinterestLikeAdapterView extends GridView {

    public PinterestLikeAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(2);
    }

    /** The layout of one cell. */
    public static class LayoutParams extends AbsListView.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
