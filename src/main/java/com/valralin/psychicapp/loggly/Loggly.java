/*
 * Collects app log lines and sends them to Loggly in batches. The static level methods build one
 * JSON object per call under the class lock. Each object gets sticky fields and, when enabled,
 * device fields, neither overwriting the core keys. The serialized line then goes to the single
 * daemon worker thread. That thread owns the queue file and the line count. It appends each line,
 * trims the oldest lines when the file passes the size cap, and uploads the whole file when the
 * count reaches the threshold or the repeating timer fires. Builder.init must run first; until
 * then log calls are dropped.
 */
package com.valralin.psychicapp.loggly;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Loggly client: each log call becomes one JSON line, queued in a file in the app's files dir and
 * uploaded in batches to Loggly's bulk HTTP input, on one background thread.
 */
public class Loggly {
    private static final String TAG = "Loggly";
    private static final String QUEUE_FILE = "loggly-queue.txt";
    /**
     * SimpleDateFormat is not thread-safe. It is used only inside the static synchronized log
     * method, so its calls never overlap.
     */
    private static final SimpleDateFormat TIMESTAMP = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    /**
     * Set and replaced only in Builder.init inside a block synchronized on Loggly.class. log reads
     * it under the same lock.
     */
    private static Loggly instance;

    static {
        TIMESTAMP.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private final Context context;
    private final String token;
    private final File queueFile;
    /**
     * A single thread runs every queue-file read and write, every upload and every timer tick, so
     * file access needs no further locking. As a daemon thread it does not keep the process alive.
     */
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });
    /**
     * These four are written by apply on the caller's thread and read on the worker thread, hence
     * volatile.
     */
    private volatile String tag;
    private volatile int uploadIntervalLogCount;
    private volatile int uploadIntervalSecs;
    private volatile int maxSizeOnDisk;
    private boolean appendDefaultInfo;
    /**
     * Replaced by apply and read by log, both under the Loggly.class lock. apply stores a copy, so
     * later changes to the Builder do not reach it.
     */
    private Map<String, String> stickyInfo;
    private Map<String, String> defaultInfo;
    /**
     * The pending tick. apply and tick both set it under the class lock.
     */
    private ScheduledFuture<?> timer;
    /**
     * Lines currently in the queue file, touched only on the worker. It starts from the file's
     * contents, so lines left from an earlier run count toward the upload threshold.
     */
    private int queuedLines;

    private Loggly(Context context, String token) {
        this.context = context;
        this.token = token;
        queueFile = new File(context.getFilesDir(), QUEUE_FILE);
        // This count runs before any enqueue for this instance, because the worker runs tasks in
        // the order they were submitted.
        worker.execute(() -> queuedLines = readQueue().size());
    }

    public static Builder with(Context context, String token) {
        return new Builder(context, token);
    }

    public static void d(String key, String msg) {
        log("DEBUG", key, msg);
    }

    public static void e(String key, String msg) {
        log("ERROR", key, msg);
    }

    public static void i(String key, String msg) {
        log("INFO", key, msg);
    }

    public static void v(String key, String msg) {
        log("VERBOSE", key, msg);
    }

    public static void w(String key, String msg) {
        log("WARN", key, msg);
    }

    /**
     * Builds the whole line under the class lock, so it sees one consistent set of settings, and
     * leaves the file write to the worker. The core keys are put first and has() guards the
     * extras. Example: a sticky key "level" never replaces the call's own level.
     */
    private static synchronized void log(String level, String key, String msg) {
        final Loggly loggly = instance;
        if (loggly == null) return;
        final JSONObject line = new JSONObject();
        try {
            line.put("level", level);
            line.put("key", key);
            line.put("message", msg);
            line.put("timestamp", TIMESTAMP.format(new Date()));
            for (Map.Entry<String, String> entry : loggly.stickyInfo.entrySet()) {
                if (!line.has(entry.getKey())) line.put(entry.getKey(), entry.getValue());
            }
            if (loggly.appendDefaultInfo) {
                for (Map.Entry<String, String> entry : loggly.defaultInfo().entrySet()) {
                    if (!line.has(entry.getKey())) line.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "Log line dropped: " + e);
            return;
        }
        // The JSONObject is not changed after this point; the worker only serializes and appends
        // it.
        loggly.worker.execute(() -> loggly.enqueue(line.toString()));
    }

    private void apply(Builder builder) {
        tag = builder.tag;
        uploadIntervalLogCount = builder.uploadIntervalLogCount;
        // Clamped to at least one second, so a zero or negative setting cannot make tick
        // reschedule itself with no delay.
        uploadIntervalSecs = Math.max(1, builder.uploadIntervalSecs);
        maxSizeOnDisk = builder.maxSizeOnDisk;
        appendDefaultInfo = builder.appendDefaultInfo;
        stickyInfo = new LinkedHashMap<>(builder.stickyInfo);
        // A shorter interval re-arms the timer now; a longer one applies from the next wait, so
        // frequent re-inits with alternating intervals cannot keep pushing the upload back.
        if (timer == null || timer.getDelay(TimeUnit.SECONDS) > uploadIntervalSecs) {
            // cancel(false) lets a tick that is already uploading finish.
            if (timer != null) timer.cancel(false);
            timer = worker.schedule(this::tick, uploadIntervalSecs, TimeUnit.SECONDS);
        }
    }

    /**
     * Uploads, then re-arms itself, so uploads repeat every uploadIntervalSecs. The isShutdown
     * check under the class lock stops rescheduling once init has shut this worker down for a new
     * instance, since a shut-down executor refuses new tasks.
     */
    private void tick() {
        upload();
        synchronized (Loggly.class) {
            if (!worker.isShutdown()) timer = worker.schedule(this::tick, uploadIntervalSecs, TimeUnit.SECONDS);
        }
    }

    /**
     * Built once on first use and cached. Called only from log, under the class lock. appVersion
     * is left out when the package lookup fails.
     */
    private Map<String, String> defaultInfo() {
        if (defaultInfo == null) {
            defaultInfo = new LinkedHashMap<>();
            defaultInfo.put("model", Build.MANUFACTURER + " " + Build.MODEL);
            defaultInfo.put("osVersion", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
            defaultInfo.put("packageName", context.getPackageName());
            try {
                defaultInfo.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "No package info: " + e);
            }
        }
        return defaultInfo;
    }

    /**
     * Appends one UTF-8 line plus a newline and raises the count only when the write succeeded.
     * Trimming runs before the threshold check, so the check uses the trimmed count. Example: with
     * the default threshold of 1000, the 1000th queued line triggers an upload at once instead of
     * waiting for the timer.
     */
    private void enqueue(String line) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(queueFile, true), StandardCharsets.UTF_8)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            Log.w(TAG, "Log line not queued: " + e);
            return;
        }
        queuedLines++;
        if (queueFile.length() > maxSizeOnDisk) dropOldest();
        if (queuedLines >= uploadIntervalLogCount) upload();
    }

    /**
     * Recomputes the size from the lines as read, each costing its UTF-8 bytes plus a newline, and
     * drops lines from the front until the total fits. Example: with a cap of 100, three 40-byte
     * lines cost 41 each, 123 in all; dropping the first leaves 82.
     */
    private void dropOldest() {
        List<String> lines = readQueue();
        long size = 0;
        for (String line : lines) size += bytes(line);
        while (size > maxSizeOnDisk && !lines.isEmpty()) size -= bytes(lines.remove(0));
        // The kept lines are written to a temp file and renamed over the queue. The count changes
        // only when the rename succeeds.
        File tmp = new File(queueFile.getPath() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            for (String line : lines) writer.write(line + "\n");
        } catch (IOException e) {
            Log.w(TAG, "Queue not trimmed: " + e);
            return;
        }
        if (tmp.renameTo(queueFile)) queuedLines = lines.size();
    }

    /**
     * Sends the whole queue as one newline-joined POST body to the bulk endpoint, with the token
     * and tag in the path. The file is deleted only on HTTP 200. Any other code, or an
     * IOException, keeps every line for the next attempt.
     */
    private void upload() {
        List<String> lines = readQueue();
        if (lines.isEmpty()) return;
        try {
            // The multi-argument URI constructor percent-encodes characters that are illegal in a
            // path, such as a space in the tag.
            URL url = new URI("https", "logs-01.loggly.com", "/bulk/" + token + "/tag/" + tag + "/", null).toURL();
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(TextUtils.join("\n", lines).getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode sends the request and waits for the answer. The 15-second timeouts
            // bound both the connect and the read.
            int code = connection.getResponseCode();
            connection.disconnect();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "Upload answered HTTP " + code + ", " + lines.size() + " lines kept");
                return;
            }
            // Lines are only ever added on this thread, so the file still holds exactly what was sent.
            if (queueFile.delete()) queuedLines = 0;
        } catch (IOException | URISyntaxException e) {
            Log.w(TAG, "Upload failed, " + lines.size() + " lines kept: " + e);
        }
    }

    /**
     * Returns an empty list when the file does not exist and skips blank lines. On a read error it
     * returns whatever was read before the error.
     */
    private List<String> readQueue() {
        List<String> lines = new ArrayList<>();
        if (!queueFile.exists()) return lines;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(queueFile), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) lines.add(line);
            }
        } catch (IOException e) {
            Log.w(TAG, "Queue not read: " + e);
        }
        return lines;
    }

    /**
     * The +1 is the newline written after each line.
     */
    private static int bytes(String line) {
        return line.getBytes(StandardCharsets.UTF_8).length + 1;
    }

    public static class Builder {
        private final Context context;
        private final String token;
        private final Map<String, String> stickyInfo = new LinkedHashMap<>();
        private boolean appendDefaultInfo;
        /**
         * Defaults: upload after 1000 lines or 600 seconds, cap the queue at 500000 bytes, tag
         * "android".
         */
        private int uploadIntervalLogCount = 1000;
        private int uploadIntervalSecs = 600;
        private int maxSizeOnDisk = 500000;
        private String tag = "android";

        private Builder(Context context, String token) {
            // The application context is kept when there is one, so the long-lived instance does
            // not hold on to an activity.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.token = token;
        }

        public Builder appendDefaultInfo(boolean appendDefaultInfo) {
            this.appendDefaultInfo = appendDefaultInfo;
            return this;
        }

        public Builder uploadIntervalLogCount(int uploadIntervalLogCount) {
            this.uploadIntervalLogCount = uploadIntervalLogCount;
            return this;
        }

        public Builder uploadIntervalSecs(int uploadIntervalSecs) {
            this.uploadIntervalSecs = uploadIntervalSecs;
            return this;
        }

        public Builder maxSizeOnDisk(int maxSizeOnDisk) {
            this.maxSizeOnDisk = maxSizeOnDisk;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder appendStickyInfo(String key, String value) {
            stickyInfo.put(key, value);
            return this;
        }

        // Called before every log line with the same context and token: only the settings change.
        public void init() {
            synchronized (Loggly.class) {
                // A new instance, with its own worker and line count, is made only when the
                // context object or the token differs. Otherwise the existing instance just takes
                // the new settings. Every instance uses the same queue file name in the files dir.
                if (instance == null || instance.context != context || !Objects.equals(instance.token, token)) {
                    // After shutdown, work already queued still runs but new submissions are
                    // refused. tick's isShutdown check relies on this.
                    if (instance != null) instance.worker.shutdown();
                    instance = new Loggly(context, token);
                }
                instance.apply(this);
            }
        }
    }
}
