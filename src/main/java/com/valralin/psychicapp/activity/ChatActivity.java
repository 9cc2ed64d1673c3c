/*
 * Hosts a screen using the home layout and records, through ActivityCommunicator, whether a direct
 * message was sent. Back navigation depends on that flag: when it is set, back opens BaseActivity
 * in a fresh task with the old one cleared; otherwise the activity simply finishes.
 */
package com.valralin.psychicapp.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.listener.ActivityCommunicator;

public class ChatActivity extends AppCompatActivity implements ActivityCommunicator
{

    /**
     * False until passDataToActivity sets it; each later call overwrites it.
     */
    boolean isDmSentSuccessfully;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        setupHomeScreen();
    }

    private void setupHomeScreen()
    {
    }

    @Override
    public void passDataToActivity(boolean isDmSentSuccessfully)
    {
        this.isDmSentSuccessfully = isDmSentSuccessfully;
    }

    @Override
    public void onBackPressed()
    {
        if (isDmSentSuccessfully)
        {
            Intent intent = new Intent(this.getApplicationContext(), BaseActivity.class);

            // set the new task and clear flags
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        else
        {
            finish();
        }
    }
}
