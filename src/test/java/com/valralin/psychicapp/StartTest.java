/*
 * Checks that the app starts as TwilioApplication and that a first launch opens login with the
 * button disabled. Once logged in, a new Host launches straight to the dashboard.
 */
package com.valralin.psychicapp;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.instanceOf;

import com.valralin.psychicapp.activity.BaseActivity;
import com.valralin.psychicapp.activity.LoginActivity;
import com.valralin.psychicapp.host.Host;
import com.valralin.psychicapp.twilio_utils.TwilioApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void launcherShowsLoginThenDashboardOnceLoggedIn() {
        assertThat(RuntimeEnvironment.getApplication(), instanceOf(TwilioApplication.class));
        host.launch();
        assertThat(host.activity(), instanceOf(LoginActivity.class));
        assertThat(host.screen(), containsString("btn_login: Login (disabled)"));

        logIn();
        // A second Host is a new start of the app, and it skips login because the tokens saved by
        // logIn() are still stored.
        Host again = new Host().launch();
        assertThat(again.activity(), instanceOf(BaseActivity.class));
        assertThat(again.screen(), containsString("tv_psyname: Luna Star"));
    }
}
