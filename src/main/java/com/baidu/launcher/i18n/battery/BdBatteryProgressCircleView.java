/*
 * Draws the battery ring. A bitmap of 180 white dots laid out on a circle is drawn faintly as a
 * backdrop, and the same bitmap, used as a shader, fills a wedge from the top whose sweep is
 * progress times 360 degrees. The bitmap is built when the view is attached, rescaled to the
 * measured size in onLayout and recycled on detach. The static cosine and sine helpers give the
 * matching point on the ring, so other views can be placed there.
 */
package com.baidu.launcher.i18n.battery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.launcher.i18n.R;

public class BdBatteryProgressCircleView extends View {

    private Bitmap bitmap = null;
    private RectF bounds = new RectF();
    private float progress = 0.0F;
    private Canvas canvas = new Canvas();
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaint;
    private Paint arcPaint;
    private int size;
    /**
     * Each dot's radius; the circle through the dot centres is inset by two radii from the bitmap
     * edge.
     */
    private int dotRadius;

    public BdBatteryProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAlpha(80);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStrokeWidth(3F);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAlpha(255);
        size = context.getResources().getDimensionPixelSize(R.dimen.battery_ring_size);
        dotRadius = context.getResources().getDimensionPixelSize(R.dimen.battery_ring_dot_radius);
    }

    /**
     * 余弦
     * @return 规划到360度
     */
    public static float cosine(float pro) {
        // Progress 0 maps to -89 degrees, just off the top because screen y grows downward; 0.25
        // maps to 1 degree, right of centre, and 0.5 maps to 91 degrees, at the bottom.
        return (float) Math.cos(Math.PI / 180D * (360F * pro - 89F));
    }

    /**
     * 正弦
     */
    public static float sine(float pro) {
        return (float) Math.sin(Math.PI / 180D * (360F * pro - 89F));
    }

    public final float getProgress() {
        return progress;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bitmap == null) {

            // The bitmap is built at the resource size; onLayout later rescales it to the measured
            // size when the two differ.
            Bitmap bitmap2draw = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap2draw);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            
            // 画180个点
            int total = Math.abs(180);

            for (int angle = 0; angle < total; angle++) {
                // Example: size 200 and dotRadius 4 give a ring radius of 92 around the centre
                // (100, 100).
                int translation = size / 2 - dotRadius * 2;

                // Each step advances 2 degrees, so 180 steps cover the full circle once.
                float x = (float) Math.cos(angle * 2D * Math.PI / 180D) * translation + size / 2;
                float y = translation * (float) Math.sin(angle * 2D * Math.PI / 180D) + size / 2;

                this.canvas.drawCircle(x, y, dotRadius, dotPaint);
            }

            this.bitmap = bitmap2draw;
        }

        // With this shader the arc paint uses the dot bitmap's own pixels, so the swept wedge
        // shows the dots at full opacity over the alpha-80 copy.
        arcPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT,
            Shader.TileMode.REPEAT));
    }

    /**
     * 当View从Window中被卸载的时候，必然会发送onDetachedFromWindow。
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycling frees the pixels, and nulling the field makes the next attach build a fresh
        // bitmap, which onDraw relies on because it draws the bitmap unconditionally.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }

    /**
     * 画背景
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, null, bounds, bitmapPaint);
        // useCenter set to true closes the arc through the centre, giving a pie wedge that starts
        // at -89 degrees to match cosine and sine.
        canvas.drawArc(bounds, -89F, progress * 360F, true, arcPaint);
    }

    /**
     * 按测量尺寸缩放位图
     */
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rescaling happens only after a non-zero measure and only when the size actually changed;
        // the old bitmap is recycled and the shader rebuilt so the arc uses the new pixels.
        if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0 && bitmap != null &&
                (getMeasuredWidth() != bitmap.getWidth() || getMeasuredHeight() != bitmap.getHeight())) {
            Bitmap newBitmap = Bitmap.createScaledBitmap(this.bitmap,
                getMeasuredWidth(), getMeasuredHeight(), true);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            this.bitmap = newBitmap;
            arcPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT));
        }
    }

    protected void onMeasure(int w, int h) {
        super.onMeasure(w, h);
        bounds.left = 0.0F;
        // The bounds cover the whole view, so both the backdrop and the wedge stretch to the
        // measured size.
        bounds.right = getMeasuredWidth();
        bounds.top = 0.0F;
        bounds.bottom = getMeasuredHeight();
    }

    public void setProgress(float pro) {
        // Expects a fraction from 0 to 1; invalidate schedules a redraw with the new sweep.
        progress = pro;
        invalidate();
    }

}
