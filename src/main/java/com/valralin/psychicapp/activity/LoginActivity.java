/*
 * Hosts the login screen by placing a LoginFragment into the login container. Two seconds after
 * creation it asks for push notification permission through PermissionUtills, and the answer comes
 * back in onRequestPermissionsResult for PermissionUtills' request code.
 */
package com.valralin.psychicapp.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.fragment.LoginFragment;
import com.valralin.psychicapp.utils.PermissionUtills;
import com.valralin.psychicapp.utils.ProgressBarHandler;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG_FRAGMENT = "TAG_FRAGMENT";
    private ProgressBarHandler progressBarHandler;
    private PermissionUtills permissionUtills;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The progress overlay is created and hidden immediately, so the screen starts without it.
        progressBarHandler = new ProgressBarHandler(this);
        progressBarHandler.hide();
        permissionUtills = new PermissionUtills(this);
        setupLoginScreen();
        // The delay lets the login fragment appear before the permission prompt; the runnable goes
        // to the main thread's queue.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                permissionUtills.requestPushPermission(LoginActivity.this);
            }
        }, 2000);
    }

    private void setupLoginScreen() {
        Fragment mFragment = new LoginFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.loginContainer, mFragment, TAG_FRAGMENT);
        // The fragment goes on the back stack, but onBackPressed finishes the activity right after
        // the default handling, so back leaves the screen.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only PermissionUtills' request code is handled; any other code falls through with nothing
    // done.
    switch (requestCode) {
        case PermissionUtills.PERMISSION_REQUEST_CODE:
        {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0) {
                int grantResult = grantResults[0];
            }
            return;
        }
    }
    }


}
