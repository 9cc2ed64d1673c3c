/*
 * Covers the way from the login screen to the dashboard, and the cases where part of it fails: a
 * wrong password, a dropped push registration, an outdated version or an expired token. Each test
 * launches through the host and types into the email and password fields. It then checks the
 * activity in front, the screen text, or what AppPreferences stored. Version tests set the
 * backend's version answer before launch, because the prompt appears on launch.
 */
package com.valralin.psychicapp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.instanceOf;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import com.valralin.psychicapp.activity.BaseActivity;
import com.valralin.psychicapp.activity.LoginActivity;
import com.valralin.psychicapp.preferences.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

public class LoginTest extends AppTest {

    @Test
    public void logInAsksForNotificationsThenShowsTheDashboard() {
        host.launch().type("et_email", "1001").type("et_password", "psychic123").click("btn_login");
        // A notification permission prompt comes between a successful login and the dashboard, and
        // the dashboard appears only after Allow.
        assertThat(host.screen(), containsString("Would Like to  Send You Notifications"));
        host.click("Allow");
        assertThat(host.activity(), instanceOf(BaseActivity.class));
        assertThat(host.screen(), containsString("tv_psyname: Luna Star"));
        assertEquals("1001", AppPreferences.getTokens(RuntimeEnvironment.getApplication()).userName);
    }

    @Test
    public void failedPushRegistrationStillShowsTheDashboard() {
        host.launch().type("et_email", "1001").type("et_password", "psychic123").click("btn_login");
        backend.reset(); // the server drops the new sign-in: registering the device and refreshing the token fail
        host.click("Allow");
        // Even when those calls fail, the app must leave the login screen for the dashboard.
        assertThat(host.activity(), instanceOf(BaseActivity.class));
    }

    @Test
    public void wrongPasswordIsRefused() {
        host.launch().type("et_email", "1001").type("et_password", "wrong").click("btn_login");
        assertThat(host.activity(), instanceOf(LoginActivity.class));
        assertThat(host.screen(), containsString("Sorry we do not recognize the user name/password"));
        // A refused login stores no user id, which AppPreferences returns as an empty string.
        assertEquals("", AppPreferences.getTokens(RuntimeEnvironment.getApplication()).userId);
    }

    @Test
    public void loginNeedsBothFields() {
        host.launch().type("et_email", "1001");
        // The button stays disabled until both fields hold text, and becomes disabled again when
        // the email is emptied.
        assertThat(host.screen(), containsString("btn_login: Login (disabled)"));
        host.type("et_password", "psychic123");
        assertThat(host.screen(), not(containsString("btn_login: Login (disabled)")));
        host.type("et_email", "");
        assertThat(host.screen(), containsString("btn_login: Login (disabled)"));
    }

    @Test
    public void helpLoggingInOffersMailAndCall() {
        host.launch().click("forgot_password_tv");
        assertThat(host.screen(), containsString("Email admin@advisor-services.example"));
        host.click("Call 800-555-0100");
        Intent dial = host.outside.get(host.outside.size() - 1);
        // Choosing to call opens the dialer instead of calling directly, and the number keeps its
        // dashes.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:800-555-0100", dial.getData().toString());

        // The help choices are opened again before mail is picked.
        host.click("forgot_password_tv").click("Email admin@advisor-services.example");
        Intent mail = host.outside.get(host.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("admin@advisor-services.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void newerAppVersionAsksToInstall() {
        // The server version 1.1.71 triggers the prompt while 1.1.7 in the next test does not, so
        // the installed version sits between the two.
        backend.setVersionValue("androidVersion", "1.1.71");
        host.launch();
        assertThat(host.screen(), containsString("Outdated App Version"));
        host.click("Install");
        // Install opens this package's store listing through a VIEW intent.
        assertThat(host.screen(), containsString("opens another app: android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.valralin.psychicapp"));
    }

    @Test
    public void olderVersionOnTheServerDoesNotAsk() {
        backend.setVersionValue("androidVersion", "1.1.7");
        host.launch();
        assertThat(host.screen(), not(containsString("Outdated App Version")));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() {
        logIn();
        String oldToken = AppPreferences.getTokens(RuntimeEnvironment.getApplication()).bearerToken;
        // Once the tokens expire, the next poll within ten simulated seconds meets a 401.
        backend.expireTokens();
        int before = backend.requests().size();
        host.advance(Duration.ofSeconds(10));

        // Only requests sent after the expiry are examined, so login's own token call cannot
        // satisfy the checks.
        List<Map<String, String>> requests = backend.requests().subList(before, backend.requests().size());
        int refresh = indexOf(requests, "POST", "/access-token", "200");
        assertNotEquals(-1, refresh);
        // Within that window a 401 must come before the successful refresh, a successful dashboard
        // GET after it, and a new bearer token must be stored.
        assertThat(requests.subList(0, refresh).toString(), containsString("status=401"));
        assertNotEquals(-1, indexOf(requests.subList(refresh, requests.size()), "GET", "/psychic/dashboard", "200"));
        assertNotEquals(oldToken, AppPreferences.getTokens(RuntimeEnvironment.getApplication()).bearerToken);
    }
}
