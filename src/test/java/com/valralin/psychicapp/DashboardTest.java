/*
 * Drives the logged-in dashboard through the host as a user would, and checks both the screen and
 * what the app sent to the backend. Each test begins with logIn(). Status switches, breaks, the
 * drawer and the support links are reached by clicking view ids or visible text. Results are read
 * from host.screen(), from the activity in front, or from the request bodies collected by sent().
 * Timed behaviour, such as the dashboard poll and the break countdown, is driven by host.advance
 * instead of real waiting.
 */
package com.valralin.psychicapp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.instanceOf;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.valralin.psychicapp.activity.BaseActivity;
import com.valralin.psychicapp.activity.ChangeCallStatusActivity;
import com.valralin.psychicapp.activity.LoginActivity;
import com.valralin.psychicapp.models.others.DashBoardDataMainViewModel;
import com.valralin.psychicapp.preferences.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DashboardTest extends AppTest {

    /**
     * Counts recorded requests whose path starts with the prefix, so a path followed by a query
     * string still counts, unlike sent(), which needs the exact path.
     */
    private int count(String path) {
        int n = 0;
        for (Map<String, String> request : backend.requests()) if (request.get("path").startsWith(path)) n++;
        return n;
    }

    @Test
    public void dashboardShowsTheReaderAndRefreshesEveryTenSeconds() {
        logIn();
        String screen = host.screen();
        assertThat(screen, containsString("tv_psyname: Luna Star"));
        assertThat(screen, containsString("tv_call_status: Offline"));
        assertThat(screen, containsString("tv_dmcount: 2"));
        assertThat(screen, containsString("You have 1 Priority Action"));
        // The count is taken after login so that only a request sent during the next ten simulated
        // seconds can make it grow.
        int polls = count("/psychic/dashboard");
        host.advance(Duration.ofSeconds(10));
        assertTrue(count("/psychic/dashboard") > polls);
        // The reader's photo must have ended up in the view as a bitmap drawable.
        assertThat(((ImageView) host.view("psychic_iv")).getDrawable(), instanceOf(BitmapDrawable.class));
    }

    @Test
    public void chatGoesOnlineAndOffline() {
        // Without clearing, the backend's queued chat request would open a request screen once
        // chat goes online, as it does in MessagesAndChatTest.
        backend.clearChatRequests();
        logIn().click("swt_chat");
        assertThat(sent("/psychic/updatestatus"), containsString("loginany_8||2"));
        assertThat(host.screen(), containsString("tv_chat_status: Available"));
        // After two simulated seconds the switch is turned off again; the offline reason dialog
        // then needs a reason and a logout click before the status changes.
        host.advance(Duration.ofSeconds(2)).click("swt_chat").click("tv_btn_something").click("btn_logout");
        assertThat(sent("/psychic/updatestatus"), containsString("logoutwhycmm_14|2"));
        assertThat(host.screen(), containsString("tv_chat_status: Offline"));
    }

    @Test
    public void phoneGoesOnlineThenOfflineWithAReason() {
        logIn().click("swt_phone");
        assertThat(host.screen(), containsString("tv_call_status: Available"));
        // Turning the phone off does not take effect at once: a reason choice appears first, and
        // the personal reason must be on screen before it is clicked.
        host.advance(Duration.ofSeconds(2)).click("swt_phone");
        assertThat(host.screen(), containsString("tv_btn_personal"));
        host.click("tv_btn_personal").click("btn_logout");
        assertThat(sent("/psychic/updatestatus"), containsString("logoutwhycmm_15|1"));
        assertThat(host.screen(), containsString("tv_call_status: Offline"));
    }

    @Test
    public void callIconOffersABreak() {
        // While phone is available, tapping the call icon opens the status change screen instead
        // of toggling anything.
        logIn().click("swt_phone").click("iv_call_icon");
        assertThat(host.activity(), instanceOf(ChangeCallStatusActivity.class));
        host.click("set_on_break_btn");
        assertThat(sent("/psychic/updatestatus"), containsString("break30|1"));
        assertThat(host.screen(), containsString("btn_end_break: End Break Now"));
    }

    @Test
    public void breakCountsDownAndEnds() {
        // Picking the spinner entry at index 1 starts a break, and the body checked next is what
        // the app sends for that entry.
        logIn().click("swt_phone").click("btn_break").select("spinner", 1);
        assertThat(sent("/psychic/updatestatus"), containsString("break05|3"));
        // Matching only the prefix 04:5 leaves room for the seconds already gone since the
        // countdown began.
        assertThat(host.screen(), containsString("timer: 04:5"));
        host.click("btn_end_break").advance(Duration.ofSeconds(10));
        assertThat(sent("/psychic/updatestatus"), containsString("imback|1"));
        // After the break ends and a poll runs, the shared dashboard model shows phone available
        // again, while chat, never switched on here, stays offline.
        assertEquals("Available", BaseActivity.dashboardResponseModelP.result.phoneStatus);
        assertEquals("Offline", BaseActivity.dashboardResponseModelP.result.chatStatus);
    }

    @Test
    public void breakCountsDownInTheDevicesLanguage() {
        // The same break under the Korean locale must still show the timer as 04:5x, so its text
        // does not follow the device language.
        inLanguage(Locale.KOREA, () -> {
            logIn().click("swt_phone").click("btn_break").select("spinner", 1);
            assertThat(host.screen(), containsString("timer: 04:5"));
            host.click("btn_end_break").advance(Duration.ofSeconds(10));
        });
    }

    @Test
    public void offlineMessagesSwitchOff() {
        // One click turns offline messages off, so the switch starts on; the toggle body carries
        // false.
        logIn().click("swt_dm");
        assertThat(sent("/messages/toggle"), containsString("\"isMessagesEnabled\":false"));
        assertThat(host.screen(), containsString("swt_dm: [off]"));
    }

    @Test
    public void drawerOpensEachSection() {
        logIn().openDrawer();
        assertThat(host.screen(), containsString("Hello, Luna Star"));
        host.menu("Client Hub");
        assertThat(host.screen(), containsString("tv_title: Client Hub"));
        // Client Hub opens a web page whose query names the inbox page.
        assertThat(host.screen(), containsString("pg=psychicInbox"));
        host.menu("Report an Issue");
        // The issue report screen shows the reader id that was typed at login.
        assertThat(host.screen(), containsString("1001"));
        host.menu("My Status Dashboard");
        assertThat(host.screen(), containsString("tv_title: My Status"));
    }

    @Test
    public void dashboardLeftForAnotherSectionStopsListening() {
        logIn().menu("Client Hub");
        BaseActivity activity = (BaseActivity) host.activity();
        // Once another section replaces the dashboard, the activity-scoped view model's dashboard
        // data must have no observers left, so polls no longer update a hidden screen.
        assertFalse(new ViewModelProvider(activity).get(DashBoardDataMainViewModel.class).getDashBoardData().hasObservers());
    }

    @Test
    public void supportByMailSmsAndPhone() {
        // The support address sends a chooser whose wrapped intent is the mail itself, with a
        // device info page attached through the app's content provider.
        logIn().click("support@reading-service.example");
        // host.outside records intents sent out of the app, so the last entry belongs to the
        // latest click.
        Intent chooser = host.outside.get(host.outside.size() - 1);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.valralin.psychicapp.provider/device_info/DeviceInfo.html", attachment.toString());

        // The support number opens a text message, while the helpline in the info panel dials the
        // same number without dashes.
        host.click("800-555-0100");
        assertEquals("sms:800-555-0100", host.outside.get(host.outside.size() - 1).getDataString());

        host.click("img_info").click("tv_helpline");
        assertEquals("tel:8005550100", host.outside.get(host.outside.size() - 1).getDataString());
    }

    @Test
    public void logoutReturnsToLogin() {
        logIn().openDrawer().click("btn_logout");
        assertThat(host.activity(), instanceOf(LoginActivity.class));
        // Logging out leaves the stored user name empty.
        assertEquals("", AppPreferences.getTokens(RuntimeEnvironment.getApplication()).userName);
    }
}
