/*
 * Adds a busy-spinner overlay to an Activity's root view and toggles it. Each constructor builds a
 * new RelativeLayout holding an indeterminate, tinted ProgressBar, attaches it to the window's
 * root view and starts it hidden, so every instance adds one more overlay. show() makes the
 * spinner visible and, when a context was stored, marks the whole window not touchable so taps are
 * ignored while work runs; hide() reverses both.
 */
package com.valralin.psychicapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.valralin.psychicapp.R;

public class ProgressBarHandler {
    private ProgressBar mProgressBar;
    private Context context;
    private RelativeLayout relativeLayout;

    public ProgressBarHandler(Context context) {
        // The cast assumes an Activity; any other Context throws ClassCastException here.
        ViewGroup layout = (ViewGroup) ((Activity) context).findViewById(android.R.id.content).getRootView();
        layout.setDuplicateParentStateEnabled(true);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        mProgressBar.setIndeterminate(true);
        // MULTIPLY tints the default spinner drawable with the app's progress colour.
        mProgressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(context, R.color.color_progress_bar)
                        , PorterDuff.Mode.MULTIPLY);

        mProgressBar.setClickable(false);
        mProgressBar.setBackground(ContextCompat
                .getDrawable(context,R.drawable.bg_progress_bar));

        this.context = context;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout = new RelativeLayout(context);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.addView(mProgressBar);
        layout.addView(relativeLayout, params);
        // Starts hidden and, since context is set above, also clears the not-touchable flag.
        hide();
    }

    /**
     * Variant with a caller-chosen gravity and a fixed 1200-pixel-tall overlay. It never sets
     * context, so here show() and hide() only change visibility and never block touches.
     */
    public ProgressBarHandler(Context context, int gravity) {
        ViewGroup layout = (ViewGroup) ((Activity) context).findViewById(android.R.id.content).getRootView();
        layout.setDuplicateParentStateEnabled(true);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        mProgressBar.setIndeterminate(true);

        mProgressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(context, R.color.color_progress_bar)
                        , PorterDuff.Mode.MULTIPLY);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1200);
        relativeLayout = new RelativeLayout(context);
        relativeLayout.setGravity(gravity);
        relativeLayout.addView(mProgressBar);
        layout.addView(relativeLayout, params);
        hide();
    }


    public void show(){
        mProgressBar.setVisibility(View.VISIBLE);
        if(context != null) {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
    public void hide(){
        mProgressBar.setVisibility(View.INVISIBLE);
        if(context != null) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
