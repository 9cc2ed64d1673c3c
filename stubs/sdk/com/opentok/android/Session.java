// Stands in for OpenTok's Android SDK (the served 2.15.3 lacks its native part and onStreamHasCaptionsChanged).
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

public class Session {
    private static final String SERVER = "https://api.opentok.com/v2/project/";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String apiKey;
    private final String sessionId;
    private final AtomicBoolean connected = new AtomicBoolean();
    private SessionListener sessionListener;
    /**
     * The connection, signal, stream-property and archive listeners may be set, but this stub
     * calls only the archive listener, from polled events, and never calls the other three, while
     * the SDK calls them on session events.
     */
    private ConnectionListener connectionListener;
    private SignalListener signalListener;
    private StreamPropertiesListener streamPropertiesListener;
    private ArchiveListener archiveListener;
    private ScheduledExecutorService worker;
    private int lastSeq;

    private Session(String apiKey, String sessionId) {
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        signalListener = listener;
    }

    public void setStreamPropertiesListener(StreamPropertiesListener listener) {
        streamPropertiesListener = listener;
    }

    public void setArchiveListener(ArchiveListener listener) {
        archiveListener = listener;
    }

    /**
     * Unlike the SDK, which keeps a live connection to the session, this stub sends one HTTPS POST
     * with the token on a daemon thread and then polls for archive events once a second, so no
     * other streams or signals ever arrive.
     */
    public void connect(final String token) {
        final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "OpenTok session " + sessionId);
            thread.setDaemon(true);
            return thread;
        });
        this.worker = worker;
        worker.execute(() -> {
            try {
                HttpsURLConnection connection = open("/connection");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new JSONObject().put("token", token).toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                connection.disconnect();
                if (worker.isShutdown()) return;
                if (code != 200) {
                    worker.shutdown();
                    reportError(code == 403 ? OpentokError.ErrorCode.AuthorizationFailure
                            : OpentokError.ErrorCode.ConnectionFailed, "Connecting answered HTTP " + code);
                    return;
                }
                connected.set(true);
                report(() -> {
                    if (sessionListener != null) sessionListener.onConnected(this);
                });
                worker.scheduleWithFixedDelay(() -> poll(worker), 1, 1, TimeUnit.SECONDS);
            } catch (IOException | JSONException e) {
                if (worker.isShutdown()) return;
                worker.shutdown();
                reportError(OpentokError.ErrorCode.ConnectionFailed, e.toString());
            }
        });
    }

    /**
     * Only posts onStreamCreated with a random stream id; unlike the SDK, no camera video or audio
     * is sent.
     */
    public void publish(final PublisherKit publisher) {
        final Stream stream = new Stream(UUID.randomUUID().toString());
        report(() -> {
            if (publisher.publisherListener != null) publisher.publisherListener.onStreamCreated(publisher, stream);
        });
    }

    /**
     * Reports onConnected at once without receiving any media, unlike the SDK's subscriber.
     */
    public void subscribe(final SubscriberKit subscriber) {
        report(() -> {
            if (subscriber.subscriberListener != null) subscriber.subscriberListener.onConnected(subscriber);
        });
    }

    /** Leaves the session: no more archive events; onDisconnected follows if it was connected. */
    public void disconnect() {
        if (worker == null || worker.isShutdown()) return;
        worker.shutdown();
        if (connected.compareAndSet(true, false)) reportDisconnected();
    }

    /**
     * Empty in this stub, while the SDK pauses the session's video here.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    private void poll(ScheduledExecutorService worker) {
        try {
            HttpsURLConnection connection = open("/archive-events?after=" + lastSeq);
            int code = connection.getResponseCode();
            if (code != 200) throw new IOException("Archive events answered HTTP " + code);
            JSONArray events = new JSONArray(read(connection));
            if (worker.isShutdown()) return;
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                lastSeq = Math.max(lastSeq, event.getInt("seq"));
                final String id = event.getString("id");
                if ("started".equals(event.getString("event"))) {
                    final String name = event.optString("name", null);
                    report(() -> {
                        if (archiveListener != null) archiveListener.onArchiveStarted(this, id, name);
                    });
                } else if ("stopped".equals(event.getString("event"))) {
                    report(() -> {
                        if (archiveListener != null) archiveListener.onArchiveStopped(this, id);
                    });
                }
            }
        } catch (IOException | JSONException e) {
            // As in the SDK, a connection lost after connecting is reported by onError, then onDisconnected.
            if (!connected.compareAndSet(true, false)) return;
            worker.shutdown();
            reportError(OpentokError.ErrorCode.ConnectionDropped, e.toString());
            reportDisconnected();
        }
    }

    private HttpsURLConnection open(String path) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(SERVER + apiKey + "/session/" + sessionId + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    private static String read(HttpsURLConnection connection) throws IOException {
        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) body.append(line).append('\n');
        }
        return body.toString();
    }

    private void report(Runnable callback) {
        mainHandler.post(callback);
    }

    private void reportError(final OpentokError.ErrorCode code, final String message) {
        report(() -> {
            if (sessionListener != null)
                sessionListener.onError(this, new OpentokError(OpentokError.Domain.SessionErrorDomain, code, message));
        });
    }

    private void reportDisconnected() {
        report(() -> {
            if (sessionListener != null) sessionListener.onDisconnected(this);
        });
    }

    public static class Builder {
        private final String apiKey;
        private final String sessionId;

        /**
         * The Context is ignored in this stub.
         */
        public Builder(Context context, String apiKey, String sessionId) {
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(apiKey, sessionId);
        }
    }

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface ConnectionListener {
        void onConnectionCreated(Session session, Connection connection);

        void onConnectionDestroyed(Session session, Connection connection);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public interface StreamPropertiesListener {
        void onStreamHasAudioChanged(Session session, Stream stream, boolean hasAudio);

        void onStreamHasVideoChanged(Session session, Stream stream, boolean hasVideo);

        void onStreamHasCaptionsChanged(Session session, Stream stream, boolean hasCaptions);

        void onStreamVideoDimensionsChanged(Session session, Stream stream, int width, int height);

        void onStreamVideoTypeChanged(Session session, Stream stream, Stream.StreamVideoType videoType);
    }

    public interface ArchiveListener {
        void onArchiveStarted(Session session, String id, String name);

        void onArchiveStopped(Session session, String id);
    }
}
