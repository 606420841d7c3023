package com.dorrevik.pcs.main.resident.schedule;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.util.FontUtils;

/**
 * Dialog that shows an add drug error and plays the scan failure sound
 */
public class DrugErrorDialog extends Dialog {

    private Context context;
    private String message;

    /**
     * Created in onCreate (or again on a later attach), started as the window attaches and
     * released as it detaches, so it is non-null only while attached after onCreate.
     */
    private MediaPlayer player;

    public DrugErrorDialog(Context context, String message) {
        super(context, R.style.base_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_add_drug_error);

        //create the player
        player = MediaPlayer.create(context, R.raw.scan_failure);

        View v = findViewById(R.id.custom_dialog_container);
        FontUtils.applyFonts(context, v);

        // Bind display elements
        TextView messageText = (TextView) v.findViewById(R.id.messageText);

        // Set message text area
        if (message == null || message.trim().length() == 0) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setText(message);
            messageText.setVisibility(View.VISIBLE);
        }

        // Set the Positive button
        Button confirmButton = (Button) v.findViewById(R.id.confirmButton);
        confirmButton.setVisibility(View.VISIBLE);

        confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.menu_bar_button_background)));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (player == null) {
            player = MediaPlayer.create(context, R.raw.scan_failure);
        }
        // Checked so that attaching again while the sound is still playing does not restart it.
        if (!player.isPlaying()) {
            player.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback when the dialog leaves the screen, so the sound does not continue after
        // it is dismissed.
        player.stop();
        player.release();
        player = null;
    }
}
