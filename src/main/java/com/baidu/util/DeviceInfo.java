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

/**
 * Static device and app facts used for stats and the feedback URL. Several values are cached in
 * static fields after the first lookup.
 */
public final class DeviceInfo
{

  private static String uidCache = null;
  private static String versionNameCache = null;
  private static int versionCodeCache = 0;
  private static int screenWidth = 0;
  private static int screenHeight = 0;

  private static String miuiVersionCache = null;

  /**
   * Runs once at class load, so screenWidth and screenHeight keep the size seen then and are not
   * updated when the display rotates.
   */
  static
  {
    DisplayMetrics dm = LauncherApplication.getInstance().getResources()
	.getDisplayMetrics();
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;
    int densityDpi = dm.densityDpi;
  }

  /**
   * Reads live metrics and returns the current horizontal extent: on a 1080x1920 screen, 1920 in
   * landscape and 1080 otherwise.
   */
  public static int getScreenSideForOrientation()
  {

    DisplayMetrics dm = LauncherApplication.getInstance().getResources()
	.getDisplayMetrics();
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
   * Returns null when there is no TelephonyManager or the lookup throws. Callers treat null like
   * an empty code.
   */
  private static String getSimCountry(Context paramContext)
  {
    String str = null;
    try
    {
      TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
	  .getSystemService("phone");
      if (localTelephonyManager != null)
      {
	str = localTelephonyManager.getSimCountryIso().toLowerCase().trim();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return str;
  }

  @SuppressLint("DefaultLocale")
  public static String getCountry()
  {
    // Falls back to the locale's country when no SIM country is available.
    String str = getSimCountry(LauncherApplication.getInstance());
    if (TextUtils.isEmpty(str))
    {
      str = Locale.getDefault().getCountry().toLowerCase().trim();
    }
    return str;
  }

  @SuppressLint("DefaultLocale")
  public static String getLanguage()
  {
    return Locale.getDefault().getLanguage().toLowerCase().trim();
  }

  /**
   * An empty result is cached and answers false. A null read leaves the cache unset, so the
   * property is read again on the next call.
   */
  public static boolean isMiui()
  {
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
      StringBuilder localStringBuilder1 = new StringBuilder();
      // The query begins with '&', so the plain branch yields "?&pt=dl...". The pr parameter is
      // always sent empty.
      localStringBuilder1.append("&pt=dl");
      localStringBuilder1.append("&co=" + getCountry());
      localStringBuilder1.append("&la=" + getLanguageForCountry());
      localStringBuilder1.append("&ch="
	  + ChannelProvider.getCurrentChannel());
      localStringBuilder1.append("&av=" + getVersionCode());
      localStringBuilder1.append("&sv=" + getSdkVersionTag());
      localStringBuilder1.append("&pr=");
      localStringBuilder1.append("&uid=" + getUid());
      localStringBuilder1.append("&expend_pid="
	  + InstallReferrerReceiver.getPid());
      localStringBuilder1.append("&expend_sub1="
	  + InstallReferrerReceiver.getAfSub1());
      StringBuilder localStringBuilder2 = new StringBuilder(
	  "http://feedback.example/mbrowser/feedback/edit_suggestion");
      // When encryption is on, the whole query goes into the single p parameter next to api=2.
      if (HybridCrypto.enabled)
      {
	localStringBuilder2.append("?api=2&p="
	    + HybridCrypto
		.encryptForUrl(localStringBuilder1.toString().getBytes(),
		    StatConfig.fallbackKey));
      }
      else
      {
	localStringBuilder2.append("?" + localStringBuilder1.toString());
      }
      String str1 = "getSkinStoreUrl , len = "
	  + localStringBuilder2.toString().length() + ", url = "
	  + localStringBuilder2.toString();
      Uri localUri = Uri.parse(localStringBuilder2.toString());
      Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
      // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
      // context. Any failure, including having no handler for the URL, is only printed.
      localIntent.setFlags(268435456);
      LauncherApplication.getInstance().startActivity(localIntent);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public static String getPackageName()
  {
    Object localObject = null;
    if (TextUtils.isEmpty((CharSequence) localObject))
    {
      localObject = LauncherApplication.getInstance().getPackageName();
    }
    return (String) localObject;
  }

  public static String getUid()
  {
    // An empty cache triggers the full lookup again, so a failed parse is retried on the next
    // call.
    if (TextUtils.isEmpty(uidCache))
    {
      String str = null;
      SharedPreferences localSharedPreferences = PreferenceManager
	  .getDefaultSharedPreferences(LauncherApplication.getInstance());
      if (localSharedPreferences != null)
      {
	str = localSharedPreferences.getString("uid", "");
      }
      // A new uid is generated and persisted only when none is stored. commit writes
      // synchronously.
      if (TextUtils.isEmpty(str))
      {
	try
	{
	  str = UidProvider.generateUid(LauncherApplication.getInstance());
	  SharedPreferences.Editor localEditor = localSharedPreferences
	      .edit();
	  localEditor.putString("uid", str);
	  localEditor.commit();
	}
	catch (Throwable localThrowable2)
	{
	  LogUtil.logThrowable(localThrowable2);
	}
      }
      if (!TextUtils.isEmpty(str))
      {
	try
	{
	  // Only the part before the first '|' is cached. If the stored value has no '|', substring
	  // throws, the throwable is logged and null is returned.
	  uidCache = str.substring(0, str.indexOf("|"));
	}
	catch (Throwable localThrowable1)
	{
	  LogUtil.logThrowable(localThrowable1);
	}
      }
    }
    return uidCache;
  }

  public static String getVersionName()
  {
    if (TextUtils.isEmpty(versionNameCache))
    {
      // "1.0" is used only if the package lookup throws. A null versionName leaves the cache
      // empty, so it is queried again later.
      String localObject = "1.0";
      try
      {
	PackageInfo localPackageInfo = LauncherApplication.getInstance()
	    .getPackageManager()
	    .getPackageInfo(getPackageName(), 0);
	localObject = localPackageInfo.versionName;
      }
      catch (Exception localException)
      {
	localException.printStackTrace();
      }
      versionNameCache = localObject;
    }
    return versionNameCache;
  }

  public static int getVersionCode()
  {
    // 0 means not yet read, so a real versionCode of 0 is looked up on every call. 1 is the
    // fallback on failure.
    if (versionCodeCache == 0)
    {
      int i = 1;
      try
      {
	PackageInfo localPackageInfo = LauncherApplication.getInstance()
	    .getPackageManager()
	    .getPackageInfo(getPackageName(), 0);
	i = localPackageInfo.versionCode;
      }
      catch (Exception localException)
      {
	localException.printStackTrace();
      }
      versionCodeCache = i;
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

  /**
   * Gives, for example, "a_19" on API level 19.
   */
  public static String getSdkVersionTag()
  {
    return "a_" + Build.VERSION.SDK_INT;
  }

  @SuppressLint("DefaultLocale")
  public static String getScreenResolution()
  {
    // Uses the size captured at class load and formats it like "1080X1920".
    Object localObject = null;
    if (TextUtils.isEmpty((CharSequence) localObject))
    {
      localObject = String.format("%dX%d", new Object[] { screenWidth,
	  screenHeight });
    }
    return (String) localObject;
  }

  /**
   * Maps the locale country, not the SIM country, to a language tag for the feedback page.
   * Unlisted countries and any exception give "en".
   */
  private static String getLanguageForCountry()
  {
    String str1;
    str1 = "en";
    try
    {
      String str2 = Locale.getDefault().getCountry().toLowerCase().trim();
      if (str2.equals(Arrays.asList(new String[] { "us", "ca" }).contains(
	  str2)))
      {
	str1 = "en";
      }
      else if (str2.equals("in"))
      {
	str1 = "en-rIN";
      }
      else if (str2.equals("br"))
      {
	str1 = "pt";
      }
      else if (Arrays.asList(
	  new String[] { "eg", "ae", "ye", "om", "kw", "bh", "qa", "iq",
	      "sy", "jo", "lb", "ps", "sd", "ly", "tn", "mr", "dz",
	      "ma" }).contains(str2))
      {
	str1 = "ar";
      }
      else if (str2.equals("jp"))
      {
	str1 = "ja";
      }
      else if (Arrays.asList(
	  new String[] { "mx", "es", "ar", "bo", "cl", "co", "cr", "cu",
	      "do", "ec", "sv", "gq", "gt", "hn", "ni", "pa", "py",
	      "pe", "uy", "ve" }).contains(str2))
      {
	str1 = "es";
      }
      else if (str2.equals("kr"))
      {
	str1 = "ko";
      }
      else if (Arrays.asList(new String[] { "hk", "tw", "cn" }).contains(
	  str2))
      {
	// Hong Kong, Taiwan and mainland China all get the same tag.
	str1 = "zh-rTW";
      }
      else if (str2.equals("vn"))
      {
	str1 = "vi";
      }
      else if (str2.equals("my"))
      {
	str1 = "ms";
      }
      else if (str2.equals("ir"))
      {
	str1 = "fa";
      }
      else if (str2.equals("ph"))
      {
	str1 = "tl";
      }
      else if (str2.equals("ua"))
      {
	str1 = "uk";
      }
      else if (str2.equals("th"))
      {
	str1 = "th";
      }
      else
      {
	str1 = "en";
      }
      String str3 = "country:" + str2 + ", lang :" + str1;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return str1;
  }

  /**
   * 获取小米操作系统系统版本号
   */
  private static String readMiuiVersionName()
  {
    BufferedReader localBufferedReader = null;
    Process localProcess = null;
    try
    {
      // Only the first line of getprop output is used. "" is returned when running the command
      // fails.
      localProcess = Runtime.getRuntime().exec(
	  "getprop ro.miui.ui.version.name");
      localBufferedReader = new BufferedReader(new InputStreamReader(
	  localProcess.getInputStream()), 1024);
      String str = localBufferedReader.readLine();
      return str;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      // Closing in finally releases the reader and the process on both the success and the
      // failure path.
      if (localProcess != null)
      {
	localProcess.destroy();
      }
      if (localBufferedReader != null)
      {
	try
	{
	  localBufferedReader.close();
	}
	catch (Exception localException3)
	{
	  localException3.printStackTrace();
	}
      }
    }
    return "";
  }
}
