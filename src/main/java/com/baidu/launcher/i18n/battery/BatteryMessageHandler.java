/*
 * Runs the activity's reaction to messages posted through BatteryMonitor. All four scan codes
 * refresh the activity's status display. The optimize codes form a two-step flow: OPTIMIZE_PREPARE
 * computes and adds extra minutes, then schedules OPTIMIZE_FINISH, which shows the result.
 */
package com.baidu.launcher.i18n.battery;

import android.os.Handler;
import android.os.Message;

final class BatteryMessageHandler extends Handler {

    private BdBatteryMainActivity activity;

    /**
     * Private; instances come from the package-private overload at the end of the class.
     */
    private BatteryMessageHandler(BdBatteryMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);

        // Charge and discharge codes, whether estimated or fallback, all end in the same
        // activity.refreshStatus call.
        switch (message.what) {
            case BatteryMonitor.DSCAN_AUTO:
            case BatteryMonitor.DSCAN_ESTIMATE:
                activity.refreshStatus();
                break;
            case BatteryMonitor.BSCAN_AUTO:
            case BatteryMonitor.BSCAN_ESTIMATE:
                activity.refreshStatus();
                break;
            case BatteryMonitor.OPTIMIZE_PREPARE: {
                int processCount = message.arg1;
                // If processes exist and optimization was not cancelled, progress is shown and
                // FINISH is posted 600 ms later with arg1 = process count and arg2 = extra minutes.
                // Otherwise the estimate is updated with zeros at once.
                if (!activity.optimizeCancelled && processCount != 0) {
                    int minutes = BdBatteryMainActivity.estimateExtraMinutes(activity, processCount);
                    // The minutes are added before the delay, so the activity's estimate already
                    // includes them when the result is shown 600 ms later.
                    BdBatteryMainActivity.addExtraMinutes(activity, minutes);
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage(
                            BatteryMonitor.OPTIMIZE_FINISH, processCount, minutes), 600);
                    break;
                }
                BdBatteryMainActivity.showOptimizeResult(activity, 0, 0);
                break;
            }
            case BatteryMonitor.OPTIMIZE_FINISH: {
                int processCount = message.arg1;
                int minutes = message.arg2;
                // The process count and minutes arrive in arg1 and arg2, exactly as packed by the
                // PREPARE case.
                BdBatteryMainActivity.showOptimizeResult(activity, processCount, minutes);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The byte parameter only gives this constructor a distinct signature and is never read.
     */
    BatteryMessageHandler(BdBatteryMainActivity activity, byte b) {
        this(activity);
    }

}
