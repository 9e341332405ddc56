package com.alert.dialog.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the alert dialog library's activity: a dialog-styled Activity whose subclass fills
 * alertParams in onCreate and shows them with setupAlert(), the title over the custom view.
 */
public class AlertActivity extends Activity {

    protected AlertParams alertParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertParams = new AlertParams();
    }

    protected void setupAlert() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(alertParams.title);
        content.addView(title);
        if (alertParams.view != null) {
            content.addView(alertParams.view);
        }
        setContentView(content);
    }
}
