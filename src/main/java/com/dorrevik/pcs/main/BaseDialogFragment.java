package com.dorrevik.pcs.main;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.Window;

import com.newrelic.agent.android.gestures.GestureObserver;

/**
 * Base of the app's dialogs: reports gestures on start and stop, can drop the title bar, and sizes
 * the dialog window once it is shown.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * TRUE makes the window fill the screen; null counts as not full screen.
     */
    protected Boolean fullScreen;

    /**
     * By default the dialog keeps its title bar.
     */
    private boolean showTitle = true;

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Takes effect when the dialog gets its content, so it may be called up to onCreateView.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A window feature must be requested before the dialog gets its content, which
        // super.onActivityCreated sets. That is why this comes before the super call.
        if (!showTitle && getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        GestureObserver.getInstance().onActivityOrFragmentStarted(this);
        super.onStart();
        // Called after super.onStart, when the dialog is shown and its window exists, so layout
        // changes take effect.
        applyDialogSize();
    }

    @Override
    public void onStop() {
        GestureObserver.getInstance().onActivityOrFragmentStopped(this);
        super.onStop();
    }

    /**
     * Runs after the dialog window exists. A full-screen dialog fills the screen; otherwise the
     * window keeps its own size, and subclasses set a fixed size here.
     */
    public void applyDialogSize() {
        // Boolean.TRUE.equals also handles a null fullScreen, which then counts as false.
        if (getDialog() != null && Boolean.TRUE.equals(fullScreen)) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
