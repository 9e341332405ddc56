package com.baidu.launcher.i18n;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the launcher's screens that hold fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
