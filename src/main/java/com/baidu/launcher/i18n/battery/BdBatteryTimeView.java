/*
 * Rolling display for one short text using two stacked TextView children: the first shows the
 * current text and the second the incoming one. setTextWithAnimation stores the new text and
 * starts a 600 ms ValueAnimator. At the start, the listener callbacks put the new text on the
 * incoming view. On each frame they slide both views by their height, and at the end they copy the
 * text to the current view, hide the incoming one and reset both offsets.
 */
package com.baidu.launcher.i18n.battery;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BdBatteryTimeView extends FrameLayout implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {

    private TextView currentText = null;

    private TextView incomingText;

    private CharSequence text = null;

    private ValueAnimator animator = null;

    public BdBatteryTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator = new ValueAnimator();
        // Placeholder range; each setTextWithAnimation call replaces it with 0 to 1 or 0 to -1
        // before starting.
        animator.setFloatValues(1.0f);
        animator.setDuration(600);
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();

        // Cancelling also stops the rolling animation, which then leaves the views at their
        // current offsets because onAnimationCancel does nothing.
        if (animator.isStarted()) {
            animator.cancel();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        currentText.setText(text);
        incomingText.setVisibility(INVISIBLE);
        currentText.setTranslationY(0);
        incomingText.setTranslationY(0);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        incomingText.setText(text);
        incomingText.setVisibility(VISIBLE);
        currentText.setTranslationY(0);
        incomingText.setTranslationY(0);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value runs from 0 toward ±1. The current view moves by that fraction of its height,
        // and the incoming view sits one height away on the other side: at 0.25 it is at -0.75,
        // and at -0.25 it is at +0.75.
        float value = (Float) animation.getAnimatedValue();

        currentText.setTranslationY(currentText.getHeight() * value);

        float incomingValue = 0;
        if (value > 0) {
            incomingValue = value - 1.0f;
        } else {
            incomingValue = value + 1.0f;
        }

        incomingText.setTranslationY(incomingText.getHeight() * incomingValue);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's first two children must be TextViews, current first and incoming second.
        currentText = (TextView) getChildAt(0);
        incomingText = (TextView) getChildAt(1);
        incomingText.setVisibility(INVISIBLE);
    }

    /**
     * Sets both views without animation, so a later roll starts from matching text.
     */
    public void setText(CharSequence text) {
        this.text = text;
        currentText.setText(this.text);
        incomingText.setText(this.text);
    }

    public void setTextWithAnimation(CharSequence text, boolean animReverse) {
        // The same text starts nothing; the argument must not be null because equals is called on
        // it.
        if (!text.equals(this.text)) {
            this.text = text;

            if (animReverse) {
                animator.setFloatValues(0, -1.0f);
            } else {
                animator.setFloatValues(0, 1.0f);
            }
            animator.start();
        }
    }
}
