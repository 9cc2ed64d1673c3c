// Stands in for OpenTok's Android SDK (the served 2.15.3 lacks its native part and onStreamHasCaptionsChanged).
package com.opentok.android;

public class BaseVideoRenderer {

    public void setStyle(String key, String value) {
    }
}
