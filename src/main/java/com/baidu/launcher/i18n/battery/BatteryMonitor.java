/*
 * Process-wide holder of the latest battery readings and estimates, created once through
 * getInstance and shared with the BatteryChangeReceiver that getReceiver hands out. That receiver
 * writes these package-private fields directly and calls postMessage, which forwards to the
 * Handler installed by setHandler, so a non-null handler must be set before broadcasts are
 * processed. Charge and discharge DurationHistory lists are persisted in the default
 * SharedPreferences through saveHistory. The public getters expose the last computed level,
 * temperature, technology, voltage and remaining time.
 */
package com.baidu.launcher.i18n.battery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.baidu.util.UiUtils;

import java.util.HashSet;
import java.util.List;

public class BatteryMonitor {

    Context                      context;

    /**
     * OPTIMIZE codes are handled by BatteryMessageHandler; the four scan codes tag receiver
     * messages, ESTIMATE for history-based figures and AUTO for fallback ones, with D for
     * discharging and B for charging.
     */
    public static final int      OPTIMIZE_PREPARE  = 100;
    public static final int      OPTIMIZE_FINISH   = 101;
    public static final int      DSCAN_AUTO        = 1;
    public static final int      DSCAN_ESTIMATE    = 2;
    public static final int      BSCAN_AUTO        = 3;
    public static final int      BSCAN_ESTIMATE    = 4;

    private Handler              handler;
    /**
     * Last fallback discharge estimate written by the receiver.
     */
    double              remainEstimate;

    /**
     * Each list holds up to 200 milliseconds-per-percent samples, dropping the oldest beyond that.
     */
    DurationHistory              chargeHistory     = new DurationHistory(200);
    DurationHistory              dischargeHistory  = new DurationHistory(200);

    /**
     * MAX_VALUE in these level and time fields means no baseline; the receiver takes no sample
     * until a real level and time have been stored.
     */
    float                        dischargeLevel    = Float.MAX_VALUE;

    long                         dischargeTime     = Long.MAX_VALUE;

    float                        chargeLevel       = Float.MAX_VALUE;

    long                         chargeTime        = Long.MAX_VALUE;

    int                          temperature;

    float                        level;

    String                       technology;

    int                          voltage;

    boolean                      charging          = false;

    private HashSet<String>      excludedPackages  = new HashSet<String>();

    private static BatteryMonitor instance          = null;

    /**
     * Set on the first postMessage and never cleared here; until then, the receiver recomputes on
     * every broadcast.
     */
    boolean                      messageSent       = false;

    SharedPreferences            preferences;

    /**
     * Charging state before the latest broadcast, compared with charging to detect a plug change.
     */
    boolean wasCharging;
    /**
     * Set by markUpdateTime; once it is 120000 ms old, the receiver recomputes even without a
     * state change.
     */
    long                lastUpdateTime;
    double              remainingTime;

    private BatteryChangeReceiver receiver;

    private BatteryMonitor(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * 
     * @param intent battery changed intent
     * @return milliseconds
     */
    double estimateRemainingTime(Intent intent) {
        // Returns 0 when level equals scale. Otherwise the uncharged share of capacity/1000 is
        // adjusted by plug type (0 for anything other than AC or USB) and multiplied by 3600000.
        // For example, capacity 3000 gives 3.0; at 40/100 that leaves 1.8, USB doubles it to 3.6,
        // and the result is 12960000.
        double remain = 0;

        // 当前剩余电量
        double current = intent.getIntExtra("level", 0);
        double total = intent.getIntExtra("scale", 100);
        if (current != total) {
            // 充电状态
            int plugged = intent.getIntExtra("plugged", 0);
            double capacity = UiUtils.getBatteryCapacity(context) / 1000.0;

            // 计算剩余耗电率
            remain = capacity - (current / total) * capacity;

            switch (plugged) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    if (remain >= 12600000 && remain > 3500) {
                        remain = remain / 2.0;
                    }
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    remain = remain / 0.5;
                    break;
                default:
                    remain = 0;
                    break;
            }

            // 耗电率到剩余时间
            remain = remain * 3600 * 1000;
        }
        return remain;
    }

    public static BatteryMonitor getInstance(Context context) {
        // Double-checked creation: only the first caller's context is kept, and later arguments
        // are ignored.
        if (null == instance) {
            synchronized (BatteryMonitor.class) {
                if (null == instance) {
                    instance = new BatteryMonitor(context);
                }
            }
        }
        return instance;
    }

    void postMessage(Message message) {
        // Once set, the receiver stops recomputing on every broadcast and waits for the time or
        // state conditions.
        if (!messageSent) {
            messageSent = true;
        }
        handler.sendMessage(message);
    }

    final void saveHistory(DurationHistory history, boolean charging) {

        // An empty history writes nothing, so neither the timestamp nor the stored string changes.
        if (history == null || history.isEmpty()) {
            return;
        }

        final SharedPreferences.Editor editor = preferences.edit();

        // The flag picks the key pair; the timestamp written here is what the receiver's ten-hour
        // check reads back.
        if (charging) {
            editor.putLong("last_charged_timemillis", System.currentTimeMillis());
            editor.putString("last_charged_duration", history.toString());
        } else {
            editor.putLong("last_discharged_timemillis", System.currentTimeMillis());
            editor.putString("last_discharged_duration", history.toString());
        }

        editor.commit();
    }

    /**
     * Zero and negative entries are ignored and null gives 0; for example, [100, -5, 20] sums to
     * 120.
     */
    static long sumPositive(List<Long> durations) {
        long sum = 0;
        if (durations != null) {
            for (long value : durations) {
                sum += value > 0 ? value : 0;
            }
        }
        return sum;
    }

    /**
     * Lazily creates one receiver for this monitor and returns it on later calls; this method does
     * not register it.
     */
    public final BatteryChangeReceiver getReceiver() {
        if (receiver != null) {
            return receiver;
        }

        receiver = new BatteryChangeReceiver(this);
        return receiver;
    }

    public final void setRemainingTime(double remainingTime) {
        this.remainingTime = remainingTime;
    }

    /**
     * A null argument leaves the previous handler in place.
     */
    public final void setHandler(Handler handler) {
        if (null != handler) {
            this.handler = handler;
        }
    }

    /**
     * Each package name is stored once; isExcludedPackage reports membership and
     * clearExcludedPackages empties the set.
     */
    public final void addExcludedPackage(String pkgName) {
        if (!excludedPackages.contains(pkgName)) {
            excludedPackages.add(pkgName);
        }
    }

    public final boolean isMessageSent() {
        return messageSent;
    }

    public final boolean isExcludedPackage(String packageName) {
        return excludedPackages.contains(packageName);
    }

    public final boolean isCharging() {
        return charging;
    }

    public final double getRemainingTime() {
        return remainingTime;
    }

    public final float getLevel() {
        return level;
    }

    public final int getTemperature() {
        return temperature;
    }

    public final String getTechnology() {
        return technology;
    }

    public final int getVoltage() {
        return voltage;
    }

    public final void clearExcludedPackages() {
        this.excludedPackages.clear();
    }

    /**
     * Refreshes the timestamp the receiver compares against its two-minute threshold.
     */
    public final void markUpdateTime() {
        this.lastUpdateTime = System.currentTimeMillis();
    }

    public final long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
