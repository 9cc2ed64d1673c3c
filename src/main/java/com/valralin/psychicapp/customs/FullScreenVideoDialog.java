/*
 * Moves a shared ExoPlayer between an inline PlayerView and a second PlayerView inside a
 * full-screen dialog. FullscreenPopUp must run first, because it builds the dialog and finds the
 * views that showDialog and ExitFullScreen use. showDialog shows the dialog and hands the player's
 * output to the full-screen view; ExitFullScreen hands it back, restores the inline button's icon
 * and dismisses the dialog. InstrucationVideoActivity.isFullScreen is set to match on each switch.
 */
package com.valralin.psychicapp.customs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.activity.InstrucationVideoActivity;

public class FullScreenVideoDialog {
    private ExoPlayer Exoplayer;
    private ImageView fullscreenButton;
    private PlayerView oldplayerView;
    private Activity activity;
    private  ImageView minimulfullscreen,settingIcon;
    /**
     * Public, and null until FullscreenPopUp runs.
     */
    public Dialog FullScreenPlayerViewDialog;

    private PlayerView fullscreenPlayerview;
    private ImageView mClose;

    public FullScreenVideoDialog(Activity activity, ExoPlayer Exoplayer, PlayerView oldplayerView, ImageView fullscreenButton){
        this.activity=activity;
        this.Exoplayer=Exoplayer;
        this.oldplayerView=oldplayerView;
        this.fullscreenButton=fullscreenButton;
    }
    public void FullscreenPopUp(boolean isSquideVideo){
        FullScreenPlayerViewDialog=new Dialog(activity, R.style.MyDialog);
        FullScreenPlayerViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FullScreenPlayerViewDialog.setContentView(R.layout.exo_playerfullscreen);
        FullScreenPlayerViewDialog.setCanceledOnTouchOutside(false);
        fullscreenPlayerview = FullScreenPlayerViewDialog.findViewById(R.id.video_fullview);
        // Looked up inside the full-screen player's own controls, so its built-in fullscreen
        // button becomes the exit control and gets the exit icon.
        minimulfullscreen = fullscreenPlayerview.findViewById(R.id.exo_fullscreen);
        minimulfullscreen.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.exo_ic_fullscreen_exit));

        mClose = FullScreenPlayerViewDialog.findViewById(R.id.img_close);
        settingIcon = fullscreenPlayerview.findViewById(R.id.exo_settings);


        // When true, the video is cropped to fill the screen while keeping its aspect ratio; when
        // false, it is stretched to fill the screen without keeping it.
        if (isSquideVideo){
            fullscreenPlayerview.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

        }else {
            fullscreenPlayerview.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }
        FullScreenPlayerViewDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming back stops the dialog's default cancel, which would close it without
                // moving the player back to the inline view.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ExitFullScreen();
                    return true;
                }

                return false;
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ExitFullScreen();
            }
        });
        minimulfullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ExitFullScreen();
            }
        });
    }

    public void showDialog(){
        InstrucationVideoActivity.isFullScreen = true;
        FullScreenPlayerViewDialog.show();
        // Moves the player onto the full-screen view and detaches it from the inline one, so the
        // same playback carries on rather than starting over.
        PlayerView.switchTargetView(Exoplayer,oldplayerView,fullscreenPlayerview);
        minimulfullscreen.setVisibility(View.VISIBLE);
        // The settings control is hidden only in the full-screen view.
        settingIcon.setVisibility(View.GONE);
    }

    public void ExitFullScreen(){
        InstrucationVideoActivity.isFullScreen = false;
        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.exo_ic_fullscreen_enter));
        // Reverses the switch made in showDialog, before the dialog holding fullscreenPlayerview
        // is dismissed.
        PlayerView.switchTargetView(Exoplayer,fullscreenPlayerview,oldplayerView);
        // Lets the system choose the orientation again after full screen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        FullScreenPlayerViewDialog.dismiss();

    }
}
