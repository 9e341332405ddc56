package com.baidu.dulauncher.setdefault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.baidu.launcher.i18n.Launcher;
import com.baidu.util.PrefsUtils;
import com.baidu.util.stat.BehaviorStats;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The set-default prompt: the HOME chooser after the preferred home is cleared, and the chooser
 * copy that does its work below API 21 only.
 */
@RunWith(RobolectricTestRunner.class)
public class SetDefaultManagerTest {

    /** The events that wait in the stats queue. */
    public static String pendingStats() throws ReflectiveOperationException {
        Field queue = BehaviorStats.class.getDeclaredField("pendingQueue");
        queue.setAccessible(true);
        return queue.get(BehaviorStats.getInstance()).toString();
    }

    @Test
    public void showPromptOpensTheHomeChooserWithThisLauncherAndRecordsTheSource() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtils.putBoolean("bdsplash.splash_agree_privacy", true);
        SetDefaultManager.getInstance().showPrompt(SetDefaultSource.boost);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        boolean listed = false;
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(started, 0)) {
            listed |= info.activityInfo.name.equals(Launcher.class.getName());
        }
        assertTrue(listed);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, BdResetLauncherActivity.class)));
        assertTrue(pendingStats().contains("\"020001\"") && pendingStats().contains("boost"));
    }

    @Test
    public void chooserCopyFinishesFromApi21On() {
        assertTrue(Robolectric.buildActivity(BdResolverActivity.class).setup().get().isFinishing());
    }
}
