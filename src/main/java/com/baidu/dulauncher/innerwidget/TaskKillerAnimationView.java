/*
 * Overlay that shows a bitmap at a given position and plays scale and view animations on it.
 * prepare stores the result handler, position and bitmap, then posts START_RESET_PROGRESS to
 * internalHandler. Each animation method builds its animation on first use, caches it in a field
 * and attaches a listener class that is given this view, so those listeners chain the steps. When
 * detached, the view sends SHOW_ICON to the result handler and recycles the bitmap it took over.
 */
package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.launcher.i18n.AppManager;
import com.baidu.launcher.i18n.GridSize;
import com.baidu.launcher.i18n.R;

public class TaskKillerAnimationView extends RelativeLayout {

	ImageView icon;
	/**
	 * Set by prepare; receives SHOW_ICON when the view is detached.
	 */
	Handler resultHandler;
	
	private int iconSize;
	private int left;
    private int top;
    /**
     * End scale of grow, set in onFinishInflate and capped at 1.2.
     */
    private float maxScale;
    private AnimatorSet growAnimator;
    private AnimatorSet shrinkAnimator;
    private AnimatorSet bounceShrinkAnimator;
    private AnimatorSet expandAnimator;
    
	/**
	 * Bitmap accepted by prepare; this view recycles it on detach, so the caller must not draw it
	 * afterwards.
	 */
	Bitmap iconBitmap;
	private Animation hideAnimation;
	Animation showAnimation;
	
	public TaskKillerAnimationView(Context context) {
		super(context);
	}

	public TaskKillerAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TaskKillerAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    public TaskKillerAnimationView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

	/**
	 * Created at construction. prepare posts START_RESET_PROGRESS to it to start the animation sequence.
	 */
	Handler internalHandler = new AnimationHandler(this);

	// Plays the animation loaded lazily into showAnimation on the icon.
	static void startShowAnimation(TaskKillerAnimationView view) {
		if (view.showAnimation == null) {
			view.showAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.kill_task_show);
			// The listener is attached only when the animation is first loaded, so later plays
			// reuse both.
			view.showAnimation.setAnimationListener(new ViewAnimationListener(view));
		}
		view.icon.startAnimation(view.showAnimation);
	}
	
	final void resetProgress() {
		startShowAnimation(this);
	}

	/**
	 * Ends the clean-icon phase: the icon shrinks, and the chain goes on to restore it.
	 */
	static void finishAnimation(TaskKillerAnimationView view) {
		view.shrink();
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// resultHandler is assigned only in prepare, so prepare must run before this view is
		// detached. SHOW_ICON tells the owner the overlay is gone.
		Message msg = resultHandler.obtainMessage(KillerHandler.SHOW_ICON);
		resultHandler.sendMessage(msg);
		// Recycles only a bitmap that prepare accepted and that is not yet recycled, then drops
		// the reference so a second detach skips this.
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			iconBitmap.recycle();
			iconBitmap = null;
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch, so views beneath the overlay get none while it is shown.
		return true;
	}
	
	/**
	 * Scales the icon down from full size to nothing.
	 */
	public final void shrink() {
		// A hardware layer lets the scale run on a cached layer instead of redrawing the icon each
		// frame.
		icon.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// Built on the first call and reused, so the 300 ms duration and ResetAnimationListener
		// are set once.
		if (shrinkAnimator == null) {
			shrinkAnimator = new AnimatorSet();
			Animator[] animators = new Animator[2];
			animators[0] = ObjectAnimator.ofFloat(icon, ImageView.SCALE_X, 1.0f, 0.0f);
            animators[1] = ObjectAnimator.ofFloat(icon, ImageView.SCALE_Y, 1.0f, 0.0f);
            shrinkAnimator.setDuration(300);
            shrinkAnimator.addListener(new ResetAnimationListener(this));
            shrinkAnimator.playTogether(animators);
		}
        shrinkAnimator.start();
	}

	/**
	 * Places the icon at the given position, shows the bitmap and starts the animation sequence.
	 */
	public final void prepare(Handler handler, int left, int top, Bitmap bitmap) {
		resultHandler = handler;
		this.left = left;
		this.top = top;
		// A null or recycled bitmap leaves the previous image in place and is not taken over for
		// recycling.
		if (bitmap != null && !bitmap.isRecycled()) {
			iconBitmap = bitmap;
			icon.setImageBitmap(bitmap);
		}
		icon.setVisibility(View.VISIBLE);
		// onLayout reads left and top, so they are stored before the sequence begins.
		internalHandler.sendEmptyMessage(AnimationHandler.START_RESET_PROGRESS);
	}
	
	/**
	 * Scales the icon up from nothing to maxScale.
	 */
	public final void grow() {
		// maxScale is read only when the animator is first built, so onFinishInflate must run
		// before the first grow.
		if (growAnimator == null) {
            growAnimator = new AnimatorSet();
            growAnimator.setDuration(300);
            Animator[] animators = new Animator[2];
			animators[0] = ObjectAnimator.ofFloat(icon, ImageView.SCALE_X, 0.0f, maxScale);
            animators[1] = ObjectAnimator.ofFloat(icon, ImageView.SCALE_Y, 0.0f, maxScale);
            growAnimator.playTogether(animators);
            growAnimator.addListener(new FinishAnimationListener(this));
		}
		growAnimator.start();
	}
	
	/**
	 * Plays kill_task_fade_in on the icon; it is cached in hideAnimation with a
	 * HideAnimationListener.
	 */
	public final void fadeIn() {
		if (hideAnimation == null) {
			hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.kill_task_fade_in);
			hideAnimation.setAnimationListener(new HideAnimationListener(this));
		}
		icon.startAnimation(hideAnimation);
	}
	
	final void bounceShrink() {
		if (bounceShrinkAnimator == null) {
		    bounceShrinkAnimator = new AnimatorSet();
		    // Overshoot tension 2.0 makes the scale swing past its end value before settling, over
		    // 400 ms.
		    bounceShrinkAnimator.setInterpolator(new OvershootInterpolator(2.0f));
		    bounceShrinkAnimator.setDuration(400);
			Animator[] animators = new Animator[2];
			animators[0] = ObjectAnimator.ofFloat(icon, ImageView.SCALE_X, 1.0f, 0.0f);
            animators[1] = ObjectAnimator.ofFloat(icon, ImageView.SCALE_Y, 1.0f, 0.0f);
		    bounceShrinkAnimator.playTogether(animators);
		    bounceShrinkAnimator.addListener(new IconAnimationListener(this));
		}
		bounceShrinkAnimator.start();
	}
	
	/**
	 * Scales the icon from 0 back to full size over 400 ms, after which RecoverAnimationListener
	 * is notified.
	 */
	final void expand() {
		if (expandAnimator == null) {
		    expandAnimator = new AnimatorSet();
            expandAnimator.setDuration(400);
            Animator[] animators = new Animator[2];
			animators[0] = ObjectAnimator.ofFloat(icon, ImageView.SCALE_X, 0.0f, 1.0f);
            animators[1] = ObjectAnimator.ofFloat(icon, ImageView.SCALE_Y, 0.0f, 1.0f);
		    expandAnimator.playTogether(animators);
		    expandAnimator.addListener(new RecoverAnimationListener(this));
		}
		expandAnimator.start();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		icon = (ImageView) findViewById(R.id.task_killer_animation_icon);
		GridSize gridSize = AppManager.getInstance().getGridManager().getGridSize();
		iconSize = gridSize.iconSize;
        LayoutParams layoutParams = (LayoutParams) icon.getLayoutParams();
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        icon.setLayoutParams(layoutParams);
        // Example: iconSize 96 and enlargedIconSize 108 give 1.125; enlargedIconSize 120 gives
        // 1.25, which the next line cuts to 1.2.
        maxScale = (float)gridSize.enlargedIconSize / (float)iconSize;
        maxScale = maxScale > 1.2f ? 1.2f : maxScale;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Lays the icon out as an iconSize square at the left and top from prepare, whatever
		// position the RelativeLayout computed.
		icon.layout(left, top, left + iconSize, top + iconSize);
	}
}
