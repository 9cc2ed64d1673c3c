/*
 * Builds one log line per connection event and sends it to LogManager.d. Each line combines a
 * fixed tag, a JSON summary of the device, the stored user name, the app version and the caller's
 * strings. A single instance is created lazily through getInstance using double-checked locking on
 * a volatile field. The two LogsEventsTwilio overloads gather the same data, but only the
 * five-argument one adds a token state from LogManager.tokenState and the psychic info. Every
 * exception is caught and logged, so a call never throws to the caller.
 */
package com.valralin.psychicapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.valralin.psychicapp.preferences.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Logs Twilio connection events together with device and app info.
 * </p>
 */
public class SetLogglyLog {

    /**
     * Prefix that starts every line written by both overloads.
     */
    public static final String TAG_LOG = "And_PRT_App_TwilioConnectionStatus";
    public static final String OS_LOG_TAG = "OneSignalLog: ";


    /**
     * volatile makes a fully constructed instance visible to threads that read the field outside
     * the synchronized block in getInstance.
     */
    private static volatile SetLogglyLog mSingleInstance = null;


    /**
     * The guard checks only the stored instance, so a direct new throws once getInstance has
     * created one.
     */
    public SetLogglyLog() {
        //Prevent form the reflection api.
        if (mSingleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }// End

    /**
     * create a single instance Object.
     *
     * @return SetLogglyLog
     */
    public static SetLogglyLog getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the class
        // lock, stops two threads that both saw null from each creating an instance.
        if (mSingleInstance == null) {
            synchronized (SetLogglyLog.class) {
                if (mSingleInstance == null) {
                    mSingleInstance = new SetLogglyLog();
                }
            }
        }
        return mSingleInstance;
    }// End Method


     public void LogsEventsTwilio(Context context, String EventPlace, String TwilioToken, String AdditionalInfo, String psychicInfo) {
        try {
            String ExtId;
            // Starts empty so that a failed package lookup still produces a log line, just with a
            // blank version.
            String versionName = "";
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String deviceModel = Build.MODEL;
            String deviceApiLevel = String.valueOf(Build.VERSION.SDK_INT);
            String deviceBrand = Build.BRAND;
            String deviceAndroid = Build.VERSION.RELEASE;
            // Device details go into a JSONObject so that toString embeds them as one compact JSON
            // fragment in the line.
            JSONObject obj = new JSONObject();
            try {
                obj.put("DeviceId", androidId);
                obj.put("MODEL", deviceModel);
                obj.put("API level", deviceApiLevel);
                obj.put("BRAND", deviceBrand);
                obj.put("Android Version", deviceAndroid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Any runtime exception from reading the stored tokens skips the inner try and lands
            // in the outer catch, which logs only the exception.
            ExtId = AppPreferences.getTokens(context).userName;
            try {
                // the token itself is never written to the log
                String tokenState = LogManager.tokenState(TwilioToken);
                LogManager.d(context, TAG_LOG + " EventPlace: " + EventPlace + " , " + "DeviceInfo: " + obj.toString() + " , " + "ExtId: " + ExtId + " , " + "TwilioToken: " + tokenState + " , " + "App Version: " + versionName + " , " +"psychicinfo: " + psychicInfo+ " , " + "AdditionalInfo: " + AdditionalInfo);
            } catch (Exception e) {
                // The fallback line keeps only the event place and the exception; the device, user
                // and token fields are dropped.
                LogManager.d(context, TAG_LOG + " " + EventPlace + " Exception" + e);

            }


        } catch (Exception e) {
            e.printStackTrace();
            // Reached for failures outside the inner try, such as the context or preference
            // lookups; the message text is fixed and the event place is not included.
            LogManager.d(context, TAG_LOG + " " + "Exception if any data will be null. I print the error= " + e.toString());

        }


    }


    /**
     * Same collection as the five-argument overload, without the token state or psychic info. Note
     * the ", " after ExtId, where the other overload uses " , ".
     */
    public void LogsEventsTwilio(Context context, String EventPlace, String AdditionalInfo) {
        try {
            String ExtId;
            String versionName = "";
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String deviceModel = Build.MODEL;
            String deviceApiLevel = String.valueOf(Build.VERSION.SDK_INT);
            String deviceBrand = Build.BRAND;
            String deviceAndroid = Build.VERSION.RELEASE;
            JSONObject obj = new JSONObject();
            try {
                obj.put("DeviceId", androidId);
                obj.put("MODEL", deviceModel);
                obj.put("API level", deviceApiLevel);
                obj.put("BRAND", deviceBrand);
                obj.put("Android Version", deviceAndroid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ExtId = AppPreferences.getTokens(context).userName;
            try {

                LogManager.d(context, TAG_LOG + " EventPlace: " + EventPlace + " , " + "DeviceInfo: " + obj.toString() + " , " + "ExtId: " + ExtId + ", " + "App Version: " + versionName + " , " + "AdditionalInfo: " + AdditionalInfo);
            } catch (Exception e) {
                LogManager.d(context, TAG_LOG + " " + EventPlace + " Exception" + e);

            }


        } catch (Exception e) {
            e.printStackTrace();
            LogManager.d(context, TAG_LOG + " " + "Exception if any data will be null. I print the error= " + e.toString());

        }


    }
    

}
