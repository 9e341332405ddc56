/*
 * An ImageView that wraps every background passed to setBackground in a StateColorDrawable, so the
 * icon changes alpha and tint as the view's pressed and enabled states change.
 */
package com.baidu.launcher.i18n.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class IconImageView extends ImageView {

    public IconImageView(final Context context) {
        super(context);
    }

    public IconImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public IconImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void setBackground(final Drawable background) {
        super.setBackground(new StateColorDrawable(this, background));
    }
}
