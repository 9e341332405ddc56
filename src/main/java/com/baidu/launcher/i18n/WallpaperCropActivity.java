/*
 * Shows the picture from the intent's data URI in an ImageView and sets it as the system wallpaper
 * when the apply button is tapped. loadImage builds a BitmapSource for the URI, shows its bitmap,
 * installs or clears the tap listener, and runs a WallpaperLoadChecker on the source.
 */
package com.baidu.launcher.i18n;

import android.app.Activity;
import android.app.WallpaperManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.util.ToastManager;
import com.cropper.source.BitmapSource;

import java.io.IOException;

/**
 * Takes the system's crop-and-set-wallpaper intent: shows the picture that another app hands it,
 * as the wallpaper would show it, and sets it as the wallpaper.
 */
public class WallpaperCropActivity extends Activity implements View.OnClickListener {
    View applyButton;
    private ImageView cropView;
    private BitmapSource bitmapSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_crop);
        cropView = (ImageView) findViewById(R.id.crop_view);
        applyButton = findViewById(R.id.crop_apply);
        // Starts disabled; the field is package-visible, so other classes in the package can reach
        // it.
        applyButton.setEnabled(false);
        applyButton.setOnClickListener(this);
        loadImage(getIntent().getData(), null, true);
    }

    /**
     * Loads the picture and shows it, then checks the load and runs postExecute, when there is
     * one. With touch enabled, a tap on the picture loads it again.
     */
    void loadImage(Uri uri, Runnable postExecute, boolean touchEnabled) {
        bitmapSource = new BitmapSource(this, uri);
        bitmapSource.loadInBackground();
        cropView.setImageBitmap(bitmapSource.getBitmap());
        // A null listener clears the one installed by an earlier load.
        cropView.setOnClickListener(touchEnabled ? new WallpaperCropClickListener(this, uri) : null);
        new WallpaperLoadChecker(this, bitmapSource).run();
        if (postExecute != null) {
            postExecute.run();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Sets the bitmap the source already holds. The result and finish come only after
            // success, so on IOException the activity stays open.
            WallpaperManager.getInstance(this).setBitmap(bitmapSource.getBitmap());
            ToastManager.showToast(R.string.wallpaper_set_success);
            setResult(RESULT_OK);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
