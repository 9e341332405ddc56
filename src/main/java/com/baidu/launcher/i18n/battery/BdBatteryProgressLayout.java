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
        // Cached in a static field, so the resources are read only once per process.
        if (ringSize == 0) {
            ringSize = context.getResources().getDimensionPixelSize(R.dimen.battery_ring_size);
            ringSize = context.getResources().getDimensionPixelSize(R.dimen.battery_circle_icon_padding)
                    + ringSize;
        }
    }

    // 更新View
    private void updateViews(float f) {
        circleView.setProgress(f);
        // The icon is moved inward by a quarter of its width so it sits on the ring. The text is
        // pushed out by half its own width to sit beyond the icon.
        int j = (int) (0.25D * (double) icon.getMeasuredWidth());
        int k = percentText.getMeasuredWidth() / 2;
        // Adding 0.005 makes the cast round to the nearest percent: 0.456 becomes 0.461 and shows
        // "46%".
        String s = (int) ((f + 0.005D) * 100D) + "%";
        percentText.setText(s);
        percentText.setTranslationX(BdBatteryProgressCircleView.cosine(f)
                * (float) (circleView.getMeasuredWidth() / 2 - j + k));
        percentText.setTranslationY(BdBatteryProgressCircleView.sine(f)
                * (float) (k + (circleView.getMeasuredHeight() / 2 - j)));
        icon.setTranslationX(BdBatteryProgressCircleView.cosine(f)
                * (float) (circleView.getMeasuredWidth() / 2 - j));
        icon.setTranslationY(BdBatteryProgressCircleView.sine(f)
                * (float) (circleView.getMeasuredHeight() / 2 - j));
    }    


    public final void animateProgress(float f, float f1, long l) {
        // Positions at the start value immediately, then animates to the target after a 200 ms
        // delay.
        updateViews(f);
        animator.setStartDelay(200L);
        animator.setFloatValues(new float[] {f, f1});
        animator.setDuration(l);
        animator.start();
    }

    public void onAnimationCancel(Animator animator1) {}

    public void onAnimationEnd(Animator animator1) {
        if (animator1 instanceof ValueAnimator) {
            updateViews(((Float) ((ValueAnimator) animator1).getAnimatedValue())
                    .floatValue());
        }
    }

    public void onAnimationRepeat(Animator animator1) {}

    public void onAnimationStart(Animator animator1) {
        if (animator1 instanceof ValueAnimator) {
            updateViews(((Float) ((ValueAnimator) animator1).getAnimatedValue())
                    .floatValue());
        }
    }

    public void onAnimationUpdate(ValueAnimator valueanimator) {
        float f = ((Float) valueanimator.getAnimatedValue()).floatValue();
        updateViews(f);
    }   
    
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Translations depend on measured sizes, so they are reapplied after every layout.
        updateViews(circleView.getProgress());
    }

    protected void onMeasure(int w, int h) {
    	
        super.onMeasure(w, h);
        int size = this.getMeasuredWidth();


        int finalW = MeasureSpec.makeMeasureSpec(getResources()
                .getDimensionPixelSize(R.dimen.battery_progress_extra_size) + size, 1073741824);

        int finalH = MeasureSpec.makeMeasureSpec(getResources()
                .getDimensionPixelSize(R.dimen.battery_progress_extra_size) + size, 1073741824);
        this.setMeasuredDimension(finalW, finalH);

        // 1073741824 is MeasureSpec.EXACTLY. The circle is forced to a square the size of this
        // view's measured width.
        finalW = MeasureSpec.makeMeasureSpec(size, 1073741824);
        finalH = MeasureSpec.makeMeasureSpec(size, 1073741824);
        circleView.measure(finalW, finalH);

    }
}
