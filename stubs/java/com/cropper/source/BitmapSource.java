package com.cropper.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the cropper library's bitmap source, which cannot be had: it loads the picture
 * that a Uri names and tells whether that worked.
 */
public class BitmapSource {
    private final Context context;
    private final Uri uri;
    private Bitmap bitmap;
    private SourceState state = SourceState.NOT_LOADED;

    public BitmapSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public void loadInBackground() {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            bitmap = null;
        }
        state = bitmap == null ? SourceState.ERROR_LOADING : SourceState.LOADED;
    }

    public SourceState getLoadingState() {
        return state;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
