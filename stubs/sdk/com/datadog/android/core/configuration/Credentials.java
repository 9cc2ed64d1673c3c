// Stands in for Datadog's Android SDK 1.x (not served by any registry); logs go to Logcat only, nothing is sent.
package com.datadog.android.core.configuration;

public class Credentials {

    public Credentials(String clientToken, String envName, String variant, String rumApplicationId,
                       String serviceName) {
    }
}
