package com.baidu.launcher.i18n;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Apps that no list names all go to the Other folder. A class of its own: WorkspaceLoader's cell
 * cursor lives as long as the process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WorkspaceLoaderNoGroupTest {

    @Test
    public void appsThatMatchNoGroupGoToTheOtherFolder() {
        TestApps.install("org.example.notes", "org.example.notes.Main", "Notes", false);
        TestApps.install("org.example.atlas", "org.example.atlas.Main", "Atlas", false);

        Robolectric.buildActivity(Launcher.class).setup();

        assertEquals(List.of(
                "null|105|-100|1|0|0|4",
                "null|104|-100|2|0|0|4",
                "null|103|-100|2|0|3|1",
                "Other|2|-100|2|1|3|1",
                "Atlas|0|Other|-1|-1|-1|1",
                "Notes|0|Other|-1|-1|-1|1",
                "null|107|-100|2|2|3|1",
                "null|106|-100|2|3|3|1",
                "null|102|-100|2|0|4|1",
                "|0|-101|0|0|0|null",
                "|0|-101|1|1|0|null",
                "|0|-101|2|2|0|null",
                "|0|-101|3|3|0|null"),
                WorkspaceLoaderTest.describe(WorkspaceLoaderTest.favorites()));
        assertEquals(3, AppManager.getInstance().getProvider().getScreenCount());
    }
}
