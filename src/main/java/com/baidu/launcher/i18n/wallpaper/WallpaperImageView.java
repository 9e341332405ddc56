/*
 * A static status, shared by every instance, picks the scale type on each draw. Every touch goes
 * to a GestureDetector whose listener is given this view. A double tap starts a WallpaperAnimator
 * from the current scale toward 2, or back to 1. The zoomFinished flag is cleared when a zoom
 * starts and set again only through setZoomFinished, so no second zoom starts while one runs.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The picture of an explorer page. In the normal status (1) it shows the whole picture; in the
 * preview status (2) it fills the screen as the wallpaper would. A double tap zooms in or back out.
 */
public class WallpaperImageView extends ImageView {
    private static final float ZOOM = 2f;
    private static final int ZOOM_DURATION = 200;
    /**
     * Static, so setStatus changes the mode of every instance at once; it starts at 1, the normal
     * status.
     */
    private static int status = 1;

    private final GestureDetector gestureDetector;
    /**
     * setScale keeps this in step with scaleX and scaleY, so handleDoubleTap reads the current
     * zoom.
     */
    private float scale = 1f;
    private boolean zoomFinished = true;

    public WallpaperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new WallpaperGestureListener(this));
    }

    public static void setStatus(int newStatus) {
        status = newStatus;
    }

    public static int getStatus() {
        return status;
    }

    static void setZoomFinished(WallpaperImageView view, boolean finished) {
        view.zoomFinished = finished;
    }

    public void showBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setScale(float scale) {
        this.scale = scale;
        setScaleX(scale);
        setScaleY(scale);
    }

    /** Zooms in, or back out when zoomed in, unless a zoom is still running. */
    void handleDoubleTap() {
        if (zoomFinished) {
            zoomFinished = false;
            // Any scale above 1 counts as zoomed in: from 1 the target is 2, while from 1.5 or 2
            // it is 1.
            float target = scale > 1f ? 1f : ZOOM;
            // The last argument is the scale change per unit of ZOOM_DURATION: from 1 to 2 it is
            // (2 - 1) / 200 = 0.005, and from 2 back to 1 it is -0.005.
            new WallpaperAnimator(this, System.currentTimeMillis(), scale, (target - scale) / ZOOM_DURATION).run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's answer is returned as it stands, so ImageView's own touch handling never
        // runs.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The status is read on every draw, so setStatus shows on each view's next draw; nothing
        // here invalidates the views.
        ScaleType scaleType = status == 2 ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER;
        if (getScaleType() != scaleType) {
            setScaleType(scaleType);
        }
        super.onDraw(canvas);
    }
}
