// Stands in for OpenTok's Android SDK (the served 2.15.3 lacks its native part and onStreamHasCaptionsChanged).
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class SubscriberKit {
    private final Stream stream;
    private final View view;
    private final BaseVideoRenderer renderer = new BaseVideoRenderer();
    SubscriberListener subscriberListener;

    SubscriberKit(Context context, Stream stream) {
        this.stream = stream;
        // A blank View unrelated to the renderer; in OpenTok's SDK this view shows the stream's
        // video.
        view = new View(context);
    }

    public void setSubscriberListener(SubscriberListener listener) {
        subscriberListener = listener;
    }

    public Stream getStream() {
        return stream;
    }

    public View getView() {
        return view;
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError error);
    }
}
