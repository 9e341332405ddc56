/*
 * show marks the question as asked before the dialog appears. A single listener then stores the
 * answer under the agree key: true for the positive button, false for the negative one.
 */
package com.baidu.util.stat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baidu.launcher.i18n.R;
import com.baidu.util.PrefsUtils;

/**
 * Asks once whether usage data may be sent. The answer is the pref that StatTracker and
 * BehaviorStats read: true only after the user agrees.
 */
public final class ConsentDialog implements DialogInterface.OnClickListener {

    private static final String AGREE_KEY = "bdsplash.splash_agree_privacy";

    private static final String ASKED_KEY = "stat_consent_asked";

    /**
     * Shows the dialog unless it was shown before.
     */
    public static void show(Activity activity) {
        if (PrefsUtils.getBoolean(ASKED_KEY, false)) {
            return;
        }
        // The asked flag is written before the dialog shows, so a dialog that goes away
        // unanswered, for example with its activity, is never shown again and leaves the agree
        // pref untouched.
        PrefsUtils.putBoolean(ASKED_KEY, true);
        ConsentDialog listener = new ConsentDialog();
        // Being not cancelable, the dialog cannot be closed with back or an outside tap, only with
        // one of its two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.stat_consent_title)
                .setMessage(R.string.stat_consent_message)
                .setCancelable(false)
                .setPositiveButton(R.string.stat_consent_agree, listener)
                .setNegativeButton(R.string.stat_consent_decline, listener)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one stores false.
        PrefsUtils.putBoolean(AGREE_KEY, which == DialogInterface.BUTTON_POSITIVE);
    }
}
