/*
 * Checks that log lines reach the backend's Loggly intake, under the app's token and tag, once the
 * version answer has turned remote logging on from the app's start. Both flags are registered
 * through versionAtStart, so each test's backend reset keeps them. Each test logs through
 * LogManager, then calls host.settle() so the uploads finish before the lines are read back.
 */
package com.valralin.psychicapp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.utils.LogManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The backend's version answer switches Loggly and Datadog on from the app's start. */
public class RemoteLoggingTest extends AppTest {

    @BeforeClass
    public static void remoteLoggingOn() {
        // Set before any test launches the app, so the first version answer already turns both on.
        versionAtStart("logglyEnabled", true);
        versionAtStart("dataDogEnabled", true);
    }

    @Test
    public void logLinesAreUploadedToLoggly() {
        // The pushed cancellation makes the app write a DEBUG line naming the push platform, next
        // to the ERROR line logged directly below.
        logIn().push(Map.of("Type", "CanceledDirectMessage", "CustId", "3003"));
        assertTrue(AppPreferences.getLogglyEnabled(RuntimeEnvironment.getApplication()));
        assertNotNull(LogManager.logger);
        LogManager.e(RuntimeEnvironment.getApplication(), "dashboard failed to load");
        host.settle();
        String lines = backend.logglyLines(LOGGLY_TOKEN, LOGGLY_TAG).toString();
        assertThat(lines, containsString("\"level\":\"DEBUG\""));
        assertThat(lines, containsString("PushnotificationPlateform"));
        assertThat(lines, containsString("\"level\":\"ERROR\""));
        assertThat(lines, containsString("dashboard failed to load"));
        // Each uploaded line also carries the app's package name.
        assertThat(lines, containsString("\"packageName\":\"com.valralin.psychicapp\""));
    }

    @Test
    public void chatDebugEventIsUploadedWithoutItsToken() {
        logIn();
        // The chat token passed in must be left out of the uploaded line, while the event text is
        // kept.
        LogManager.twilioMessagesDebug(RuntimeEnvironment.getApplication(), "Chat joined", "join", "joined channel CH77", "ok", "",
                "chat-token-77", "CH77", "4103", "", "", "", "");
        host.settle();
        String lines = backend.logglyLines(LOGGLY_TOKEN, LOGGLY_TAG).toString();
        assertThat(lines, containsString("joined channel CH77"));
        assertThat(lines, not(containsString("chat-token-77")));
    }
}
