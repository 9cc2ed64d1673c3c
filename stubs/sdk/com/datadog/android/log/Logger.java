// Stands in for Datadog's Android SDK 1.x (not served by any registry); logs go to Logcat only, nothing is sent.
package com.datadog.android.log;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Logger {
    private final String name;
    private final boolean logcatLogsEnabled;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    private Logger(String name, boolean logcatLogsEnabled) {
        this.name = name;
        this.logcatLogsEnabled = logcatLogsEnabled;
    }

    public void addAttribute(String key, String value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    public void d(String message) {
        log(Log.DEBUG, message, null, null);
    }

    public void d(String message, Throwable throwable, Map<String, Object> attributes) {
        log(Log.DEBUG, message, throwable, attributes);
    }

    public void e(String message) {
        log(Log.ERROR, message, null, null);
    }

    public void e(String message, Throwable throwable, Map<String, Object> attributes) {
        log(Log.ERROR, message, throwable, attributes);
    }

    public void i(String message) {
        log(Log.INFO, message, null, null);
    }

    public void i(String message, Throwable throwable) {
        log(Log.INFO, message, throwable, null);
    }

    public void i(String message, Throwable throwable, Map<String, Object> attributes) {
        log(Log.INFO, message, throwable, attributes);
    }

    public void v(String message, Throwable throwable, Map<String, Object> attributes) {
        log(Log.VERBOSE, message, throwable, attributes);
    }

    public void w(String message, Throwable throwable, Map<String, Object> attributes) {
        log(Log.WARN, message, throwable, attributes);
    }

    private void log(int priority, String message, Throwable throwable, Map<String, Object> localAttributes) {
        // With Logcat output off, this stub drops the message, whereas Datadog's SDK would still
        // send it to Datadog when Datadog logs are enabled.
        if (!logcatLogsEnabled) return;
        Map<String, Object> all;
        synchronized (attributes) {
            all = new LinkedHashMap<>(attributes);
        }
        if (localAttributes != null) all.putAll(localAttributes);
        String text = all.isEmpty() ? message : message + " " + all;
        if (throwable != null) text += "\n" + Log.getStackTraceString(throwable);
        Log.println(priority, name, text);
    }

    public static class Builder {
        private String loggerName = "Datadog";
        private boolean logcatLogsEnabled;

        /**
         * Ignored in this stub: no network details are attached to any log.
         */
        public Builder setNetworkInfoEnabled(boolean enabled) {
            return this;
        }

        public Builder setLogcatLogsEnabled(boolean enabled) {
            logcatLogsEnabled = enabled;
            return this;
        }

        /**
         * Ignored: this stub never sends logs to Datadog, unlike the SDK, where this switch
         * controls upload.
         */
        public Builder setDatadogLogsEnabled(boolean enabled) {
            return this;
        }

        public Builder setBundleWithTraceEnabled(boolean enabled) {
            return this;
        }

        public Builder setLoggerName(String name) {
            loggerName = name;
            return this;
        }

        public Logger build() {
            return new Logger(loggerName, logcatLogsEnabled);
        }
    }
}
