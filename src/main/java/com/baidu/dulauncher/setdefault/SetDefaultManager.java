/*
 * Checks whether the HOME intent currently resolves to this app and, if it does not, pushes the
 * user toward choosing it. isDefaultLauncher asks the package manager which activity would handle
 * HOME. showPrompt briefly enables a second HOME activity so that the stored preference is dropped
 * and the system chooser comes up. isPromptDisabled only reads a stored preference and does not
 * touch the instance.
 */
package com.baidu.dulauncher.setdefault;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.baidu.launcher.i18n.LauncherApplication;
import com.baidu.util.PrefsUtils;

/**
 * Knows whether this app is the phone's default HOME app, and leads the user to make it so.
 */
public final class SetDefaultManager {

    private static SetDefaultManager instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static SetDefaultManager getInstance() {
        if (instance == null) {
            instance = new SetDefaultManager();
        }
        return instance;
    }

    /**
     * True when the HOME intent resolves to this package without a chooser.
     */
    public boolean isDefaultLauncher() {
        Context context = LauncherApplication.getInstance();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // When no default HOME app is set, resolution returns the system chooser. Its package
        // differs from this app's, so the result is false.
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /**
     * True once the user has asked not to be prompted again.
     */
    public static boolean isPromptDisabled() {
        // Defaults to false, so prompting is allowed until the key is written.
        return PrefsUtils.getBoolean("set_default_prompt_disabled", false);
    }

    /**
     * Enabling the fake HOME activity makes the system forget the preferred home app, so the HOME
     * intent opens the chooser; the fake is disabled again at once. Below API 21 the hint overlay
     * is started first, so that the chooser comes up over it.
     */
    public void showPrompt(SetDefaultSource source) {
        Context context = LauncherApplication.getInstance();
        PackageManager pm = context.getPackageManager();
        ComponentName reset = new ComponentName(context, BdResetLauncherActivity.class);
        // DONT_KILL_APP keeps this process running while the component's state changes.
        pm.setComponentEnabledSetting(reset, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        // Only below API 21 is the hint screen started, and it comes before the HOME start so that
        // the chooser lands on top of it.
        if (Build.VERSION.SDK_INT < 21) {
            context.startActivity(new Intent(context, BdResolverActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // NEW_TASK is required because the application context is not an activity.
        context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Turned off right after the HOME start, so the extra component does not stay on as a HOME
        // candidate.
        pm.setComponentEnabledSetting(reset, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
