package com.valralin.psychicapp;

import com.valralin.psychicapp.fragment.DashboardFragment;
import com.valralin.psychicapp.fragment.DayFragment;
import com.valralin.psychicapp.host.Host;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.ReadingServiceStandIn;

/**
 * Each test starts the app as a fresh process against the backend stand-in, and drives it
 * through the {@link Host} as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ReadingServiceStandIn backend;
    /** The app's Loggly token and tag, under which the stand-in keeps the lines it receives. */
    protected static final String LOGGLY_TOKEN = "YOUR_LOGGLY_TOKEN", LOGGLY_TAG = "PSYCHICAPP-ANDROID,env.PROD";
    /** Version answer values a test class wants from the app's very start (set in its @BeforeClass). */
    private static final Map<String, Object> versionAtStart = new HashMap<>();
    protected Host host;

    @BeforeClass
    public static void startBackend() {
        // One backend per test class.
        backend = ReadingServiceStandIn.start();
    }

    protected static void versionAtStart(String field, Object value) {
        versionAtStart.put(field, value);
        backend.setVersionValue(field, value);
    }

    @AfterClass
    public static void clearVersionAtStart() {
        // Cleared after the class, so the next class starts from the backend's defaults.
        versionAtStart.clear();
        backend.reset();
    }

    @Before
    public void freshProcess() {
        // These statics survive between tests in the same JVM and are reset so each test starts
        // fresh.
        DashboardFragment.response = null;
        DayFragment.list_scroll_pos = 0;
        host = new Host();
    }

    @After
    public void resetBackend() {
        // Reset first, then reapply the class's values; the reverse order would wipe them.
        backend.reset();
        versionAtStart.forEach(backend::setVersionValue);
    }

    /** The bodies the app sent to this path, one a line. */
    protected static String sent(String path) {
        StringBuilder bodies = new StringBuilder();
        for (Map<String, String> request : backend.requests()) {
            if (request.get("path").equals(path)) bodies.append(request.get("body")).append('\n');
        }
        return bodies.toString();
    }

    /** Where in these requests the first one with this method, path and status is, or -1. */
    protected static int indexOf(List<Map<String, String>> requests, String method, String path, String status) {
        for (int i = 0; i < requests.size(); i++) {
            Map<String, String> r = requests.get(i);
            // Status is compared as text, e.g. "200". Every request must carry method, path and
            // status keys.
            if (r.get("method").equals(method) && r.get("path").equals(path) && r.get("status").equals(status)) return i;
        }
        return -1;
    }

    /** Runs the steps with the device set to another language, then sets it back. */
    protected static void inLanguage(Locale language, Runnable steps) {
        Locale device = Locale.getDefault();
        Locale.setDefault(language);
        try {
            steps.run();
        } finally {
            // The device language is restored even if the steps throw.
            Locale.setDefault(device);
        }
    }

    protected Host logIn() {
        // Ends after tapping "Allow", returning the host on the logged-in screen.
        return host.launch().type("et_email", "1001").type("et_password", "psychic123").click("btn_login").click("Allow");
    }
}
