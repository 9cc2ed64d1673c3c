/*
 * Receives Firebase Cloud Messaging data messages and routes each one to in-app signals or a
 * system notification. onMessageReceived passes every message to sendNotificationWorkFlowType.
 * That method first builds a BaseActivity launch intent, whose extras depend on whether both
 * stored chat platform values equal 2 (chat 2) or not (chat 1). In the foreground it plays an
 * alert and sends a broadcast or starts the activity; otherwise it posts a high-importance
 * notification that opens the intent. onNewToken only records the refreshed token in a static
 * application field.
 */
package com.valralin.psychicapp.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.activity.BaseActivity;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.twilio_utils.TwilioApplication;
import com.valralin.psychicapp.utils.Foreground;
import com.valralin.psychicapp.utils.LogManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * On Android O and later, every posted notification uses this one channel ID, so the channel's
     * sound and vibration come from whichever call first creates it.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10006";
    /**
     * Replaced by this service on each chat-1 message that has a Type, and never filled on the
     * chat-2 path, so readers must handle null.
     */
    public static Bundle bundleChatData;

    private NotificationManager mNotificationManager;

    private Notification.Builder mBuilder;
    /**
     * Cleared at the start of each message and set only on the chat-2 path for the two new-request
     * types; it later selects the custom sound and keeps the chat-2 intent.
     */
    private Boolean isForChat2 =false;


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getData());
        // All routing runs inside this call, and any Exception is caught and printed there, so
        // payload errors do not escape this callback.
        sendNotificationWorkFlowType(remoteMessage);
    }

    /**
     * There are two scenarios when onNewToken is called:
     * 1) When a new token is generated on initial app startup
     * 2) Whenever an existing token is changed
     * Under #2, there are three scenarios when the existing token is changed:
     * A) App is restored to a new device
     * B) User uninstalls/reinstalls the app
     * C) User clears app data
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token received");
        Log.e("OSNotificationData", "pushToken received");
        // The token is held only in a static field here; this method does not write it to
        // preferences.
        TwilioApplication.FcmToken = token;
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     */

    private void sendNotificationWorkFlowType(RemoteMessage remoteMessage){
        // One try covers the whole flow, so an exception at any step prints a stack trace and
        // skips whatever was still to be shown or sent.
        try {
            Intent intent = null;
            // The field lives on the service instance, so without this reset the previous
            // message's chat-2 flag would carry into this one.
            isForChat2 = false;
            LogManager.d( TwilioApplication.get(), "And_PRT_App_TwilioConnectionStatus eventTitle: PushnotificationPlateform " +
                    "From: TwilioSDK," +
                    " Type: "+ remoteMessage.getData().get("Type") +

                    ", Payload: "+remoteMessage.getData());
// ***** Chat 2
            if(AppPreferences.getChatPlatform( getApplicationContext() ) == 2 && AppPreferences.getChatPlatfromIDGlobal( getApplicationContext() )==2)
            {
                // Chat 2 requires both platform values to be 2; since both default to 1, an unset
                // install takes the chat-1 branch. Without a Type, intent stays null on either
                // path.
                if (remoteMessage.getData().get("Type") != null) {

                    if (remoteMessage.getData().get("Type").equals("NewPsychicChatRequest") ||
                            remoteMessage.getData().get("Type").equals("NewPsychicDirectMessageRequest")) {
                        isForChat2 = true;
                    }

                    // Used only by the background notification for the two new-request types;
                    // other types rebuild the intent, and foreground chat-2 requests are broadcast
                    // instead.
                    intent = new Intent( getBaseContext(), BaseActivity.class );
                    // NEW_TASK is required to start an activity from a service context; CLEAR_TOP
                    // reuses an existing BaseActivity by removing activities above it.
                    intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    intent.putExtra( "goToChat2", true );
                    intent.putExtra( "twi_body", remoteMessage.getData().get( "twi_body" ) );
                    intent.putExtra( "Type", remoteMessage.getData().get( "Type" ) );
                }
            }
            else { // ***** Chat 1
                if (remoteMessage.getData().get( "Type" ) != null) {


                    Log.d(TAG, "notification: " + remoteMessage.getData());

                    // Forwards every known payload key, and absent keys become null extras.
                    // Foreground new-chat requests start it directly; in the background it is kept
                    // only for NewPsychicChatRequest.
                    intent =  new Intent( getBaseContext(), BaseActivity.class );
                    intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );

                    intent.putExtra( "ChannelSid", remoteMessage.getData().get( "ChannelSid" ) );
                    intent.putExtra( "twi_message_id", remoteMessage.getData().get( "twi_message_id" ) );

                    intent.putExtra( "ChatSessionId", remoteMessage.getData().get( "ChatSessionId" ) );
                    intent.putExtra( "ChatRequestId", remoteMessage.getData().get( "ChatRequestId" ) );

                    intent.putExtra( "CustId", remoteMessage.getData().get( "CustId" ) );
                    intent.putExtra( "ExtId", remoteMessage.getData().get( "ExtId" ) );
                    intent.putExtra( "Message", remoteMessage.getData().get( "Message" ) );
                    intent.putExtra( "CustomerName", remoteMessage.getData().get( "CustomerName" ) );
                    intent.putExtra( "twi_body", remoteMessage.getData().get( "twi_body" ) );
                    intent.putExtra( "Type", remoteMessage.getData().get( "Type" ) );

                    TwilioApplication.customerName = remoteMessage.getData().get( "CustomerName" );

                    // A fresh Bundle per message, so keys from an earlier payload cannot remain;
                    // it mirrors the intent extras.
                    bundleChatData = new Bundle();
                    bundleChatData.putString( "ChannelSid", remoteMessage.getData().get( "ChannelSid" ) );
                    bundleChatData.putString( "twi_message_id", remoteMessage.getData().get( "twi_message_id" ) );
                    bundleChatData.putString( "ChatSessionId", remoteMessage.getData().get( "ChatSessionId" ) );
                    bundleChatData.putString( "ChatRequestId", remoteMessage.getData().get( "ChatRequestId" ) );
                    bundleChatData.putString( "CustId", remoteMessage.getData().get( "CustId" ) );
                    bundleChatData.putString( "ExtId", remoteMessage.getData().get( "ExtId" ) );
                    bundleChatData.putString( "Message", remoteMessage.getData().get( "Message" ) );
                    bundleChatData.putString( "CustomerName", remoteMessage.getData().get( "CustomerName" ) );
                    bundleChatData.putString( "twi_body", remoteMessage.getData().get( "twi_body" ) );
                    bundleChatData.putString( "Type", remoteMessage.getData().get( "Type" ) );

                }
            }

            // Messages with no Type get no sound, activity or notification.
            if (remoteMessage.getData().get("Type") != null) {
                if (Foreground.get().isForeground()) {

                    // MediaPlayer.create returns null when the resource cannot be prepared; the
                    // completion listener releases the player after its single playback.
                    MediaPlayer mp = MediaPlayer.create(getBaseContext(), R.raw.double_ding_alert);
                    if (mp != null)
                        if (!mp.isPlaying())
                        {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        }
// ***** Chat 2
                    if (remoteMessage.getData().get( "Type" ).equals( "NewPsychicChatRequest" ) ||
                            remoteMessage.getData().get( "Type" ).equals( "NewPsychicDirectMessageRequest" )) {
                        // The request Type alone does not say which chat is active: chat 2 tells
                        // in-app listeners through the chat2Notification broadcast, while chat 1
                        // opens BaseActivity with the payload.
                        if(AppPreferences.getChatPlatform( getApplicationContext() ) == 2  && AppPreferences.getChatPlatfromIDGlobal( getApplicationContext() )==2)
                        {
                            Intent intentChat2Notification = new Intent( "chat2Notification" );
                            intentChat2Notification.putExtra( "Type", remoteMessage.getData().get( "Type" ) );
                            sendBroadcast( intentChat2Notification );
                        }
                        else {
                            getBaseContext().startActivity( intent );
                        }
                    }
// ***** Chat 1
                    else if  (remoteMessage.getData().get("Type").equals("CanceledDirectMessage")) {

                        // Cancellations go out as a broadcast carrying the identifiers receivers
                        // need; any other Type in the foreground only plays the alert.
                        Intent intentDirectMessageTimer = new Intent("CanceledDirectMessage");
                        intentDirectMessageTimer.putExtra( "CustId", remoteMessage.getData().get( "CustId" ) );
                        intentDirectMessageTimer.putExtra( "ChannelSid", remoteMessage.getData().get( "ChannelSid" ) );
                        intentDirectMessageTimer.putExtra( "CustomerName", remoteMessage.getData().get( "CustomerName" ) );

                        intentDirectMessageTimer.putExtra( "ChatSessionId", remoteMessage.getData().get( "ChatSessionId" ) );

                        sendBroadcast(intentDirectMessageTimer);
                    }
                } else {


                    // The int cast keeps the low 32 bits, so IDs wrap and may be negative; for
                    // example 4294967396 ms becomes 100. The value serves as both the notification
                    // ID and the PendingIntent request code, so messages a millisecond apart
                    // neither replace each other nor share intents.
                    int notificationID = (int) System.currentTimeMillis();
                    PendingIntent pendingIntent;

                    Uri uri = null;
                    Log.e( "CustIdd", "" + remoteMessage.getData().get( "CustId" ) );

                    // New chat requests and chat-2 requests keep the earlier intent and use the
                    // bundled double-ding sound, addressed by package name and raw resource ID;
                    // other types use the default notification sound.
                    if (remoteMessage.getData().get( "Type" ).equals( "NewPsychicChatRequest" ) || isForChat2) {

                        try {
                        uri = Uri.parse( "android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.double_ding_alert );
                         } catch (Exception e) {
                           e.printStackTrace();
                        }
                    } else {
                        uri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION );
                        // A fresh intent carries isMessage false for CanceledDirectMessage
                        // (case-insensitive), else true plus CustId as an int; a missing or
                        // non-numeric CustId throws here, so no notification is posted.
                        intent = new Intent( MyFirebaseMessagingService.this, BaseActivity.class );
                        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                        intent.putExtra( "Type", remoteMessage.getData().get( "Type" ) );
                        intent.putExtra( "twi_body", remoteMessage.getData().get( "twi_body" ) );
                        if (remoteMessage.getData().get("Type").equalsIgnoreCase("CanceledDirectMessage"))
                            intent.putExtra( "isMessage", false );
                        else {
                            intent.putExtra("isMessage", true);
                            intent.putExtra( "CustId", Integer.parseInt( remoteMessage.getData().get( "CustId" ) ) );
                        }

                    }

                    // FLAG_IMMUTABLE exists only from API 23, hence the version split;
                    // FLAG_ONE_SHOT lets the pending intent fire once.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        pendingIntent = PendingIntent.getActivity( this, notificationID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE );
                    } else {
                        pendingIntent = PendingIntent.getActivity( this, notificationID, intent, PendingIntent.FLAG_ONE_SHOT );
                    }

                    mBuilder = new Notification.Builder( this );
                    mBuilder.setSmallIcon( R.drawable.ic_noti_icon )
                            .setContentTitle( getString( R.string.app_name ) )
                            .setContentText( (remoteMessage.getData().get( "twi_body" )) )
                            .setAutoCancel( true )
                            .setStyle(
                                    new Notification.BigTextStyle()
                                            .bigText( (remoteMessage.getData().get( "twi_body" )) ) )
                            .setColor( Color.TRANSPARENT )
                            .setSound( uri )
                            .setContentIntent( pendingIntent );


                    mNotificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        // The channel is created on every message, but recreating an existing ID
                        // leaves its sound, lights and vibration unchanged.
                        NotificationChannel notificationChannel = new NotificationChannel(
                                NOTIFICATION_CHANNEL_ID,
                                getString( R.string.app_name ),
                                NotificationManager.IMPORTANCE_HIGH );

                        notificationChannel.enableLights( true );
                        notificationChannel.setLightColor( Color.parseColor( "#3F51B5" ) );
                        notificationChannel.enableVibration( true );
                        // Values alternate off and on in milliseconds: wait 100, vibrate 200, wait
                        // 300, and so on.
                        notificationChannel.setVibrationPattern( new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400} );
                        notificationChannel.setLockscreenVisibility( Notification.VISIBILITY_PUBLIC );

                        AudioAttributes attributesNew = new AudioAttributes.Builder()
                                .setContentType( AudioAttributes.CONTENT_TYPE_SONIFICATION )
                                .setUsage( AudioAttributes.USAGE_NOTIFICATION )
                                .build();

                        // On O and later the channel's sound takes the place of the builder's
                        // setSound.
                        notificationChannel.setSound(uri, attributesNew);

                        if (mNotificationManager != null) {
                            // The channel ID is attached only after the manager is confirmed, so
                            // both steps happen together or not at all.
                            mBuilder.setChannelId( NOTIFICATION_CHANNEL_ID );
                            mNotificationManager.createNotificationChannel( notificationChannel );
                        }
                    }
                    if (mNotificationManager != null) {
                        mNotificationManager.notify( notificationID, mBuilder.build() );

                    }
                }
            }

        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
