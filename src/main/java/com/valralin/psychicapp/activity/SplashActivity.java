/*
 * Shows the splash layout briefly, then sends the user to the login screen when no user id is
 * stored, or to BaseActivity otherwise. The 100 ms timer starts in onResume and is cancelled in
 * onPause, so leaving first stops the jump, and returning restarts the full delay.
 */
package com.valralin.psychicapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.preferences.AppPreferences;

public class SplashActivity extends AppCompatActivity {

    private static final int TIMEOUT_MILLIS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

    }

    @Override
    public void onResume() {
        super.onResume();
        mTimeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MILLIS);
    }

    @Override
    public void onPause() {
        mTimeoutHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }
    /**
     * Any message delivered to this handler navigates; only MSG_TIMEOUT is ever sent.
     */
    private Handler mTimeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            goToNextScreen();
            return true;
        }
    });
    private static final int MSG_TIMEOUT = 0;

    private void goToNextScreen() {
        String userID = AppPreferences.getTokens(getApplicationContext()).userId;


        Intent intent;

        // An empty stored user id means no one is logged in; the home path clears the task, so
        // back cannot return here.
        if(userID.equals("")) {
            intent = new Intent(SplashActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
        else{
            intent = new Intent(SplashActivity.this, BaseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }
}
