/*
 * Drives the wallpaper explorer under Robolectric with native graphics on a 360x640dp screen, and
 * reaches it the way a user does. openFromTheList starts the wallpaper list and waits until the
 * ApiServer rule's eight titles and the first thumbnail have arrived. It then taps the first cell
 * and builds the explorer from the intent that the tap recorded. The other helpers read the
 * phone's current wallpaper colour, write a one-colour picture for the picker, and tap the screen.
 * The tests page, set, download, delete, preview, share and zoom, and the last one opens the
 * explorer on a picked picture instead of the list.
 */
package com.baidu.launcher.i18n.wallpaper;

import static com.baidu.launcher.i18n.api.ApiRequestTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.launcher.i18n.AppManager;
import com.baidu.launcher.i18n.LauncherTest;
import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.server.ApiServer;
import com.baidu.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The explorer, opened from the list that the server stand-in serves, or on a picked picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class WallpaperExplorerTest {

    /**
     * The rule records every request the screens make, so a test can read them back with
     * getReceived, for example to see that a download also called the count path.
     */
    @Rule
    public final ApiServer server = new ApiServer();

    /** On a phone with its shared storage mounted, opens the list, waits for its thumbnails, and taps the first wallpaper. */
    static WallpaperExplorerActivity openFromTheList() throws Exception {
        // Storage is mounted before any screen opens because the explorer's share and download
        // depend on it; the no-storage test removes it later to watch them refuse.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WallpaperActivity list = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.wallapaper_grid);
        // The grid starts out holding placeholder items whose titles are null, so this wait ends
        // only when the list request has answered with the served titles.
        await(() -> WallpaperScreensTest.titles(grid).equals(WallpaperScreensTest.SERVED));
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.wallpaper_item_image);
        // Waiting for the thumbnail as well means the first cell shows the served picture before
        // it is tapped.
        await(() -> ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 90);
        grid.getChildAt(0).performClick();
        // The tap only records the intent rather than opening anything. That intent carries the
        // picture path, its origin and the whole list, and the explorer is built from it on the
        // next line.
        Intent explore = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(WallpaperExplorerActivity.class, explore).setup().get();
    }

    /** The colour of the wallpaper that the phone shows now, or 0 when none was set. */
    public static int wallpaperColour() {
        // The shadow manager keeps the last bitmap set for the system screen; if none was set it
        // is null, which reads as 0.
        Bitmap bitmap = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Masking with 0xF0F0F0 drops alpha and the low four bits of each channel, so a colour
        // rounded along the way still matches; 0x2E7D32 reads as 0x207030.
        return bitmap == null ? 0 : bitmap.getPixel(1, 1) & 0xF0F0F0;
    }

    /** A picture of one colour in a file on the phone, as another app would have it. */
    public static File picture(String name, int colour) throws Exception {
        // The file lies in the app's own files dir, so the file Uri that the picker test returns
        // can point straight at it.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless and ignores the quality argument, so the file decodes back to
            // exactly the colour given.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    static void tap(Activity activity) {
        // Down and up share one timestamp and the point (100, 300), so the pair is a zero-length
        // tap. Sending it through the activity lets whichever view handles touches there react, as
        // preview does.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void explorerPagesThroughTheListWithProgressAndSetsTheWallpaper() throws Exception {
        WallpaperExplorerActivity explorer = openFromTheList();
        ViewPager pager = explorer.findViewById(R.id.wallpaper_pager);
        // There is one page for each of the eight served wallpapers.
        assertEquals(8, pager.getAdapter().getCount());
        // pages holds the image views, and their parent is the page layout that also holds the
        // loading text and progress.
        View first = (View) explorer.pages[0].getParent();
        // The text layout is hidden once the picture has finished loading, so after this wait the
        // progress text must already read its final value.
        await(() -> first.findViewById(R.id.wallpaper_pager_item_text_layout).getVisibility() == View.GONE);
        assertEquals("100%", ((TextView) first.findViewById(R.id.wallpaper_pager_item_progress_textview)).getText().toString());
        assertEquals(360, explorer.pages[0].getDrawable().getIntrinsicWidth());

        // Passing false turns the page without a smooth scroll, so currentWallpaper already names
        // the second wallpaper, id 102.
        pager.setCurrentItem(1, false);
        assertEquals("102", explorer.currentWallpaper.getId());
        // ViewPager keeps the neighbour of the current page built, so page 2 loads without ever
        // being shown.
        await(() -> explorer.pages[2].getDrawable().getIntrinsicWidth() == 360);
        explorer.findViewById(R.id.option_set_wallpaper).performClick();
        // The button is disabled from the moment of the click until the wallpaper is set; the last
        // wait below sees it enabled again.
        assertFalse(explorer.findViewById(R.id.option_set_wallpaper).isEnabled());
        // While it sets, the pages stay put.
        LauncherTest.swipe(pager, 300, 60);
        assertEquals(1, pager.getCurrentItem());
        // The expected colour is the second wallpaper's, masked as wallpaperColour masks it, which
        // shows that page 1 was set rather than page 0.
        await(() -> wallpaperColour() == (0x2E7D32 & 0xF0F0F0));
        await(() -> "The wallpaper is set.".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> explorer.findViewById(R.id.option_set_wallpaper).isEnabled());
    }

    @Test
    public void downloadSavesThePictureAndItsThumbnailAndDeleteRemovesThem() throws Exception {
        // The explorer opens on the first wallpaper, id 101.
        WallpaperExplorerActivity explorer = openFromTheList();
        ViewPager pager = explorer.findViewById(R.id.wallpaper_pager);
        String dir = FileUtils.getPictureDir();
        explorer.findViewById(R.id.option_download).performClick();
        // The page turns while the picture downloads: the downloaded one is marked, not the page.
        pager.setCurrentItem(1);
        // The download finishes off the main thread, so the thumbnail file and the saved entry are
        // awaited together; once both hold, the full picture is expected to exist as well.
        await(() -> new File(dir, "101_thumb.jpg").exists() && !AppManager.getInstance().getMyWallpapers().isEmpty());
        assertTrue(new File(dir, "101.jpg").exists());
        // The saved entry is 101 even though page 1, id 102, is current.
        assertEquals("101", AppManager.getInstance().getMyWallpapers().get(0).getId());
        await(() -> "The picture is saved.".equals(ShadowToast.getTextOfLatestToast()));
        // The download also sends a request on the count path, which is found among the rule's
        // recorded requests.
        assertTrue(server.getReceived().stream().anyMatch(r -> r.path.endsWith("/wallpaper/count")));
        // Page 1 still offers download because only 101 was saved.
        assertEquals(View.VISIBLE, explorer.findViewById(R.id.option_download).getVisibility());
        pager.setCurrentItem(0);
        // Idling runs the work posted by the page change, so the options match page 0 before they
        // are read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, explorer.findViewById(R.id.option_delete).getVisibility());
        assertEquals(View.GONE, explorer.findViewById(R.id.option_download).getVisibility());

        // Delete is synchronous: both files and the saved entry are gone as soon as the click
        // returns, and download is offered again.
        explorer.findViewById(R.id.option_delete).performClick();
        assertFalse(new File(dir, "101.jpg").exists());
        assertFalse(new File(dir, "101_thumb.jpg").exists());
        assertTrue(AppManager.getInstance().getMyWallpapers().isEmpty());
        assertEquals(View.VISIBLE, explorer.findViewById(R.id.option_download).getVisibility());
    }

    @Test
    public void previewShowsTheHomeScreenOverlayUntilATapOrBack() throws Exception {
        WallpaperExplorerActivity explorer = openFromTheList();
        View topBar = explorer.findViewById(R.id.wallpaper_topbar);
        // A first tap, outside preview, so that the timed one below finds its classes loaded.
        tap(explorer);
        // Preview hides the top bar and shows the full-screen image, and WallpaperImageView's
        // static status reads 2 while it lasts.
        explorer.findViewById(R.id.option_preview).performClick();
        assertEquals(View.GONE, topBar.getVisibility());
        assertEquals(View.VISIBLE, explorer.findViewById(R.id.wallpaper_image).getVisibility());
        assertEquals(2, WallpaperImageView.getStatus());

        // A tap ends preview, which brings the top bar back and sets the status to 1.
        tap(explorer);
        assertEquals(View.VISIBLE, topBar.getVisibility());
        assertEquals(1, WallpaperImageView.getStatus());

        explorer.findViewById(R.id.option_preview).performClick();
        // Back during preview only ends preview; the activity keeps running.
        explorer.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, topBar.getVisibility());
        assertFalse(explorer.isFinishing());
    }

    @Test
    public void shareSendsThePictureAndDoubleTapZooms() throws Exception {
        WallpaperExplorerActivity explorer = openFromTheList();
        // topbar_save is the share action. It writes share.jpg to the picture dir and then starts
        // a chooser that wraps an ACTION_SEND whose stream is that picture.
        explorer.findViewById(R.id.topbar_save).performClick();
        // The chooser starts asynchronously, so the test waits until it appears before taking it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(FileUtils.getPictureDir(), "share.jpg").length() > 0);
        // Reading a byte through the content resolver shows that the Uri can actually be opened,
        // not merely that it was set.
        assertTrue(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(picture).read() >= 0);

        WallpaperImageView image = (WallpaperImageView) explorer.pages[0];
        long t = SystemClock.uptimeMillis();
        // Two taps at the same point, 100 ms apart and each 20 ms long, form a double tap.
        for (int i = 0; i < 2; i++) {
            image.dispatchTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i, MotionEvent.ACTION_DOWN, 100, 300, 0));
            image.dispatchTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i + 20, MotionEvent.ACTION_UP, 100, 300, 0));
        }
        // A double tap zooms the page to twice its size, which the view reports as scaleX.
        await(() -> image.getScaleX() == 2f);
    }

    @Test
    public void withoutSharedStorageShareAndDownloadSaySoAndSaveNothing() throws Exception {
        WallpaperExplorerActivity explorer = openFromTheList();
        // Storage is removed only after the explorer has opened with it mounted, so the check must
        // happen at the click and not at start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        explorer.findViewById(R.id.topbar_save).performClick();
        await(() -> "There is no storage to save the picture on.".equals(ShadowToast.getTextOfLatestToast()));
        explorer.findViewById(R.id.option_download).performClick();
        // The test waits until three toasts have been shown in all; the latest must still be the
        // no-storage message, so download refused as well.
        await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("There is no storage to save the picture on.", ShadowToast.getTextOfLatestToast());
        // No chooser was started and nothing was saved.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(AppManager.getInstance().getMyWallpapers().isEmpty());
    }

    @Test
    public void aPickedPictureOpensAloneAndCanBeSet() throws Exception {
        File picture = picture("picked.png", 0xFFD81B60);
        // The first cell of MyWallpaperActivity asks for an image, and the result delivered below
        // is a file Uri to the picture written above.
        MyWallpaperActivity mine = Robolectric.buildActivity(MyWallpaperActivity.class).setup().get();
        ((GridView) mine.findViewById(R.id.wallapaper_grid)).getChildAt(0).performClick();
        Intent pick = shadowOf(mine).getNextStartedActivityForResult().intent;
        // Delivering RESULT_OK with that Uri makes the activity start the explorer, marked as
        // coming from the picker.
        shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent explore = shadowOf(mine).getNextStartedActivity();
        assertEquals("Picker", explore.getStringExtra("extra_from"));

        WallpaperExplorerActivity explorer = Robolectric.buildActivity(WallpaperExplorerActivity.class, explore).setup().get();
        // Opened from the picker, the explorer has only the one page and offers no download.
        assertEquals(1, ((ViewPager) explorer.findViewById(R.id.wallpaper_pager)).getAdapter().getCount());
        assertEquals(View.GONE, explorer.findViewById(R.id.option_download).getVisibility());
        explorer.findViewById(R.id.option_set_wallpaper).performClick();
        // The wallpaper now set has the picked colour, compared under the same mask.
        await(() -> wallpaperColour() == (0xD81B60 & 0xF0F0F0));
    }
}
