package com.baidu.launcher.i18n;

import android.app.Activity;

/**
 * The base of the launcher's own screens, such as the battery screen and the wallpaper screens.
 */
public class BaseActivity extends Activity {
}
