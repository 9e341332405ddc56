/*
 * Sets up the desktop icon label: centred at the top, 12sp, single line, focusable, starting with
 * the light text and shadow style.
 */
package com.baidu.launcher.i18n;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.util.ResourceUtils;

/**
 * The icon view of the desktop: a label under its icon.
 */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setSingleLine();
        setFocusable(true);
        applyTheme(false);
    }

    /**
     * Dark text for a light wallpaper, or light text with a shadow for a dark one.
     */
    public void applyTheme(boolean dark) {
        if (dark) {
            setTextColor(ResourceUtils.getColorById(R.color.widget_inverse_text_color));
            // A zero radius removes the shadow that the other branch sets.
            setShadowLayer(0, 0, 0, 0);
        } else {
            setTextColor(ResourceUtils.getColorById(R.color.widget_text_color));
            // Black shadow with a 2-pixel radius, shifted 1 pixel down, behind the light text.
            setShadowLayer(2, 0, 1, Color.BLACK);
        }
    }
}
