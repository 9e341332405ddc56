/*
 * Registers fake apps with Robolectric's package manager so that launcher code querying installed
 * apps finds them. Each install call creates the package, then one activity in it, labels that
 * activity, and gives it a MAIN/LAUNCHER filter, plus one DEFAULT-category filter per extra
 * action. installHotseatApps just calls install four times with the system flag set.
 */
package com.baidu.launcher.i18n;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

/**
 * Installs apps on the Robolectric phone: a package with one activity that the launcher lists.
 */
public final class TestApps {

    /** The system apps that the hotseat names: phone, messaging, camera and browser. */
    public static void installHotseatApps() {
        install("com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone", true);
        install("com.android.mms", "com.android.mms.ui.ConversationList", "Messaging", true);
        install("com.android.camera2", "com.android.camera.CameraLauncher", "Camera", true);
        install("com.android.chrome", "com.google.android.apps.chrome.Main", "Chrome", true);
    }

    /**
     * Returns the activity's component name so tests can build intents for it or compare against
     * it. If the component is already registered, addActivityIfNotPresent hands back that
     * activity, and its label and application info are overwritten.
     */
    public static ComponentName install(String pkg, String cls, String label, boolean system,
            String... actions) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Only the system flag is ever set here, so a test's system and user apps differ in this
        // one bit.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(pkg, cls);
        ActivityInfo activity = shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        // Pointing the activity at the package's ApplicationInfo makes the system flag visible
        // through the activity as well as the package.
        activity.applicationInfo = info.applicationInfo;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, launcher);
        for (String action : actions) {
            IntentFilter filter = new IntentFilter(action);
            // Implicit intents resolved for starting an activity must match CATEGORY_DEFAULT, so
            // without it these extra actions would not resolve to this component.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
        return component;
    }
}
