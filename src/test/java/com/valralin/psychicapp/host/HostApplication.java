package com.valralin.psychicapp.host;

import com.google.firebase.FirebaseApp;
import com.valralin.psychicapp.twilio_utils.TwilioApplication;

/**
 * The manifest's application as Android starts it: Android runs Firebase's init provider before
 * the application, Robolectric does not, so the host does that part here.
 */
public class HostApplication extends TwilioApplication {
    @Override
    public void onCreate() {
        // initializeApp throws when a default app already exists, so instances left from an
        // earlier launch in this process are cleared first.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        // Firebase is initialized before TwilioApplication's onCreate runs.
        super.onCreate();
    }
}
