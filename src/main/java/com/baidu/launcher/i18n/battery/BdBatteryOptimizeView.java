/*
 * Result panel shown after optimizing: it formats how many apps were closed and the estimated
 * extra time, or shows a no-apps message, and it swallows touches while visible. Clicks on its
 * button are handled by OptimizeClickListener.
 */
package com.baidu.launcher.i18n.battery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.launcher.i18n.R;

public class BdBatteryOptimizeView extends LinearLayout {
	
    // 剩余时间控件
    private TextView remainingText;
    
    // 数量控件
    private TextView countText;

    public BdBatteryOptimizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * 刷新UI
     */
    public final void updateEstimate(int count, int minutes) {
        if (count > 0) {
            StringBuilder buffer = new StringBuilder();
            // Example: 95 minutes gives "1h 35m ", 60 gives "1h ", and 0 gives an empty suffix
            // after the estimate label.
            int hours = minutes / 60;
            minutes = minutes % 60;
            if (hours > 0) {
        	    buffer.append(hours).append("h ");
            }
            if (minutes != 0) {
                buffer.append(minutes).append("m ");
            }
            countText.setVisibility(View.VISIBLE);
            remainingText.setText(getResources().getText(R.string.optimization_estimate) +
        	    buffer.toString());
            countText.setText(String.format(getResources().getString(
        	    R.string.optimization_apps_detail), count + ""));
        } else {
            // With no killed apps the count line is hidden and the minutes are ignored.
            countText.setVisibility(View.GONE);
            remainingText.setText(getResources().getText(R.string.optimization_no_apps));
        }
    }
    
    protected void onFinishInflate() {
    	super.onFinishInflate();
        remainingText = (TextView) findViewById(R.id.optimize_hint_text);
        countText = (TextView) findViewById(R.id.optimize_count_text);
        TextView optimizeButton = (TextView) findViewById(R.id.optimize_button);
        optimizeButton.setOnClickListener(new OptimizeClickListener(this));
    }
    
    public boolean onTouchEvent(final MotionEvent motionevent) {
        // Consuming every touch keeps taps from reaching the views underneath the panel.
        return true;
    }
}
