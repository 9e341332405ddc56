/*
 * Builds the chooser activity through Robolectric's full setup and asserts that it is already
 * finishing when setup returns, as the test name expects from API 21 on.
 */
package com.baidu.dulauncher.setdefault;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The chooser copy of the set-default prompt, which does its work below API 21 only.
 */
@RunWith(RobolectricTestRunner.class)
public class SetDefaultManagerTest {

    @Test
    public void chooserCopyFinishesFromApi21On() {
        assertTrue(Robolectric.buildActivity(BdResolverActivity.class).setup().get().isFinishing());
    }
}
