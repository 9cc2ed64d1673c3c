/*
 * Exercises offline messages and chat requests, reached from the menu, by polling, and by pushes
 * that the host delivers. Pushes arrive as data messages through push(), or as notifications
 * through oneSignal and openOneSignal. The app's answer can be checked in front or, after home(),
 * by tapping the notification it posted. Checks look at the activity in front, the screen text,
 * and the bodies sent to the message and chat endpoints.
 */
package com.valralin.psychicapp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.instanceOf;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import com.valralin.psychicapp.activity.ChatActivity;
import com.valralin.psychicapp.activity.ChatRequestActivity;
import com.valralin.psychicapp.host.Host;
import com.valralin.psychicapp.preferences.AppPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

/** Offline messages, chat requests and their pushes on the native chat platform. */
public class MessagesAndChatTest extends AppTest {

    @BeforeClass
    public static void nativeChatPlatform() {
        // Registered through versionAtStart rather than set once, because the base class's
        // resetBackend applies these values again after each test's reset.
        versionAtStart("chatPlatformID", 1);
    }

    @Test
    public void pendingMessageOpensAndIsMarkedRead() {
        logIn().menu("Pending Messages");
        assertThat(host.screen(), containsString("tv_chat_text: Will the new job work out?"));
        host.click("Rosa Lane");
        assertThat(host.activity(), instanceOf(ChatActivity.class));
        // Opening a pending message from the list posts its session id, as a string, to the read
        // endpoint.
        assertThat(sent("/messages/read"), containsString("\"chatSessionID\":\"4103\""));
    }

    @Test
    public void chatRequestIsAcceptedAndTheChatOpens() {
        // Going online for chat and waiting ten simulated seconds lets the backend's queued
        // request reach the app.
        logIn().click("swt_chat").advance(Duration.ofSeconds(10));
        assertThat(host.activity(), instanceOf(ChatRequestActivity.class));
        assertThat(host.screen(), containsString("tv_message: Hi Luna, can we talk about my relationship?"));
        host.click("btn_accept");
        // Accepting sends the session id as a number, unlike the quoted id used when marking a
        // message read.
        assertThat(sent("/chat/accept"), containsString("\"chatSessionId\":5001"));
        assertThat(host.activity(), instanceOf(ChatActivity.class));
    }

    @Test
    public void pushedChatRequestShowsTheRequest() {
        // A pushed request makes the app fetch its details by session id before showing the
        // request screen.
        logIn().push(Map.of("Type", "NewPsychicChatRequest", "ChatSessionId", "5001", "ExtId", "1001",
                "ChannelSid", "CH9d8c7b6a5f4e3d2c1b0a99887766554433", "Message", "Hi Luna, can we talk about my relationship?"));
        assertThat(sent("/chat/incoming/info"), containsString("\"chatSessionId\":5001"));
        assertThat(host.activity(), instanceOf(ChatRequestActivity.class));
    }

    @Test
    public void messagePushedInTheBackgroundIsANotificationThatOpensTheMessage() {
        // home() sends the app to the background, so the push becomes a notification; tapping it
        // opens the customer's chat and marks it read.
        logIn().home().push(Map.of("Type", "NewPsychicDirectMessageRequest", "CustId", "3003", "twi_body", "Rosa Lane sent you a message"));
        host.tapNotification();
        assertThat(host.activity(), instanceOf(ChatActivity.class));
        assertThat(sent("/messages/read"), containsString("\"chatSessionID\":\"4103\""));
    }

    @Test
    public void cancelledMessagePushShowsTheOverlay() {
        logIn().push(Map.of("Type", "CanceledDirectMessage", "CustId", "3003"));
        // A cancelled message puts a dialog with a close button over the current screen.
        assertThat(host.screen(), containsString("-- dialog --"));
        assertThat(host.screen(), containsString("img_close"));
    }

    @Test
    public void oneSignalNotificationTapOpensTheMessage() {
        // Tapping a notification opens the chat of the customer it names; customer 3002 leads to
        // session 4102 in the backend's data.
        logIn().openOneSignal(Map.of("Type", "NewPsychicDirectMessageRequest", "CustId", "3002", "Alert", "Omar Hale sent you a message"));
        assertThat(host.activity(), instanceOf(ChatActivity.class));
        assertThat(sent("/messages/read"), containsString("\"chatSessionID\":\"4102\""));
    }

    @Test
    public void oneSignalCancelledMessageInTheForegroundShowsTheOverlay() {
        // The same cancellation, delivered as a notification while the app is in front, brings up
        // the same overlay.
        logIn().oneSignal(Map.of("Type", "CanceledDirectMessage", "CustId", "3003"));
        assertThat(host.screen(), containsString("img_close"));
    }

    @Test
    public void missedChatTapShowsWhatHappened() {
        logIn().openOneSignal(Map.of("Type", "PsychicMissedChatRequest", "Alert", "You missed a chat, you will be put offline"));
        // The screen shows the app's own first missed-chat message rather than the alert text the
        // notification carried.
        assertThat(host.screen(), containsString(RuntimeEnvironment.getApplication().getString(R.string.missed_chat_popup_message_first)));
    }

    @Test
    public void missedChatNotificationWithoutTextStillShowsWhatHappened() {
        // With no text in the push, tapping its notification opens the customer's chat, and the
        // second missed-chat message appears once back returns from it.
        logIn().home().push(Map.of("Type", "PsychicMissedChatRequest", "CustId", "3003")).tapNotification();
        assertThat(host.activity(), instanceOf(ChatActivity.class));
        host.back();
        assertThat(host.screen(), containsString(RuntimeEnvironment.getApplication().getString(R.string.missed_chat_popup_message_second)));
    }

    @Test
    public void deviceRegistersForPushAtLogin() {
        logIn();
        // At login the device is registered with both the push token and the player id, and the
        // player id is also stored locally.
        assertThat(sent("/psychic/registerdevice"), containsString("\"registrationToken\":\"" + Host.FCM_TOKEN + "\",\"PlayerID\":\"" + Host.PLAYER_ID + "\""));
        assertThat(sent("/psychic/addappsupport"), containsString("\"PlayerID\":\"" + Host.PLAYER_ID + "\""));
        assertEquals(Host.PLAYER_ID, AppPreferences.getPlayerId(RuntimeEnvironment.getApplication()));
    }
}
