/*
 * Acts as a runnable start, not an assertion test. A local ApiServer starts once for the class,
 * and its base URL goes into the launcher.api.base system property before any activity is built.
 * After the class, every request the server recorded is printed and the server is stopped. The
 * test creates the services the application started, installs apps and a solid wallpaper, and
 * starts the launcher. It then prints the launcher's visible view tree and writes two PNG
 * snapshots, one per desktop page.
 */
package com.baidu.launcher.i18n;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import com.baidu.launcher.i18n.server.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the phone's part. It starts the Launcher, writes target/launcher.png and prints
 * the views that the home screen shows. Run it with mvn -B test -Dtest=LauncherStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStart {

    /**
     * Static, so the class-level start and stop hooks share one server.
     */
    private static final ApiServer server = new ApiServer();

    /** Before the application starts, which sends stats at once. */
    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
        System.setProperty("launcher.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Prints the path, payload tag and byte length of each recorded request, then stops the
        // server.
        for (ApiServer.Received received : server.getReceived()) {
            System.out.println("The server received " + received.path + ", payload tag "
                    + received.tag + ", " + received.length + " bytes");
        }
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // The phone creates the services that the program starts.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // Drains the application's queue of started services. Each intent's component class is
            // loaded and narrowed to Service, where asSubclass throws ClassCastException for any
            // other class, then taken through onCreate only, not onStartCommand. The loop polls
            // again after each create, so a service started while another is being created is
            // created too.
            Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started).create();
        }
        // The phone's own apps and its wallpaper.
        TestApps.installHotseatApps();
        TestApps.install("com.android.settings", "com.android.settings.Settings", "Settings", true);
        TestApps.install("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator", true);
        TestApps.install("com.android.deskclock", "com.android.deskclock.DeskClock", "Clock", true);
        TestApps.install("com.android.gallery3d", "com.android.gallery3d.app.GalleryActivity", "Gallery", true);
        TestApps.install("com.google.android.youtube", "com.google.android.youtube.HomeActivity", "YouTube", false);
        TestApps.install("com.whatsapp", "com.whatsapp.Main", "WhatsApp", false);
        TestApps.install("com.king.candycrushsaga", "com.king.candycrushsaga.Main", "Candy Crush", false);
        TestApps.install("org.example.notes", "org.example.notes.Main", "Notes", false);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        Bitmap wallpaper = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // 720 by 1280 pixels matches the 360 by 640 dp screen at xhdpi's factor of 2.
        wallpaper.eraseColor(0xFF2E4A62);
        wallpaperManager.setBitmap(wallpaper);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Idles the main looper so posted layout and loading work finishes before drawing.
        shadowOf(Looper.getMainLooper()).idle();

        View root = launcher.getWindow().getDecorView();
        write(root, wallpaper, "target/launcher.png");
        print(root, "");
        // Screen 2, where the first-run desktop puts the switches, the boost and the apps.
        ((PagedView) launcher.findViewById(R.id.workspace)).setCurrentPage(2);
        write(root, wallpaper, "target/launcher-screen2.png");
    }

    /**
     * Sized to the decor view's laid-out width and height; a zero size would make createBitmap
     * throw. The wallpaper is drawn first at the origin, so the views drawn over it appear on the
     * background they have on screen.
     */
    private static void write(View root, Bitmap wallpaper, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(wallpaper, 0, 0, null);
        root.draw(canvas);
        File png = new File(path);
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if its folder is missing. PNG is lossless, so the quality of 100
        // has no effect.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }

    /**
     * Skips invisible and gone views together with their whole subtree. Each level indents two
     * more spaces, and text views add their text in quotes after the simple class name.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
