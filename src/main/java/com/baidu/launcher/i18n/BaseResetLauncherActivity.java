/*
 * Finishes in onCreate, so if it is ever started, none of its own windows stays on screen.
 */
package com.baidu.launcher.i18n;

import android.app.Activity;
import android.os.Bundle;

/**
 * The fake HOME activity that the set-default prompt enables and disables again, so that the
 * system forgets the preferred home app. Should it ever be started, it finishes at once.
 */
public class BaseResetLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
