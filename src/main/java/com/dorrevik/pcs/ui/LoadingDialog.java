/*
 * Shows a modal, non-cancelable progress dialog with a rotating icon and a progress bar driven by
 * events on an Otto Bus. The Bus is injected in onCreate, the dialog registers with it in onStart
 * and unregisters in onStop, and it reacts only to ProgressEvent posts while it is showing.
 * Progress values are pushed to the bar through a posted Runnable, and the bar hides itself once
 * progress reaches 100.
 */
package com.dorrevik.pcs.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class LoadingDialog extends Dialog {
    private ProgressBar progressBar;

    @Inject
    Bus bus;
    private String title;
    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.base_dialog);
        this.context = context;
        // The window feature is requested in the constructor because requestWindowFeature must run
        // before setContentView, which is called in onCreate.
        this.requestWindowFeature(1);
    }

    public LoadingDialog(Context context, String title) {
        super(context, R.style.base_dialog);
        this.context = context;
        this.requestWindowFeature(1);
        this.title = title;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onStart, so that bus is set when registration runs.
        PCSApplication.getComponent(this.getContext()).inject(this);
        this.setContentView(R.layout.custom_progress_dialog);
        this.setCancelable(false);
        TextView textView = (TextView) this.findViewById(R.id.custom_progress_title);
        // With no title passed, the text already in the layout is kept.
        if (title != null) {
            textView.setText(title);
        }
        View dialogView = this.findViewById(R.id.custom_dialog_container);
        FontUtils.applyFonts(context, dialogView);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.sync_progress_icon_rotating);
        imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.sync_icon_rotate));
        progressBar = (ProgressBar) this.findViewById(R.id.sync_progress_bar);
        // The dialog size comes from dimension resources, converted to whole pixels by truncation.
        int width = (int) context.getResources().getDimension(R.dimen.custom_progress_dialog_width);
        int height = (int) context.getResources().getDimension(R.dimen.custom_progress_dialog_height);
        this.getWindow().setLayout(width, height);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keep the pair balanced, so events are
        // delivered only while the dialog is visible.
        bus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        bus.unregister(this);
    }

    /**
     * Otto calls this for each ProgressEvent posted to the bus while the dialog is registered.
     */
    @Subscribe
    public void onProgressEvent(ProgressEvent event) {
        updateProgress(event.progress);
    }

    private void updateProgress(final int progress) {
        // Posting to the bar runs the update on the bar's UI thread, whatever thread the event
        // arrived on.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                // The bar is first shown and set, then hidden once progress reaches 100 or more.
                // So a value of 100 leaves it invisible, while 99 keeps it visible.
                if (progress >= 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * The event carries an int percentage. Its field is package-private and is read directly by
     * the subscriber above.
     */
    public static class ProgressEvent {
        int progress;

        public ProgressEvent(int progress) {
            this.progress = progress;
        }
    }

}
