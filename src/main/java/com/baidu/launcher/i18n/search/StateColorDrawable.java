/*
 * Wraps a single drawable in a layer that reacts to view state: pressed-and-enabled gives low
 * alpha plus a lighting tint, disabled gives medium alpha, and any other state full opacity.
 */
package com.baidu.launcher.i18n.search;

import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.baidu.launcher.i18n.R;
import com.baidu.util.ResourceUtils;

public final class StateColorDrawable extends LayerDrawable {
    /**
     * Multiplies RGB by the pressed colour; the add argument 1 adds only to the lowest, blue,
     * byte.
     */
    private ColorFilter colorFilter = new LightingColorFilter(ResourceUtils.getColorById(R.color.search_icon_pressed), 1);

    /**
     * Alphas are out of 255: 100 is about 39 percent, 51 is 20 percent.
     */
    private int disabledAlpha = 100;

    private int enabledAlpha = 255;

    private int pressedAlpha = 51;

    /**
     * The image view is not kept; only the background becomes the single layer.
     */
    public StateColorDrawable(final IconImageView imageView, final Drawable background) {
        super(new Drawable[]{background});
    }

    /**
     * Reporting stateful makes the view pass its state changes to onStateChange.
     */
    @Override
    public final boolean isStateful() {
        return true;
    }

    @Override
    protected final boolean onStateChange(final int[] states) {
        boolean isEnabled = false;
        boolean isPressed = false;

        for (int state : states) {
            if (state == android.R.attr.state_enabled) {
                isEnabled = true;
            } else if (state == android.R.attr.state_pressed) {
                isPressed = true;
            }
        }

        // mutate keeps alpha and filter changes from spreading to other drawables that share the
        // same constant state.
        this.mutate();
        if (isEnabled && isPressed) {
            this.setAlpha(this.pressedAlpha);
            this.setColorFilter(this.colorFilter);
        } else if (!isEnabled) {
            this.setColorFilter(null);
            this.setAlpha(this.disabledAlpha);
        } else {
            this.setAlpha(this.enabledAlpha);
            this.setColorFilter(null);
        }

        this.invalidateSelf();
        return super.onStateChange(states);
    }
}
