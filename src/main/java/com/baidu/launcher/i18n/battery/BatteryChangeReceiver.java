/*
 * Turns each battery-changed broadcast into a remaining-time figure held on the shared
 * BatteryMonitor, then posts it to the monitor's handler in a Message whose Bundle carries level,
 * current charge, remaining time, temperature, technology, voltage and charging state. Separate
 * charge and discharge histories record milliseconds per percent step between level changes. With
 * at least three samples and a nonzero level, their average drives an ESTIMATE message; otherwise
 * a fallback formula drives an AUTO message. On each level change, a non-empty stored history
 * replaces the in-memory one, and the ESTIMATE paths write it back. The level and time stored
 * after each post become the baseline for the next sample.
 */
package com.baidu.launcher.i18n.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.util.UiUtils;

import java.util.List;

/**
 * Keeps no readings of its own: every value it reads or writes is a field of the monitor passed
 * in, which BatteryMonitor.getReceiver creates and caches.
 */
final class BatteryChangeReceiver extends BroadcastReceiver {

    private BatteryMonitor monitor;

    BatteryChangeReceiver(BatteryMonitor monitor) {
        this.monitor = monitor;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {

        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {

            int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Level defaults to 0 and scale to 100 when absent; these two values are used only to
            // decide whether a charging battery is already full.
            double current = intent.getIntExtra("level", 0);
            double total = intent.getIntExtra("scale", 100);

            // Saved before charging is recomputed, so the check below can detect a plug or unplug
            // between two broadcasts.
            monitor.wasCharging = monitor.charging;

            // A charger that reports level equal to scale counts as not charging, so a full
            // battery on the charger takes the discharge branch.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING && (current != total)) {
                monitor.charging = true;
            } else {
                monitor.charging = false;
            }

            // 统计用电时长时，两次统计的时间间隔和充电状态有一点不一致，则重新生成耗电时长
            if (!monitor.messageSent || System.currentTimeMillis() - monitor.lastUpdateTime >= 120000 // 时间间隔超过2分钟
                    || monitor.wasCharging != monitor.charging) // 充电状态变化
            {

                // The block is entered when nothing has been posted yet, when lastUpdateTime (set
                // through markUpdateTime) is at least 120000 ms old, or when the state flipped;
                // otherwise the broadcast changes only the two charging flags.
                if (monitor.charging) {

                    // Resetting the discharge baseline to the MAX_VALUE sentinels means the first
                    // discharge level change after unplugging records no sample, because that
                    // interval would include charging time.
                    monitor.dischargeLevel = Float.MAX_VALUE;
                    monitor.dischargeTime = Long.MAX_VALUE;

                    final float level = intent.getIntExtra("level", 0);

                    // Repeated broadcasts at the same level do nothing more; a sample and a
                    // message happen only when the percentage moves.
                    if (monitor.chargeLevel != level) {

                        final String durations = monitor.preferences.getString(
                                "last_charged_duration", "");
                        if (!TextUtils.isEmpty(durations)) {
                            // A non-empty stored '#'-joined string replaces the in-memory list
                            // each time, so the persisted history is the one that counts.
                            monitor.chargeHistory.loadDurations(durations);
                        }

                        // 充电过程中累加电量变化历史记录
                        if (monitor.chargeTime != Long.MAX_VALUE
                                && monitor.chargeLevel != Float.MAX_VALUE && level > 0
                                && monitor.chargeLevel < level) {
                            // Milliseconds per percent since the previous level change: for
                            // example, going from 50 to 52 in 240000 ms gives 240000 / 2 = 120000.
                            // The sentinel checks skip the first change after a reset, and a
                            // falling level while charging adds no sample.
                            final long cost = (SystemClock.elapsedRealtime() - monitor.chargeTime)
                                    / Math.round(level - monitor.chargeLevel);
                            monitor.chargeHistory.addDuration(cost);
                        }

                        Message message = Message.obtain();
                        message.what = BatteryMonitor.BSCAN_ESTIMATE;
                        Bundle bundle = new Bundle();
                        final List<Long> chargedDurations = monitor.chargeHistory.getDurations();

                        // The history average is used only once three samples exist and the level
                        // is nonzero; otherwise the plug-type estimate in the else branch is used.
                        if (chargedDurations.size() >= 3 && level > 0) {

                            // Current charge is the capacity from UiUtils scaled by the level
                            // percent; for example, 3000 at level 40 gives 1200.
                            final double now = UiUtils.getBatteryCapacity(monitor.context)
                                    * (level / 100.0f);

                            // Remaining time is the average sample times the percent still to
                            // fill: an average of 120000 ms at level 40 gives 120000 * 60 =
                            // 7200000 ms. Non-positive samples add nothing to the sum but still
                            // count in the divisor, and the long division truncates before the
                            // multiply.
                            final double remain = (double) (BatteryMonitor.sumPositive(chargedDurations)
                                    / chargedDurations.size()) * (100.0f - level);

                            bundle.putFloat("level", level);
                            bundle.putDouble("current", now);
                            bundle.putDouble("remain", remain);
                            bundle.putInt("temperature", intent.getIntExtra("temperature", 0));
                            bundle.putString("technology", intent.getStringExtra("technology"));
                            bundle.putInt("voltage", intent.getIntExtra("voltage", 0));

                            monitor.voltage = intent.getIntExtra("voltage", 0);
                            monitor.technology = intent.getStringExtra("technology");
                            monitor.temperature = intent.getIntExtra("temperature", 0);
                            monitor.level = level;
                            monitor.remainingTime = remain;

                            // 距上次记录超过10小时，清除充电记录
                            final long lastChargedTime = monitor.preferences.getLong(
                                    "last_charged_timemillis", 0);

                            // A default of 0 means there has never been a save, so the stored
                            // string is blanked. A stale history loaded from it above is dropped
                            // from memory too, so saveHistory below writes nothing; otherwise it
                            // writes the in-memory history and a new timestamp.
                            if (System.currentTimeMillis() - lastChargedTime > 3600 * 10 * 1000) {
                                SharedPreferences.Editor editor = monitor.preferences.edit();
                                editor.putString("last_charged_duration", "");
                                editor.commit();
                                if (!TextUtils.isEmpty(durations)) {
                                    chargedDurations.clear();
                                }
                            }

                            // monitor.charging is true here, so the charged keys are written; if
                            // the list was cleared above, saveHistory returns without writing.
                            monitor.saveHistory(monitor.chargeHistory, monitor.charging);

                        } else {

                            // The code is overwritten from ESTIMATE to AUTO, so the message
                            // reports that the fallback figure was used.
                            message.what = BatteryMonitor.BSCAN_AUTO;

                            // The fallback comes from estimateRemainingTime, which depends on plug
                            // type; it is computed again for monitor.remainingTime below, from the
                            // same intent.
                            bundle.putDouble("remain", monitor.estimateRemainingTime(intent));
                            bundle.putDouble("current", level / 100.0
                                    * UiUtils.getBatteryCapacity(monitor.context));

                            bundle.putFloat("level", level);
                            bundle.putInt("temperature", intent.getIntExtra("temperature", 0));
                            bundle.putString("technology", intent.getStringExtra("technology"));
                            bundle.putInt("voltage", intent.getIntExtra("voltage", 0));

                            monitor.voltage = intent.getIntExtra("voltage", 0);
                            monitor.technology = intent.getStringExtra("technology");
                            monitor.temperature = intent.getIntExtra("temperature", 0);
                            monitor.level = level;
                            monitor.remainingTime = monitor.estimateRemainingTime(intent);
                        }

                        // Both charging paths set the state here, while each discharge path puts
                        // it inside its own branch.
                        bundle.putBoolean("state", monitor.charging);
                        message.setData(bundle);
                        monitor.postMessage(message);

                        // The new level and elapsedRealtime stamp become the baseline that the
                        // next sample's interval and level difference are measured from.
                        monitor.chargeLevel = level;
                        monitor.chargeTime = SystemClock.elapsedRealtime();
                    }

                } else {

                    // Mirrors the charging branch: clearing the charge baseline means a later
                    // plug-in does not measure across this discharge period.
                    monitor.chargeLevel = Float.MAX_VALUE;
                    monitor.chargeTime = Long.MAX_VALUE;

                    final float level = intent.getIntExtra("level", 0);
                    final float scale = intent.getIntExtra("scale", 100);

                    if (monitor.dischargeLevel != level) {

                        final String durations = monitor.preferences.getString(
                                "last_discharged_duration", "");
                        if (!TextUtils.isEmpty(durations)) {
                            monitor.dischargeHistory.loadDurations(durations);
                        }

                        // 统计耗电时长
                        if (monitor.dischargeTime != Long.MAX_VALUE
                                && monitor.dischargeLevel != Float.MAX_VALUE && level > 0
                                && monitor.dischargeLevel > level) {
                            // A sample is taken only when the level dropped since the last change;
                            // for example, 80 to 77 over 900000 ms gives 300000 ms per percent.
                            final long cost = (SystemClock.elapsedRealtime() - monitor.dischargeTime)
                                    / Math.round(monitor.dischargeLevel - level);
                            monitor.dischargeHistory.addDuration(cost);
                        }

                        Message message = Message.obtain();
                        message.what = BatteryMonitor.DSCAN_ESTIMATE;
                        Bundle bundle = new Bundle();
                        final List<Long> dischargedDurations = monitor.dischargeHistory
                                .getDurations();

                        if (dischargedDurations.size() >= 3 && level > 0) {

                            // Average positive sample times the current level gives the time to
                            // empty: 300000 ms at level 77 gives 23100000 ms.
                            final double avg = BatteryMonitor.sumPositive(dischargedDurations)
                                    / dischargedDurations.size();
                            // Unlike the charging path, the fraction here uses the broadcast's own
                            // scale instead of a fixed 100.
                            final double now = UiUtils.getBatteryCapacity(monitor.context)
                                    * (level / scale);
                            final double remain = avg * level;

                            bundle.putDouble("remain", remain);
                            bundle.putDouble("current", now);

                            bundle.putFloat("level", level);
                            bundle.putBoolean("state", monitor.charging);
                            bundle.putInt("temperature", intent.getIntExtra("temperature", 0));
                            bundle.putString("technology", intent.getStringExtra("technology"));
                            bundle.putInt("voltage", intent.getIntExtra("voltage", 0));

                            monitor.voltage = intent.getIntExtra("voltage", 0);
                            monitor.technology = intent.getStringExtra("technology");
                            monitor.temperature = intent.getIntExtra("temperature", 0);
                            monitor.level = level;
                            monitor.remainingTime = remain;

                            final long lastDischargedTime = monitor.preferences.getLong(
                                    "last_discharged_timemillis", 0);

                            // Same ten-hour rule as the charging path, applied to the discharge
                            // keys; saveHistory below then writes the discharged keys because
                            // charging is false.
                            if (System.currentTimeMillis() - lastDischargedTime > 3600 * 10 * 1000) {
                                SharedPreferences.Editor editor = monitor.preferences.edit();
                                editor.putString("last_discharged_duration", "");
                                editor.commit();
                                if (!TextUtils.isEmpty(durations)) {
                                    dischargedDurations.clear();
                                }
                            }

                            monitor.saveHistory(monitor.dischargeHistory, monitor.charging);

                        } else {

                            final float currentLevel = intent.getIntExtra("level", 0);

                            final float totalLevel = intent.getIntExtra("scale", 100);

                            // Without enough samples, the span from UiUtils.getInstallTimeSpan is
                            // treated as milliseconds and turned into an age factor over a
                            // three-year period.
                            final double appInstallTimeSpan = UiUtils
                                    .getInstallTimeSpan(monitor.context);

                            // 以三年为周期
                            double lifecycle = appInstallTimeSpan / (3 * 365 * 24 * 3600 * 1000.0);

                            // A span longer than three years, or a negative one, falls back to the
                            // midpoint 0.5.
                            if (lifecycle > 1 || lifecycle < 0) {
                                lifecycle = 0.5;
                            }

                            // The base figure is the level fraction times 72000000, for example
                            // 50/100 gives 36000000; the next line reduces it by up to 40% with
                            // age, so lifecycle 0.5 multiplies it by 0.8 to give 28800000.
                            monitor.remainEstimate = (currentLevel / totalLevel) * (7200 * 10000.0);

                            monitor.remainEstimate = monitor.remainEstimate * (1.0 - 0.4 * lifecycle);

                            message.what = BatteryMonitor.DSCAN_AUTO;
                            // 估算状态
                            bundle.putDouble("remain", monitor.remainEstimate);
                            bundle.putDouble("current", (level / scale)
                                    * UiUtils.getBatteryCapacity(monitor.context));

                            bundle.putBoolean("state", monitor.charging);

                            bundle.putFloat("level", level);
                            bundle.putInt("temperature", intent.getIntExtra("temperature", 0));
                            bundle.putString("technology", intent.getStringExtra("technology"));
                            bundle.putInt("voltage", intent.getIntExtra("voltage", 0));

                            monitor.voltage = intent.getIntExtra("voltage", 0);
                            monitor.technology = intent.getStringExtra("technology");
                            monitor.temperature = intent.getIntExtra("temperature", 0);
                            monitor.level = level;
                            monitor.remainingTime = monitor.remainEstimate;
                        }

                        message.setData(bundle);
                        monitor.postMessage(message);

                        // The baseline is refreshed in both the ESTIMATE and AUTO paths, so
                        // samples keep accumulating while the fallback is in use.
                        monitor.dischargeLevel = level;
                        monitor.dischargeTime = SystemClock.elapsedRealtime();
                    }
                }
            }

        }
    }

}
