/*
 * A TextView that keeps a second TextView, built from the same attributes, and measures, lays out
 * and draws it together with itself, painting it onto the same canvas after its own text. The view
 * also sets a step background and the Roboto Light font from assets. In edit mode the second view
 * is never created, so every override checks isInEditMode before using it.
 */
package com.baidu.dulauncher.setdefault;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.launcher.i18n.LauncherApplication;
import com.baidu.launcher.i18n.R;

public class BdSetDefaultStepTextView extends TextView {

	private TextView shadowTextView = null;

	public BdSetDefaultStepTextView(Context context) {
		this(context, null);
	}

	public BdSetDefaultStepTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BdSetDefaultStepTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			// It is created from the application context but with this view's attributes and
			// style, so it picks up the same declared text and styling.
			shadowTextView = new TextView(LauncherApplication.getInstance(), attrs, defStyle);
			shadowTextView.setGravity(getGravity());
			shadowTextView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setBackgroundResource(R.drawable.set_default_step_background);
			setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!isInEditMode()) {
			// Drawn after super.onDraw, so it appears on top of this view's own content.
			shadowTextView.draw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (!isInEditMode()) {
			shadowTextView.layout(left, top, right, bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (!isInEditMode()) {
			// It gets the same measure specs, so both views size themselves under the same limits.
			shadowTextView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);

		if (!isInEditMode()) {
			shadowTextView.setLayoutParams(params);
		}
	}
}
