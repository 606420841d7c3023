/*
 * Plays a help video full screen from the file URI passed in EXTRA_VIDEO_PATH, with an overlay of
 * restart, play and close controls. Touching a playing video pauses it and shows play and close.
 * Reaching the end shows restart and close, and restart or play hide the overlay and start
 * playback. The position is written in onSaveInstanceState and read back in onCreate, and onResume
 * seeks to it before starting, so a recreated screen carries on from where it stopped.
 */
package com.dorrevik.pcs.help;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseActivity;
import com.dorrevik.pcs.util.FontUtils;

public class HelpVideoActivity extends BaseActivity {

    public static final String EXTRA_VIDEO_PATH = "com.dorrevik.pcs.help.EXTRA_VIDEO_PATH";

    private VideoView videoView;
    private ViewGroup container;
    private ViewGroup restartContainer;
    private ViewGroup playContainer;
    private ViewGroup closeContainer;
    private TextView restartButton;
    private TextView playButton;
    private TextView closeButton;
    private String videoPath;
    /**
     * Playback position in milliseconds, as returned by getCurrentPosition; it stays 0 until a
     * saved state or onSaveInstanceState sets it.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.help_video);

        this.getActionBar().hide();

        FontUtils.applyFontsToGroup(this, (ViewGroup)findViewById(R.id.help_video_view_container));

        videoPath = this.getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position", 0);
        }

        // Makes the hardware volume keys adjust the media stream while this screen is shown.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        videoView = (VideoView) this.findViewById(R.id.help_video_view);

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a playing video reacts; returning false leaves the touch unconsumed.
                if(videoView.isPlaying()) {
                    videoView.pause();
                    updateControls(false, true, true);
                }
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends, restart and close are shown and play is hidden.
                updateControls(true, false, true);
            }
        });

        restartButton = (TextView) this.findViewById(R.id.help_video_restart);
        playButton = (TextView) this.findViewById(R.id.help_video_play);
        closeButton = (TextView) this.findViewById(R.id.help_video_close);

        container = (ViewGroup) this.findViewById(R.id.help_video_container);
        restartContainer = (ViewGroup) this.findViewById(R.id.help_video_restart_container);
        playContainer = (ViewGroup) this.findViewById(R.id.help_video_play_container);
        closeContainer = (ViewGroup) this.findViewById(R.id.help_video_close_container);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpVideoActivity.this.finish();
            }
        });

        // Restart and play run the same steps: hide the whole overlay, then call start on the
        // video view.
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateControls(false, false, false);
                videoView.start();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateControls(false, false, false);
                videoView.start();
            }
        });

        // Adds the Iconify icon glyphs to the text of the three buttons.
        com.joanzapata.android.iconify.Iconify.addIcons(restartButton, playButton, closeButton);

        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.start();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The path and position are written to the bundle; onCreate reads the path from the
        // intent and the position from this bundle.
        savedInstanceState.putString("videoPath", videoPath);
        // The position is captured before pausing so that onResume can seek back to it.
        position = videoView.getCurrentPosition();
        videoView.pause();
        savedInstanceState.putInt("position", position);
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch it seeks to 0 and calls
        // start a second time.
        videoView.seekTo(position);
        videoView.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * If any flag is true, the overlay is shown and each child follows its flag; e.g. (false,
     * true, true) after a pause shows play and close and hides restart. If all flags are false,
     * the overlay and every child are hidden.
     */
    private void updateControls(boolean restartVisible, boolean playVisible, boolean closeVisible) {

        if (restartVisible || playVisible || closeVisible) {
            container.setVisibility(View.VISIBLE);
            restartContainer.setVisibility(restartVisible ? View.VISIBLE : View.GONE);
            playContainer.setVisibility(playVisible ? View.VISIBLE : View.GONE);
            closeContainer.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        } else {
            container.setVisibility(View.GONE);
            restartContainer.setVisibility(View.GONE);
            playContainer.setVisibility(View.GONE);
            closeContainer.setVisibility(View.GONE);
        }
    }
}
