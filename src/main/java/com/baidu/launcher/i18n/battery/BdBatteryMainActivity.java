/*
 * Shows the battery screen: a level ring, remaining time, charge status, temperature, voltage and
 * technology, plus an optimization result panel. BatteryMonitor supplies the readings. A
 * BatteryMessageHandler bound to this activity is handed to both the monitor and the optimize
 * progress view. refreshStatus and the static helpers are package-visible so other classes in this
 * package can drive the screen. onCreate registers the monitor's receiver for battery broadcasts,
 * and onDestroy unregisters it and detaches the handler.
 */
package com.baidu.launcher.i18n.battery;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.launcher.i18n.BaseActivity;
import com.baidu.launcher.i18n.R;
import com.baidu.util.UiUtils;

import java.text.DecimalFormat;

public class BdBatteryMainActivity extends BaseActivity {
	
    // Battery monitor
    BatteryMonitor batteryService;
    
    // Permanent viewgroups
    private BdBatteryProgressLayout progressLayout;
    BdBatteryTimeLayout timeLayout;
    
    // Text views
    private TextView temperatureText;
    private TextView healthText; 
    private TextView voltageText;
    private TextView statusText;
    
    // Main background
    private View background;
    
    // Messages
    BatteryMessageHandler handler;
    
    // Receiver
    private BatteryChangeReceiver batteryReceiver;
    
    // Battery info
    private int previousLevel;
    /**
     * The previous values are kept so refreshStatus can animate the ring from the old level and
     * decide how the time display is updated.
     */
    private int level;
    private boolean previousCharging;
    boolean charging;
    private double previousHours;
    /**
     * This is the monitor's remaining time divided by 1000; addExtraMinutes adds 60 to it per
     * minute, so it is handled as seconds.
     */
    double hours;
    private int voltage;
    private int temperature;
    private String status;
    
    // Optimization process
    BdBatteryOptimizeView optimizeView;
    private BdBatteryOptimizeProgressView optimizeProgress;
    /**
     * Becomes true in onDestroy and is never reset here.
     */
    boolean optimizeCancelled;

    // Status icon
    private ImageView statusIcon;

    /**
     * Estimated extra minutes for the given count, 0 when no remaining time is known,
     * otherwise kept between 4 and 80
     */
    static int estimateExtraMinutes(BdBatteryMainActivity activity, int count) {
        // Worked examples with hours = 7200: the quotient 2.0 is truncated to 2 before
        // multiplying, so count 3 gives 6, count 1 gives 2, which is raised to 4, and count 50
        // gives 100, which leaves the default of 80.
        int minutes = 80;
        if (activity.hours == 0.0) {
            minutes = 0;
        } else {
            int estimate = (int) (activity.hours / 3600.0) * count;
            if (estimate <= 80) {
                minutes = estimate < 4 ? 4 : estimate;
            }
        }
        return minutes;
    }
    
    /**
     * Refresh UI
     */
    final void refreshStatus() {
        // Previous values are copied first, then every reading is refreshed from the monitor.
        previousLevel = level;
        previousCharging = charging;
        previousHours = hours;
        hours = batteryService.getRemainingTime() / 1000.0;
        charging = batteryService.isCharging();
        voltage = batteryService.getVoltage();
        level = (int)batteryService.getLevel();
        temperature = batteryService.getTemperature();
        status = batteryService.getTechnology();
        temperature = batteryService.getTemperature();
        
        if (charging) {
       	    statusIcon.setImageResource(R.drawable.status_charging);
       	    statusText.setText(getResources().getText(R.string.battery_charging));
        } else {
       	    statusIcon.setImageResource(R.drawable.status_battery);
       	    statusText.setText(getResources().getText(R.string.battery_discharging));
        }

       	// The second argument is true only when there was an earlier positive time and the
       	// charging state has not flipped since it was read.
       	timeLayout.setTime(Math.round(hours), previousHours > 0.0D && previousCharging == charging);
        int animationTime = 500;
        // The ring animation lasts 20 ms per percentage point of change, with a floor of 500 ms:
        // going from 10 to 60 percent takes 1000 ms, and from 40 to 42 takes 500 ms.
        animationTime = Math.max(Math.abs(level - previousLevel) * 20, animationTime);
        progressLayout.animateProgress(previousLevel / 100.0F, level / 100.0F, animationTime);
        
        // Levels above 30 percent use one colour, levels below 15 another, and 15 to 30 inclusive
        // the middle one.
        if (level > 30) {
        	background.setBackgroundColor(getResources().getColor(R.color.battery_position_above));
        } else if (level < 15) {
        	background.setBackgroundColor(getResources().getColor(R.color.battery_position_below));
        } else {
        	background.setBackgroundColor(getResources().getColor(R.color.battery_position_inside));
        }
        
        // The pattern keeps one decimal and forces no leading zero, so a reading of 305 tenths of
        // a degree shows as 30.5 and a voltage of 4123 thousandths shows as 4.1.
        DecimalFormat decimalFormat = new DecimalFormat(".0");       
       	healthText.setText(status);
        
        String temperatureSpan = String.format(getResources().getString(
            R.string.battery_temperature_detail), "" + decimalFormat.format(
                (float)temperature / 10.0F));

        SpannableString spannableString = new SpannableString(temperatureSpan);
        // Every character except the last gets the large size; the final character gets 16 dp, so
        // it renders smaller than the number before it.
        spannableString.setSpan(new AbsoluteSizeSpan(UiUtils.scaleFloatToPx(this,
            21.33F)), 0, temperatureSpan.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(UiUtils.dpToPx(this, 16)),
            temperatureSpan.length() - 1, temperatureSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        temperatureText.setText(spannableString);
        String v = String.format(getResources().getString(R.string.battery_voltage_detail),
            "" + decimalFormat.format((float)voltage / 1000.0F));

        SpannableString voltageSpan = new SpannableString(v);
        voltageSpan.setSpan(new AbsoluteSizeSpan(UiUtils.scaleFloatToPx(this,
            21.33F)), 0, voltageSpan.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        voltageSpan.setSpan(new AbsoluteSizeSpan(UiUtils.dpToPx(this, 16)),
            voltageSpan.length() - 1, voltageSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        voltageText.setText(voltageSpan);
    }   

    /**
     * Show the optimization result, sliding the panel in from the bottom
     */
    static void showOptimizeResult(BdBatteryMainActivity activity, int count, int minutes) {
        activity.optimizeView.setVisibility(View.VISIBLE);
        activity.optimizeView.updateEstimate(count, minutes);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F);
        animation.setDuration(600L);
        animation.setInterpolator(AnimationUtils.loadInterpolator(activity,
                android.R.anim.accelerate_decelerate_interpolator));
        activity.optimizeView.startAnimation(animation);
        // Records when the result was shown; onCreate compares against this time to decide whether
        // the excluded-package list is kept.
        activity.batteryService.markUpdateTime();
    }

    /**
     * Add the gained minutes to the remaining time
     */
    static void addExtraMinutes(BdBatteryMainActivity activity, int minutes) {
        // Example: 15 minutes adds 900 to hours, and the remaining time is written back multiplied
        // by 1000, the inverse of the division in refreshStatus.
        activity.hours += minutes * 60;
        activity.batteryService.setRemainingTime(activity.hours * 1000.0);
        activity.timeLayout.setTime(Math.round(activity.hours), true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.app_battery_main);
        progressLayout = (BdBatteryProgressLayout) findViewById(R.id.battery_progress_layout);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        statusIcon.setVisibility(View.VISIBLE);
        statusText = (TextView) findViewById(R.id.status_text);        
        timeLayout = (BdBatteryTimeLayout) findViewById(R.id.battery_time_layout);
        temperatureText = (TextView) findViewById(R.id.battery_temperature_info);
        healthText = (TextView) findViewById(R.id.battery_health_info);
        voltageText = (TextView) findViewById(R.id.battery_voltage_info);
        background = findViewById(R.id.battery_background_layout);
        optimizeProgress = (BdBatteryOptimizeProgressView) findViewById(R.id.battery_optimize_progress_view);
        optimizeView = (BdBatteryOptimizeView) findViewById(R.id.battery_optimize_view);
        handler = new BatteryMessageHandler(this, (byte) 0);
        optimizeProgress.setHandler(handler);
        batteryService = BatteryMonitor.getInstance(getApplicationContext());
        // Readings are applied immediately only when the monitor reports isMessageSent.
        if (batteryService.isMessageSent()) {
            refreshStatus();
        }

        // battery
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The handler is set before registration because registering for the sticky
        // ACTION_BATTERY_CHANGED broadcast hands the latest battery intent to the receiver right
        // away.
        batteryReceiver = batteryService.getReceiver();
        batteryService.setHandler(handler);
        registerReceiver(batteryReceiver, ifilter);
        
        // If more than 60 seconds have passed since the last optimization result, packages
        // excluded in that run become eligible again for the next kill pass.
        if (System.currentTimeMillis() - batteryService.getLastUpdateTime() > 60000L) {
            batteryService.clearExcludedPackages();
        }
    }

    @Override
    public void onDestroy() {
        // The flag, receiver and handler are dropped before super.onDestroy so the monitor,
        // obtained with the application context, stops reaching this finished activity.
        optimizeCancelled = true;
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

        if (batteryService != null) {
            batteryService.setHandler(null);
        }

        super.onDestroy();
    }
}
