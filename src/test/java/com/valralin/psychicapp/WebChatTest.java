package com.valralin.psychicapp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.WindowManager;

import com.valralin.psychicapp.preferences.AppPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The reader's chats and offline messages on the web-chat platform. */
public class WebChatTest extends AppTest {

    /**
     * This runs once, before any test in the class, so every launch here starts with
     * chatPlatformID 2.
     */
    @BeforeClass
    public static void webChatPlatform() {
        versionAtStart("chatPlatformID", 2);
    }

    private static String chatUrl() {
        // The stored bearer token carries a "bearer " prefix, which the URL leaves out. The tokens
        // are read on every call, so after a refresh the URL changes with them.
        String bearer = AppPreferences.getTokens(RuntimeEnvironment.getApplication()).bearerToken.replace("bearer ", "");
        return "https://chat.reading-service.example/?t=" + AppPreferences.getTokens(RuntimeEnvironment.getApplication()).chatToken
                + "&pid=1001&v=psychic&platform=android&bt=" + bearer;
    }

    @Test
    public void activeChatLoadsTheWebChat() {
        logIn().menu("Active Chat");
        assertThat(host.screen(), containsString("tv_title: Active Chat"));
        assertThat(host.screen(), containsString("web: " + chatUrl()));
    }

    @Test
    public void pendingMessagesLoadTheWebChat() {
        logIn().menu("Pending Messages");
        assertThat(host.screen(), containsString("tv_title: Pending Messages"));
        assertThat(host.screen(), containsString("web: " + chatUrl()));
    }

    @Test
    public void webChatStillLoadsAfterTheDeviceTurns() {
        logIn().menu("Active Chat").rotate().menu("Pending Messages");
        assertThat(host.screen(), containsString("web: " + chatUrl()));
    }

    @Test
    public void expiredChatTokenIsRefreshedAndTheChatReloaded() {
        logIn().menu("Active Chat");
        String before = chatUrl();
        // A 401 from the chat token endpoint must make the app fetch a new access token and reload
        // the chat.
        host.webError("https://communication.chatservice.example/chat/twilio/token", 401);
        assertNotEquals(-1, indexOf(backend.requests(), "POST", "/access-token", "200"));
        // The URL is rebuilt from the stored tokens, so it differs only if the refresh stored a
        // new chat token.
        assertThat(chatUrl(), not(before));
        assertThat(host.screen(), containsString("web: " + chatUrl()));
    }

    /** A loader covers the screen: the window takes no taps. */
    private boolean loading() {
        // While the loader shows, the app makes its window untouchable. This test reads that flag
        // as the loader being up.
        return (host.activity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    @Test
    public void failedPageResourceLeavesTheChatAndClientHubUsable() {
        // A 404 for a secondary page resource such as the favicon must not raise the loader or
        // leave it stuck.
        logIn().menu("Active Chat").webError("https://chat.reading-service.example/favicon.ico", 404);
        assertFalse(loading());
        host.menu("Client Hub").webError("https://chat.reading-service.example/favicon.ico", 404);
        assertFalse(loading());
    }

    @Test
    public void refusedChatTokenRefreshIsShown() {
        logIn().menu("Active Chat");
        // With the sign-in dropped, the refresh fails and the app has to say so and take the
        // loader down.
        backend.reset(); // the server drops the sign-in: the refresh token is refused
        host.webError("https://communication.chatservice.example/chat/twilio/token", 401);
        assertThat(host.screen(), containsString("toast: The chat could not be reloaded"));
        assertFalse(loading());
    }

    @Test
    public void refusedClientHubTokenRefreshIsShown() {
        logIn().menu("Client Hub");
        backend.reset();
        host.webError("https://communication.chatservice.example/chat/twilio/token", 401);
        assertThat(host.screen(), containsString("toast: The Client Hub could not be reloaded"));
        assertFalse(loading());
    }

    @Test
    public void pushedChatRequestSwitchesToTheChat() {
        // A chat request pushed to a signed-in reader switches the screen straight to Active Chat.
        logIn().push(Map.of("Type", "NewPsychicChatRequest", "twi_body", "A customer wants to chat"));
        assertThat(host.screen(), containsString("tv_title: Active Chat"));
    }
}
