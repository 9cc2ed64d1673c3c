/*
 * Connects the app to the OneSignal push SDK. One shared helper starts the SDK with an app id from
 * resources, tags the device, stores the OneSignal player id in TwilioApplication.mPlayerId, and
 * registers handlers for notifications that arrive in the foreground and for notifications the
 * user opens. OneSignalSDKInit registers both handlers itself and, when no user name is stored,
 * starts a 2 second poll that calls getOSPlayerId until a player id appears. Foreground
 * chat-request pushes either go to the listener set through SetPushDataForground or open
 * BaseActivity with the payload as extras. Opened pushes with additional data always open
 * BaseActivity.
 */
package com.valralin.psychicapp.OneSignal;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OSSubscriptionState;
import com.onesignal.OneSignal;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.activity.BaseActivity;
import com.valralin.psychicapp.listener.ForegroundPushDataListener;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.twilio_utils.TwilioApplication;
import com.valralin.psychicapp.utils.LogManager;
import com.valralin.psychicapp.utils.Validation;

import org.json.JSONObject;

public class OneSignalHelper {

    /**
     * The shared instance is created on first use. It is volatile so the double-checked locking in
     * getInstance hands other threads a fully built object.
     */
    private static volatile OneSignalHelper mSingleInstance;
    private static final String TAG = "OSNotificationData";
    /**
     * This field is static, so one listener serves every caller until it is replaced.
     * SetPushDataForground must set it before a chat-request or cancellation push arrives in the
     * foreground and is routed to it below.
     */
    private static ForegroundPushDataListener foregroundPushDataListener;
    public static String mPlayerId;
    /**
     * Set to true whenever a notification arrives in the foreground. Nothing in this class sets it
     * back to false.
     */
    public static boolean mIsAppForeground;
    private String ONESIGNAL_APP_ID;
    private Intent intent;
    private Handler handler;
    private Runnable runnable;
    /**
     * Guards getOSPlayerId so that this instance adds the subscription observer at most once, even
     * though the poll may call it every 2 seconds.
     */
    private boolean subscriptionObserved;
    /**
     * The public constructor only refuses once the shared instance exists. Callers are expected to
     * use getInstance.
     */
    public OneSignalHelper() {
        if (mSingleInstance != null)
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
    }

    /**
     * The first check skips locking once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static OneSignalHelper getInstance() {
        if (mSingleInstance == null) {
            synchronized (OneSignalHelper.class) {
                if (mSingleInstance == null)
                    mSingleInstance = new OneSignalHelper();
            }
        }
        return mSingleInstance;
    }

    /**
     * Assigns the static field, so the last listener set replaces any earlier one for all callers.
     */
    public void SetPushDataForground(ForegroundPushDataListener foregroundPushDataListener) {
        this.foregroundPushDataListener = foregroundPushDataListener;
    }

    /**
     * Any exception during setup is logged and swallowed, so one thrown before the handler
     * registration at the end leaves both handlers unregistered without the caller knowing. The
     * no-argument Handler constructor binds to the calling thread's Looper, so this must run on a
     * thread that has one, such as the main thread.
     */
    public void OneSignalSDKInit(Context context) {
        try {
            ONESIGNAL_APP_ID = context.getString(R.string.ONESIGNAL_APP_ID);
            // Enable verbose OneSignal logging to debug issues if needed.
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

            // OneSignal Initialization
            OneSignal.initWithContext(context);
            OneSignal.setAppId(ONESIGNAL_APP_ID);
            Log.e(TAG, "ONESIGNAL_APP_ID:" + ONESIGNAL_APP_ID);
            final String username = AppPreferences.getTokens(context).userName;

            try {
                // ANDROID_ID is only logged here, 5000 ms later. If LogManager.logger is still
                // null at that point, the message is dropped.
                final String mDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (LogManager.logger != null)
                            LogManager.logger.i("OneSignalLog: OneSignal SDK Initialization with this deviceID: " + mDeviceId);
                    }
                }, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With an empty stored user name, the device is detached from any external user id,
            // push is re-enabled, the device is tagged with its ANDROID_ID, and the player id poll
            // starts. With a user name present, none of this runs and no player id is fetched
            // here.
            if (Validation.isEmptyString(username)) {
                OneSignal.setExternalUserId("");
                OneSignal.disablePush(false);
                OneSignal.removeExternalUserId();
                SetDeviceIdTag(context);
                handler = new Handler();
                // Poll for the OneSignal player id until it is available
                runnable = new Runnable() {
                    // Each tick checks TwilioApplication.mPlayerId rather than anything
                    // getOSPlayerId returns, because the id may arrive later through the
                    // subscription observer. For example, if the observer fills the id at 5 s, the
                    // ticks at 2 s and 4 s reschedule and the tick at 6 s stops the loop.
                    public void run() {
                        if (Validation.isEmptyString(TwilioApplication.mPlayerId)) {
                            getOSPlayerId();
                            handler.postDelayed(this, 2000);
                        } else {
                            // Clearing handler and runnable ends polling. A later OneSignalSDKInit
                            // call with an empty user name builds new ones.
                            handler.removeCallbacks(runnable);
                            handler = null;
                            runnable = null;
                        }
                    }
                };

                // The first tick runs 2000 ms after init, not immediately.
                handler.postDelayed(runnable, 2000);
            }
            // Both handlers are registered whether or not a user name is stored.
            pushRecievedForeground();
            pushClickHandler();
        } catch (Exception e) {
            try {
                if (LogManager.logger != null)
                    LogManager.logger.e("OneSignalLog: OneSignalSDKInit() OneSignal initialise issue " + e.toString());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * Stores the player id in TwilioApplication.mPlayerId instead of returning it. If the SDK
     * already has an id, it is stored at once. Otherwise an observer is added, and it stores the
     * id when a later subscription change carries a non-null user id. Exceptions are logged, not
     * thrown.
     */
    public void getOSPlayerId() {
        try {
            String playerId = OneSignal.getDeviceState().getUserId();
            if (Validation.isEmptyString(playerId)) {
                // Repeat calls from the poll return here, so only one observer is registered.
                if (subscriptionObserved) return;
                subscriptionObserved = true;
                OneSignal.addSubscriptionObserver(stateChanges -> {
                    OSSubscriptionState state = stateChanges.getTo();
                    Log.e(TAG, "stateChanges:" + stateChanges);
                    String userId = state.getUserId();
                    Log.e(TAG, "User:" + userId);
                    // Changes that still carry no user id are only logged and leave mPlayerId
                    // empty, so the poll keeps running.
                    if (userId != null) {
                        TwilioApplication.mPlayerId = userId;
                        try {
                            if (LogManager.logger != null)
                                LogManager.logger.i("OneSignalLog: Get Player Id from onOSSubscriptionChanged: " + TwilioApplication.mPlayerId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                TwilioApplication.mPlayerId = playerId;
                try {
                    if (LogManager.logger != null)
                        LogManager.logger.i("OneSignalLog: Get Player Id from OneSignal.getDeviceState().getUserId(): " + TwilioApplication.mPlayerId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "User:" + playerId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (LogManager.logger != null)
                    LogManager.logger.e("OneSignalLog: getOSPlayerId() OneSignal Player ID issue " + e.toString());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Sends a OneSignal tag named DeviceId that holds the device's ANDROID_ID. A null context does
     * nothing, and errors are logged rather than thrown. The confirmation log is deferred by 5000
     * ms.
     */
    private void SetDeviceIdTag(Context context) {
        if (context != null) {
            try {
                String deviceIdStr = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                final JSONObject tags = new JSONObject();
                tags.put("DeviceId", deviceIdStr);
                OneSignal.sendTags(tags);
                try {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (LogManager.logger != null)
                                LogManager.logger.i("OneSignalLog: SetDeviceIdTag on OneSignal: " + tags.toString());
                        }
                    }, 5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (LogManager.logger != null)
                        LogManager.logger.e("OneSignalLog: SetDeviceIdTag() issue " + e.toString());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        }

    }


    public void pushRecievedForeground() {
        // OneSignal Foreground Notification Received Event / Occurs when the Push Event is Received while your app is in Foreground Mode

        OneSignal.setNotificationWillShowInForegroundHandler(new OneSignal.OSNotificationWillShowInForegroundHandler() {

            @Override
            public void notificationWillShowInForeground(OSNotificationReceivedEvent event) {
                OSNotification data = event.getNotification();
                JSONObject additionalData = data.getAdditionalData();
                mIsAppForeground = true;
                Log.e(TAG, "Data:" + data.toString());
                // Completing with null tells OneSignal not to display the notification, so in the
                // foreground the sound and routing below take its place. Completion happens before
                // the payload is read, so a failure below still ends the event.
                event.complete(null);
                try {
                    // MediaPlayer.create returns null when the sound cannot be prepared, hence the
                    // check. A newly created player is not playing, so start runs whenever
                    // creation succeeds.
                    MediaPlayer player = MediaPlayer.create(TwilioApplication.get(), R.raw.double_ding_alert);
                    if (player != null) {
                        if (!player.isPlaying()) {
                            player.start();
                        }
                    }

                    // optString returns an empty string for a missing key. An absent Type
                    // therefore matches none of the branches below, and the push only plays the
                    // sound.
                    String messageType = additionalData.optString("Type");
                    String customerId = additionalData.optString("CustId");
                    String channelSid = additionalData.optString("ChannelSid");
                    String userSessionId = additionalData.optString("ChatSessionId");
                    String customerName = additionalData.optString("CustomerName");
                    String extId = additionalData.optString("ExtId");
                    additionalData.optString("ChatRequestType");
                    String chatRequestId = additionalData.optString("ChatRequestId");
                    String alert = additionalData.optString("Alert");
                    String message = additionalData.optString("Message");
                    try {
                        if (LogManager.logger != null)
                            LogManager.logger.d("OneSignalLog: Foreground PushnotificationPlateform From: OneSignalSDK, Type: " + messageType + ", Payload: " + additionalData.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (messageType.equals("NewPsychicChatRequest") || messageType.equals("NewPsychicDirectMessageRequest")) {
                        // Both the user's chat platform and the global chat platform id must equal
                        // 2 for the request to go to the listener. If either differs, BaseActivity
                        // is launched with the payload instead.
                        if (AppPreferences.getChatPlatform(TwilioApplication.get()) == 2 && AppPreferences.getChatPlatfromIDGlobal(TwilioApplication.get()) == 2) {
                            foregroundPushDataListener.PushData(messageType);
                        } else {
                            intent = new Intent(TwilioApplication.get(), BaseActivity.class);
                            // NEW_TASK is needed to start an activity from the application
                            // context. CLEAR_TASK clears the existing task, so BaseActivity
                            // becomes its new root.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("Type", messageType);
                            // The Alert value is passed under the twi_body key rather than Alert;
                            // BaseActivity receives it under that name.
                            intent.putExtra("twi_body", alert);
                            intent.putExtra("ChannelSid", channelSid);
                            intent.putExtra("ChatSessionId", userSessionId);
                            intent.putExtra("ChatRequestId", chatRequestId);
                            intent.putExtra("CustId", customerId);
                            intent.putExtra("ExtId", extId);
                            intent.putExtra("Message", message);
                            intent.putExtra("CustomerName", customerName);
                            TwilioApplication.get().startActivity(intent);
                        }
                    } else if (messageType.equals("CanceledDirectMessage")) {
                        // Cancellations always go to the listener, whatever the chat platform
                        // preferences are.
                        foregroundPushDataListener.PushData(messageType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (LogManager.logger != null)
                            LogManager.logger.e("OneSignalLog: pushRecievedForeground() OneSignal Foreground Notification Received Event issue" + e.toString());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Opens BaseActivity with the payload of a tapped notification. Notifications without
     * additional data are ignored.
     */
    public void pushClickHandler() {
        OneSignal.setNotificationOpenedHandler(result -> {
            Log.e(TAG, "notificationOpened:" + result.toString());
            JSONObject data = result.getNotification().getAdditionalData();
            if (data != null) {
                try {
                    Log.e(TAG, "INotificationClickListener.onClick fired with event: " + data.toString());
                    String messageType = data.optString("Type");
                    String customerId = data.optString("CustId");
                    String extId = data.optString("ExtId");
                    String channelSid = data.optString("ChannelSid");
                    data.optString("ChatRequestType");
                    String userSessionId = data.optString("ChatSessionId");
                    String chatRequestId = data.optString("ChatRequestId");
                    String customerName = data.optString("CustomerName");
                    String alert = data.optString("Alert");
                    String message = data.optString("Message");
                    try {
                        if (LogManager.logger != null)
                            LogManager.logger.d("OneSignalLog: Push Click PushnotificationPlateform From: OneSignalSDK, Type: " + messageType + ", Payload: " + data.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Carries the same extras as the foreground path, plus the goToChat2 and
                    // isMessage flags chosen below.
                    intent = new Intent(TwilioApplication.get(), BaseActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Type", messageType);
                    intent.putExtra("twi_body", alert);
                    intent.putExtra("ChannelSid", channelSid);
                    intent.putExtra("ChatSessionId", userSessionId);
                    intent.putExtra("ChatRequestId", chatRequestId);
                    intent.putExtra("CustId", customerId);
                    intent.putExtra("ExtId", extId);
                    intent.putExtra("Message", message);
                    intent.putExtra("CustomerName", customerName);
                    // goToChat2 is added only when both platform preferences are 2 and the push is
                    // a chat or direct message request. This is the same condition under which the
                    // foreground handler sends the push to the listener.
                    if (AppPreferences.getChatPlatform(TwilioApplication.get()) == 2 && AppPreferences.getChatPlatfromIDGlobal(TwilioApplication.get()) == 2)
                        if (messageType.equals("NewPsychicChatRequest") || messageType.equals("NewPsychicDirectMessageRequest")) {
                            intent.putExtra("goToChat2", true);
                        }
                    // Unlike the foreground handler, this comparison ignores case.
                    if (messageType.equalsIgnoreCase("CanceledDirectMessage"))
                        intent.putExtra("isMessage", false);
                    else {
                        intent.putExtra("isMessage", true);
                        // Replaces the string CustId extra with an int. optInt parses numeric
                        // strings and gives 0 when the key is missing or not numeric, so "123"
                        // becomes 123 and an absent id becomes 0.
                        intent.putExtra("CustId", data.optInt("CustId"));
                    }
                    TwilioApplication.get().startActivity(intent);

                } catch (Exception e) {
                    try {
                        if (LogManager.logger != null)
                            LogManager.logger.e("OneSignalLog: pushClickHandler() OneSignal Click/Open Handlers issue" + e.toString());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // After logging, the error is wrapped and rethrown, so it leaves the OneSignal
                    // callback instead of being swallowed like the errors elsewhere in this class.
                    throw new RuntimeException(e);
                }
            }
        });

    }

    /**
     * Records in preferences that an external id has been set, then links the stored user name to
     * this OneSignal device and sends the DeviceId tag again. Errors are logged and swallowed.
     */
    public void SetExternalID(Context context) {
        try {
            AppPreferences.setIsExternalID(true, context);
            String userName = AppPreferences.getTokens(context).userName;
            OneSignal.setExternalUserId(userName);
            try {
                if (LogManager.logger != null)
                    LogManager.logger.i("OneSignalLog: SetExternalID on OneSignal: " + userName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SetDeviceIdTag(context);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (LogManager.logger != null)
                    LogManager.logger.e("OneSignalLog: SetExternalID() issue " + e.toString());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }
}
