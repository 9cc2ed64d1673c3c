/*
 * Shows a confirmation screen whose back and home buttons both restart BaseActivity as the root of
 * a fresh task and close this screen. The psychic's display name is read from the tokens saved in
 * AppPreferences when the views are set up. Creation and each button click are logged through
 * LogManager.
 */
package com.valralin.psychicapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.utils.LogManager;

public class OpenTokConfirmVideoScreen extends AppCompatActivity implements View.OnClickListener {
    private String psychicName;
    private TextView psyName;
    private ImageView iv_back_btn;
    private LinearLayout video_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_conf_screen);
        initview();
        LogManager.LogI(OpenTokConfirmVideoScreen.this,"OpenTokConfirmVideoScreen","onCreate");
    }
    private void initview() {

         // Comes from the stored tokens, so those must have been saved before this screen opens.
         psychicName = AppPreferences.getTokens(this.getBaseContext()).displayName;

        iv_back_btn = findViewById(R.id.btn_back);
        video_btn = findViewById(R.id.home_btn);
        psyName = findViewById(R.id.psy_name);

        iv_back_btn.setOnClickListener(this);
        video_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Both branches do the same navigation and differ only in the logged message.
        int id = v.getId();
        if (id == R.id.btn_back) {
                LogManager.LogI(OpenTokConfirmVideoScreen.this,"OpenTokConfirmVideoScreen","onClick : btn_back");
                Intent intent = new Intent(getApplicationContext(), BaseActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task before
                // BaseActivity starts, so back from it cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
        } else if (id == R.id.home_btn) {
                LogManager.LogI(OpenTokConfirmVideoScreen.this,"OpenTokConfirmVideoScreen","onClick : home_btn");
                Intent in = new Intent(getApplicationContext(), BaseActivity.class);
                // Same flags as the back button, so home also leaves BaseActivity alone in a new
                // task.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
        }
    }
}
