/*
 * Plays one tutorial video from a fixed remote address in a media3 ExoPlayer, with a close button
 * and a full-screen dialog. initview builds the player and, a second later, a
 * FullScreenVideoDialog bound to the player, its view and the full-screen button. The player
 * listener records in isplaycomplete whether playback ended. onResume reads that flag: a finished
 * video gets a newly built player and dialog, otherwise playback resumes after the pause done in
 * onStop. Closing, or going back outside full screen, releases the player and ends the activity.
 */
package com.valralin.psychicapp.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.customs.FullScreenVideoDialog;
import com.valralin.psychicapp.utils.ProgressBarHandler;

public class InstrucationVideoActivity extends AppCompatActivity implements Player.Listener {


    private String TAG=InstrucationVideoActivity.class.getSimpleName();
    private String videoPath;
    private ProgressBarHandler progressBarHandler;
    /**
     * Only read in this class; onBackPressed uses it to choose between leaving full screen and
     * closing.
     */
    public static boolean isFullScreen = false;
    private ImageView iv_close_btn;
    private int position = 0;
    private ImageView fullscreenButton;
    private PlayerView playerView;
    private ExoPlayer Exoplayer;
    private VideoControllerView controller;
    private FullScreenVideoDialog fullScreenVideoDialog;
    /**
     * Set when playback reaches STATE_ENDED and cleared at STATE_READY; onResume uses it to decide
     * between rebuilding and resuming.
     */
    private boolean isplaycomplete;
    private ImageView settingsIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_video);
        videoPath = "https://videos.example/video/Psychic_Bio_Tutorial_Video.mp4";
        initview();
    }

    private void initview() {
        iv_close_btn = findViewById(R.id.vd_close_btn);

        progressBarHandler = new ProgressBarHandler(this);

        initializePlayer();

        // Posted to the main thread for one second later, so fullScreenVideoDialog is null until
        // then and the full-screen button ignores taps.
        new Handler().postDelayed(new Runnable()
        {@Override
        public void run() {

            fullScreenVideoDialog =new FullScreenVideoDialog(InstrucationVideoActivity.this,Exoplayer,playerView,fullscreenButton);
            fullScreenVideoDialog.FullscreenPopUp(false);
        }
        }, 1000);

        iv_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayer();
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The default back handling has already run at this point; this branch only picks what
        // else happens.
        if (isFullScreen && fullScreenVideoDialog != null)
        {
            fullScreenVideoDialog.ExitFullScreen();
        }
        else
        {
            progressBarHandler.hide();
            stopPlayer();
            finish();
        }
    }
    /**
     * Stops, detaches and releases the player, then nulls the field so onStop and onResume skip
     * it; a second call does nothing.
     */
    private void stopPlayer() {
        if (Exoplayer != null) {
            Exoplayer.stop();
            Exoplayer.clearAuxEffectInfo();
            Exoplayer.clearVideoSurface();
            Exoplayer.clearMediaItems();
            Exoplayer.release();
            Exoplayer = null;
        }
    }

    private void pausePlayer() {
        Exoplayer.setPlayWhenReady(false);
        Exoplayer.getPlaybackState();
    }

    /**
     * Restarts playback and seeks to the current item and position, so it continues where the
     * pause left it.
     */
    private void startPlayer() {
        Exoplayer.setPlayWhenReady(true);
        Exoplayer.getPlaybackState();
        long currentPosition = Exoplayer.getCurrentPosition();
        int currentMediaItemIndex = Exoplayer.getCurrentMediaItemIndex();
        Exoplayer.seekTo(currentMediaItemIndex, currentPosition);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Exoplayer != null) {
            pausePlayer();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Exoplayer != null) {
            // After the video ended, the old player is released and a new one built, and a new
            // dialog is made because the previous one was constructed with the old player.
            if (isplaycomplete){
                Exoplayer.release();
                initializePlayer();
                fullScreenVideoDialog = new FullScreenVideoDialog(this, Exoplayer, playerView, fullscreenButton);
                fullScreenVideoDialog.FullscreenPopUp(false);
            }
            else {
                startPlayer();
            }
        }
    }


    /**
     * Builds a new player for videoPath and plugs it into the player view. It shows the view's
     * full-screen control, hides its settings control, and starts playback once the player is
     * ready. Each call replaces the Exoplayer field and registers a fresh state listener.
     */
    private void initializePlayer() {

        playerView = findViewById(R.id.video_view);
        Exoplayer = new ExoPlayer.Builder(this).build();
        MediaItem mediaItem = MediaItem.fromUri(videoPath);
        Exoplayer.setMediaItem(mediaItem);
        Exoplayer.prepare();
        playerView.setBackgroundColor(Color.TRANSPARENT);
        fullscreenButton = playerView.findViewById(R.id.exo_fullscreen);
        fullscreenButton.setVisibility(View.VISIBLE);
        settingsIcon = playerView.findViewById(R.id.exo_settings);
        settingsIcon.setVisibility(View.GONE);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the delayed dialog exists are ignored.
                if (fullScreenVideoDialog == null) return;
                fullScreenVideoDialog.showDialog();
                fullscreenButton.setImageDrawable(ContextCompat.getDrawable(InstrucationVideoActivity.this, R.drawable.exo_ic_fullscreen_enter));
                // Lets the system choose the orientation while the dialog is shown.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        });

        playerView.setPlayer(Exoplayer);
        Exoplayer.setPlayWhenReady(true);
        Exoplayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                // The controls are hidden while buffering and restored when ready; reaching ready
                // also clears the ended flag so a replay is not treated as finished.
                if (playbackState == Player.STATE_BUFFERING) {
                    playerView.setUseController(false);
                } else if (playbackState == Player.STATE_READY) {
                    playerView.setUseController(true);
                    isplaycomplete = false;
                } else if (playbackState == Player.STATE_ENDED) {
                    if (!isplaycomplete) {
                        isplaycomplete = true;
                    }
                }
            }

        });

    }
}
