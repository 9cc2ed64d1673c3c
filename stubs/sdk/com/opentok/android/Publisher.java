// Stands in for OpenTok's Android SDK (the served 2.15.3 lacks its native part and onStreamHasCaptionsChanged).
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    Publisher(Context context) {
        super(context);
    }

    public void cycleCamera() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Publisher build() {
            return new Publisher(context);
        }
    }
}
