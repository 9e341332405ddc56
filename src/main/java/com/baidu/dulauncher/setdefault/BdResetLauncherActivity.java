/*
 * Declares a concrete reset-launcher activity that adds nothing to its inherited base behavior.
 */
package com.baidu.dulauncher.setdefault;

import com.baidu.launcher.i18n.BaseResetLauncherActivity;

public class BdResetLauncherActivity extends BaseResetLauncherActivity {

}
