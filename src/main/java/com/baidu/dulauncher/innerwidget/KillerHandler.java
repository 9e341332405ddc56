/*
 * Applies TaskKiller UI updates on this handler's thread: it shows a memory tip or a set-default
 * prompt, reveals circleView, dismisses the message container, pushes percent progress and
 * forwards data changes. Senders put the payload in arg1. PercentUpdater posts UPDATE_PERCENT, and
 * AnimationHandler posts the UPDATE_DATA code.
 */
package com.baidu.dulauncher.innerwidget;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.baidu.dulauncher.setdefault.SetDefaultManager;
import com.baidu.dulauncher.setdefault.SetDefaultSource;
import com.baidu.launcher.i18n.R;
import com.baidu.util.stat.StatTracker;

final class KillerHandler extends Handler {
    static final int SHOW_TIP = 10;
    static final int UPDATE_PERCENT = 11;
    static final int UPDATE_DATA = 12;
    static final int HIDE_MESSAGE = 13;
    static final int SHOW_ICON = 14;

    private TaskKiller killer;

    KillerHandler(TaskKiller killer) {
        this.killer = killer;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        // Start tip animation.
        case SHOW_TIP:
            // The set-default prompt comes first; the memory tip or the cleaned message appears
            // only when this launcher is already the default or the prompt is disabled.
            if (!SetDefaultManager.getInstance().isDefaultLauncher() && !SetDefaultManager.isPromptDisabled()) {
                SetDefaultManager.getInstance().showPrompt(SetDefaultSource.boost);
            } else {
                // arg1 is handed to getReleasableMemory, and the result decides between the tip
                // and the cleaned message.
                int memory = killer.getReleasableMemory(msg.arg1);

                if (memory != 0) {
                    String tipText = killer.getContext().getString(
                            R.string.tip);
                    // For example, memory 120 becomes big green text "120M", which String.format
                    // substitutes into R.string.tip, so that string needs one string placeholder.
                    String memoryText = "<font color=\"#65c800\"><big>"
                            + memory + "M</big></font>";
                    String message = String.format(tipText, memoryText);
                    killer.helper.showTip(killer.getContext(),
                            Html.fromHtml(message));
                } else {
                    // A zero result shows the cleaned message instead of a tip and records a stat
                    // event.
                    killer.helper
                            .showMessage(killer.getContext().getString(
                                    R.string.msg_cleaned));
                    StatTracker.getInstance().track("030004");
                }
            }
            break;
        case SHOW_ICON:
            if (killer.circleView.getVisibility() != View.VISIBLE) {
                killer.circleView.setVisibility(View.VISIBLE);
            }
            break;
        case HIDE_MESSAGE:
            // Acts only when the container exists and is visible; clearing it also makes
            // circleView visible again.
            if (killer.container != null
                    && killer.container.getVisibility() == View.VISIBLE) {
                killer.container.removeAllViews();
                killer.container.setVisibility(View.GONE);
                if (killer.circleView.getVisibility() != View.VISIBLE) {
                    killer.circleView.setVisibility(View.VISIBLE);
                }
            }
            break;
        // Update memory percent progress.
        case UPDATE_PERCENT:
            // progress is stored before circleView is set, so both hold the same percent.
            killer.progress = msg.arg1;
            killer.circleView.setPercent(killer.progress);
            break;
        case UPDATE_DATA:
            killer.onDataChanged();
            break;
        }
    }
}
