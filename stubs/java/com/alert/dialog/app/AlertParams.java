package com.alert.dialog.app;

import android.view.View;

/**
 * Stand-in for the alert dialog library's parameters: the title and the custom view that
 * AlertActivity.setupAlert() puts on screen.
 */
public class AlertParams {

    public CharSequence title;

    public View view;
}
