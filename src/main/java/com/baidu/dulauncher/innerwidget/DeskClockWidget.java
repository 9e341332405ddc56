/*
 * Shows the current time in large text above the weekday and date, and refreshes both when the
 * system reports a minute tick, a clock change or a time-zone change. The receiver is registered
 * when the view is attached and unregistered when it is detached, so updates arrive only while the
 * view is in a window, and the two callbacks must pair up. A tap walks the clock package list in
 * order and launches the first package that has a launch intent.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.launcher.i18n.Launcher;
import com.baidu.launcher.i18n.WorkspaceLoader;

import java.util.Date;

/**
 * The desktop clock: the time over the date. It follows the time broadcasts while it is attached,
 * and a tap opens the first installed clock app of the clock list.
 */
public class DeskClockWidget extends LinearLayout implements View.OnClickListener {

    private final TextView time;
    private final TextView date;
    /**
     * One instance for the life of the view, because unregisterReceiver must be given the same
     * object that registerReceiver got.
     */
    private final DeskClockReceiver receiver = new DeskClockReceiver(this);

    public DeskClockWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        time = addText(48);
        date = addText(14);
        setOnClickListener(this);
        // Fills the texts at once, so the view is not blank before it is attached.
        updateClock();
    }

    private TextView addText(int sizeSp) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(Color.WHITE);
        // Black shadow with a 2-pixel radius, shifted 1 pixel down, behind the white text.
        text.setShadowLayer(2, 0, 1, Color.BLACK);
        addView(text);
        return text;
    }

    void updateClock() {
        Date now = new Date();
        // The time follows the user's 12- or 24-hour setting. The date pattern is fixed: full
        // weekday, full month name, and the day with no leading zero.
        time.setText(DateFormat.getTimeFormat(getContext()).format(now));
        date.setText(DateFormat.format("EEEE, MMMM d", now));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(receiver, filter);
        // Refreshes right away, because ticks sent while the view was detached were not received.
        updateClock();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must follow the registration in onAttachedToWindow. Unregistering a receiver that is not
        // registered throws.
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // The list order decides which app wins. Packages with no launch intent are skipped, and
        // if none has one the tap does nothing.
        for (String pkg : WorkspaceLoader.loadClockList()) {
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent != null) {
                Launcher.getInstance().launchIntent(v, intent, null);
                return;
            }
        }
    }
}
