/*
 * Static helpers for asset text, key-named files in the app cache folder, JPEG saving, the
 * external Pictures/Wallpapers folder, sharing a file through FileProvider, and the path of the
 * preview picture. Every read goes through readFully, which drains and closes the stream. Read
 * failures become "" or null, a failed cache write is only printed, and a failed save gives false.
 */
package com.baidu.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.baidu.launcher.i18n.LauncherApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File, asset and cache helpers.
 */
public final class FileUtils {

    /**
     * The whole text of an asset file, or "" when it is missing or cannot be read.
     */
    public static String readAssetText(Context context, String path) {
        try {
            // If the asset opens but reading fails, readFully still closes it before the "" is
            // returned.
            return new String(readFully(context.getAssets().open(path)), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The bytes cached under the key, or null when there are none.
     */
    public static byte[] readCache(Context context, String key) {
        try {
            // A missing file throws FileNotFoundException, an IOException, so an absent key gives
            // null just as a read error does; an empty file gives an empty array, not null.
            return readFully(new FileInputStream(new File(context.getCacheDir(), key)));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Caches the bytes under the key, in place of what was there.
     */
    public static void writeCache(Context context, byte[] data, String key) {
        try {
            // The key is used as the file name inside the cache folder, and opening truncates
            // whatever was cached under it before.
            FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), key));
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Callers get no sign that nothing was cached; a later readCache returns null or the
            // old bytes.
            e.printStackTrace();
        }
    }

    /**
     * Saves the picture as a JPEG file at that quality, making its folders. False when it could
     * not be written.
     */
    public static boolean saveJpeg(String path, Bitmap bitmap, int quality) {
        File file = new File(path);
        // mkdirs makes any missing parent folders and its result is ignored; if it fails, opening
        // the stream below throws instead.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // compress's own result is returned, but if close then throws, the catch turns the
                // call into false.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The folder of the saved pictures on external storage, or null when there is none.
     */
    public static String getPictureDir() {
        // Only a read-write mount counts: a read-only mount or missing storage gives null.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        // The path is only built here and nothing makes the folder, though saveJpeg makes the
        // missing parents of the file it writes.
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/Wallpapers").getPath();
    }

    /**
     * Offers the picture file to the apps that take a shared image.
     */
    public static void sharePicture(String path) {
        Context context = LauncherApplication.getContext();
        // The authority is the package name plus ".files". It must match a FileProvider in the
        // manifest, and the file must lie under one of that provider's paths, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(path));
        // The read grant lets whichever app is chosen open the content URI.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The application context is not an activity, so the chooser needs FLAG_ACTIVITY_NEW_TASK
        // to start from it.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean deleteFile(String path) {
        // True only when the file existed and was removed; a folder is removed only when it is
        // empty.
        return new File(path).delete();
    }

    /**
     * The path of the picture of the home screen that the wallpaper preview lays over the
     * wallpaper. With no file there, the preview shows its bundled picture.
     */
    public static String getPreviewPicturePath() {
        // Only builds the path in the app's private files folder; the file may not exist.
        return new File(LauncherApplication.getContext().getFilesDir(), "home_preview.png").getPath();
    }

    private static byte[] readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies 4096-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed here on every path, so callers hand it over and must not use it
            // afterwards.
            in.close();
        }
    }
}
