package android.app.wallpaper;

/**
 * A class of Android 16 that Robolectric's WallpaperManager shadow names in its method signatures.
 * SDK 35 lacks it, so without this empty class WallpaperManager cannot load on the test phone.
 */
public final class WallpaperDescription {
}
