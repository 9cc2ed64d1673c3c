/*
 * Plays a recorded video from the URL given in the launching intent, and lets the signed-in user
 * submit it, delete it or leave. initview reads the user's display name and numeric user name from
 * AppPreferences and builds the ExoPlayer. One second later it passes the player, its view and the
 * fullscreen button to FullScreenVideoDialog and calls FullscreenPopUp(true). The isplaycomplete
 * flag is written by the player listener and read by PlayVideo. Save and delete each send one
 * request that carries archive_id and psychicVideoArchiveID, and the progress bar stays up until a
 * callback arrives. On success, each one replaces the whole task with a new screen.
 */
package com.valralin.psychicapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.android.volley.VolleyError;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.customs.FullScreenVideoDialog;
import com.valralin.psychicapp.models.request_model.GetVideoRecodingDeleteRequestModel;
import com.valralin.psychicapp.models.request_model.GetVideoRecodingSaveRequestModel;
import com.valralin.psychicapp.models.response_model.GetVideoRecodingDeleteResponseModel;
import com.valralin.psychicapp.models.response_model.GetVideoRecodingSaveResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.requests.VideoRecordingDeleteRequest;
import com.valralin.psychicapp.requests.VideoRecordingSaveRequest;
import com.valralin.psychicapp.utils.LogManager;
import com.valralin.psychicapp.utils.ProgressBarHandler;
import com.valralin.psychicapp.utils.PsychicVideoStatusEnum;

public class OpenTokVideoViewActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back_btn, img_play;
    private LinearLayout no_thanks;
    private LinearLayout ll_submit;
    private TextView psyName, tvClick;
    /**
     * The stored user name parsed as an int; it is sent as the first field of the save request.
     */
    private int ExtnId;
    private String videoLink, psychicName, psychicId, archive_id;
    private ProgressBarHandler progressBarHandler;
    private String TAG = "InstrucationVideoActivity";
    private PlayerView playerView;
    private ExoPlayer Exoplayer;
    private ImageView fullscreenButton, settingsIcon;
    /**
     * Null for the first second after initview, so until then a click on the fullscreen button
     * does nothing.
     */
    private FullScreenVideoDialog fullScreenVideoDialog;
    /**
     * Set when the player reaches STATE_ENDED and cleared when it reports STATE_READY again, so
     * PlayVideo knows it must rewind before playing.
     */
    private boolean isplaycomplete;
    /**
     * Defaults to 0 when the intent lacks the extra; it is sent with both save and delete.
     */
    private int psychicVideoArchiveID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        initview();
        LogManager.LogI(this, "OpenTokVideoViewActivity", "onCreate");
    }


    //initialize views
    private void initview() {
        psychicName = AppPreferences.getTokens(getBaseContext()).displayName;
        psychicId = AppPreferences.getTokens(getBaseContext()).userName;

        playerView = findViewById(R.id.video_view);
        iv_back_btn = findViewById(R.id.btn_back);
        no_thanks = findViewById(R.id.btn_try_again);
        ll_submit = findViewById(R.id.save_btn);
        psyName = findViewById(R.id.psy_name);
        tvClick = findViewById(R.id.tv_video_click);
        img_play = findViewById(R.id.img_play);
        progressBarHandler = new ProgressBarHandler(this);

        // Integer.parseInt throws NumberFormatException if the stored user name is not a plain
        // decimal integer, which would end onCreate here.
        ExtnId = Integer.parseInt(psychicId);
        Intent intent = getIntent();
        videoLink = intent.getStringExtra("videoUrl");
        archive_id = intent.getStringExtra("archiveID");
        psychicVideoArchiveID = intent.getIntExtra("psychicVideoArchiveID", 0);

        // Must run after playerView and videoLink are set, because it reads both, and before the
        // delayed task, which uses Exoplayer and fullscreenButton.
        initializePlayer();

        // Runs on the main looper after 1000 ms and reads the fields at that moment, so it sees
        // what initializePlayer assigned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fullScreenVideoDialog = new FullScreenVideoDialog(OpenTokVideoViewActivity.this, Exoplayer, playerView, fullscreenButton);
                fullScreenVideoDialog.FullscreenPopUp(true);
            }
        }, 1000);

        no_thanks.setOnClickListener(this);
        ll_submit.setOnClickListener(this);
        iv_back_btn.setOnClickListener(this);
        tvClick.setOnClickListener(this);
        img_play.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                LogManager.LogI(this, "OpenTokVideoViewActivity", "OnClick : btn_back");
                homeScreen();
                break;
            case R.id.btn_try_again:
                LogManager.LogI(this, "OpenTokVideoViewActivity", "OnClick : btn_try_again");
                deleteVideo();
                break;
            // The play icon and the text share one case, so either of them toggles playback.
            case R.id.img_play:
            case R.id.tv_video_click:
                LogManager.LogI(this, "OpenTokVideoViewActivity", "OnClick : tv_video_click");
                PlayVideo();
                break;
            case R.id.save_btn:
                LogManager.LogI(this, "OpenTokVideoViewActivity", "OnClick : save_btn");
                saveVideo();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides a progress bar that may still be showing from a save or delete in flight.
        progressBarHandler.hide();
        finish();
    }


    //Save video recording
    public void saveVideo() {
        LogManager.LogI(this, "OpenTokVideoViewActivity", "saveVideo : Start");
        progressBarHandler.show();
        // Every submission goes out with the UnReviewed status name.
        String status = PsychicVideoStatusEnum.UnReviewed.toString();

        GetVideoRecodingSaveRequestModel requestModel = new GetVideoRecodingSaveRequestModel(ExtnId, psychicName, archive_id, psychicVideoArchiveID, status);
        VideoRecordingSaveRequest.getInstance().send(OpenTokVideoViewActivity.this, requestModel, new Listener<GetVideoRecodingSaveResponseModel>() {
            @Override
            public void onSuccess(GetVideoRecodingSaveResponseModel response) {
                progressBarHandler.hide();
                LogManager.LogI(OpenTokVideoViewActivity.this, "OpenTokVideoViewActivity", "saveVideo : Success");
                // If the server reports that no mail was sent, only the progress bar is hidden and
                // the user stays here with no message.
                if (response.isMailSent) {
                    Intent logIntent = new Intent(getApplicationContext(), OpenTokConfirmVideoScreen.class);
                    // CLEAR_TASK together with NEW_TASK discards every activity in the task, so
                    // pressing back on the confirm screen cannot return here.
                    logIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    logIntent.putExtra("isMoveVideoFragment", true);
                    startActivity(logIntent);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                LogManager.LogI(OpenTokVideoViewActivity.this, "OpenTokVideoViewActivity", "saveVideo : onFailure");
                progressBarHandler.hide();
                Toast.makeText(getApplicationContext(), "Your video could not be submitted", Toast.LENGTH_SHORT).show();
            }


        });
    }

    //delete video recording
    public void deleteVideo() {
        progressBarHandler.show();
        LogManager.LogI(this, "OpenTokVideoViewActivity", "deleteVideo  : Start");
        // Delete identifies the recording by the archive string and the int id only, with no user
        // fields.
        GetVideoRecodingDeleteRequestModel requestModel = new GetVideoRecodingDeleteRequestModel(archive_id, psychicVideoArchiveID);
        VideoRecordingDeleteRequest.getInstance().send(OpenTokVideoViewActivity.this, requestModel, new Listener<GetVideoRecodingDeleteResponseModel>() {
            @Override
            public void onSuccess(GetVideoRecodingDeleteResponseModel response) {
                progressBarHandler.hide();
                LogManager.LogI(OpenTokVideoViewActivity.this, "OpenTokVideoViewActivity", "deleteVideo  : onSuccess");
                homeScreen();

            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                LogManager.LogI(OpenTokVideoViewActivity.this, "OpenTokVideoViewActivity", "deleteVideo  : onFailure");
                progressBarHandler.hide();
                Toast.makeText(getApplicationContext(), "Your video could not be deleted", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Starts BaseActivity as the only activity in a fresh task, with isMoveVideoFragment set, then
     * finishes this one; it is used by the back button and after a successful delete.
     */
    public void homeScreen() {
        Intent logIntent = new Intent(getApplicationContext(), BaseActivity.class);
        logIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        logIntent.putExtra("isMoveVideoFragment", true);
        startActivity(logIntent);
        finish();
    }


    /**
     * Toggles playback: it pauses if the video is playing; otherwise, if the last play reached the
     * end, it seeks to 0 so playback restarts instead of sitting at the end. The overlay play icon
     * is hidden on play and is not shown again on pause.
     */
    public void PlayVideo() {
        if (Exoplayer != null) {
            if (Exoplayer.isPlaying()) {
                Exoplayer.pause();
            } else {
                if (isplaycomplete) {
                    Exoplayer.seekTo(0);
                }
                Exoplayer.setPlayWhenReady(true);
                Exoplayer.play();
                img_play.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Exoplayer != null) {
            // Pausing on stop keeps the video from playing while the screen is hidden; the player
            // itself is kept for when the user returns.
            Exoplayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Exoplayer != null) {
            // The player is built only during onCreate, so nothing creates another one after this
            // release.
            Exoplayer.release();
        }
    }


    /**
     * Builds the player for videoLink and binds it to playerView; prepare begins loading, but
     * playback waits for PlayVideo because play-when-ready is left at its default of false here.
     */
    private void initializePlayer() {
        Exoplayer = new ExoPlayer.Builder(this).build();
        MediaItem mediaItem = MediaItem.fromUri(videoLink);
        Exoplayer.setMediaItem(mediaItem);
        Exoplayer.prepare();
        playerView.setPlayer(Exoplayer);

        try {
            // Both controls are looked up inside the player view's controller layout; the settings
            // control is hidden and only fullscreen is offered.
            fullscreenButton = playerView.findViewById(R.id.exo_fullscreen);
            fullscreenButton.setVisibility(View.VISIBLE);
            settingsIcon = playerView.findViewById(R.id.exo_settings);
            settingsIcon.setVisibility(View.GONE);

            fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fullScreenVideoDialog == null) return;
                    fullScreenVideoDialog.showDialog();
                    fullscreenButton.setImageDrawable(ContextCompat.getDrawable(OpenTokVideoViewActivity.this, R.drawable.exo_ic_fullscreen_enter));
                    // Drops any fixed orientation so the system may choose one while the
                    // fullscreen dialog is shown.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        Exoplayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                // The controller is turned off while buffering and back on once ready, so its
                // controls are not offered during loading.
                if (playbackState == Player.STATE_BUFFERING) {
                    playerView.setUseController(false);
                } else if (playbackState == Player.STATE_READY) {
                    isplaycomplete = false;
                    playerView.setUseController(true);
                } else if (playbackState == Player.STATE_ENDED) {
                    if (!isplaycomplete) {
                        isplaycomplete = true;
                    }
                }
            }
        });
    }

    /**
     * Turns the controller on now and turns it off 5000 ms later on this thread's looper.
     */
    private void ShowHideController() {
        if (playerView != null) {
            playerView.setUseController(true);
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (playerView != null) {
                    playerView.setUseController(false);
                }
            }
        }, 5 * 1000);
    }

}
