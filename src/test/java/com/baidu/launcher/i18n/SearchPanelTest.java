/*
 * Before each test, registers an in-memory contacts provider under the contacts authority,
 * installs five apps, starts the launcher and opens the search panel. openPanel looks the panel's
 * views up again, since a tap or back removes the panel. Tests type into the box, and rows waits
 * until every suggestion row has its results before reading the visible texts. tap clicks an entry
 * and reads back the started component or data. The tests cover app and contact matching, package
 * broadcasts, recent apps, the clear button, keywords in stats events and the locale's search URL.
 */
package com.baidu.launcher.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.launcher.i18n.allapps.SectionRow;
import com.baidu.launcher.i18n.api.ApiRequestTest;
import com.baidu.util.Base64;
import com.baidu.util.PrefsUtils;
import com.baidu.util.stat.StatConfig;
import com.baidu.util.stat.StatTestSupport;
import com.baidu.util.stat.StatTracker;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The search panel, opened from the search bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SearchPanelTest {

    /** Serves ContactsContract's phone rows and contact photos from a table in memory. */
    public static class ContactsProvider extends ContentProvider {

        /**
         * Created in onCreate and used by every query. It lives only in memory, so each
         * registration starts with just the four rows below.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database. The one table uses the
            // contacts data column names that queries ask for, so a projection naming any other
            // column fails.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE data (display_name TEXT, data1 TEXT, photo_id INTEGER, contact_id INTEGER,"
                    + " sort_key_alt TEXT, data15 BLOB)");
            // Anna Bell's photo is a 40 by 40 red PNG stored in data15; the search test checks for
            // the red pixel at its centre.
            Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.PNG, 100, png);
            db.execSQL("INSERT INTO data VALUES ('Anna Bell', '555 0101', 9, 1, 'Anna Bell', ?)", new Object[] {png.toByteArray()});
            // Andy and Bob have photo id 0 and no blob.
            db.execSQL("INSERT INTO data VALUES ('Andy Cole', '555 0102', 0, 2, 'Andy Cole', NULL)");
            db.execSQL("INSERT INTO data VALUES ('Bob Dylan', '555 0103', 0, 3, 'Bob Dylan', NULL)");
            // Zoe Ray has photo id 5 but a NULL blob, the case of a photo id with no photo behind
            // it.
            db.execSQL("INSERT INTO data VALUES ('Zoe Ray', '555 0104', 5, 4, 'Zoe Ray', NULL)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A URI whose last segment is photo is answered with the row for the contact id in its
            // second path segment; for example, contacts/1/photo gives Anna Bell's row. Every
            // other URI queries the same table with the given selection, arguments and sort.
            if ("photo".equals(uri.getLastPathSegment())) {
                return db.query("data", projection, "contact_id = ?", new String[] {uri.getPathSegments().get(1)},
                        null, null, null);
            }
            return db.query("data", projection, selection, args, null, null, sort);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Launcher launcher;

    private EditText box;

    private ViewGroup suggestions;

    @Before
    public void open() {
        // Registered before the launcher starts, so the contacts authority resolves to this
        // provider from the first search on.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // Each label gets package org.example.app plus its index: Mail 0, Gmail 1, Puma 2, 麻将 3
        // and Notes 4.
        String[] labels = {"Mail", "Gmail", "Puma", "麻将", "Notes"};
        for (int i = 0; i < labels.length; i++) {
            TestApps.install("org.example.app" + i, "org.example.app" + i + ".Main", labels[i], false);
        }
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        openPanel();
    }

    private void openPanel() {
        // Panel views are looked up after every open, because a tap or back removes them from the
        // search container.
        launcher.findViewById(R.id.search_bar).performClick();
        box = (EditText) launcher.findViewById(R.id.search_edittext);
        suggestions = (ViewGroup) launcher.findViewById(R.id.search_suggestions);
    }

    /** The texts of the rows that show, once every row has its results. */
    private List<String> rows() throws InterruptedException {
        // Rows stay INVISIBLE while waiting for results, and the wait ends once none is. GONE rows
        // count as done and are left out of the texts below.
        ApiRequestTest.await(() -> {
            for (int i = 0; i < suggestions.getChildCount(); i++) {
                if (suggestions.getChildAt(i).getVisibility() == View.INVISIBLE) {
                    return false;
                }
            }
            return true;
        });
        // Idles so the last results are bound before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            if (suggestions.getChildAt(i).getVisibility() == View.VISIBLE) {
                texts.addAll(LauncherTest.texts(suggestions.getChildAt(i)));
            }
        }
        return texts;
    }

    private String tap(String label) {
        // The found text view is clicked itself when clickable, and its parent cell otherwise. A
        // label that is not found makes this throw NullPointerException.
        View item = HomeScreenTest.find(suggestions, label);
        (item.isClickable() ? item : (View) item.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // App results return the started class name; intents without a component, like the contact
        // view, return their data string. This throws if nothing was started.
        return started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString();
    }

    @Test
    public void typingShowsAppsByMatchAndContactsWithPhotosAndTapsOpenThem() throws Exception {
        box.setText("ma");
        // Mail, Gmail, Puma and 麻将 all match ma, in the order asserted; Notes does not match.
        assertEquals(List.of("Mail", "Gmail", "Puma", "麻将"), rows());
        assertEquals("org.example.app2.Main", tap("Puma"));
        // After the tap the search container is empty, so the panel is gone.
        assertEquals(0, ((ViewGroup) launcher.findViewById(R.id.search_container)).getChildCount());

        openPanel();
        box.setText("an");
        // Andy Cole comes before Anna Bell, since d sorts before n; Bob Dylan does not match.
        assertEquals(List.of("Andy Cole", "Anna Bell"), rows());
        TextView anna = HomeScreenTest.find(suggestions, "Anna Bell");
        Bitmap photo = ((BitmapDrawable) anna.getCompoundDrawables()[0]).getBitmap();
        assertEquals(Color.RED, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        Bitmap andy = ((BitmapDrawable) HomeScreenTest.find(suggestions, "Andy Cole").getCompoundDrawables()[0]).getBitmap();
        // Andy has no photo, so the test expects a fixed fill colour at the centre of his image
        // instead of red.
        assertEquals(0xFF90A4AE, andy.getPixel(andy.getWidth() / 2, andy.getHeight() / 2));
        // Another layout pass keeps one cell per contact.
        ViewGroup contacts = (ViewGroup) anna.getParent();
        contacts.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, contacts.getChildCount());
        // Tapping a contact opens its contact URI, built from contact id 1.
        assertEquals("content://com.android.contacts/contacts/1", tap("Anna Bell"));

        // A contact whose photo id has no photo still shows.
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        openPanel();
        box.setText("zo");
        // Zoe Ray is still listed, even though the lookup of her photo finds no blob.
        assertEquals(List.of("Zoe Ray"), rows());
    }

    /** The apps of the all-apps list, opened from the hotseat's button. */
    private List<String> allApps() {
        HomeScreenTest.find(launcher.findViewById(R.id.hotseat), "Apps").performClick();
        ListAdapter adapter = ((ListView) launcher.findViewById(R.id.app_list_view)).getAdapter();
        List<String> apps = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row contributes only its app list, without section letters, so [Mail, 麻将] means
            // both share one row.
            apps.add(((SectionRow) adapter.getItem(i)).apps.toString());
        }
        return apps;
    }

    @Test
    public void removedAndInstalledAppsReachTheShowingAndReopenedAppListAndTheAppResults() throws Exception {
        // Back first closes the search panel that the setup opened.
        launcher.onBackPressed();
        assertEquals(List.of("[Gmail]", "[Mail, 麻将]", "[Notes]", "[Puma]"), allApps());
        Application app = RuntimeEnvironment.getApplication();
        // The activity and the package are both removed from the shadow package manager before the
        // removal broadcast, so anything reloaded on the broadcast no longer sees them.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("org.example.app4", "org.example.app4.Main"));
        shadowOf(app.getPackageManager()).removePackage("org.example.app4");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.app4")));
        // Installed the same way as the other apps, then announced with the added broadcast.
        TestApps.install("org.example.quokka", "org.example.quokka.Main", "Quokka Quest", false);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.quokka")));
        shadowOf(Looper.getMainLooper()).idle();
        // The all-apps list is still open from allApps, so the showing adapter must update without
        // being reopened; Quokka Quest is its last row.
        ListAdapter showing = ((ListView) launcher.findViewById(R.id.app_list_view)).getAdapter();
        assertEquals("[Quokka Quest]", ((SectionRow) showing.getItem(showing.getCount() - 1)).apps.toString());
        launcher.onBackPressed();
        // Reopened, the list has lost Notes and gained Quokka Quest.
        assertEquals(List.of("[Gmail]", "[Mail, 麻将]", "[Puma]", "[Quokka Quest]"), allApps());

        launcher.onBackPressed();
        openPanel();
        // After back closes the list, the app results find the new app as well.
        box.setText("q");
        assertEquals(List.of("Quokka Quest"), rows());
    }

    @Test
    public void emptyBoxShowsRecentAppsAndATapMovesOneToTheFront() throws Exception {
        box.setText("ma");
        rows();
        // Each tap closes the panel, so the panel is reopened before the next search.
        tap("Mail");
        openPanel();
        box.setText("pu");
        rows();
        tap("Puma");

        openPanel();
        // With an empty box the panel lists recent apps, most recent first, because Puma was
        // tapped after Mail.
        assertEquals(List.of("Puma", "Mail"), rows());
        // Mail is app0; tapping it from the recent list moves it to the front.
        assertEquals("org.example.app0.Main", tap("Mail"));
        openPanel();
        assertEquals(List.of("Mail", "Puma"), rows());

        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back closes the panel and empties the search container.
        assertEquals(0, ((ViewGroup) launcher.findViewById(R.id.search_container)).getChildCount());
    }

    @Test
    public void clearEmptiesTheBoxAndShowsTheRecentAppsAgain() throws Exception {
        box.setText("pu");
        rows();
        tap("Puma");
        openPanel();
        box.setText("gm");
        assertEquals(List.of("Gmail"), rows());

        View clear = launcher.findViewById(R.id.search_clear_button);
        clear.performClick();
        // Clear empties the box and hides itself. The recent list then returns with only Puma, the
        // one app tapped.
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(List.of("Puma"), rows());
    }

    /** The behaviour events saved to the stats file, once ten more are tracked. */
    private static String savedEvents() throws Exception {
        // Ten events with one fixed code are tracked for the ten lines the wait below counts on;
        // the wait holds for exactly ten.
        for (int i = 0; i < 10; i++) {
            StatTracker.track("030001");
        }
        ApiRequestTest.await(() -> StatTestSupport.lines(StatConfig.userDataFile) == 10);
        StringBuilder events = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(StatConfig.userDataFile))) {
            // Each line is Base64-decoded with flag 2 and then URL-decoded as UTF-8, and the
            // results are joined.
            events.append(URLDecoder.decode(new String(Base64.decodeWithFlags(line, 2)), "UTF-8"));
        }
        return events.toString();
    }

    @Test
    public void searchAndAppResultEventsCarryTheTypedKeyword() throws Exception {
        PrefsUtils.putBoolean("bdsplash.splash_agree_privacy", true);
        box.setText("kopi");
        launcher.findViewById(R.id.search_go_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        openPanel();
        box.setText("pu");
        rows();
        tap("Puma");
        String events = savedEvents();
        // The go-button search stored kopi under one event code. The app tap stored the typed pu,
        // not the app's label, under another. Each keyword follows a timestamp of digits.
        assertTrue(events, events.matches(".*\"050004\":\\[\\[\\d+,\"kopi\".*"));
        assertTrue(events, events.matches(".*\"050005\":\\[\\[\\d+,\"pu\".*"));
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void goSearchesTheWebInTheDeviceLanguageAndAnEmptyBoxDoesNothing() {
        launcher.findViewById(R.id.search_go_button).performClick();
        // An empty box starts nothing.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        box.setText("a b");
        launcher.findViewById(R.id.search_go_button).performClick();
        Intent web = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The pt-rBR locale selects the br search host and its parameters. The space in a b is
        // encoded as a plus in the p parameter.
        assertEquals("https://br.search.yahoo.com/yhs/search?hspart=YOUR_BR_PARTNER&hsimp=YOUR_BR_HSIMP&p=a+b",
                web.getDataString());
    }

    @Test
    @Config(qualifiers = "in-rID")
    public void imeSearchActionOpensTheIndonesianSearchUrl() {
        box.setText("kopi");
        // The IME search action behaves like the go button. The in-rID locale gives the id host,
        // with extra fixed parameters before p=kopi.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://id.search.yahoo.com/yhs/search?hspart=YOUR_ID_PARTNER&hsimp=YOUR_ID_HSIMP"
                + "&type=mspark&param1=1&param2=pa%3Dspark&p=kopi", shadowOf(launcher).getNextStartedActivity().getDataString());
    }
}
