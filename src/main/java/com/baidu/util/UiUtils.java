/*
 * Static view and system helpers for the launcher, sharing only a cached display density used by
 * the three pixel converters. They cover soft-keyboard control, opening a store listing, network
 * state, installed-package timing and battery capacity, which is read by reflection from an
 * internal platform class. Several return a fallback such as 0.0, -1 or false when a step fails
 * instead of throwing.
 */
package com.baidu.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.baidu.launcher.i18n.LauncherApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UiUtils
{
  /**
   * Zero means not read yet; getDensity fills it from the first context passed in and keeps it for
   * the life of the process, so a later density change is not seen.
   */
  private static float density = 0;

  /**
   * 获取设备电池容量
   */
  public static double getBatteryCapacity(Context context)
  {
    Object powerProfile = null;
    try
    {
      // Builds the internal power profile by reflection and asks it for "battery.capacity"; any
      // failure, such as the class or method being absent, ends in the 0.0 below.
      powerProfile = Class
	  .forName("com.android.internal.os.PowerProfile")
	  .getConstructor(new Class[] { Context.class })
	  .newInstance(new Object[] { context });
      Method method = Class
	  .forName("com.android.internal.os.PowerProfile").getMethod(
	      "getAveragePower", new Class[] { String.class });
      return ((Double) method.invoke(
	  powerProfile,
	  new Object[] { "battery.capacity" }))
	  .doubleValue();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0.0D;
  }

  public static int scaleFloatToPx(Context context, float scaleFloat)
  {
    // Scales the value by density and rounds, so 21.33 at density 2.0 gives 43.
    return (int) (scaleFloat * getDensity(context) + 0.5F);
  }

  public static int dpToPx(Context context, int dp)
  {
    // Adding 0.5 before truncation rounds positive results to the nearest pixel: 16 dp at density
    // 2.75 is 44.0, plus 0.5 is 44.5, truncated to 44.
    return (int) (dp * getDensity(context) + 0.5F);
  }

  public static void toggleSoftInput(Context context, View view)
  {
    if ((context != null) && (view != null))
    {
      InputMethodManager imm = (InputMethodManager) context
	  .getSystemService("input_method");
      if (imm == null)
	return;
      // Shows the keyboard when it is hidden and hides it when it is shown, with HIDE_NOT_ALWAYS
      // applied to the hide.
      imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  public static void openAppInStore(Context context, String packageName)
  {
    try
    {
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setData(Uri.parse("market://details?id=" + packageName));
      // The explicit store activity is tried first; if starting it throws, the catch opens the
      // store's web page with this app's package as referrer, and an exception there is not
      // caught.
      intent.setClassName("com.android.vending",
	  "com.google.android.finsky.activities.MainActivity");
      context.startActivity(intent);
    }
    catch (Exception e)
    {
      String url = "https://play.google.com/store/apps/details?id="
	  + packageName + "&referrer="
	  + LauncherApplication.getInstance().getPackageName();
      Intent intent = new Intent("android.intent.action.VIEW",
	  Uri.parse(url));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  public static boolean isFlagSet(int flags)
  {
    // True when bit 0x40000 is set in flags, so 0x40001 gives true and 0x1 gives false.
    return (0x40000 & flags) != 0;
  }

  public static int spFloatToPx(Context context, float spFloat)
  {
    // Scales the value by density, so 14 at density 3.0 gives 42.
    return (int) (spFloat * getDensity(context) + 0.5F);
  }

  /**
   * 比较安装在手机上app的安装时间，返回最大与最小之间的差值
   * 
   * @return -1返回失败
   */
  public static long getInstallTimeSpan(Context context)
  {

    // Collects the first install time of every package, including uninstalled ones whose data was
    // kept, sorts them and returns newest minus oldest: times 100, 500 and 300 give 400, and fewer
    // than two packages give -1.
    PackageManager packageManager = context.getPackageManager();
    List<PackageInfo> packageInfos = packageManager
	.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
    List<Long> list = new ArrayList<Long>();
    for (PackageInfo info : packageInfos)
    {
      list.add(info.firstInstallTime);
    }
    Collections.sort(list);
    if (list.isEmpty() || list.size() <= 1)
    {
      return -1;
    }
    return Math.abs(list.get(0) - list.get(list.size() - 1));
  }

  public static boolean hideSoftInput(Context context, View view)
  {
    if ((context == null) || (view == null))
    {
      return false;
    }
    InputMethodManager imm = (InputMethodManager) context
	.getSystemService("input_method");
    if (imm == null)
    {
      return false;
    }
    // When the input method manager is not active the method returns false without asking to hide.
    if (!imm.isActive())
    {
      return false;
    }
    return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public static boolean isNetworkConnected(Context context)
  {
    ConnectivityManager cm = (ConnectivityManager) context
	.getSystemService("connectivity");
    NetworkInfo active = cm.getActiveNetworkInfo();
    // Connected only when an active network exists and reports itself connected.
    return (active != null) && (active.isConnected());
  }

  private static float getDensity(Context context)
  {
    if (density == 0) {
      DisplayMetrics dm = new DisplayMetrics();
      WindowManager wm = (WindowManager) context
	  .getSystemService("window");
      wm.getDefaultDisplay().getMetrics(dm);
      density = dm.density;
    }
    return density;
  }
}
