/*
 * Stores app state in one private SharedPreferences file named after TAG, through static save and
 * get pairs for auth tokens, customer details, chat platform choices, timers, the push token and
 * flags. Most calls reopen the file from the given Context and cache the handle in the static
 * sharedPreferences field. Writes use apply, which updates memory at once and persists in the
 * background, while Clear erases every key with a synchronous commit. Getters return an empty
 * string, false or 1 when a key is absent.
 */
package com.valralin.psychicapp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.valralin.psychicapp.models.response_model.AuthResponseModel;

/**
 * All auth token, credentials etc should be save here
 */
public class AppPreferences {
    private static final String TAG = "AppPreferences";
    private static final String TAG_BEARER_TOKEN = TAG + ".TAG_BEARER_TOKEN";
    private static final String TAG_REFRESH_TOKEN = TAG + ".TAG_REFRESH_TOKEN";
    private static final String TAG_CHATTWO_TOKEN = TAG + ".TAG_CHATTWO_TOKEN";
    private static final String TAG_USER_ID = TAG + ".TAG_USER_ID";
    private static final String TAG_DISPLAY_NAME = TAG + ".TAG_DISPLAY_NAME";
    private static final String TAG_USER_NAME = TAG + ".TAG_USER_NAME";
    private static final String TAG_CHAT_TOKEN = TAG + ".TAG_CHAT_TOKEN";
    private static final String TAG_REMAINING_TIME = TAG + ".TAG_REMAINING_TIME";
    /**
     * Keys are the names stored on disk; several from here on, such as this one, have no dot after
     * TAG. Renaming any key leaves values saved under the old name unreadable.
     */
    private static final String TAG_CUSTOMER_ID = TAG + "TAG_CUSTOMER_ID";
    private static final String TAG_CUSTOMER_NAME = TAG + "TAG_CUSTOMER_NAME";
    private static final String TAG_CHAT_PLATFORM = TAG + "TAG_CHAT_PLATFORM";
    private static final String TAG_CHAT_PLATFORM_GLOBAL = TAG + "TAG_CHAT_PLATFORM_GLOBAL";
    private static final String TAG_Loggly_Enabled = TAG + ".TAG_Loggly_Enabled";
    private static final String TAG_Timer = TAG + "TAG_Timer";

    private static final String TAG_LOG_OFF = TAG + "TAG_LOG_OFF";

    private static final String TAG_PlayerId = TAG + "TAG_PlayerId";
    private static final String TAG_ExternalId = TAG + "TAG_ExternalId";

    private static final String TAG_FCMToken = TAG + "TAG_FCMToken";
    private static final String TAG_DontAllowCLick = TAG + "TAG_DontAllowCLick";

    /**
     * Holds the handle from the most recent call that opened the file; Clear, and
     * getlogOffDuringCall with a null Context, rely on an earlier call having set it.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Bearer and refresh tokens are saved with a "bearer " prefix, so getTokens returns them
     * prefixed; the chat-two token is saved as given. A null meta throws before apply runs, so
     * nothing is written.
     */
    public static void saveTokens(AuthResponseModel authResponse, Context context) {
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_USER_ID, authResponse.userId);
        editor.putString(TAG_USER_NAME, authResponse.userName);
        editor.putString(TAG_DISPLAY_NAME, authResponse.displayName);
        editor.putString(TAG_BEARER_TOKEN, "bearer " + authResponse.bearerToken);
        editor.putString(TAG_REFRESH_TOKEN, "bearer " + authResponse.meta.refreshToken);
        editor.putString(TAG_CHATTWO_TOKEN, authResponse.meta.chatToken);

        editor.apply();
    }

    public static AuthResponseModel getTokens(Context context) {
        if (context != null){
            sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // Arguments go in the order user ID, display name, bearer, refresh, chat-two token,
            // user name, which differs from the order saveTokens writes them.
            return new AuthResponseModel(
                    sharedPreferences.getString(TAG_USER_ID, ""),
                    sharedPreferences.getString(TAG_DISPLAY_NAME, ""),
                    sharedPreferences.getString(TAG_BEARER_TOKEN, ""),
                    sharedPreferences.getString(TAG_REFRESH_TOKEN, ""),
                    sharedPreferences.getString(TAG_CHATTWO_TOKEN, ""),
                    sharedPreferences.getString(TAG_USER_NAME, "")
            );
        }

        // A null Context yields a model of empty strings rather than null.
        return new AuthResponseModel("","","","","","");

    }

    public static void saveCustomerName(String customerName, Context context) {
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_CUSTOMER_NAME, customerName);
        editor.apply();
    }

    public static String getCustomerName(Context context) {
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TAG_CUSTOMER_NAME, "");
    }

    public static void saveCustomerId(String customerId, Context context) {
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_CUSTOMER_ID, customerId);
        editor.apply();
    }

    public static String getCustomerId(Context context) {
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TAG_CUSTOMER_ID, "");
    }

    /**
     * The boxed Integer is unboxed by putInt, so null throws.
     */
    public static void saveChatPlatfrom(Integer chatPlatform, Context context) {

        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(TAG_CHAT_PLATFORM, chatPlatform);
        editor.apply();
    }

    /**
     * Returns 1 when unset; MyFirebaseMessagingService takes its chat-2 path only when this and
     * getChatPlatfromIDGlobal both return 2.
     */
    public static int getChatPlatform(Context context) {
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(TAG_CHAT_PLATFORM, 1);
    }
    public static void saveChatPlatfromIDGlobal(Integer chatPlatform, Context context) {

        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(TAG_CHAT_PLATFORM_GLOBAL, chatPlatform);
        editor.apply();
    }

    /**
     * Uses its own key, independent of the platform value, and also defaults to 1.
     */
    public static int getChatPlatfromIDGlobal(Context context) {
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(TAG_CHAT_PLATFORM_GLOBAL, 1);
    }

    /**
     * Kept as the exact string given, with no parsing; the getter returns an empty string when
     * unset.
     */
    public static void saveChatRemainingTime(String remainingTime, Context context) {

        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_REMAINING_TIME, remainingTime);
        editor.apply();
    }

    public static String getChatRemainingTime(Context context) {
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TAG_REMAINING_TIME, "");
    }


    /**
     * This key is separate from the chat-two token written by saveTokens, so saving one leaves the
     * other as it was.
     */
    public static void saveChatToken(String chatToken, Context context) {
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_CHAT_TOKEN, chatToken);
        editor.apply();
    }

    public static String getChatToken(Context context) {
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TAG_CHAT_TOKEN, "");
    }

    /**
     * Stored as a plain string under its own key; an empty string is returned until it is set.
     */
    public static void saveTimerTime(String timerTime, Context context) {

        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_Timer, timerTime);
        editor.apply();
    }

    public static String getTimerTime(Context context) {
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TAG_Timer, "");
    }
    /**
     * A null Context is ignored and exceptions from opening or editing the file are printed, so
     * callers receive no exception from these steps.
     */
    public static void savelogOffDuringCall(boolean value, Context context) {
        if (context != null) {
            try {
                sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(TAG_LOG_OFF, value);
                editor.apply();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With a null Context this reads whatever handle an earlier call cached; with none cached it
     * returns false instead of throwing.
     */
    public static boolean getlogOffDuringCall(Context context) {
        try {
            if (context != null)
                sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return sharedPreferences != null && sharedPreferences.getBoolean(TAG_LOG_OFF, false);
    }


    public static void setLogglyEnabled(boolean value, Context context) {

        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(TAG_Loggly_Enabled, value);
        editor.apply();
    }

    /**
     * The contains check gives the same result as the default alone: false when the key was never
     * set.
     */
    public static boolean getLogglyEnabled(Context context) {
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(TAG_Loggly_Enabled)) {
            return sharedPreferences.getBoolean(TAG_Loggly_Enabled, false);
        }
        return false;
    }

    public static void setPlayerId(String playerId, Context context){
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_PlayerId, playerId);
        editor.apply();
    }
    public static String getPlayerId (Context context){
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TAG_PlayerId, "");
    }

    /**
     * Persists the push token under its own key; getFcmToken returns an empty string until this
     * has run.
     */
    public static void setFcmToken (String token, Context context){
        sharedPreferences = context.getSharedPreferences (TAG, Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString ( TAG_FCMToken, token );
        editor.apply();
    }

    public static String getFcmToken (Context context){
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TAG_FCMToken, "");
    }
    /**
     * Removes every key in the file, including tokens and platform choices, and commit writes this
     * synchronously. With no Context parameter it uses the cached handle, so another method of
     * this class must have run earlier in the process.
     */
    public static void Clear() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    public static void setIsExternalID(boolean value, Context context) {

        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(TAG_ExternalId, value);
        editor.apply();
    }

    /**
     * Returns false both when the flag was saved as false and when it was never saved.
     */
    public static boolean getIsExternalID(Context context) {
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(TAG_ExternalId)) {
            return sharedPreferences.getBoolean(TAG_ExternalId, false);
        }
        return false;
    }

    public static void setDontAllowCLick(boolean value, Context context) {

        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(TAG_DontAllowCLick, value);
        editor.apply();
    }

    /**
     * Same pattern as getIsExternalID: an absent key and a stored false both give false.
     */
    public static boolean getDontAllowCLick(Context context) {
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(TAG_DontAllowCLick)) {
            return sharedPreferences.getBoolean(TAG_DontAllowCLick, false);
        }
        return false;
    }
}
