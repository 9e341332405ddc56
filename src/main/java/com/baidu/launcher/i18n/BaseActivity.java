package com.baidu.launcher.i18n;

import android.app.Activity;

/**
 * The base of the launcher's plain screens.
 */
public class BaseActivity extends Activity {
}
