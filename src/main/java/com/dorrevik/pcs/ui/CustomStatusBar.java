package com.dorrevik.pcs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The app's own status bar across the top of full-screen activities; a long press on it (the
 * battery area) asks to leave the app.
 */
public class CustomStatusBar extends LinearLayout {

    public CustomStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBatteryLongClickListener(OnLongClickListener listener) {
        // Replaces any long-click listener the bar had before, and makes the bar long-clickable.
        setOnLongClickListener(listener);
    }
}
