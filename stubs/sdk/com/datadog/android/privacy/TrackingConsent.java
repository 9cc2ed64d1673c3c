// Stands in for Datadog's Android SDK 1.x (not served by any registry); logs go to Logcat only, nothing is sent.
package com.datadog.android.privacy;

public enum TrackingConsent {
    GRANTED
}
