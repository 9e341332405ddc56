/*
 * Gathers device, locale, app and identity facts for the launcher, mostly through the application
 * singleton, and keeps the costlier ones in static caches after their first use. The screen size
 * is read once when the class loads, while the orientation-aware side reads live metrics on every
 * call. openFeedbackPage uses most of the others: it joins country, language, channel, version
 * code, SDK tag and user id into a query string and opens it with a VIEW intent, encrypting it
 * first when HybridCrypto is enabled. getUid keeps a generated id in the default shared
 * preferences and caches only the part before its first "|".
 */
package com.baidu.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.sdk.common.channel.ChannelProvider;
import com.baidu.sdk.common.device.UidProvider;
import com.baidu.launcher.i18n.LauncherApplication;
import com.baidu.util.log.LogUtil;
import com.baidu.util.stat.StatConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Locale;

public final class DeviceInfo
{

  private static String uidCache = null;
  private static String versionNameCache = null;
  /**
   * Zero means not loaded yet, so an app whose real version code is 0 queries the package manager
   * on every call.
   */
  private static int versionCodeCache = 0;
  private static int screenWidth = 0;
  private static int screenHeight = 0;

  private static String miuiVersionCache = null;

  /**
   * Runs once at class load, so screenWidth and screenHeight keep the metrics of that moment: a
   * screen first measured at 1080x1920 in portrait still reports 1080X1920 from
   * getScreenResolution after a rotation.
   */
  static
  {
    DisplayMetrics dm = LauncherApplication.getInstance().getResources()
	.getDisplayMetrics();
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;
  }

  public static int getScreenSideForOrientation()
  {

    DisplayMetrics dm = LauncherApplication.getInstance().getResources()
	.getDisplayMetrics();
    // Reads the current metrics on each call and returns the longer side in landscape and the
    // shorter side otherwise, so a 1080x1920 display gives 1920 in landscape and 1080 in portrait.
    if (LauncherApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      return Math.max(dm.widthPixels, dm.heightPixels);
    }
    else
    {
      return Math.min(dm.widthPixels, dm.heightPixels);
    }
  }

  /**
   * Gives the SIM's ISO country, trimmed and in lower case, or null when the telephony service is
   * missing or any step throws; getCountry treats null and empty alike.
   */
  private static String getSimCountry(Context context)
  {
    String country = null;
    try
    {
      TelephonyManager telephonyManager = (TelephonyManager) context
	  .getSystemService("phone");
      if (telephonyManager != null)
      {
	country = telephonyManager.getSimCountryIso().toLowerCase().trim();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return country;
  }

  @SuppressLint("DefaultLocale")
  public static String getCountry()
  {
    String country = getSimCountry(LauncherApplication.getInstance());
    // The SIM country wins, and the default locale's country is used only when there is none, so a
    // device with a "de" SIM and an en_US locale reports "de".
    if (TextUtils.isEmpty(country))
    {
      country = Locale.getDefault().getCountry().toLowerCase().trim();
    }
    return country;
  }

  @SuppressLint("DefaultLocale")
  public static String getLanguage()
  {
    return Locale.getDefault().getLanguage().toLowerCase().trim();
  }

  public static boolean isMiui()
  {
    // readMiuiVersionName returns "" on failure, which is cached and makes this return false; a
    // null line from it leaves the cache null, so the property is read again on the next call.
    if (miuiVersionCache == null)
    {
      miuiVersionCache = readMiuiVersionName();
    }
    return (!TextUtils.isEmpty(miuiVersionCache));
  }

  public static void openFeedbackPage()
  {
    try
    {
      // Each parameter starts with "&"; the finished string is then either encrypted as one value
      // for the p parameter next to api=2, or appended as it is after "?".
      StringBuilder query = new StringBuilder();
      query.append("&pt=dl");
      query.append("&co=" + getCountry());
      // The language is derived from the locale's country alone, while co above prefers the SIM
      // country, so the two can come from different countries.
      query.append("&la=" + getLanguageForCountry());
      query.append("&ch="
	  + ChannelProvider.getCurrentChannel());
      query.append("&av=" + getVersionCode());
      query.append("&sv=" + getSdkVersionTag());
      query.append("&pr=");
      query.append("&uid=" + getUid());
      query.append("&expend_pid="
	  + InstallReferrerReceiver.getPid());
      query.append("&expend_sub1="
	  + InstallReferrerReceiver.getAfSub1());
      StringBuilder url = new StringBuilder(
	  "http://feedback.example/mbrowser/feedback/edit_suggestion");
      if (HybridCrypto.enabled)
      {
	url.append("?api=2&p="
	    + HybridCrypto
		.encryptForUrl(query.toString().getBytes(),
		    StatConfig.fallbackKey));
      }
      else
      {
	url.append("?" + query.toString());
      }
      Uri uri = Uri.parse(url.toString());
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      // The application context is not an activity, so the new-task flag is needed for
      // startActivity; when no app handles the intent the exception is printed by the catch below
      // and nothing opens.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      LauncherApplication.getInstance().startActivity(intent);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static String getPackageName()
  {
    String packageName = null;
    if (TextUtils.isEmpty(packageName))
    {
      packageName = LauncherApplication.getInstance().getPackageName();
    }
    return packageName;
  }

  public static String getUid()
  {
    // Looks first in this in-memory cache, then in the default preferences under "uid", and
    // generates and commits a new id only when both are empty.
    if (TextUtils.isEmpty(uidCache))
    {
      String uid = null;
      SharedPreferences prefs = PreferenceManager
	  .getDefaultSharedPreferences(LauncherApplication.getInstance());
      if (prefs != null)
      {
	uid = prefs.getString("uid", "");
      }
      if (TextUtils.isEmpty(uid))
      {
	try
	{
	  uid = UidProvider.generateUid(LauncherApplication.getInstance());
	  SharedPreferences.Editor editor = prefs
	      .edit();
	  editor.putString("uid", uid);
	  editor.commit();
	}
	catch (Throwable e)
	{
	  LogUtil.logThrowable(e);
	}
      }
      if (!TextUtils.isEmpty(uid))
      {
	try
	{
	  // Caches only the text before the first "|", so "abc|123" yields "abc"; a value without "|"
	  // makes substring throw, the error is logged and null is returned, and the whole lookup runs
	  // again on each call.
	  uidCache = uid.substring(0, uid.indexOf("|"));
	}
	catch (Throwable e)
	{
	  LogUtil.logThrowable(e);
	}
      }
    }
    return uidCache;
  }

  public static String getVersionName()
  {
    if (TextUtils.isEmpty(versionNameCache))
    {
      // A failed package lookup leaves "1.0", which is cached and not retried; a null versionName
      // from the package info leaves the cache empty, so the lookup repeats next time.
      String versionName = "1.0";
      try
      {
	PackageInfo packageInfo = LauncherApplication.getInstance()
	    .getPackageManager()
	    .getPackageInfo(getPackageName(), 0);
	versionName = packageInfo.versionName;
      }
      catch (Exception e)
      {
	e.printStackTrace();
      }
      versionNameCache = versionName;
    }
    return versionNameCache;
  }

  public static int getVersionCode()
  {
    if (versionCodeCache == 0)
    {
      // A failed lookup leaves 1, which is cached like any other non-zero code.
      int versionCode = 1;
      try
      {
	PackageInfo packageInfo = LauncherApplication.getInstance()
	    .getPackageManager()
	    .getPackageInfo(getPackageName(), 0);
	versionCode = packageInfo.versionCode;
      }
      catch (Exception e)
      {
	e.printStackTrace();
      }
      versionCodeCache = versionCode;
    }
    return versionCodeCache;
  }

  public static String getModel()
  {
    return Build.MODEL;
  }

  public static String getManufacturer()
  {
    return Build.MANUFACTURER;
  }

  public static String getSdkVersionTag()
  {
    // API level 30 gives "a_30".
    return "a_" + Build.VERSION.SDK_INT;
  }

  @SuppressLint("DefaultLocale")
  public static String getScreenResolution()
  {
    String resolution = null;
    if (TextUtils.isEmpty(resolution))
    {
      resolution = String.format("%dX%d", new Object[] { screenWidth,
	  screenHeight });
    }
    return resolution;
  }

  /**
   * Maps the default locale's country to a language tag and defaults to "en": country "BR"
   * lower-cases to "br" and gives "pt", "MX" is in the Spanish list and gives "es", and a country
   * on no list, such as "de", gets "en".
   */
  private static String getLanguageForCountry()
  {
    String language;
    language = "en";
    try
    {
      String country = Locale.getDefault().getCountry().toLowerCase().trim();
      if (country.equals(Arrays.asList(new String[] { "us", "ca" }).contains(
	  country)))
      {
	language = "en";
      }
      else if (country.equals("in"))
      {
	language = "en-rIN";
      }
      else if (country.equals("br"))
      {
	language = "pt";
      }
      else if (Arrays.asList(
	  new String[] { "eg", "ae", "ye", "om", "kw", "bh", "qa", "iq",
	      "sy", "jo", "lb", "ps", "sd", "ly", "tn", "mr", "dz",
	      "ma" }).contains(country))
      {
	language = "ar";
      }
      else if (country.equals("jp"))
      {
	language = "ja";
      }
      else if (Arrays.asList(
	  new String[] { "mx", "es", "ar", "bo", "cl", "co", "cr", "cu",
	      "do", "ec", "sv", "gq", "gt", "hn", "ni", "pa", "py",
	      "pe", "uy", "ve" }).contains(country))
      {
	language = "es";
      }
      else if (country.equals("kr"))
      {
	language = "ko";
      }
      else if (Arrays.asList(new String[] { "hk", "tw", "cn" }).contains(
	  country))
      {
	language = "zh-rTW";
      }
      else if (country.equals("vn"))
      {
	language = "vi";
      }
      else if (country.equals("my"))
      {
	language = "ms";
      }
      else if (country.equals("ir"))
      {
	language = "fa";
      }
      else if (country.equals("ph"))
      {
	language = "tl";
      }
      else if (country.equals("ua"))
      {
	language = "uk";
      }
      else if (country.equals("th"))
      {
	language = "th";
      }
      else
      {
	language = "en";
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return language;
  }

  /**
   * 获取小米操作系统系统版本号
   */
  private static String readMiuiVersionName()
  {
    BufferedReader reader = null;
    Process process = null;
    try
    {
      // Starts a getprop process and returns the first line it prints; the finally block destroys
      // the process after that line has been read, and any exception falls through to the empty
      // string at the end, which isMiui reads as false.
      process = Runtime.getRuntime().exec(
	  "getprop ro.miui.ui.version.name");
      reader = new BufferedReader(new InputStreamReader(
	  process.getInputStream()), 1024);
      return reader.readLine();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Closing in finally releases the reader and the process on both the success and the
      // failure path.
      if (process != null)
      {
	process.destroy();
      }
      if (reader != null)
      {
	try
	{
	  reader.close();
	}
	catch (Exception e)
	{
	  e.printStackTrace();
	}
      }
    }
    return "";
  }
}
