/*
 * Builds the hint overlay from two parts of one layout. A bubble is padded so its content starts
 * at the anchor rectangle, and a shadow element is padded so it sits around the "always" button
 * position passed in by BdResolverActivity. Sizes combine these rectangles with margins of 4 dp
 * and 28 dp and a quarter of the screen width. The title names this app, the message quotes the
 * button label, and both parts fade in one after the other.
 */
package com.baidu.dulauncher.setdefault;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.ScreenUtils;

final class ResolverPopup extends ResolverOverlay
{
    private View bubbleView;
    private Context appContext;
    private View shadowView;
    private BdCustomTextView titleView;
    private BdCustomTextView messageView;

    public ResolverPopup(Context context, int anchorX, int anchorY, int windowWidth,
			int windowHeight, int outlineTargetX, int outlineTargetY, 
			int outlineTargetWidth, int outlineTargetHeight, String label, boolean splitLayout)
    {
        super(context);
        // outlineWidth is a quarter of the screen width; for example, a 1080 px wide screen gives
        // 270.
        int outlineStroke = (int)ScreenUtils.dpToPx(4.0f);
		int outlineWidth = ScreenUtils.getScreenWidth()/4;
        int verticalMargin = (int)ScreenUtils.dpToPx(28.0f);
        // a single item anchor gets widened and shifted to leave room for the outline
        if (!splitLayout)
        {
            windowWidth += outlineWidth;
            anchorX -= outlineStroke;
            anchorY -= verticalMargin;
        }
        int shadowContentWidth = outlineWidth + outlineTargetWidth;
        // The bubble content height is the anchor height plus the 4 dp stroke and the 28 dp
        // margin.
        int bubbleContentHeight = outlineStroke + windowHeight + verticalMargin;
        int shadowLeft = outlineTargetX - outlineStroke;
        int shadowTop = outlineTargetY - verticalMargin;
        int shadowContentHeight = verticalMargin + (outlineStroke + outlineTargetHeight);
        appContext = context.getApplicationContext();
        LayoutInflater.from(appContext).inflate(R.layout.resolver_popup, this);
        bubbleView = findViewById(R.id.bubble_layout);
        bubbleView.setAlpha(0.0f);
        shadowView = findViewById(R.id.shadow_element);
        shadowView.setAlpha(0.0f);
        titleView = (BdCustomTextView)findViewById(R.id.resolver_title);
        messageView = (BdCustomTextView)findViewById(R.id.resolver_message);
        android.widget.FrameLayout.LayoutParams bubbleParams = (android.widget.FrameLayout.LayoutParams)bubbleView.getLayoutParams();
        // Each size is the offset plus the content size because the padding pushes the content to
        // the offset. For example, anchorX 100 and windowWidth 600 give a width of 700 with 100 of
        // left padding.
        bubbleParams.width = anchorX + windowWidth;
        bubbleParams.height = anchorY + bubbleContentHeight;
        bubbleView.setPadding(anchorX, anchorY, 0, 0);
        android.widget.FrameLayout.LayoutParams shadowParams = (android.widget.FrameLayout.LayoutParams)shadowView.getLayoutParams();
        // The shadow starts 4 dp left of and 28 dp above the button, and spans the button width
        // plus a quarter screen and the button height plus both margins.
        shadowParams.width = shadowLeft + shadowContentWidth;
        shadowParams.height = shadowTop + shadowContentHeight;
        shadowView.setPadding(shadowLeft, shadowTop, 0, 0);
        titleView.setText(String.format(context.getString(R.string.set_default_title), new Object[] { context.getString(R.string.app_name)
        }));
        messageView.setText(String.format(context.getString(R.string.set_default_message), new Object[] { label
        }));
       
        // Because of the set's 500 ms start delay, the bubble fades in from 0.5 s to 0.8 s. The
        // shadow follows in sequence after its own 500 ms delay, fading from 1.3 s to 1.6 s.
        Animator animators[] = new Animator[2];
        animators[0] = ObjectAnimator.ofFloat(bubbleView, "alpha", new float[] { 0.0f, 1.0f });
        animators[0].setDuration(300L);
        animators[1] = ObjectAnimator.ofFloat(shadowView, "alpha", new float[] { 0.0f, 1.0f });
        animators[1].setDuration(300L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[] {
            animators[1]
        });
        animators[1].setStartDelay(500L);
        animatorSet.playSequentially(animators);
        animatorSet.setStartDelay(500L);
        animatorSet.start();
    }
}
