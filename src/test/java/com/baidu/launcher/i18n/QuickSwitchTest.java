/*
 * Before each test, starts the launcher and takes the switch row as the parent of the text view
 * labelled Wi-Fi. Each switch is a text view whose top compound drawable shows its state, and icon
 * reads back the resource id that drawable came from. Broadcasts go through send, which idles the
 * main looper so receivers have run before the assertion. sendBattery builds the battery-changed
 * intent from status, level and scale. The tests cover icon updates from Wi-Fi, location, data,
 * airplane and battery broadcasts, the click targets and long presses.
 */
package com.baidu.launcher.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.baidu.dulauncher.innerwidget.DeskSwitchWidget;
import com.baidu.launcher.i18n.battery.BdBatteryMainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The quick switch row on screen 2: its icons follow the system's broadcasts, and its taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class QuickSwitchTest {

    private Launcher launcher;

    private DeskSwitchWidget row;

    @Before
    public void start() {
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The cast assumes the Wi-Fi label sits directly inside the row; a layout that nests it
        // differently throws ClassCastException here.
        row = (DeskSwitchWidget) HomeScreenTest.find(launcher.findViewById(R.id.workspace), "Wi-Fi").getParent();
    }

    private TextView view(int id) {
        return (TextView) row.findViewById(id);
    }

    private int icon(int id) {
        // Index 1 of getCompoundDrawables is the top drawable, in left, top, right, bottom order.
        // Its shadow reports the resource id it was created from.
        return shadowOf(view(id).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private void send(Intent intent) {
        launcher.sendBroadcast(intent);
        // Sent broadcasts are delivered on the main looper, so nothing changes until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sendBattery(int status, int level, int scale) {
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    @Test
    public void rowShowsTheFiveSwitchesAndFollowsTheSystem() {
        assertEquals(List.of("Wi-Fi", "Data", "Location", "Battery", "Settings"), LauncherTest.texts(row));

        send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        assertEquals(R.drawable.switch_wifi_on, icon(R.id.deskswitch_widget_wifi));
        // A disabling state already shows the off icon, before any disabled state arrives.
        send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING));
        assertEquals(R.drawable.switch_wifi_off, icon(R.id.deskswitch_widget_wifi));

        // Location starts on. Turning the secure location mode off and then sending the
        // providers-changed broadcast switches the icon off.
        assertEquals(R.drawable.switch_location_on, icon(R.id.deskswitch_widget_location));
        Settings.Secure.putInt(launcher.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
        send(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        assertEquals(R.drawable.switch_location_off, icon(R.id.deskswitch_widget_location));

        TelephonyManager telephony = launcher.getSystemService(TelephonyManager.class);
        // Registers the manager for the default data subscription id, so a lookup by that id
        // returns this same shadowed instance, with data enabled and a ready SIM.
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        shadowOf(telephony).setDataEnabled(true);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(R.drawable.switch_data_on, icon(R.id.deskswitch_widget_dataconnection));
        // Airplane mode on turns the data icon off, even though data stays enabled and the SIM
        // ready.
        Settings.System.putInt(launcher.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
        send(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        assertEquals(R.drawable.switch_data_off, icon(R.id.deskswitch_widget_dataconnection));
    }

    /** At 20 percent or below the low icon shows; a tap while low swaps it until the level rises. */
    @Test
    public void batteryIconFollowsChargingAndLowLevel() {
        // 80 of 100 while charging shows the charging icon whatever the level.
        sendBattery(BatteryManager.BATTERY_STATUS_CHARGING, 80, 100);
        assertEquals(R.drawable.switch_battery_charging, icon(R.id.deskswitch_widget_battery));
        // 41 of 200 is 20.5 percent, yet the low icon is expected, which a whole-number percentage
        // of 20 would give.
        sendBattery(BatteryManager.BATTERY_STATUS_DISCHARGING, 41, 200);
        assertEquals(R.drawable.switch_battery_low, icon(R.id.deskswitch_widget_battery));
        view(R.id.deskswitch_widget_battery).performClick();
        // 30 of 200 is 15 percent and still low, but after the tap the pressed low icon shows.
        sendBattery(BatteryManager.BATTERY_STATUS_DISCHARGING, 30, 200);
        assertEquals(R.drawable.switch_battery_low_pressed, icon(R.id.deskswitch_widget_battery));
        // 90 of 200 is 45 percent, so the normal icon returns.
        sendBattery(BatteryManager.BATTERY_STATUS_DISCHARGING, 90, 200);
        assertEquals(R.drawable.switch_battery_normal, icon(R.id.deskswitch_widget_battery));
        // 20 of 100 sits exactly on the threshold and counts as low. The earlier tap no longer
        // applies once the level has risen, so the plain low icon shows.
        sendBattery(BatteryManager.BATTERY_STATUS_DISCHARGING, 20, 100);
        assertEquals(R.drawable.switch_battery_low, icon(R.id.deskswitch_widget_battery));
    }

    @Test
    public void tappingWifiTurnsItOffAndOn() {
        WifiManager wifi = launcher.getSystemService(WifiManager.class);
        // The start state is read, not assumed, so the test holds whether Wi-Fi begins on or off.
        boolean was = wifi.isWifiEnabled();
        view(R.id.deskswitch_widget_wifi).performClick();
        assertEquals(!was, wifi.isWifiEnabled());
        view(R.id.deskswitch_widget_wifi).performClick();
        assertEquals(was, wifi.isWifiEnabled());
        // Two taps restore the start state. If Wi-Fi was on, the second tap turned it on again, so
        // the icon shows enabling; if it was off, the icon shows off.
        assertEquals(was ? R.drawable.switch_wifi_enabling : R.drawable.switch_wifi_off, icon(R.id.deskswitch_widget_wifi));
    }

    @Test
    public void locationAndSettingsOpenTheirScreens() {
        view(R.id.deskswitch_widget_location).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        view(R.id.deskswitch_widget_settings).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void longPressOnTheRowOrASwitchReturns() {
        // Long presses are not consumed, neither by the row nor by a single switch.
        assertFalse(row.performLongClick());
        assertFalse(view(R.id.deskswitch_widget_wifi).performLongClick());
    }

    @Test
    public void batteryOpensTheBatteryScreenOrTheBatteryApp() {
        view(R.id.deskswitch_widget_battery).performClick();
        // With no battery app installed, the tap opens the launcher's own battery screen.
        assertEquals(BdBatteryMainActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        TestApps.install("com.dianxinos.dxbs", "com.dianxinos.dxbs.Main", "DU Battery Saver", false);
        view(R.id.deskswitch_widget_battery).performClick();
        // Once that package is installed, the same tap starts its Main activity.
        // flattenToShortString writes the class as .Main because the class sits inside the
        // package.
        assertEquals("com.dianxinos.dxbs/.Main",
                shadowOf(launcher).getNextStartedActivity().getComponent().flattenToShortString());
    }
}
