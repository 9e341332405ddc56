/*
 * Static helpers for the launcher: mapping points between nested views, sizing and drawing icon
 * bitmaps, swapping in bundled badge bitmaps for well-known kinds of apps, and package and
 * activity-launch checks. Icon dimensions are shared state. setIconSize sets them, or the first
 * createIconBitmap call does. cropToIconSize, createIconBitmap and setDrawableBoundsToIcon read
 * them. A single Canvas and scratch Rect are shared under that canvas's lock. applyComponentBadge
 * sets per-kind flags that most of its fallback checks consult, so each kind goes to the first
 * matching app until resetIconFlags clears them.
 */
package com.baidu.launcher.i18n;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.baidu.launcher.i18n.hotseat.HotseatManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class LauncherUtilities {
    /**
     * Icon and bitmap sizes in pixels; -1 means not yet set. All four always receive one value
     * together, so icons are square.
     */
    private static int sIconWidth = -1;
    private static int sIconHeight = -1;
    private static int sBitmapWidth = -1;
    private static int sBitmapHeight = -1;
    /**
     * Scratch bounds and drawing canvas shared by every createIconBitmap call, which holds the
     * lock on sCanvas while using either.
     */
    private static final Rect sTempBounds = new Rect();
    private static final Canvas sCanvas = new Canvas();

    private static int[] sPairBufferA = new int[2];
    private static int[] sPairBufferB = new int[2];

    /**
     * Read once when the class loads; when true, isRotationEnabled returns true whatever the
     * rotation resource says.
     */
    private static boolean sForceRotate = Log.isLoggable("launcher_force_rotate", Log.VERBOSE);

    /**
     * One flag per icon kind, set when applyComponentBadge substitutes that kind's bitmap. Most
     * fallback checks skip a kind whose flag is already set.
     */
    private static boolean sPhoneIconSet = false;
    private static boolean sConcatIconSet = false;
    private static boolean sMessageIconSet = false;
    private static boolean sCameraIconSet = false;
    private static boolean sBrowserIconSet = false;
    private static boolean sClockIconSet = false;
    private static boolean sFileIconSet = false;
    private static boolean sSettingIconSet = false;
    private static boolean sCalendarIconSet = false;
    private static boolean sEmailIconSet = false;
    private static boolean sCalculatorIconSet = false;
    private static boolean sFacebookIconSet = false;
    private static boolean sYoutubeIconSet = false;
    private static boolean sChromeIconSet = false;

    static {
        final int[] colors = new int[] {
                0xFFFF0000, 0xFF00FF00, 0xFF0000FF
        };
    }

    static {
        // Clears the dither flag and sets bitmap filtering on every paint drawn through the shared
        // canvas, so scaled icons are smoothed.
        sCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                Paint.FILTER_BITMAP_FLAG));
    }

    // Maps a point given in the ancestor's coordinates into the descendant's coordinates.
    public static float mapPointFromAncestor(View descendant, View ancestor, int[] coord) {
        // Collects descendant and its parents up to ancestor. Ancestor must be on the parent
        // chain, otherwise the walk reaches a null parent and fails. The list ends with ancestor,
        // so it is read backwards, top to bottom.
        ArrayList<View> ancestorChain = new ArrayList<>();

        float[] pt = new float[2];
        pt[0] = coord[0];
        pt[1] = coord[1];

        View v = descendant;
        while (v != ancestor) {
            ancestorChain.add(v);
            v = (View) v.getParent();
        }
        ancestorChain.add(ancestor);

        float scale = 1.0f;
        Matrix inverse = new Matrix();
        // Top-down: add the current view's scroll, move into the next child's frame by subtracting
        // its left and top, then undo that child's transform with the inverted matrix. With
        // identity matrices, ancestor scrollX 20 and a child at left 100, top 50, the point (130,
        // 60) becomes (150, 60) and then (50, 10).
        for (int i = ancestorChain.size() - 1; i >= 0; i--) {
            View current = ancestorChain.get(i);
            View next = i > 0 ? ancestorChain.get(i - 1) : null;

            pt[0] += current.getScrollX();
            pt[1] += current.getScrollY();

            if (next != null) {
                pt[0] -= next.getLeft();
                pt[1] -= next.getTop();
                next.getMatrix().invert(inverse);
                inverse.mapPoints(pt);
                // The returned scale multiplies scaleX of every view below ancestor; ancestor's
                // own scale is not included and scaleY is never used.
                scale = next.getScaleX() * scale;
            }
        }

        // Results are rounded into the caller's array, overwriting the input point.
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    // Maps a point given in the descendant's coordinates into the ancestor's coordinates.
    public static float mapPointToAncestor(View descendant, View ancestor, int[] coord,
                                           boolean includeDescendantScroll) {
        ArrayList<View> ancestorChain = new ArrayList<>();

        float[] pt = new float[2];
        pt[0] = coord[0];
        pt[1] = coord[1];

        // Stops at ancestor or at a null parent. Ancestor is appended either way, so its own
        // scroll, matrix and offset are applied in the loop below.
        View v = descendant;
        while (v != ancestor && v != null) {
            ancestorChain.add(v);
            v = (View) v.getParent();
        }
        ancestorChain.add(ancestor);

        final int count = ancestorChain.size();
        float scale = 1.0f;
        // Bottom-up, the reverse order of mapPointFromAncestor: subtract scroll, apply the view's
        // matrix, add its left and top. With identity matrices and no scroll, the point (50, 10)
        // in a child at (100, 50) becomes (150, 60).
        for (int i = 0; i < count; i++) {
            v = ancestorChain.get(i);

            // The descendant's own scroll is subtracted only when includeDescendantScroll is true;
            // every other view's scroll always is.
            if (v != descendant || includeDescendantScroll) {
                pt[0] -= v.getScrollX();
                pt[1] -= v.getScrollY();
            }

            v.getMatrix().mapPoints(pt);
            pt[0] += v.getLeft();
            pt[1] += v.getTop();
            // Here the scale is the product of scaleX across the whole chain, ancestor included.
            scale = scale * v.getScaleX();
        }

        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);

        return scale;
    }

    /**
     * Picks an opaque color in two passes over a sampled grid. The first pass finds the hue with
     * the greatest summed saturation times value. The second pass splits pixels of that hue into
     * saturation/value buckets and returns the pixel color that last raised the heaviest bucket's
     * total.
     */
    static int findDominantColor(Bitmap bitmap, int defaultColor) {
        final int height = bitmap.getHeight();
        final int width = bitmap.getWidth();
        // The step keeps the sample count near 20. For 48 × 48, 2304 / 20 = 115 and its square
        // root 10.7 gives step 10, a 5 × 5 grid of 25 samples. Under 20 pixels the step would be 0
        // and is raised to 1.
        int sampling = (int) Math.sqrt(height * width / 20);
        if (sampling <= 0) {
            sampling = 1;
        }

        final float[] hsv = new float[3];
        final float[] weightedHues = new float[360];
        float maxWeight = -1.0f;
        int maxHue = -1;
        for (int y = 0; y < height; y += sampling) {
            for (int x = 0; x < width; x += sampling) {
                int color = bitmap.getPixel(x, y);
                // Only pixels with alpha of at least 128 vote in the first pass. Alpha is forced
                // opaque before conversion so HSV depends on RGB alone.
                if (((color >> 24) & 0xFF) >= 128) {
                    Color.colorToHSV(color | 0xff000000, hsv);
                    int hue = (int) hsv[0];
                    // colorToHSV gives hue in [0, 360); truncation and this check keep the index
                    // inside the 360-slot table.
                    if (hue >= 0 && hue < weightedHues.length) {
                        weightedHues[hue] += hsv[1] * hsv[2];
                        // A later hue must strictly exceed the running maximum to take the lead.
                        if (weightedHues[hue] > maxWeight) {
                            maxHue = hue;
                            maxWeight = weightedHues[hue];
                        }
                    }
                }
            }
        }

        // If no pixel passed the alpha test, maxHue stays -1 and no hue matches below, so the
        // opaque black set next is returned.
        maxWeight = -1.0f;
        defaultColor = 0xff000000;
        SparseArray<Float> colorWeights = new SparseArray<>();
        for (int y = 0; y < height; y += sampling) {
            for (int x = 0; x < width; x += sampling) {
                // In this pass every sampled pixel counts if its hue matches, whatever its alpha.
                int color = bitmap.getPixel(x, y) | 0xff000000;
                Color.colorToHSV(color, hsv);
                int hue = (int) hsv[0];
                if (hue == maxHue) {
                    final float saturation = hsv[1];
                    final float value = hsv[2];
                    // Bucket key from saturation scaled to 0..100 plus value scaled to 0..10000;
                    // saturation 0.5 and value 0.8 give 50 + 8000 = 8050.
                    int weightHash = (int) (saturation * 100) + (int) (value * 10000);
                    float color_weight = value * saturation;
                    Float entry = colorWeights.get(weightHash);
                    entry = entry == null ? color_weight : entry + color_weight;
                    colorWeights.put(weightHash, entry);

                    if (entry > maxWeight) {
                        defaultColor = color;
                        maxWeight = entry;
                    }
                }
            }
        }

        return defaultColor;
    }

    /**
     * Returns a bundled badge bitmap in place of source when the component matches an icon kind,
     * otherwise source itself. With custom icons enabled only the manager's custom list is
     * consulted. Otherwise six category maps are tried, then default-handler and package-name
     * checks. Each substitution there appends an AppShortcut to the list from getCustomIconApps
     * and sets its kind flag.
     */
    public static Bitmap applyComponentBadge(Context context, Bitmap source, ComponentName componentName) {
        HotseatManager hotseatManager = HotseatManager.getInstance(context);
        ArrayList<AppShortcut> list = hotseatManager.getCustomIconApps();
        // Only the package is lower-cased, so stored package names match only when lower case,
        // while class names compare exactly.
        final String packageName = componentName.getPackageName().toLowerCase();
        final String className = componentName.getClassName();
        Bitmap image = source;

        if (hotseatManager.isCustomIconsEnabled()) {
            // The loop does not stop at the first match, so when several entries match, the last
            // one's type decides the bitmap. An entry with an empty class matches every class in
            // its package. An unknown type leaves the image unchanged.
            for (AppShortcut appShortcut : list) {
                String shortcutPackage = appShortcut.getPackageName();
                String shortcutClass = appShortcut.getClassName();

                if (packageName.equals(shortcutPackage)
                        && (className.equals(shortcutClass) || TextUtils.isEmpty(shortcutClass))) {
                    switch (appShortcut.getType()) {
                        case "phone": {
                            image = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_logo_phone);
                            sPhoneIconSet = true;
                            break;
                        }
                        case "concat": {
                            image = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_logo_contact);
                            sConcatIconSet = true;
                            break;
                        }
                        case "message": {
                            image = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_logo_message);
                            sMessageIconSet = true;
                            break;
                        }
                        case "browser": {
                            image = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_logo_browser);
                            sBrowserIconSet = true;
                            break;
                        }
                        case "camera": {
                            image = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_logo_camera);
                            sCameraIconSet = true;
                            break;
                        }
                        case "setting": {
                            image = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_logo_setting);
                            sSettingIconSet = true;
                            break;
                        }
                        case "clock": {
                            image = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_logo_clock);
                            sClockIconSet = true;
                            break;
                        }
                        case "file": {
                            image = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_logo_file);
                            sFileIconSet = true;
                            break;
                        }
                        case "calendar": {
                            image = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_logo_calendar);
                            sCalendarIconSet = true;
                            break;
                        }
                        case "email": {
                            image = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_logo_email);
                            sEmailIconSet = true;
                            break;
                        }
                        case "calculator": {
                            image = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_logo_calculator);
                            sCalculatorIconSet = true;
                            break;
                        }
                        case "facebook": {
                            image = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_logo_facebook);
                            sFacebookIconSet = true;
                            break;
                        }
                        case "youtube": {
                            image = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_logo_youtube);
                            sYoutubeIconSet = true;
                            break;
                        }
                        case "chrome": {
                            image = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_logo_chrome);
                            sChromeIconSet = true;
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
        else {
            LinkedHashMap<String, String> contact_apps_map = hotseatManager.getContactMap();
            LinkedHashMap<String, String> phone_apps_map = hotseatManager.getDialerMap();
            LinkedHashMap<String, String> sms_apps_map = hotseatManager.getSmsMap();
            LinkedHashMap<String, String> camera_apps_map = hotseatManager.getCameraMap();
            LinkedHashMap<String, String> browser_apps_map = hotseatManager.getBrowserMap();
            LinkedHashMap<String, String> settings_apps_map = hotseatManager.getSettingMap();

            // Maps are tried in a fixed order and the first hit wins: dialer, contacts, SMS,
            // camera, browser, settings. A map value names the required class, and an empty value
            // accepts any class, so a dialer entry "com.example.dialer" → "" badges every activity
            // of that package as phone. These branches do not check the flags.
            if (!phone_apps_map.isEmpty() && phone_apps_map.containsKey(packageName) &&
                    (TextUtils.isEmpty(phone_apps_map.get(packageName))
                            || className.equals(phone_apps_map.get(packageName)))) {
                image = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_logo_phone);
                list.add(new AppShortcut("phone", packageName, phone_apps_map.get(packageName)));
                sPhoneIconSet = true;
            }
            else if (!contact_apps_map.isEmpty() && contact_apps_map.containsKey(packageName) &&
                    (TextUtils.isEmpty(contact_apps_map.get(packageName))
                            || className.equals(contact_apps_map.get(packageName)))) {
                image = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_logo_contact);
                list.add(new AppShortcut("concat", packageName, contact_apps_map.get(packageName)));
                sConcatIconSet = true;
            }
            else if (!sms_apps_map.isEmpty() && sms_apps_map.containsKey(packageName) &&
                    (TextUtils.isEmpty(sms_apps_map.get(packageName))
                            || className.equals(sms_apps_map.get(packageName)))) {
                image = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_logo_message);
                list.add(new AppShortcut("message", packageName, sms_apps_map.get(packageName)));
                sMessageIconSet = true;
            }
            else if (!camera_apps_map.isEmpty() && camera_apps_map.containsKey(packageName) &&
                    (TextUtils.isEmpty(camera_apps_map.get(packageName))
                            || className.equals(camera_apps_map.get(packageName)))) {
                image = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_logo_camera);
                list.add(new AppShortcut("camera", packageName, camera_apps_map.get(packageName)));
                sCameraIconSet = true;
            }
            else if (!browser_apps_map.isEmpty() && browser_apps_map.containsKey(packageName) &&
                    (TextUtils.isEmpty(browser_apps_map.get(packageName))
                            || className.equals(browser_apps_map.get(packageName)))) {
                image = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_logo_browser);
                list.add(new AppShortcut("browser", packageName, browser_apps_map.get(packageName)));
                sBrowserIconSet = true;
            }
            else if (!settings_apps_map.isEmpty() && settings_apps_map.containsKey(packageName) &&
                    (TextUtils.isEmpty(settings_apps_map.get(packageName))
                            || className.equals(settings_apps_map.get(packageName)))) {
                image = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_logo_setting);
                list.add(new AppShortcut("setting", packageName, settings_apps_map.get(packageName)));
                sSettingIconSet = true;
            }
            else {
                // Fallback checks, most of which return on a hit. Only the first resolved dialer
                // activity is used, and any component of its package returns here, even when
                // nothing was substituted, so later checks never see that package.
                List<ResolveInfo> primary_dialer_list = hotseatManager.getDialerActivities();
                if (!primary_dialer_list.isEmpty()) {
                    String default_phone_pkg = primary_dialer_list.get(0).activityInfo.packageName;
                    String default_phone_cls = primary_dialer_list.get(0).activityInfo.name;

                    if (TextUtils.equals(packageName, default_phone_pkg)) {
                        // Within the dialer package, classes containing "people" get the contact
                        // badge and "mms" the message badge, and others get phone. Unlike the
                        // other two, the message case is not skipped when its flag is set.
                        if (className.toLowerCase().contains("people")) {
                            if (!sConcatIconSet) {
                                image = BitmapFactory.decodeResource(context.getResources(),
                                        R.drawable.ic_logo_contact);
                                list.add(new AppShortcut("concat", packageName, default_phone_cls));
                                sConcatIconSet = true;
                            }
                        } else if (className.toLowerCase().contains("mms")) {
                            image = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_logo_message);
                            list.add(new AppShortcut("message", packageName, default_phone_cls));
                            sMessageIconSet = true;
                        } else if (!sPhoneIconSet) {
                            image = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_logo_phone);
                            list.add(new AppShortcut("phone", packageName, default_phone_cls));
                            sPhoneIconSet = true;
                        }
                        return image;
                    }
                }

                ResolveInfo primary_sms_info = hotseatManager.getSmsActivity();
                // Skipped once a message badge was given, including by the dialer case above.
                if (primary_sms_info != null && !sMessageIconSet) {
                    String default_message_pkg = primary_sms_info.activityInfo.packageName;
                    String default_message_cls = primary_sms_info.activityInfo.name;

                    if (TextUtils.equals(packageName, default_message_pkg)) {
                        image = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_logo_message);
                        list.add(new AppShortcut("message", packageName, default_message_cls));
                        sMessageIconSet = true;
                        return image;
                    }
                }

                List<ResolveInfo> primary_camera_list = hotseatManager.getCameraActivities();
                if (!primary_camera_list.isEmpty() && !sCameraIconSet) {
                    String default_camera_pkg = primary_camera_list.get(0).activityInfo.packageName;
                    String default_camera_cls = primary_camera_list.get(0).activityInfo.name;

                    // Camera matches either the default camera's package or its exact class name.
                    if (TextUtils.equals(packageName, default_camera_pkg) || className.equals(default_camera_cls)) {
                        image = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_logo_camera);
                        list.add(new AppShortcut("camera", packageName, default_camera_cls));
                        sCameraIconSet = true;
                        return image;
                    }
                }

                List<ResolveInfo> primary_browser_list = hotseatManager.getBrowserActivities();
                if (!primary_browser_list.isEmpty() && !sBrowserIconSet) {
                    String default_browser = primary_browser_list.get(0).activityInfo.packageName;
                    String default_browser_cls = primary_browser_list.get(0).activityInfo.name;

                    if (TextUtils.equals(packageName, default_browser)) {
                        image = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_logo_browser);
                        list.add(new AppShortcut("browser", packageName, default_browser_cls));
                        sBrowserIconSet = true;
                        return image;
                    }
                }

                // The package of the first desk-dock activity gets the clock badge.
                List<ResolveInfo> primary_clock_list = hotseatManager.getDeskDockActivities();
                if (!primary_clock_list.isEmpty() && !sClockIconSet) {
                    String default_clock_pkg = primary_clock_list.get(0).activityInfo.packageName;
                    String default_clock_cls = primary_clock_list.get(0).activityInfo.name;

                    if (TextUtils.equals(packageName, default_clock_pkg)) {
                        image = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_logo_clock);
                        list.add(new AppShortcut("clock", packageName, default_clock_cls));
                        sClockIconSet = true;
                        return image;
                    }
                }

                List<ResolveInfo> primary_content_list = hotseatManager.getContentPickerActivities();
                if (!primary_content_list.isEmpty() && !sFileIconSet) {
                    String default_content_pkg = primary_content_list.get(0).activityInfo.packageName;
                    String default_content_cls = primary_content_list.get(0).activityInfo.name;

                    // Matches the content picker's exact class, or any package whose name contains
                    // "file"; the picker's package itself is not compared.
                    if (TextUtils.equals(className, default_content_cls) || packageName.contains("file")) {
                        image = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_logo_file);
                        list.add(new AppShortcut("file", packageName, default_content_cls));
                        sFileIconSet = true;
                        return image;
                    }
                }

                // Settings, calendar, email and calculator store the component's own class.
                // Calendar, email and calculator also accept any package containing that word,
                // e.g. "org.example.mycalendar" gets the calendar badge.
                if (!sSettingIconSet) {
                    String default_settings_cls = className;
                    if (TextUtils.equals(packageName, "com.android.settings")) {
                        image = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_logo_setting);
                        list.add(new AppShortcut("setting", packageName, default_settings_cls));
                        sSettingIconSet = true;
                        return image;
                    }
                }

                if (!sCalendarIconSet) {
                    String default_calendar_cls = className;
                    if (TextUtils.equals(packageName, "com.android.calendar") || packageName.contains("calendar")) {
                        image = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_logo_calendar);
                        list.add(new AppShortcut("calendar", packageName, default_calendar_cls));
                        sCalendarIconSet = true;
                        return image;
                    }
                }

                if (!sEmailIconSet) {
                    String default_email_cls = className;
                    if (TextUtils.equals(packageName, "com.android.email") || packageName.contains("email")) {
                        image = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_logo_email);
                        list.add(new AppShortcut("email", packageName, default_email_cls));
                        sEmailIconSet = true;
                        return image;
                    }
                }

                if (!sCalculatorIconSet) {
                    String default_calculator_cls = className;
                    if (TextUtils.equals(packageName, "com.android.calculator2") || packageName.contains("calculator")) {
                        image = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_logo_calculator);
                        list.add(new AppShortcut("calculator", packageName, default_calculator_cls));
                        sCalculatorIconSet = true;
                        return image;
                    }
                }

                // Three fixed package names are checked last. Their entries store an empty class,
                // so in the custom-list loop above they match any class of the package.
                if (!sFacebookIconSet && TextUtils.equals(packageName, "com.facebook.katana")) {
                    image = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_logo_facebook);
                    list.add(new AppShortcut("facebook", packageName, ""));
                    sFacebookIconSet = true;
                }
                else if (!sYoutubeIconSet && TextUtils.equals(packageName, "com.google.android.youtube")) {
                    image = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_logo_youtube);
                    list.add(new AppShortcut("youtube", packageName, ""));
                    sYoutubeIconSet = true;
                }
                else if (!sChromeIconSet && TextUtils.equals(packageName, "com.android.chrome")) {
                    image = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_logo_chrome);
                    list.add(new AppShortcut("chrome", packageName, ""));
                    sChromeIconSet = true;
                }
            }
        }

        // Reached when no fallback returned early; image is source or one of the three package
        // badges.
        return image;
    }

    /**
     * Scales src to exactly newWidth × newHeight, ignoring aspect ratio, with anti-aliasing and
     * bitmap filtering. A null or recycled source gives null.
     */
    public static Bitmap resizeBitmap(final Bitmap src, final int newWidth, final int newHeight, boolean recycle) {
        final Bitmap.Config config = Bitmap.Config.ARGB_8888;
        if (src == null || src.isRecycled()) {
            return null;
        }

        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, config);
        if (dest != null) {
            // Copying density keeps density-based scaling of the result the same as the source's.
            dest.setDensity(src.getDensity());

            Canvas canvas = new Canvas(dest);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new Rect(0, 0, newWidth, newHeight), null);
            // The source is recycled whatever the recycle flag says.
            if (dest != src) src.recycle();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Detaches dest from the temporary canvas; the guard limits this call to API 14
                // and later.
                canvas.setBitmap(null);
            }

            return dest;
        }
        return null;
    }

    /**
     * Fits icon to the stored bitmap size. An icon larger in both dimensions is center-cropped,
     * and any other mismatch is redrawn through createIconBitmap, which scales it to fit. Sizes
     * must be set first: with the initial -1 values the crop branch would request a negative size.
     * Example with size 48: 60 × 60 is cropped from (6, 6), while 60 × 40 is rescaled instead.
     */
    public static Bitmap cropToIconSize(Bitmap icon, Context context) {
        int targetWidth = sBitmapWidth;
        int targetHeight = sBitmapHeight;

        int width = icon.getWidth();
        int height = icon.getHeight();

        if (width > targetWidth && height > targetHeight) {
            int x = (width - targetWidth) / 2;
            int y = (height - targetHeight) / 2;

            icon = Bitmap.createBitmap(icon, x, y, targetWidth, targetHeight);
        } else if (width != targetWidth || height != targetHeight) {
            Resources resources = context.getResources();
            icon = createIconBitmap(new BitmapDrawable(resources, icon), context);
        }
        return icon;
    }

    /**
     * Draws the drawable centered in a new square ARGB bitmap of the stored size, scaled to fit
     * with its aspect ratio kept.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        synchronized (sCanvas) {
            // First use without setIconSize takes the grid manager's icon size, or the default
            // when no grid size exists, for all four dimensions.
            if (sIconWidth == -1) {
                int iconHeight;
                if (AppManager.getInstance().getGridManager().getGridSize() != null) {
                    iconHeight = AppManager.getInstance().getGridManager().getGridSize().iconSize;
                } else {
                    iconHeight = GridSize.getDefaultIconSize();
                }
                sIconHeight = iconHeight;
                sIconWidth = iconHeight;
                sBitmapHeight = iconHeight;
                sBitmapWidth = iconHeight;
            }

            int width = sIconWidth;
            int height = sIconHeight;

            if (icon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) icon;
                // The PaintDrawable's intrinsic size is set to the target so it fills the whole
                // square below.
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);

            } else if (icon instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // A bitmap without a density gets the display's density, so its intrinsic size is
                // measured in screen pixels.
                if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();

            // A drawable without a positive intrinsic size fills the whole square. Example with
            // target 48: a 96 × 48 source has ratio 2, so height becomes 24 and it is drawn at (0,
            // 12, 48, 36).
            if (sourceWidth > 0 && sourceHeight > 0) {
                final float ratio = (float) sourceWidth / sourceHeight;

                if (sourceWidth > sourceHeight) {
                    height = (int) (width / ratio);
                } else if (sourceHeight > sourceWidth) {
                    width = (int) (height * ratio);
                }
            }

            final int textureWidth = sBitmapWidth;
            final int textureHeight = sBitmapHeight;
            final Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight,
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = sCanvas;
            canvas.setBitmap(bitmap);

            final int left = (textureWidth - width) / 2;
            final int top = (textureHeight - height) / 2;

            // Original bounds are saved and restored, so the caller's drawable keeps its layout
            // bounds after drawing.
            sTempBounds.set(icon.getBounds());
            icon.setBounds(left, top, left + width, top + height);
            icon.draw(canvas);
            icon.setBounds(sTempBounds);
            // Detaching keeps the shared canvas from holding the returned bitmap.
            canvas.setBitmap(null);

            return bitmap;
        }
    }

    /**
     * Returns the package and Resources of the first system-app receiver of the broadcast action
     * whose resources load, or null. Receivers without activityInfo or outside system apps are
     * skipped. A lookup failure is logged and the next receiver is tried.
     */
    static Pair<String, Resources> findResourcePackage(String action, PackageManager packageManager) {
        final Intent intent = new Intent(action);
        final List<ResolveInfo> infos = packageManager.queryBroadcastReceivers(intent, 0);

        for (ResolveInfo info : infos) {
            if (info.activityInfo == null || (info.activityInfo.applicationInfo.flags &
                    ApplicationInfo.FLAG_SYSTEM) == 0) continue;

            final String packageName = info.activityInfo.packageName;
            try {
                Resources res = packageManager.getResourcesForApplication(packageName);
                return Pair.create(packageName, res);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("Launcher.Utilities", "Failed to find resources for " + packageName);
            }
        }
        return null;
    }

    /**
     * Wraps the bitmap in a filtering drawable with bounds from the stored icon size.
     */
    public static FilteredBitmapDrawable createFilteredIcon(Bitmap bd) {
        FilteredBitmapDrawable drawable = new FilteredBitmapDrawable(bd);
        drawable.setFilterBitmap(true);
        setDrawableBoundsToIcon(drawable);
        return drawable;
    }

    public static void setIconSize(int sIconHeight) {
        // The parameter shadows the field, so the field is qualified. Setting all four values here
        // makes createIconBitmap skip its lazy sizing.
        LauncherUtilities.sIconHeight = sIconHeight;
        sIconWidth = sIconHeight;
        sBitmapHeight = sIconHeight;
        sBitmapWidth = sIconHeight;
    }

    /**
     * Launches for a result. A missing activity or a SecurityException shows the not-found toast
     * instead of propagating, and a SecurityException is also logged.
     */
    public static void startActivitySafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e("Launcher.Utilities", "Launcher does not have the permission to launch " + intent +
                    ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                    "or use the exported attribute for this activity.", e);
        }
    }

    /**
     * Scales r in place about its integer center, rounding each edge by adding 0.5 and truncating.
     * Example: (0, 0, 10, 10) at 0.5 is centered to (-5, -5, 5, 5), scaled to (-2, -2, 3, 3), then
     * moved back to (3, 3, 8, 8). Scale 1 leaves r unchanged.
     */
    public static void scaleRectAboutCenter(Rect r, float scale) {
        int cx = r.centerX();
        int cy = r.centerY();
        r.offset(-cx, -cy);
        if (scale != 1.0f) {
            r.left = (int) (r.left * scale + 0.5f);
            r.top = (int) (r.top * scale + 0.5f);
            r.right = (int) (r.right * scale + 0.5f);
            r.bottom = (int) (r.bottom * scale + 0.5f);
        }
        r.offset(cx, cy);
    }

    public static void setDrawableBoundsToIcon(Drawable icon) {
        // Bounds run from the origin to the stored bitmap size, which is -1 until the size is set.
        icon.setBounds(0, 0, sBitmapWidth, sBitmapHeight);
    }

    public static boolean isKitKatOnly() {
        // True only on API levels 19 and 20.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isLollipopOrLater();
    }

    public static boolean isRotationEnabled(Context context) {
        return sForceRotate || context.getResources().getBoolean(R.bool.allow_rotation);
    }

    /**
     * Takes the package of the intent's explicit component, or else of its default-matching
     * activity. Returns true only when that package is installed and flagged as a system app. An
     * unresolved intent or a missing package gives false.
     */
    static boolean isSystemPackageForIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName component = intent.getComponent();

        String packageName = null;
        if (component == null) {
            ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null && info.activityInfo != null) {
                packageName = info.activityInfo.packageName;
            }
        } else {
            packageName = component.getPackageName();
        }

        boolean result = false;
        if (packageName != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo != null && packageInfo.applicationInfo != null &&
                        ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                    result = true;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        return result;
    }

    public static boolean isPointInsideView(View view, float x, float y, float slop) {
        // x and y are in the view's local coordinates, and slop widens the box on every side, with
        // the right and bottom edges exclusive. With width 100 and slop 10, x from -10 up to but
        // not including 110 is accepted.
        return x >= -slop && y >= -slop && x < view.getWidth() + slop && y < view.getHeight() + slop;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Clears all fourteen kind flags, so the next pass of applyComponentBadge can hand out each
     * guarded fallback badge again.
     */
    public static void resetIconFlags() {
        sPhoneIconSet = false;
        sConcatIconSet = false;
        sMessageIconSet = false;
        sCameraIconSet = false;
        sBrowserIconSet = false;
        sClockIconSet = false;
        sFileIconSet = false;
        sSettingIconSet = false;
        sCalendarIconSet = false;
        sEmailIconSet = false;
        sCalculatorIconSet = false;
        sFacebookIconSet = false;
        sYoutubeIconSet = false;
        sChromeIconSet = false;
    }
}
