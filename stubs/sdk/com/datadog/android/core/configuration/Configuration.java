// Stands in for Datadog's Android SDK 1.x (not served by any registry); logs go to Logcat only, nothing is sent.
package com.datadog.android.core.configuration;

import com.datadog.android.DatadogSite;

public class Configuration {

    public static class Builder {

        public Builder(boolean logsEnabled, boolean tracesEnabled, boolean crashReportsEnabled,
                       boolean rumEnabled) {
        }

        public Builder trackInteractions() {
            return this;
        }

        public Builder trackLongTasks(long longTaskThresholdMs) {
            return this;
        }

        public Builder useSite(DatadogSite site) {
            return this;
        }

        public Builder trackBackgroundRumEvents(boolean enabled) {
            return this;
        }

        public Configuration build() {
            return new Configuration();
        }
    }
}
