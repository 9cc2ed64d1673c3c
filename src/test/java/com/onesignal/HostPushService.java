package com.onesignal;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * OneSignal's service, as far as the device sees it: it assigns the device its player id, and
 * hands the SDK the notifications it sends (through the SDK's own entry points).
 */
public class HostPushService {

    public static void assignPlayerId(String playerId) {
        // Feeds the id through the SDK as if its server had assigned it.
        OneSignal.updateUserIdDependents(playerId);
    }

    private static JSONObject payload(Map<String, String> data) throws JSONException {
        // A fresh random "i" makes two notifications with the same data distinct. "custom" is
        // stored as a string, not an object.
        JSONObject custom = new JSONObject().put("i", UUID.randomUUID().toString()).put("a", new JSONObject(data));
        // Without a "Message" entry, the alert is the text "null".
        return new JSONObject().put("custom", custom.toString()).put("alert", String.valueOf(data.get("Message")));
    }

    /** A notification arriving while the app is on screen: the SDK's foreground handler gets it. */
    public static void receive(Context context, Map<String, String> data) throws JSONException {
        JSONObject payload = payload(data);
        // The SDK takes the timestamp in seconds.
        OSNotificationController controller = new OSNotificationController(context, new OSNotification(payload), payload, false, false, System.currentTimeMillis() / 1000);
        OneSignal.fireForegroundHandlers(controller);
    }

    /** The user taps a notification OneSignal showed. */
    public static void open(Activity activity, Map<String, String> data) throws JSONException {
        JSONObject payload = payload(data);
        // The id is read back from "custom", so it matches the one the payload carries.
        OneSignal.handleNotificationOpen(activity, NotificationBundleProcessor.newJsonArray(payload), new JSONObject(payload.getString("custom")).getString("i"));
    }
}
