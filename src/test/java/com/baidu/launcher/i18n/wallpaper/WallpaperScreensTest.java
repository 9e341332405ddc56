/*
 * Tests the wallpaper list screens against the ApiServer rule. The app is switched between that
 * server and an address where requests fail by setting the launcher.api.base system property
 * before each screen is built. titles turns a grid's adapter into a list of titles, which the
 * tests compare with SERVED; WallpaperExplorerTest uses both. The tests cover opening the list
 * from the home icon, offline placeholders, the cached list, the explorer's intent, loading more
 * at the end, the sliding category panel with its per-category lists, and the saved-wallpapers
 * screen with its pick cell.
 */
package com.baidu.launcher.i18n.wallpaper;

import static com.baidu.launcher.i18n.api.ApiRequestTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.launcher.i18n.AppManager;
import com.baidu.launcher.i18n.HomeScreenTest;
import com.baidu.launcher.i18n.Launcher;
import com.baidu.launcher.i18n.LauncherTest;
import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.server.ApiServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The wallpaper screens, with the server stand-in serving the list and its pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class WallpaperScreensTest {

    /**
     * Requests to this loopback address fail because nothing listens there, which lets a screen
     * run as if offline.
     */
    static final String OFFLINE = "http://127.0.0.1:9/launcher";

    /**
     * These are the titles the list shows once the rule's first page has loaded, in grid order; a
     * category list shows the same ones.
     */
    static final List<String> SERVED = List.of("Ocean", "Forest", "Sunset", "Lavender", "Sand", "Night", "Rose", "Mint");

    @Rule
    public final ApiServer server = new ApiServer();

    /** The titles of the list's items, in order. */
    static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        // The adapter is checked on every pass, so a grid without one yields an empty list instead
        // of throwing, and await can poll before loading starts.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            // A null item, which is the pick cell on the saved screen, reads as "(action)"; a
            // placeholder is an item with a null title and reads as null.
            titles.add(item == null ? "(action)" : ((WallpaperInfo) item).getTitle());
        }
        return titles;
    }

    @Test
    public void iconOpensTheHotListAndTheListOpensTheExplorerAndASecondOpenShowsTheCache() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Clicking the home screen's "Wallpapers" icon only records the intent to open the list.
        HomeScreenTest.find(launcher.findViewById(R.id.workspace), "Wallpapers").performClick();
        Intent open = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), open.getComponent().getClassName());

        // Offline, the list keeps its placeholders.
        System.setProperty("launcher.api.base", OFFLINE);
        ActivityController<WallpaperActivity> offline = Robolectric.buildActivity(WallpaperActivity.class, open).setup();
        // Offline, the grid holds twelve items, each with a null title.
        assertEquals(Collections.nCopies(12, null), titles(offline.get().findViewById(R.id.wallapaper_grid)));
        offline.pause().stop().destroy();

        System.setProperty("launcher.api.base", server.getBaseUrl());
        ActivityController<WallpaperActivity> first = Robolectric.buildActivity(WallpaperActivity.class, open).setup();
        GridView grid = first.get().findViewById(R.id.wallapaper_grid);
        // The list arrives off the main thread, so its titles are awaited rather than read at
        // once.
        await(() -> titles(grid).equals(SERVED));
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.wallpaper_item_image);
        await(() -> thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 90);
        // Pixel (4, 4) lies inside the thumbnail, away from its edge.
        int pixel = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(4, 4);
        // The thumbnail's colour, as far as RGB_565 keeps it.
        assertEquals(0x1E88E5 & 0xF0F0F0, pixel & 0xF0F0F0);
        assertEquals("Ocean", ((TextView) grid.getChildAt(0).findViewById(R.id.wallpaper_item_title)).getText().toString());

        // Tapping the third cell opens the explorer on wallpaper 103, with a picture path built on
        // the current base URL.
        grid.getChildAt(2).performClick();
        Intent explore = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(WallpaperExplorerActivity.class.getName(), explore.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/wallpaper/img/103.png", explore.getStringExtra("extra_pic_path"));
        assertEquals("List", explore.getStringExtra("extra_from"));
        // Splitting on the quoted key "id" counts its occurrences: eight ids give nine pieces,
        // hence the minus one, so the whole served list goes to the explorer.
        assertEquals(8, explore.getStringExtra("extra_all_pic_list").split("\"id\"").length - 1);
        first.pause().stop().destroy();

        // Offline again: the list comes from the cache.
        System.setProperty("launcher.api.base", OFFLINE);
        // This screen is built without the icon's intent, so its titles can only come from the
        // cache that the first screen left.
        ActivityController<WallpaperActivity> second = Robolectric.buildActivity(WallpaperActivity.class).setup();
        GridView cached = second.get().findViewById(R.id.wallapaper_grid);
        assertEquals(SERVED, titles(cached));
        // The list is the new screen's own, not the closed screen's.
        assertSame(second.get(), cached.getContext());
    }

    @Test
    public void scrollingToTheEndLoadsMoreAndLeavesOutWhatTheListShows() throws Exception {
        GridView grid = Robolectric.buildActivity(WallpaperActivity.class).setup().get().findViewById(R.id.wallapaper_grid);
        await(() -> titles(grid).equals(SERVED));
        // Ember is added after the first page has loaded, so only the next list request can return
        // it.
        server.addWallpaper("109", "Ember", "BF360C");

        // Selecting the last item scrolls the grid to its end, and idling runs the scroll handling
        // that asks for more.
        grid.setSelection(grid.getCount() - 1);
        ShadowLooper.idleMainLooper();
        List<String> more = new ArrayList<>(SERVED);
        more.add("Ember");
        // Only Ember is appended: the second answer's items that the grid already shows are left
        // out.
        await(() -> titles(grid).equals(more));
        // There are exactly two list requests, the first load and the one made by scrolling.
        assertEquals(2, server.getReceived().stream().filter(r -> r.path.endsWith("/wallpaper/list")).count());
    }

    @Test
    public void categoryButtonSlidesInTheCategoriesAndAPickOpensItsList() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        View button = activity.findViewById(R.id.wallpaper_category);
        button.performClick();
        // Idling lets the slide-in finish before the panel is read.
        ShadowLooper.idleMainLooper();
        GridView categories = activity.findViewById(R.id.wallpaper_category_grid);
        assertEquals(List.of("Vogue", "Movies", "Stars", "Cars", "Anime", "Beauty", "Games", "Art", "Abstract"),
                LauncherTest.texts(categories));
        // The category button stays hidden while the panel is open.
        assertEquals(View.GONE, button.getVisibility());

        // Back closes the panel rather than the screen, and the button comes back.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(false, categories.isShown());

        button.performClick();
        // Item 4 is "Anime" in the list above. Picking it closes the panel and starts the category
        // screen.
        categories.performItemClick(categories.getChildAt(4), 4, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(false, categories.isShown());
        WallpaperCategoryActivity category = Robolectric.buildActivity(WallpaperCategoryActivity.class, open).setup().get();
        // The category screen takes the picked name as its title.
        assertEquals("Anime", ((TextView) category.findViewById(R.id.wallpaper_title)).getText().toString());
        GridView grid = category.findViewById(R.id.wallapaper_grid);
        await(() -> titles(grid).equals(SERVED));
        // A second category has its own list and leaves the first its own.
        Robolectric.buildActivity(WallpaperCategoryActivity.class, new Intent(open).putExtra("cid", "8")).setup();
        // The first screen's grid is still the one found earlier, so opening category 8 did not
        // take it over.
        assertSame(grid, category.findViewById(R.id.wallapaper_grid));
    }

    @Test
    public void myWallpapersListsTheSavedOnesAfterThePickCellWhichAsksForAnImage() {
        // Wallpaper 101 is saved twice, yet the list below shows it once, so a repeated save adds
        // no second entry.
        for (String[] saved : new String[][] {{"101", "Ocean"}, {"102", "Forest"}, {"101", "Ocean"}}) {
            WallpaperInfo info = new WallpaperInfo();
            info.setId(saved[0]);
            info.setTitle(saved[1]);
            AppManager.getInstance().saveWallpaper(info);
        }
        MyWallpaperActivity activity = Robolectric.buildActivity(MyWallpaperActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.wallapaper_grid);
        // The pick cell comes first as a null item, then the saved wallpapers in the order they
        // were first saved.
        assertEquals(List.of("(action)", "Ocean", "Forest"), titles(grid));
        assertEquals(List.of("Pick a picture", "Ocean", "Forest"), LauncherTest.texts(grid));
        // A recycled pick cell becomes a wallpaper cell.
        View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        // When the pick cell is passed back as convertView, position 1 still gets a wallpaper cell
        // with its title set.
        assertEquals("Ocean", ((TextView) cell.findViewById(R.id.wallpaperTitle)).getText().toString());

        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The pick is started for a result with request code 1; the picker test in
        // WallpaperExplorerTest answers it.
        assertEquals(1, pick.requestCode);
    }
}
