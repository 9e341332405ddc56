/*
 * Shows one of two bottom-aligned panels, a tappable tip or a plain message, in the launcher's tip
 * container, replacing what is there. Each show cancels any pending HIDE_TIP and any running
 * fade-out, fades the panel in over 500 ms and schedules HIDE_TIP after 3 s for a tip or 2 s for a
 * message. TipHandler then calls fadeOut, a 400 ms fade whose TipHideListener empties and hides
 * the container. Both panels are inflated on first use and reused.
 */
package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.launcher.i18n.Launcher;
import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.UiUtils;
import com.baidu.util.stat.StatParams;
import com.baidu.util.stat.StatTracker;

public final class TipView {

    /**
     * Bound to the main Looper, so delayed HIDE_TIP fades run on the UI thread whichever thread
     * built this object.
     */
    Handler handler = new TipHandler(this, Looper.getMainLooper());

    static String optimizerPackage = "com.dianxinos.optimizer.duplay";

    /**
     * TipHandler compares the container's first child with these two to decide whether to fade it.
     */
    View tipView, messageView;

    private LayoutInflater inflater;

    FrameLayout container;

    private FrameLayout.LayoutParams layoutParams;

    /** The running fade-out, cancelled by a new show so that its end cannot hide the new panel. */
    private Animator fading;

    public TipView(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fetched once from Launcher.getInstance() and kept for every later show.
        container = Launcher.getInstance().getTipContainer();

        layoutParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;

        // Both panels share these params: full width, content height, pinned to the bottom with a
        // 75 dp margin.
        layoutParams.bottomMargin = UiUtils.dpToPx(context, 75);
    }

    private static void fadeIn(View view, boolean useBackground) {
        // load the animation
        final Animator animator = ObjectAnimator.ofFloat(view, "alpha",
                new float[] { 0.0f, 1.0f });

        AnimatorSet ani = new AnimatorSet();
        ani.play(animator);
        ani.setStartDelay(0);
        ani.setDuration(500);
        ani.start();
    }

    public final void showTip(Context context, CharSequence text) {
        // Dropping the pending hide keeps an earlier show's timer from fading this panel early.
        handler.removeMessages(TipHandler.HIDE_TIP);
        if (fading != null) {
            // Cancelling a running fade fires TipHideListener's end callback, which empties and
            // hides the container, so the cancel must come before the container is shown and
            // refilled below.
            fading.cancel();
        }

        if (tipView == null) {
            tipView = inflater.inflate(R.layout.securityorb_taskkiller_warn,
                    null);

            // Checked only when tipView is first inflated, so the click action and the tracked
            // flag stay fixed for this TipView's life.
            boolean installed = hasLaunchableActivity(context, optimizerPackage);
            tipView.findViewById(R.id.tip).setOnClickListener(
                    new TipClickListener(this, installed, context));

            StatTracker.getInstance().track("030002",
                    StatParams.toFlag(installed));
        } else {
            tipView.clearAnimation();
        }

        BdCustomTextView tipMessageView = ((BdCustomTextView) tipView
                .findViewById(R.id.tip_message));

        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Light.ttf");
        tipMessageView.setTypeface(tf);
        tipMessageView.setText(text);

        container.setVisibility(View.VISIBLE);
        // Emptying the container first leaves this panel as its only child, which TipHandler
        // relies on when it checks child 0.
        container.removeAllViews();
        container.setBackgroundColor(0x00000000);

        container.addView(tipView, layoutParams);
        fadeIn(tipView, true);

        handler.sendEmptyMessageDelayed(TipHandler.HIDE_TIP, 3000);
    }

    private static boolean hasLaunchableActivity(Context context,
            String packageName) {
        // An empty or unknown package name gives false; otherwise the result depends only on
        // whether the first listed activity has a name.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageManager manager = context.getPackageManager();

        try {
            PackageInfo packageInfo = manager.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);

            ActivityInfo[] activities = packageInfo.activities;

            if (activities[0].name != null) {
                return true;
            }
        } catch (NameNotFoundException e) {
        }

        return false;
    }

    final void fadeOut(View view) {
        Animator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.setStartDelay(0);
        set.setDuration(400);
        set.start();
        set.addListener(new TipHideListener(this));
        // Storing the set in fading lets the next showTip or showMessage cancel it before adding
        // its panel.
        fading = set;
    }

    public final void showMessage(String text) {
        handler.removeMessages(TipHandler.HIDE_TIP);
        if (fading != null) {
            fading.cancel();
        }

        if (messageView == null) {
            messageView = inflater.inflate(
                    R.layout.securityorb_taskkiller_message, null);
            // Clickable so that the message panel takes taps instead of passing them to the views
            // beneath it.
            messageView.setClickable(true);
        } else {
            messageView.clearAnimation();
        }

        BdCustomTextView textView = (BdCustomTextView) messageView
                .findViewById(android.R.id.message);
        textView.setText(text);

        container.setVisibility(View.VISIBLE);

        container.removeAllViews();
        container.setBackgroundColor(0x00000000);

        container.addView(messageView, layoutParams);
        fadeIn(messageView, true);

        handler.sendEmptyMessageDelayed(TipHandler.HIDE_TIP, 2000);
    }
}
