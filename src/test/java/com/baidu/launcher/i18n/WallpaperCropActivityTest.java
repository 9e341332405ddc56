/*
 * Launches WallpaperCropActivity with the crop-and-set wallpaper action pointing at a PNG file,
 * once with a real picture and once with a missing one. The success case checks that the action
 * resolves to this activity, applies it and reads back the wallpaper colour. The failure case
 * checks the toast, the finish and that applying stays impossible. Native graphics mode lets real
 * bitmaps be decoded and their pixels read.
 */
package com.baidu.launcher.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.baidu.launcher.i18n.wallpaper.WallpaperExplorerTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Another app hands the launcher a picture to crop and set as the wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperCropActivityTest {

    /**
     * The same intent serves both for the resolve check and for the launch, so both see the same
     * action, file URI and image/png type.
     */
    private static Intent cropAndSet(File picture) {
        return new Intent("android.service.wallpaper.CROP_AND_SET_WALLPAPER").setDataAndType(Uri.fromFile(picture), "image/png");
    }

    @Test
    public void setsThePictureThatAnotherAppHandsIt() throws Exception {
        Intent intent = cropAndSet(WallpaperExplorerTest.picture("handed.png", 0xFF26A69A));
        // Resolving first shows that the platform routes this action to the crop activity, not
        // just that the activity copes when started directly.
        assertEquals(WallpaperCropActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        WallpaperCropActivity activity = Robolectric.buildActivity(WallpaperCropActivity.class, intent).setup().get();
        activity.applyButton.performClick();
        // The expected value is the picture's RGB with the low four bits of each channel cleared:
        // 0x26A69A & 0xF0F0F0 is 0x20A090.
        assertEquals(0x26A69A & 0xF0F0F0, WallpaperExplorerTest.wallpaperColour());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureThatWontLoadGivesItsToastAndCloses() {
        // The file is never written, so loading it must fail.
        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.png");
        WallpaperCropActivity activity = Robolectric.buildActivity(WallpaperCropActivity.class, cropAndSet(missing)).setup().get();
        assertEquals("The picture could not be loaded.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // With nothing loaded, the apply button must stay disabled even though the activity is
        // already finishing.
        assertFalse(activity.applyButton.isEnabled());
    }
}
