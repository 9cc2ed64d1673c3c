// Stands in for Datadog's Android SDK 1.x (not served by any registry); logs go to Logcat only, nothing is sent.
package com.datadog.android;

import android.content.Context;

import com.datadog.android.core.configuration.Configuration;
import com.datadog.android.core.configuration.Credentials;
import com.datadog.android.privacy.TrackingConsent;

public class Datadog {

    public static void initialize(Context context, Credentials credentials, Configuration configuration,
                                  TrackingConsent trackingConsent) {
    }
}
