/*
 * Image view that draws a background and mask bitmap with a circular progress ring, whose colour
 * band follows the percentage, and optionally a text label below. setImageBitmap and
 * setImageBitmapMask store the bitmaps in static fields shared by all instances, and initialize
 * must run after them because it takes its size from the background and builds the paints. The
 * ProcessEntry passed in supplies the drawing offsets: pid is the x offset, memoryKb the y offset,
 * packageName the label text, and uid receives the computed label x. animateTo moves the ring
 * toward a target by redrawing frame by frame for about one second.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.dulauncher.common.WidgetRefresher;
import com.baidu.launcher.i18n.R;
import com.baidu.util.ResourceUtils;
import com.baidu.util.UiUtils;

public class TaskKillerCircleView extends ImageView {

	/**
	 * Stroke paint for the ring; setPercent replaces its shader on every call.
	 */
	private Paint ringPaint;
	/**
	 * Ring rectangle in view coordinates, offset by pid and memoryKb and inset by ringInset.
	 */
	private RectF ringBounds;
	/**
	 * Region invalidated on each animation frame; it has the same extent as ringBounds.
	 */
	private Rect dirtyRect;
	
	private float startPercent;
	private float targetPercent;
	
	private boolean animating = false;
	private Context context;
	private int minPercent = Integer.MAX_VALUE;
	private int maxPercent = Integer.MAX_VALUE;
	private int percent = 0;
	private long animStartTime = 0;
	private int animMode = 0;
	private StatusListener animListener = null;
	
	/**
	 * Shared by setPercent and createRingBitmap, each of which sets its rotation before use.
	 */
	private Matrix gradientMatrix = new Matrix(); // SweepGradient
	
	private boolean showLabel = true;
	private Typeface labelTypeface;

	private int width;
	private int height;
	
	private ProcessEntry info;

	/**
	 * Static, so every instance draws the same bitmaps and the last setter call wins.
	 */
	private static Bitmap backgroundBitmap;
	private static Bitmap maskBitmap;
	
	private static Paint textPaint;
    private static float textLineHeight;

	/**
	 * ringStrokeWidth and shadowWidth use 0 to mean not yet loaded; each initialize overwrites
	 * ringInset for all instances.
	 */
	private static int ringStrokeWidth = 0;
	private static int ringInset = 0;
	private static int shadowWidth = 0;
	
	// Shader
	private static final int[] normalColors   = {0xFF5EBA00, 0xFFA4F231}; // Under 65%
	/**
	 * The pick is percent < 65 for normal, < 85 for warning, else danger, so 64 is normal, 65
	 * warning and 85 danger.
	 */
	private static final int[] warningColors  = {0xFFFF7E00, 0xFFFFD800}; // 65% ~ 85%
	private static final int[] dangerColors   = {0xFFEE0000, 0xFFFF6565}; // Over 85%

	public TaskKillerCircleView(Context context) {
		super(context);
	}
	
	public TaskKillerCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TaskKillerCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Changes the shared label paint, so it affects every instance at once; before the first
	 * initialize textPaint is null and nothing happens. Dark uses the inverse text colour with a
	 * visible shadow, light uses a shadow with colour 0.
	 */
	public static void applyTheme(boolean dark) {
        if(textPaint != null) {
            if(dark) {
                textPaint.setColor(ResourceUtils.getColorById(R.color.widget_inverse_text_color));
                textPaint.setShadowLayer(4.0f, 0, 2, 0xDD000000);
            } else {
                textPaint.setColor(ResourceUtils.getColorById(R.color.widget_text_color));
                textPaint.setShadowLayer(4.0f, 0, 2, 0);
            }
        }
    }
	
	private void updateBounds() {
		// Example: with width and height 192, ringInset 44, pid 10 and memoryKb 20, the ring spans
		// 54..158 across and 64..168 down.
		ringBounds = new RectF(info.pid + ringInset, info.memoryKb + ringInset, info.pid + width - ringInset,
				info.memoryKb + height - ringInset);
		// Centres the label under the drawn bitmap, pid + width/2 - textWidth/2; e.g. (192 + 20)/2
		// - 60/2 = 76 for text 60 px wide. Needs textPaint from initialize.
		info.uid = (int) ((width + (info.pid << 1)) / 2 - textPaint
				.measureText(info.packageName) / 2);
		dirtyRect = new Rect(info.pid + ringInset, info.memoryKb + ringInset, info.pid + width
				- ringInset, info.memoryKb + height - ringInset);
		
	}

	/**
	 * Produce a new bitmap based on background and a progress ring around.
	 * 
	 * @return the bitmap, or null if it could not be created
	 */
	public final Bitmap createRingBitmap() {
	    // Draws at the origin without the pid and memoryKb offsets, using its own paint and
	    // bounds, so the view's ringPaint and ringBounds stay untouched.
	    Bitmap bitmap = null;
		try {
		    RectF ringBounds = new RectF();
		    ringBounds.set(ringInset, ringInset, width - ringInset,
                    height - ringInset);
            
            Paint ringPaint = new Paint();
		    
		    int radiusX = width / 2;
		    int radiusY = height  / 2;
            // Rotating the gradient by -90 degrees moves its colour seam to 12 o'clock, where the
            // arc starts.
            gradientMatrix.setRotate(-90, radiusX, radiusY); // Rotate the shader of progress ring
            
            ringPaint.setAntiAlias(true);
            ringPaint.setStyle(Paint.Style.STROKE);
            if (ringStrokeWidth == 0) {
                ringStrokeWidth = getResources().getDimensionPixelSize(
                        R.dimen.widget_task_killer_circle_ring_stroke_width);
            }
            ringPaint.setStrokeWidth(ringStrokeWidth);

            Shader shader = null;
            if (percent < 65) {
                shader = new SweepGradient(radiusX, radiusY, normalColors, null);
            } else if (percent < 85) {
                shader = new SweepGradient(radiusX, radiusY, warningColors, null);
            } else {
                shader = new SweepGradient(radiusX, radiusY, dangerColors, null);
            }
            shader.setLocalMatrix(gradientMatrix);
            ringPaint.setShader(shader);
			
		    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);

			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
			canvas.drawBitmap(maskBitmap, 0, 0, null);
			// Example: percent 70 gives a 252 degree arc drawn clockwise from the top, in the
			// warning colours.
			float sweepAngle = (float) 360 * ((float) percent / 100);
			canvas.drawArc(ringBounds, -90, (int) sweepAngle, false, ringPaint);
		} catch (OutOfMemoryError e) {
			// Running out of memory returns null, so the caller can go on without the bitmap.
			e.printStackTrace();
			System.gc();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			System.gc();
		}
		return bitmap;
	}
	
    public final void animateTo(int percent) {
		// Starts the inflate mode; onDraw moves percent toward targetPercent and snaps to it once
		// 1000 ms have passed.
		targetPercent = percent;
		animStartTime = System.currentTimeMillis();
		animMode  =  2;
		invalidate();
	}

	public final void initialize(int initialPercent, Button refresher, ProcessEntry info) {
		context = getContext();
		width = backgroundBitmap.getWidth();
		height = backgroundBitmap.getHeight();
		this.info = info;
		// The inset scales with the bitmap, 44 px for every 192 px with integer division, so a 96
		// px bitmap gives 22.
		ringInset = width * 44 /192;
		if (ringPaint == null) {
			ringPaint = new Paint();
		}

		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);
        if (ringStrokeWidth == 0) {
            ringStrokeWidth = getResources().getDimensionPixelSize(
                    R.dimen.widget_task_killer_circle_ring_stroke_width);
        }
        if (shadowWidth == 0) {
            shadowWidth = getResources().getDimensionPixelSize(
                    R.dimen.widget_task_killer_circle_ring_shadow_width);
        }
		ringPaint.setStrokeWidth(ringStrokeWidth);
		
		// setPercent needs info and ringPaint, both set just above.
		setPercent(initialPercent);
		
		// The label font is loaded from assets again on every initialize.
		labelTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
		if (textPaint == null) {
			textPaint = new Paint();
			// The theme that applyTheme set stays for the instances initialized after it.
			textPaint.setColor(Color.WHITE);
			textPaint.setShadowLayer(4.0f, 0, 2, 0xDD000000);
		}
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(UiUtils.spFloatToPx(context, 14));
		// Font height from top to bottom; onDraw puts the label baseline this far below the
		// bitmap.
		textLineHeight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;

		// Runs last because it measures the label with textPaint.
		updateBounds();
	}

	protected void onDraw(Canvas canvas) {
	    // draw background mirror bitmap
        canvas.drawBitmap(backgroundBitmap, info.pid, info.memoryKb, null);
        canvas.drawBitmap(maskBitmap, info.pid, info.memoryKb, null);
		// While animMode is nonzero, each frame draws the ring, advances the percentage and
		// invalidates dirtyRect again, until the mode returns to 0.
		if (animMode != 0) {
			int newPercent;
		    // selfDeflate animation
			if (animMode ==  1) {
				long currentTime = System.currentTimeMillis();
				if (currentTime - animStartTime < 1000) {
					newPercent = (int) ((1.0F - (currentTime - animStartTime) / 1000.0F) * startPercent);
				} else {
					animMode = 0;
					percent = 0;
					if (animListener != null) animListener.onDataChanged();
					newPercent = 0;
				}
			} else if (animMode ==  2) { // selfInflate animation
				long currentTime = System.currentTimeMillis();
				if (currentTime - animStartTime < 1000) {
					// percent is updated through setPercent on every frame, so each frame covers
					// the elapsed fraction of the remaining gap: going from 20 to 80, a frame at
					// 500 ms gives 0.5 × 60 + 20 = 50, and a frame at 600 ms gives 0.6 × 30 + 50 =
					// 68.
					newPercent = (int) ((currentTime - animStartTime) * (targetPercent - percent) / 1000.0F) + percent;
				} else {
					animMode = 0;
					// After 1000 ms the value snaps to the target and onStateChanged fires once,
					// since animMode is cleared here.
					newPercent = percent = (int) targetPercent;
					if (animListener != null) animListener.onStateChanged();
				}
			} else {
				newPercent = 0;
			}

			float sweepAngle = (float) 360 * ((float) percent / 100);
			canvas.drawArc(ringBounds, -90, (int) sweepAngle, false, ringPaint);
			setPercent(newPercent);
			if (showLabel) {
				Typeface tempFace = textPaint.getTypeface();
				textPaint.setTypeface(labelTypeface);
				canvas.drawText(info.packageName, info.uid, info.memoryKb + height + textLineHeight, textPaint); 
				textPaint.setTypeface(tempFace);
			}
			// Keeps frames coming, redrawing only the ring area.
			invalidate(dirtyRect);
		} else {
		    // draw ring on the background mirror
            float sweepAngle = (float) 360 * ((float) percent / 100);
		    canvas.drawArc(ringBounds, -90, (int) sweepAngle, false, ringPaint);
			if (showLabel) {
				Typeface tempFace = textPaint.getTypeface();
				textPaint.setTypeface(labelTypeface);
				canvas.drawText(info.packageName, info.uid, info.memoryKb + height + textLineHeight, textPaint); 
				textPaint.setTypeface(tempFace);
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int normalWidth = -1;
		int normalHeight = -1;
        // Content size is the width and height from initialize, at least 1 px each; with no
        // background bitmap it is 0, and width and height become -1.
        if (backgroundBitmap != null) {
            normalWidth = Math.max(1, width);
            normalHeight = Math.max(1, height);
        } else {
            width = -1;
            height = -1;
            normalWidth = 0;
            normalHeight = 0;
        }
		int pleft = getPaddingLeft();
		int pright = getPaddingRight();
		int ptop = getPaddingTop();
		int pbottom = getPaddingBottom();
		// Padding is added and the suggested minimum applied before resolveSize fits the result to
		// the parent's spec.
		int widthSize = Math.max(normalWidth + (pleft + pright), getSuggestedMinimumWidth());
		int heightSize = Math.max(normalHeight + (ptop + pbottom), getSuggestedMinimumHeight());

		widthSize = resolveSize(widthSize, widthMeasureSpec);
		heightSize = resolveSize(heightSize, heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
	}
	
	public void setImageBitmap(Bitmap bm) {
		// Does not call super, so ImageView holds no drawable; onDraw draws the bitmap from this
		// static field.
		backgroundBitmap = bm;
	}
	
	public void setImageBitmapMask(Bitmap bm) {
		maskBitmap = bm;
	}

	public void setInHotSeat(boolean hotSeat) {
		// The hot seat hides the label; recomputing the bounds needs initialize to have run.
		showLabel = !hotSeat;
		updateBounds();
		invalidate();
	}
	
	/**
	 * Requires initialize to have set info and ringPaint. The gradient centre includes info.pid
	 * and info.memoryKb so the gradient follows the offset drawing. Every call, including each
	 * animation frame, asks WidgetRefresher to refresh this view.
	 */
	public void setPercent(int percent) {
	    this.percent = percent;
	    int radiusX = info.pid + width / 2;
	    int radiusY = info.memoryKb + height / 2;
	    gradientMatrix.setRotate(-90, radiusX, radiusY); // Rotate the shader of progress ring
		Shader s = null;
		// Builds a new SweepGradient for each call, centred on the offset ring centre, with the
		// same thresholds as createRingBitmap.
		if (percent < 65) {
			s = new SweepGradient(radiusX, radiusY, normalColors, null);
		} else if (percent < 85) {
			s = new SweepGradient(radiusX, radiusY, warningColors, null);
		} else {
			s = new SweepGradient(radiusX, radiusY, dangerColors, null);
		}
		s.setLocalMatrix(gradientMatrix);
		ringPaint.setShader(s);
		
		WidgetRefresher.getInstance().requestUpdate(this);
		// From Honeycomb on, the whole view is also invalidated.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			invalidate();
		}
	}
	
	public void setTaskKillerAnimListener(StatusListener animListener) {
		this.animListener = animListener;
	}

}
