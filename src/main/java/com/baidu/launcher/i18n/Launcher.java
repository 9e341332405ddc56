package com.baidu.launcher.i18n;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.baidu.util.stat.ConsentDialog;
import com.baidu.util.stat.ForegroundMonitor;

/**
 * The HOME activity. Its layout holds the home area, and over it the tip container and the
 * animation layer.
 */
public class Launcher extends Activity {

    private static Launcher instance;

    private FrameLayout tipContainer;

    private FrameLayout animationLayer;

    public static Launcher getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.launcher);
        tipContainer = (FrameLayout) findViewById(R.id.tip_container);
        animationLayer = (FrameLayout) findViewById(R.id.animation_layer);
        AppManager.getInstance().getProvider().loadDefaultFavoritesIfNecessary();
        ConsentDialog.show(this);
    }

    public FrameLayout getTipContainer() {
        return tipContainer;
    }

    public FrameLayout getAnimationLayer() {
        return animationLayer;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ForegroundMonitor.getInstance().scheduleForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ForegroundMonitor.getInstance().scheduleBackground();
    }
}
