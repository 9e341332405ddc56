/*
 * A bare FrameLayout subclass with no behaviour of its own; only its type sets this view apart.
 */
package com.baidu.dulauncher.setdefault;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The full-screen view that BdResolverActivity adds to the window manager over the system chooser.
 */
class ResolverOverlay extends FrameLayout {

    ResolverOverlay(Context context) {
        super(context);
    }
}
