// Stands in for OpenTok's Android SDK (the served 2.15.3 lacks its native part and onStreamHasCaptionsChanged).
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class PublisherKit {
    private final View view;
    private final BaseVideoRenderer renderer = new BaseVideoRenderer();
    private boolean publishAudio = true;
    PublisherListener publisherListener;

    PublisherKit(Context context) {
        // A blank View here, where the SDK's publisher view shows the camera preview.
        view = new View(context);
    }

    public void setPublisherListener(PublisherListener listener) {
        publisherListener = listener;
    }

    public View getView() {
        return view;
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    /** Releases the camera and the view; the stand-in's camera is a blank view, so nothing is held. */
    public void destroy() {
    }

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }
}
