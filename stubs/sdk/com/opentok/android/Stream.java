// Stands in for OpenTok's Android SDK (the served 2.15.3 lacks its native part and onStreamHasCaptionsChanged).
package com.opentok.android;

public class Stream {
    private final String streamId;

    Stream(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamId() {
        return streamId;
    }

    public enum StreamVideoType {
    }
}
