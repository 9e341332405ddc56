/*
 * Reads and writes single values in one private preferences file named by prefsName, opening it
 * through the application singleton on every call. Each put method commits synchronously and
 * returns whether the write reached storage, so a caller on the main thread waits for the disk.
 */
package com.baidu.util;

import android.content.SharedPreferences;

import com.baidu.launcher.i18n.LauncherApplication;

public final class PrefsUtils
{
  private static String prefsName = "com.baidu.launcher.i18n.prefs";

  public static int getInt(String name)
  {
    // A missing key gives -1, which callers cannot tell apart from a stored -1.
    return LauncherApplication.getInstance().getSharedPreferences(prefsName, 0).getInt(name, -1);
  }

  public static boolean putInt(String name, int value)
  {
    SharedPreferences.Editor editor = LauncherApplication.getInstance().getSharedPreferences(
	prefsName, 0).edit();
    editor.putInt(name, value);
    // commit writes before returning, unlike apply; false means the value was not persisted.
    return editor.commit();
  }

  public static boolean putLong(String key, long value)
  {
    SharedPreferences.Editor editor = LauncherApplication.getInstance().getSharedPreferences(
	prefsName, 0).edit();
    editor.putLong(key, value);
    return editor.commit();
  }

  public static boolean putString(String name, String value)
  {
    SharedPreferences.Editor editor = LauncherApplication.getInstance()
	.getSharedPreferences(prefsName, 0).edit();
    editor.putString(name, value);
    return editor.commit();
  }

  public static boolean putBoolean(String name, boolean value)
  {
    SharedPreferences.Editor editor = LauncherApplication.getInstance()
	.getSharedPreferences(prefsName, 0).edit();
    editor.putBoolean(name, value);
    return editor.commit();
  }

  public static long getLong(String name, long defValue)
  {
    return LauncherApplication.getInstance().getSharedPreferences(prefsName, 0)
	.getLong(name, defValue);
  }

  public static String getString(String name, String defValue)
  {
    return LauncherApplication.getInstance().getSharedPreferences(prefsName, 0)
	.getString(name, defValue);
  }

  public static boolean getBoolean(String name, boolean defValue)
  {
    return LauncherApplication.getInstance().getSharedPreferences(prefsName, 0)
	.getBoolean(name, defValue);
  }
}
