/*
 * Runs the optimization step: it kills eligible background processes while a 2.5 s progress
 * animation drives the button text and the bar, then reports the kill count to the activity's
 * handler. BatteryMonitor serves as the package exclusion list, which killProcesses both reads and
 * extends, so a package is killed at most once until that list is cleared. onFinishInflate must
 * have run before a kill pass or the animation starts, and only a handler given through setHandler
 * receives the result.
 */
package com.baidu.launcher.i18n.battery;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.launcher.i18n.R;

import java.util.List;

public class BdBatteryOptimizeProgressView extends FrameLayout
    implements android.animation.Animator.AnimatorListener,
    android.animation.ValueAnimator.AnimatorUpdateListener {

    // 非白名单数量
    int killedCount;

    // 电池白名单
    private BatteryMonitor whiteList;

    // 优化进度
    private ProgressBar progressBar;

    // 优化按钮
    private TextView optimizeButton;

    // Animator
    private ValueAnimator animator = null;

    /**
     * This handler receives OPTIMIZE_PREPARE when the animation ends; it stays null until
     * setHandler is called, and while it is null no message is sent.
     */
    private Handler handler;

    public BdBatteryOptimizeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator = new ValueAnimator();
        // Only the end value is given, so the animated value rises to 100, which maps directly
        // onto the bar's 0 to 100 range.
        animator.setFloatValues(100F);
        animator.setDuration(2500L);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    /**
     * A process qualifies when it has a name, is not this launcher, is not already excluded,
     * belongs to a non-system app and has an importance of at least maxImportance; each process
     * killed is added to the exclusion list and counted.
     */
    final int killProcesses(int maxImportance) {

        int sdk = Build.VERSION.SDK_INT;

        ActivityManager am = (ActivityManager) this.getContext().getSystemService(
            Context.ACTIVITY_SERVICE);

        final List< ActivityManager.RunningAppProcessInfo> runningProcessesList = am
            .getRunningAppProcesses();

        int totalSize = runningProcessesList.size();

        int killed = 0;
        for (int i = 0; i < totalSize; i++) {
            String pkgName = runningProcessesList.get(i).processName;
            if (pkgName != null && !pkgName.equals("com.baidu.launcher.i18n") &&
                    !whiteList.isExcludedPackage(pkgName)) {
                try {
                    // A process name that does not match an installed package makes
                    // getApplicationInfo throw, and the catch logs the error and skips that
                    // process.
                    ApplicationInfo appInfo = getContext().getPackageManager().getApplicationInfo(
                        pkgName, PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_DISABLED_COMPONENTS);
                    if (runningProcessesList.get(i).importance >= maxImportance
                            && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        // killBackgroundProcesses exists from FROYO on; older releases fall back
                        // to restartPackage.
                        if (sdk >= Build.VERSION_CODES.FROYO) {
                            am.killBackgroundProcesses(pkgName);
                        } else {
                            am.restartPackage(pkgName);
                        }
                        whiteList.addExcludedPackage(pkgName);
                        killed++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        return killed;

    }

    // Always kills with the lowest importance threshold, whatever is passed in
    static int killAllProcesses(BdBatteryOptimizeProgressView view, int importance) {
        return view.killProcesses(0);
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        // The bar is hidden and the button re-enabled before the handler is told, so the screen is
        // interactive again when the result arrives.
        progressBar.setVisibility(GONE);
        optimizeButton.setClickable(true);
        if (handler != null) {
            // OPTIMIZE_PREPARE carries the kill count in arg1 to the activity's handler.
            Message msg = this.handler.obtainMessage(BatteryMonitor.OPTIMIZE_PREPARE,
                killedCount, 0);
            handler.sendMessage(msg);
        }
    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationStart(Animator animation) {
        optimizeButton.setClickable(false);
        optimizeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.33F);
        progressBar.setVisibility(VISIBLE);
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // Text steps: below 15 shows the first message, below 40 the checking message, below 60
        // the kill count if there is one, and after that the tip; with no kills the checking text
        // stays from 40 to the end.
        float value = (Float) (animation.getAnimatedValue());
        if (value < 15F) {
            optimizeButton.setText(getResources().getText(R.string.optimization_speed_low));
        } else if (value < 40F) {
            optimizeButton.setText(getResources().getText(R.string.optimization_speed_check));
        } else if (value < 60F && killedCount > 0) {
            optimizeButton.setText(String.format(getResources().getString(
                R.string.optimization_result), killedCount));
        } else if (killedCount > 0) {
            optimizeButton.setText(getResources().getText(R.string.optimization_tip));
        }
        progressBar.setProgress((int) value);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // Determinate mode with a max of 100 lets the animator's value be used as the progress
        // directly.
        progressBar.setIndeterminate(false);

        optimizeButton = (TextView) findViewById(R.id.progress_button);
        optimizeButton.setOnClickListener(new OptimizeProgressClickListener(this));
        // The monitor instance is the exclusion list that killProcesses consults.
        whiteList = BatteryMonitor.getInstance(getContext());
    }

    public void setHandler(Handler topHandler) {
        // A null argument is ignored, so once a handler is set it cannot be cleared through this
        // method.
        if (topHandler != null) {
            handler = topHandler;
        }
    }

    public final void startAnimation() {
        // ValueAnimator.cancel also fires onAnimationEnd, so restarting mid-run sends an
        // OPTIMIZE_PREPARE message for the interrupted run before the new one starts.
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.start();
    }
}
