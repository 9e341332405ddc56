package com.baidu.launcher.i18n;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void startsWithTipContainerAndAnimationLayerAttached() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertSame(launcher, Launcher.getInstance());
        assertNotNull(launcher.getTipContainer().getWindowToken());
        assertNotNull(launcher.getAnimationLayer().getWindowToken());
    }
}
