// Stands in for Datadog's Android SDK 1.x (not served by any registry); logs go to Logcat only, nothing is sent.
package com.datadog.android.rum;

public class GlobalRum {
    private static RumMonitor monitor;

    public static synchronized boolean registerIfAbsent(RumMonitor rumMonitor) {
        if (monitor != null) return false;
        monitor = rumMonitor;
        return true;
    }
}
