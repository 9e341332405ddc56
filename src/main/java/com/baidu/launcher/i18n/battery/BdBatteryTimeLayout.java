/*
 * Shows a duration in seconds as up to four rolling digits in HH:MM form, using child views looked
 * up by id after inflation. setTime splits the seconds into hours and minutes and hides the hour
 * digits and separator when they are not needed. It then either animates each digit, rolling in a
 * direction chosen by whether the time grew, or sets the digits directly.
 */
package com.baidu.launcher.i18n.battery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.launcher.i18n.R;

public class BdBatteryTimeLayout extends LinearLayout {

    private BdBatteryTimeView hourTensView;

    private BdBatteryTimeView hourOnesView;

    private BdBatteryTimeView minuteTensView;

    private BdBatteryTimeView minuteOnesView;

    private TextView separatorView;

    /**
     * Last value passed to setTime, starting at 0, so a first call with 0 changes nothing.
     */
    private long totalSeconds;

    public BdBatteryTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hourTensView = (BdBatteryTimeView) findViewById(R.id.hourTensView);
        hourOnesView = (BdBatteryTimeView) findViewById(R.id.hourOnesView);
        minuteTensView = (BdBatteryTimeView) findViewById(R.id.minuteTensView);
        minuteOnesView = (BdBatteryTimeView) findViewById(R.id.minuteOnesView);
        separatorView = (TextView) findViewById(R.id.separatorView);
    }

    /**
     * 
     * @param time seconds
     */
    public void setTime(long time, boolean increase) {

        if (totalSeconds != time) {
            // Digits roll one way when the time grows and the other way when it shrinks.
            boolean animReverse = time > totalSeconds ? true : false;
            totalSeconds = time;

            long hours = 0;
            long minutes = 0;
            // For example, 7384 s gives hours 2, remainder 184 and minutes 3, shown as 2:03;
            // leftover seconds under a minute are dropped, so 125 s shows as 2 minutes.
            long remainSeconds = totalSeconds % 3600;

            if (totalSeconds >= 3600) {
                hours = totalSeconds / 3600;
                if (remainSeconds != 0 && remainSeconds >= 60) {
                    minutes = remainSeconds / 60;
                }
            } else {
                minutes = totalSeconds / 60;
            }

            // Hours are capped at 99 to fit two digits, while minutes are kept, so very long times
            // read as 99:MM.
            if (hours > 99) {
                hours = 99;
            }

            if (hours == 0) {
                separatorView.setVisibility(GONE);
                hourTensView.setVisibility(GONE);
                hourOnesView.setVisibility(GONE);
            } else if (hours < 10) {
                hourTensView.setVisibility(GONE);
                hourOnesView.setVisibility(VISIBLE);
                separatorView.setVisibility(VISIBLE);
            } else {
                hourTensView.setVisibility(VISIBLE);
                hourOnesView.setVisibility(VISIBLE);
                separatorView.setVisibility(VISIBLE);
            }

            // Hidden hour digits are still updated, so they already hold the right value when they
            // become visible.
            if (increase) {
                hourTensView.setTextWithAnimation(String.valueOf(hours / 10), animReverse);
                hourOnesView.setTextWithAnimation(String.valueOf(hours % 10), animReverse);
                minuteTensView.setTextWithAnimation(String.valueOf(minutes / 10), animReverse);
                minuteOnesView.setTextWithAnimation(String.valueOf(minutes % 10), animReverse);
            } else {
                hourTensView.setText(String.valueOf(hours / 10));
                hourOnesView.setText(String.valueOf(hours % 10));
                minuteTensView.setText(String.valueOf(minutes / 10));
                minuteOnesView.setText(String.valueOf(minutes % 10));
            }
        }
    }
}
