/*
 * A TextView that replaces its typeface with a light font loaded from the app's assets each time
 * it is built; the two shorter constructors pass null attributes and a zero default style down to
 * the full one.
 */
package com.baidu.launcher.i18n.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BdCustomTextView extends TextView {

    public BdCustomTextView(Context context) {
        this(context, null);
    }

    public BdCustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdCustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Skipped when layout tools draw the view (isInEditMode), so the preview keeps the default
        // typeface; each instance reads the font file again.
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
            setTypeface(typeface);
        }
    }
}
