/*
 * Hosts the ring view together with a percentage label and an icon that ride around the ring at
 * the current level. animateProgress drives a ValueAnimator whose every value, including the start
 * and end values, passes through updateViews. updateViews sets the ring's sweep, the label text,
 * and the positions of the label and icon using the ring's cosine and sine. onMeasure makes this
 * layout a larger square and forces the ring to the originally measured width.
 */
package com.baidu.launcher.i18n.battery;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.launcher.i18n.R;

public class BdBatteryProgressLayout extends FrameLayout implements
        android.animation.Animator.AnimatorListener,
        android.animation.ValueAnimator.AnimatorUpdateListener {
	
    private BdBatteryProgressCircleView circleView = null;
    private ImageView icon;
    private TextView percentText;
    private ValueAnimator animator = null;
    private static int ringSize = 0;

    public BdBatteryProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.app_battery_ring_main, this);
        circleView = (BdBatteryProgressCircleView) findViewById(R.id.battery_progress_view);
        icon = (ImageView) findViewById(R.id.battery_circle_icon);
        percentText = (TextView) findViewById(R.id.battery_percentage_text);
        animator = new ValueAnimator();
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Computed once per process and shared by all instances as the ring size plus the icon
        // padding.
        if (ringSize == 0) {
            ringSize = context.getResources().getDimensionPixelSize(R.dimen.battery_ring_size);
            ringSize = context.getResources().getDimensionPixelSize(R.dimen.battery_circle_icon_padding)
                    + ringSize;
        }
    }

    // 更新View
    private void updateViews(float progress) {
        circleView.setProgress(progress);
        // A quarter of the icon width pulls the icon inside the ring edge; measured sizes are zero
        // before the first measure pass, which is why onLayout repeats this call.
        int inset = (int) (0.25D * icon.getMeasuredWidth());
        int halfTextWidth = percentText.getMeasuredWidth() / 2;
        // Adding 0.005 rounds to the nearest percent: 0.426 becomes 43%, and 0.424 becomes 42%.
        String s = (int) ((progress + 0.005D) * 100D) + "%";
        percentText.setText(s);
        // The label sits half its width further out than the icon along the same radius, so it
        // clears the icon.
        percentText.setTranslationX(BdBatteryProgressCircleView.cosine(progress)
                * (circleView.getMeasuredWidth() / 2 - inset + halfTextWidth));
        percentText.setTranslationY(BdBatteryProgressCircleView.sine(progress)
                * (halfTextWidth + (circleView.getMeasuredHeight() / 2 - inset)));
        icon.setTranslationX(BdBatteryProgressCircleView.cosine(progress)
                * (circleView.getMeasuredWidth() / 2 - inset));
        icon.setTranslationY(BdBatteryProgressCircleView.sine(progress)
                * (circleView.getMeasuredHeight() / 2 - inset));
    }    


    public final void animateProgress(float from, float to, long duration) {
        updateViews(from);
        // The views jump to the start value now, and the animation begins 200 ms later.
        animator.setStartDelay(200L);
        animator.setFloatValues(new float[] {from, to});
        animator.setDuration(duration);
        animator.start();
    }

    public void onAnimationCancel(Animator animation) {}

    public void onAnimationEnd(Animator animation) {
        if (animation instanceof ValueAnimator) {
            // Reapplies the final animated value so the views end on it.
            updateViews(((Float) ((ValueAnimator) animation).getAnimatedValue())
                    .floatValue());
        }
    }

    public void onAnimationRepeat(Animator animation) {}

    public void onAnimationStart(Animator animation) {
        if (animation instanceof ValueAnimator) {
            updateViews(((Float) ((ValueAnimator) animation).getAnimatedValue())
                    .floatValue());
        }
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = ((Float) animation.getAnimatedValue()).floatValue();
        updateViews(progress);
    }   
    
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-run after layout because updateViews depends on measured sizes.
        updateViews(circleView.getProgress());
    }

    protected void onMeasure(int w, int h) {
    	
        super.onMeasure(w, h);
        // Example: a measured width of 300 and an extra size of 40 make this layout 340 by 340,
        // while the ring is measured at exactly 300 by 300.
        int size = this.getMeasuredWidth();


        int finalW = MeasureSpec.makeMeasureSpec(getResources()
                .getDimensionPixelSize(R.dimen.battery_progress_extra_size) + size, MeasureSpec.EXACTLY);

        int finalH = MeasureSpec.makeMeasureSpec(getResources()
                .getDimensionPixelSize(R.dimen.battery_progress_extra_size) + size, MeasureSpec.EXACTLY);
        this.setMeasuredDimension(finalW, finalH);

        // The circle is forced to a square the size of this view's measured width.
        finalW = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        finalH = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        circleView.measure(finalW, finalH);

    }
}
