/*
 * Callers set a width and a height in pixels. Once both are positive, measuring reports exactly
 * that size and ignores the parent's specs and the drawable.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture cell measured to the size it is given, whatever picture it shows.
 */
public class ScaleImageView extends ImageView {
    private int imageWidth;
    private int imageHeight;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWidth(int width) {
        this.imageWidth = width;
    }

    public void setImageHeight(int height) {
        this.imageHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If either size is still 0, its starting value, or is negative, ImageView measures as
        // usual; for example a width of 300 with a height of 0 changes nothing.
        if (imageWidth > 0 && imageHeight > 0) {
            setMeasuredDimension(imageWidth, imageHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
