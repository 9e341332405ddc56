/*
 * Shows a row of five quick toggles on the desktop for Wi-Fi, mobile data, location, battery and
 * system settings, each drawn as a TextView whose top drawable reflects the current state.
 * Inflation binds the child views, fetches the system services, computes the side margin and
 * paints the first location, SIM and data icons. Attaching registers a broadcast receiver for
 * radio, battery, location, SIM, airplane-mode and time actions, plus a content observer on the
 * mobile_data secure setting. Detaching unregisters both. The static refresh helpers take the
 * widget as an argument and repaint its icons from raw state values. The batteryLow and
 * batteryIconNormal flags are shared between refreshBatteryUi and the battery click, so the
 * pressed low-battery icon persists across refreshes.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.launcher.i18n.AppManager;
import com.baidu.launcher.i18n.CellLayout;
import com.baidu.launcher.i18n.LauncherUtilities;
import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.battery.BdBatteryMainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeskSwitchWidget extends LinearLayout implements
        View.OnClickListener, View.OnLongClickListener, KillerCallback {

    static final String TAG = DeskSwitchWidget.class.getSimpleName();

    /**
     * Package-private so the static refresh helpers can reach it through their widget argument;
     * the same holds for batteryView, wifiManager and the two battery flags.
     */
    TextView wifiView;

    private TextView mobileDataView;

    private TextView locationView;

    TextView batteryView;

    private TextView settingsView;

    /**
     * Cleared when the battery button is tapped while the battery is low. refreshBatteryUi then
     * keeps the pressed low icon instead of the plain one until the level rises above 20 percent.
     */
    boolean batteryIconNormal = true;

    /**
     * True while the computed level is between 0 and 20 percent inclusive; the battery click reads
     * it to decide whether to switch to the pressed icon.
     */
    boolean batteryLow = false;

    WifiManager wifiManager;

    private ConnectivityManager connectivityManager;

    private LocationManager locationManager;

    private TelephonyManager telephonyManager;

    /**
     * Computed once in onFinishInflate as the desk_switch_margin dimension minus the workspace's
     * left padding. It is applied as both the left and right margin each time the widget is
     * attached.
     */
    private int margin;

    private SettingsObserver dataObserver;

    private IntentFilter intentFilter;

    /**
     * One receiver instance lives for the whole widget, so the instance passed to
     * unregisterReceiver on detach is the same one registered on attach.
     */
    private final BroadcastReceiver receiver = new SwitchWidgetReceiver(this);

    public DeskSwitchWidget(Context context) {
        this(context, null);
    }

    public DeskSwitchWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeskSwitchWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflates with a null root, so the returned view is the layout's root and its layout params
     * are left for the caller to set. The cast holds only if that root is a DeskSwitchWidget;
     * onFinishInflate runs before this returns.
     */
    public static DeskSwitchWidget newInstance(Context context) {
        return (DeskSwitchWidget) LayoutInflater.from(context)
                .inflate(R.layout.widget_desk_switch, null);
    }

    /**
     * Disabling and disabled both show the off icon, enabling shows the transitional icon, and
     * enabled shows the on icon. Any other state value, such as unknown, leaves the current icon
     * untouched.
     */
    static void refreshWifiUi(DeskSwitchWidget widget, int wifiState) {
        switch (wifiState) {
        case WifiManager.WIFI_STATE_DISABLING:
        case WifiManager.WIFI_STATE_DISABLED:
            widget.wifiView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.switch_wifi_off, 0, 0);
            break;
        case WifiManager.WIFI_STATE_ENABLING:
            widget.wifiView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.switch_wifi_enabling, 0, 0);
            break;
        case WifiManager.WIFI_STATE_ENABLED:
            widget.wifiView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.switch_wifi_on, 0, 0);
            break;
        default:
            break;
        }
    }

    /**
     * Picks the normal or charging icon from the status first, then lets a low level override it.
     * Status values outside the five listed keep the previous icon.
     */
    static void refreshBatteryUi(DeskSwitchWidget widget, int status, int level, int scale) {
        switch (status) {
        case BatteryManager.BATTERY_STATUS_UNKNOWN:
        case BatteryManager.BATTERY_STATUS_DISCHARGING:
        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
        case BatteryManager.BATTERY_STATUS_FULL:
            widget.batteryView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.switch_battery_normal, 0, 0);
            break;
        case BatteryManager.BATTERY_STATUS_CHARGING:
            widget.batteryView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.switch_battery_charging, 0, 0);
            break;
        default:
            break;
        }
        // Integer arithmetic truncates toward zero. For example, level 41 with scale 200 gives
        // 4100 / 200 = 20, which still counts as low, while level 42 gives 21 and does not.
        int percent = level * 100 / scale;
        if (percent >= 0 && percent <= 20) {
            widget.batteryLow = true;
            if (widget.batteryIconNormal) {
                widget.batteryView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.switch_battery_low, 0, 0);
            } else {
                widget.batteryView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.switch_battery_low_pressed, 0, 0);
            }
        } else {
            // Above 20 percent the low flags are reset, but the icon chosen from the status above
            // stays as is.
            widget.batteryLow = false;
            widget.batteryIconNormal = true;
        }
    }

    static void refreshWifiRssiUi(DeskSwitchWidget widget) {
        WifiInfo connectionInfo = widget.wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            // The signal strength is read but not shown.
            int rssi = connectionInfo.getRssi();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The filter is rebuilt on each attach. Two actions are given as raw strings rather than
        // SDK constants.
        intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction("android.intent.action.ANY_DATA_STATE");
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
        intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);

        // Registered on the widget's context; every attach must be paired with the unregister in
        // onDetachedFromWindow.
        getContext().registerReceiver(receiver, intentFilter);

        // A no-argument Handler binds to the looper of the calling thread, so observer callbacks
        // run on the thread that attaches the view.
        dataObserver = new SettingsObserver(this, getContext(),
                new Handler());
        Uri mobileDataUri = android.provider.Settings.Secure
                .getUriFor("mobile_data");
        // With notifyForDescendants set to false, only changes to this exact setting URI are
        // reported.
        getContext().getContentResolver().registerContentObserver(
                mobileDataUri, false, dataObserver);

        // The cast requires the widget to sit in a CellLayout. requestLayout is needed so the new
        // margins are applied on the next layout pass.
        CellLayout.LayoutParams cellParams = (CellLayout.LayoutParams) getLayoutParams();
        cellParams.leftMargin = margin;
        cellParams.rightMargin = margin;
        requestLayout();

        super.onAttachedToWindow();
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.deskswitch_widget_wifi:
            // The icon changes immediately, before Wi-Fi has actually switched. Turning on shows
            // the enabling icon rather than the on icon.
            if (wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
                wifiView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.switch_wifi_off, 0, 0);
            } else {
                wifiManager.setWifiEnabled(true);
                wifiView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.switch_wifi_enabling, 0, 0);
            }
            break;

        case R.id.deskswitch_widget_dataconnection:
            // The icon changes only when setMobileData returns true, which happens only on the
            // reflection path. On Lollipop or later it opens a settings screen instead, and the
            // icon stays unchanged.
            if (isMobileDataEnabled()) {
                boolean isSuccess = setMobileData(false);
                if (isSuccess) {
                    mobileDataView
                            .setCompoundDrawablesWithIntrinsicBounds(0,
                                    R.drawable.switch_data_off,
                                    0, 0);
                }
            } else {
                boolean isSuccess = setMobileData(true);
                if (isSuccess) {
                    mobileDataView
                            .setCompoundDrawablesWithIntrinsicBounds(0,
                                    R.drawable.switch_data_on,
                                    0, 0);
                }
            }
            break;

        case R.id.deskswitch_widget_location:
            try {
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK is required by startActivity when the context is not an
                // Activity. Any exception from the launch is caught and printed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        case R.id.deskswitch_widget_battery:
            // Launches the entry activity of the named package if it is installed; otherwise it
            // starts the in-app battery activity.
            Intent intent = getContext().getPackageManager()
                    .getLaunchIntentForPackage("com.dianxinos.dxbs");
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } else {
                intent = new Intent(getContext(), BdBatteryMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
            // While the battery is low, tapping switches to the pressed low icon and clears
            // batteryIconNormal, so later battery refreshes keep that variant.
            if (batteryLow) {
                batteryView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.switch_battery_low_pressed, 0, 0);
                batteryIconNormal = false;
            }
            break;

        case R.id.deskswitch_widget_settings:
            Intent settings = new Intent(android.provider.Settings.ACTION_SETTINGS);
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(settings);
            break;

        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped;
        // unregistering the observer is not.
        try {
            getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getContext().getContentResolver().unregisterContentObserver(
                dataObserver);

        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain all five ids, because the listener setup below dereferences each
        // view without a null check.
        wifiView = (TextView) findViewById(R.id.deskswitch_widget_wifi);
        mobileDataView = (TextView) findViewById(R.id.deskswitch_widget_dataconnection);
        locationView = (TextView) findViewById(R.id.deskswitch_widget_location);
        batteryView = (TextView) findViewById(R.id.deskswitch_widget_battery);
        settingsView = (TextView) findViewById(R.id.deskswitch_widget_settings);

        Resources r = getResources();

        wifiManager = (WifiManager) getContext().getSystemService(
                Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        locationManager = (LocationManager) getContext().getSystemService(
                Context.LOCATION_SERVICE);
        telephonyManager = (TelephonyManager) getContext().getSystemService(
                Context.TELEPHONY_SERVICE);

        // Example: a 24 px desk_switch_margin with a workspace left padding of 8 px gives a margin
        // of 16 px.
        margin = r.getDimensionPixelSize(R.dimen.desk_switch_margin);

        Rect insets = AppManager.getInstance().getGridManager().getGridSize().getWorkspacePadding();
        margin -= insets.left;

        // refreshSimUi must run before refreshMobileDataUi, because the data icon shows "on" only
        // when the data view is enabled, and that enabled flag is set from the SIM and
        // airplane-mode state. Wi-Fi and battery icons are not set here.
        refreshLocationUi();
        refreshSimUi();
        refreshMobileDataUi();
        refreshLocationUi();

        // Every child and the widget itself share this object as their click and long-click
        // handler; onClick dispatches on the view id.
        setOnLongClickListener(this);
        setOnClickListener(this);
        wifiView.setOnClickListener(this);
        mobileDataView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        batteryView.setOnClickListener(this);
        settingsView.setOnClickListener(this);

        wifiView.setOnLongClickListener(this);
        mobileDataView.setOnLongClickListener(this);
        locationView.setOnLongClickListener(this);
        batteryView.setOnLongClickListener(this);
        settingsView.setOnLongClickListener(this);
    }

    /**
     * A long press on a child runs the widget's own long-click handling. When v is the widget
     * itself, the check returns false without calling performLongClick, which would otherwise
     * invoke this listener again in an endless loop.
     */
    public boolean onLongClick(View v) {
        return v != this && performLongClick();
    }

    /**
     * On KitKat and later, location counts as on when the LOCATION_MODE secure setting is anything
     * other than off, and a missing value reads as off. On earlier versions, only the GPS provider
     * is checked.
     */
    final void refreshLocationUi() {
        boolean isLocationEnabled = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int mode = Settings.Secure.getInt(getContext().getContentResolver(),
                    Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            if (mode != Settings.Secure.LOCATION_MODE_OFF) {
                isLocationEnabled = true;
            } else {
                isLocationEnabled = false;
            }
        } else {
            isLocationEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        if (isLocationEnabled) {
            locationView
                    .setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.drawable.switch_location_on,
                            0, 0);
        } else {
            locationView.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.switch_location_off, 0, 0);
        }
    }

    /**
     * Data shows "on" only if the view is enabled (SIM available and airplane mode off) and mobile
     * data is reported enabled.
     */
    final void refreshMobileDataUi() {
        if (mobileDataView.isEnabled() && isMobileDataEnabled()) {
            mobileDataView.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.switch_data_on, 0, 0);
        } else {
            mobileDataView.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.switch_data_off, 0, 0);
        }
    }

    /**
     * Only the absent and unknown SIM states count as unavailable; any other state, such as one
     * needing a PIN, is treated as available. Airplane mode is read from Settings.System, and a
     * missing value reads as off.
     */
    final void refreshSimUi() {
        int simState = telephonyManager.getSimState();

        boolean isAvailable = true;
        switch (simState) {
        case TelephonyManager.SIM_STATE_ABSENT:
        case TelephonyManager.SIM_STATE_UNKNOWN:
            isAvailable = false;
        }

        boolean isAirPlaneModeOn = Settings.System.getInt(getContext()
                .getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;

        if (isAvailable && !isAirPlaneModeOn) {
            mobileDataView.setEnabled(true);
        } else {
            mobileDataView.setEnabled(false);
        }
    }

    /**
     * Calls getMobileDataEnabled by reflection. Any exception, or a null result, yields false.
     */
    private boolean isMobileDataEnabled() {
        Class<?> connectivityManagerClass = null;
        Boolean isOpen = null;
        try {
            connectivityManagerClass = connectivityManager.getClass();
            Method method = connectivityManagerClass.getMethod("getMobileDataEnabled");
            isOpen = (Boolean) method.invoke(connectivityManager);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isOpen != null && isOpen;
    }

    /**
     * Returns true only when the reflective call completes. On Lollipop or later it opens data
     * roaming settings and returns false. Otherwise it reads the private mService field and calls
     * setMobileDataEnabled on it: on KitKat with the calling package name and the flag, and on
     * older versions with the flag alone. Any failure prints the exception, opens the settings
     * screen and returns false.
     */
    private boolean setMobileData(boolean enable) {
        boolean isSuccess = false;
        try {
            if (LauncherUtilities.isLollipopOrLater()) {
                openDataRoamingSettings();
            } else {
                Class connectivityManagerClass = Class.forName(connectivityManager.getClass().getName());
                Field field = connectivityManagerClass.getDeclaredField("mService");
                field.setAccessible(true);
                Object iConnectivityManagerObj = field.get(connectivityManager);
                Class iConnectivityManagerClass = Class.forName(iConnectivityManagerObj.getClass().getName());
                if (LauncherUtilities.isKitKatOnly()) {
                    Method method = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled",
                            new Class[] {String.class, Boolean.TYPE});
                    method.setAccessible(true);
                    method.invoke(iConnectivityManagerObj, getContext().getPackageName(), enable);
                } else {
                    Method method = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled",
                            new Class[] {Boolean.TYPE});
                    method.setAccessible(true);
                    method.invoke(iConnectivityManagerObj, enable);
                }
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            openDataRoamingSettings();
        }

        return isSuccess;
    }

    /**
     * Failures to start the settings activity are printed and swallowed, so callers never see an
     * exception from here.
     */
    private void openDataRoamingSettings() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(
                    android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All four KillerCallback methods are no-ops in this widget.
     */
    @Override
    public final void onKillStarted() {
        // Do nothing.
    }

    @Override
    public final void onKillFinished() {
        // Do nothing.
    }

    @Override
    public final void onPercentChanged(int percent) {
        // Do nothing.
    }

    @Override
    public final void onRefresh() {
        // Do nothing.
    }
}
