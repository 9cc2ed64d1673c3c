/*
 * Routes app log messages to up to three sinks: a Loggly client when the stored Loggly preference
 * is on, a shared Datadog Logger once setDataDogInitilized has built it, and Android logcat. Each
 * level method (d, i, w, e, v) takes the same path: if AppPreferences allows it, the method
 * configures Loggly again with the tag from getTag plus getEnv and a set of device and app fields,
 * then sends the message. It then wraps the message in a property map for the Datadog logger and
 * finally writes it to logcat. Static state is shared across all calls: the accumulated tag, the
 * environment label, the version code read once at class load, and the Datadog logger. Each level
 * method wraps these steps in a try that reports failures to logcat instead of throwing, while
 * twilioMessagesDebug sends chat events to Loggly without checking the preference.
 */
package com.valralin.psychicapp.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;

import com.datadog.android.Datadog;
import com.datadog.android.DatadogSite;
import com.datadog.android.core.configuration.Configuration;
import com.datadog.android.core.configuration.Credentials;
import com.datadog.android.log.Logger;
import com.datadog.android.privacy.TrackingConsent;
import com.datadog.android.rum.GlobalRum;
import com.datadog.android.rum.RumMonitor;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.loggly.Loggly;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.twilio_utils.TwilioApplication;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Holds only static logging entry points plus a package-private constructor; callers use the
 * static methods directly and pass in their own Context.
 */
public class LogManager {
    /**
     * Shared Datadog logger, null until initDataDogLogger builds it; every level method checks for
     * null and skips the Datadog step while it is unset.
     */
    public static Logger logger = null;
    /**
     * Tag prefix for Loggly events; it ends in a comma so setTag can append further
     * comma-terminated parts and getEnv's label can follow directly, e.g.
     * PSYCHICAPP-ANDROID,env.QA.
     */
    private static String TAG = "PSYCHICAPP-ANDROID" + ",";
    /**
     * 62 letters and digits; generateRandomString picks each of its characters by index into this
     * string.
     */
    private static final String CHAR_LIST =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    Loggly.Builder builder = null;
    Loggly loggly;

    /**
     * Datadog credentials, filled from string resources by initDataDog; they stay empty until that
     * runs.
     */
    private static String applicationId = "";
    private static String clientToken = "";
    private static String environmentName = "";
    /**
     * Passed as the variant name in the Datadog Credentials.
     */
    private static String appVariantName = "app_prod";
    private static String mAppVersionName = "";
    /**
     * Read once in the static block below and attached as appversion to every Loggly
     * configuration; it stays 0 if that lookup fails.
     */
    private static int mAppVersionCode;
    private static String packageName = "";
    /**
     * Last environment label chosen by getEnv; it keeps its previous value when ENVIRONMENT
     * matches none of the known prefixes.
     */
    private static String env = "";

    static {
        try {
            // Runs at class load, so TwilioApplication.get() must already return the application
            // by then; any failure is logged and leaves the version code at 0.
            mAppVersionCode = TwilioApplication.get().getPackageManager().getPackageInfo(TwilioApplication.get().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
    }


    static TelephonyManager m_telephonyManager;


    /**
     * Loggly token passed to every Loggly.with call in this class.
     */
    final static String TOKEN = "YOUR_LOGGLY_TOKEN";


    private Context context;

    /**
     * Stores the Context on the instance; the static logging methods take their own Context
     * argument instead of reading this field.
     */
    LogManager(Context context) {


        this.context = context;


    }

    /**
     * Appends rather than replaces: each non-null tag is added with a trailing comma, so calling
     * setTag("chat") twice yields PSYCHICAPP-ANDROID,chat,chat, while a null tag leaves TAG
     * unchanged.
     */
    public static void setTag(String tag) {
        if (tag != null) TAG += tag + ",";
    }

    /**
     * Builds a 10-character string by drawing each character from CHAR_LIST through
     * getRandomNumber; twilioMessagesDebug uses it as the sessionid field, so each event gets a
     * new value.
     */
    public static String generateRandomString() {
        StringBuffer randStr = new StringBuffer();
        for (int i = 0; i < 10; i++) {
            int number = getRandomNumber();
            char ch = CHAR_LIST.charAt(number);
            randStr.append(ch);
        }
        return randStr.toString();
    }

    //This method will generate a random number between 0 and 60
    private static int getRandomNumber() {
        int randomInt = 0;
        // A new Random is created on every call; nextInt(62) returns a value from 0 to 61.
        Random randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(CHAR_LIST.length());
        // Shifts the draw down by one: draws of 0 and 1 both give index 0 and a draw of 61 gives
        // 60, so the result always stays inside CHAR_LIST.
        if (randomInt - 1 == -1) {
            return randomInt;
        } else {
            return randomInt - 1;
        }
    }


    /**
     * Returns the accumulated prefix; every Loggly configuration appends getEnv to it to form the
     * tag.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Maps UrlUtils.ENVIRONMENT case-insensitively to a label: qa- gives env.QA, rel- gives
     * env.RELEASE, test- gives env.TEST and the empty string gives env.PROD. Any other value
     * returns whatever env held from an earlier call, or an empty string on the first call.
     */
    public static String getEnv() {
        if (UrlUtils.ENVIRONMENT.equalsIgnoreCase("qa-"))
            env = "env.QA";
        else if (UrlUtils.ENVIRONMENT.equalsIgnoreCase("rel-"))
            env = "env.RELEASE";
        else if (UrlUtils.ENVIRONMENT.equalsIgnoreCase("test-"))
            env = "env.TEST";
        else if (UrlUtils.ENVIRONMENT.equalsIgnoreCase(""))
            env = "env.PROD";
        return env;
    }

    /**
     * Debug log of a single message: with the Loggly preference on it configures Loggly with
     * device and app fields and sends the message, then sends it to the Datadog logger as a
     * rawlogmessage attribute and writes it to logcat.
     */
    public static void d(Context context, String logMessage) {
        try {
            if (AppPreferences.getLogglyEnabled(context.getApplicationContext())) {
                // Joins manufacturer, model, release and a VERSION_CODES field name picked by
                // indexing the reflected field array with SDK_INT; an out-of-range index throws
                // and is caught below, which also skips the Datadog and logcat steps.
                String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();


                Timestamp tstamp = new Timestamp(System.currentTimeMillis());

                // The builder runs again on every call, so the timestamp and file fields describe
                // this call; this overload, the request overload and twilioMessagesDebug use a
                // 3-second upload interval, while the other level methods use 1 second.
                Loggly.with(context, TOKEN)
                        .appendDefaultInfo(true)
                        .uploadIntervalLogCount(1)
                        .uploadIntervalSecs(3)
                        .maxSizeOnDisk(500000)
                        .tag(LogManager.getTag() + LogManager.getEnv())
                        .appendStickyInfo("timestamp", "" + tstamp.toString())
                        .appendStickyInfo("loggerName", "Android." + "LogManager")
                        .appendStickyInfo("deviceName", "Android -" + Build.DEVICE)
                        .appendStickyInfo("devicemodel", deviceModel)
                        .appendStickyInfo("file", "" + context.getClass().getName())
                        .appendStickyInfo("ApplicationName", "CA Psychics")
                        .appendStickyInfo("appversion", "" + mAppVersionCode)
                        .appendStickyInfo("lang", "" + Locale.getDefault().getLanguage())
                        .appendStickyInfo("packageName", "com.valralin.psychicapp")
                        .init();

                Loggly.d("rawlogmessage", "" + logMessage);
            }
            // The Datadog event's text is the fixed word rawlogmessage, and the actual message
            // travels in this attribute map.
            Map<String, Object> properties = new HashMap<>();
            properties.put("rawlogmessage", logMessage);
            // Skipped until setDataDogInitilized has built the logger.
            if (logger != null) logger.d("rawlogmessage", null, properties);
            Log.d("rawlogmessage", logMessage);
        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
        // Runs outside the try, so the current tag and environment are logged even when an earlier
        // step failed.
        Log.d("TAG+ENV", LogManager.getTag() + LogManager.getEnv());
    }

    /**
     * Debug log for a network exchange: Loggly gets the request URL, request data and status as
     * fields and the response as the message. Datadog gets URL, status and response as attributes,
     * and logcat gets the request data and the response as two lines.
     */
    public static void d(Context context, String requestUrl, String requestData, String status, String responseMsg) {
        try {
            if (AppPreferences.getLogglyEnabled(context.getApplicationContext())) {
                String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();

                Timestamp tstamp = new Timestamp(System.currentTimeMillis());


                Loggly.with(context, TOKEN)
                        .appendDefaultInfo(true)
                        .uploadIntervalLogCount(1)
                        .uploadIntervalSecs(3)
                        .maxSizeOnDisk(500000)
                        .tag(LogManager.getTag() + LogManager.getEnv())
                        .appendStickyInfo("Request", "" + requestUrl)
                        .appendStickyInfo("RequestData", "" + requestData)
                        .appendStickyInfo("Status", "" + status)
                        .appendStickyInfo("timestamp", "" + tstamp.toString())
                        .appendStickyInfo("loggerName", "Android." + "LogManager")
                        .appendStickyInfo("deviceName", "Android -" + Build.DEVICE)
                        .appendStickyInfo("devicemodel", deviceModel)
                        .appendStickyInfo("lang", "" + Locale.getDefault().getLanguage())
                        .appendStickyInfo("packageName", "com.valralin.psychicapp")
                        .appendStickyInfo("ApplicationName", "CA Psychics")
                        .appendStickyInfo("appversion", "" + mAppVersionCode)
                        .appendStickyInfo("Class Name:", "" + context.getClass().getName())
                        .appendStickyInfo("file", "" + context.getClass().getName())
                        .init();
                // The response text, not the request, is the Loggly message here; the request URL
                // and data go along only as fields.
                Loggly.d("rawlogmessage", "" + responseMsg);
            }
            Map<String, Object> properties = new HashMap<>();
            properties.put("RequestUrl", requestUrl);
            properties.put("Status", status);
            // The empty-string prefix turns a null response into the text null instead of a null
            // map value.
            properties.put("ResponseData", "" + responseMsg);
            if (logger != null) logger.d("rawlogmessage", null, properties);

            Log.d("RequestData", requestData);
            Log.d("rawlogmessage", responseMsg);
        } catch (Exception e) {
            Log.d("Exception", e + "");
        }
        Log.d("TAG+ENV", LogManager.getTag() + LogManager.getEnv());
    }

    /**
     * Error log built from a stack trace: stackTrace[0] supplies the class, the detail text and
     * the method and line summary. An empty array therefore throws before any output and is
     * caught, and only the catch's logcat line appears.
     */
    public static void e(Context context, String requestUrl, String requestBody, String requestCode, String statusCode, StackTraceElement[] stackTrace) {

        try {
            //building string of stack trace
            String errorMsg = "";
            for (int x = 0; x < stackTrace.length; x++) {
                errorMsg += stackTrace[x];
            }

            if (AppPreferences.getLogglyEnabled(context.getApplicationContext())) {
                String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();


                Timestamp tstamp = new Timestamp(System.currentTimeMillis());

                // Configures Loggly with the request fields plus the top frame's class and text;
                // no message is sent at this point, because the frames are sent one by one in the
                // loop below.
                Loggly.with(context, TOKEN)
                        .appendDefaultInfo(true)
                        .uploadIntervalLogCount(1)
                        .uploadIntervalSecs(1)
                        .maxSizeOnDisk(500000)
                        .tag(LogManager.getTag() + LogManager.getEnv())
                        .appendStickyInfo("timestamp", "" + tstamp.toString())
                        .appendStickyInfo("loggerName", "Android." + "Logging.Logger")
                        .appendStickyInfo("deviceName", "Android -" + Build.DEVICE)
                        .appendStickyInfo("devicemodel", deviceModel)
                        .appendStickyInfo("ApplicationName", "CA Psychics")
                        .appendStickyInfo("appversion", "" + mAppVersionCode)
                        .appendStickyInfo("lang", "" + Locale.getDefault().getLanguage())
                        .appendStickyInfo("packageName", "com.valralin.psychicapp")
                        .appendStickyInfo("Request URL", "" + requestUrl)
                        .appendStickyInfo("RequestBody", "" + requestBody)
                        .appendStickyInfo("RequestCode", "" + requestCode)
                        .appendStickyInfo("Error statusCode", "" + statusCode)
                        .appendStickyInfo("file", "" + stackTrace[0].getClassName())
                        .appendStickyInfo("Exception Detail :", stackTrace[0].toString())
                        .init();
            }
            Map<String, Object> properties = new HashMap<>();
            //showing stack trace in logs
            for (int x = 0; x < stackTrace.length; x++) {
                // Each frame becomes its own Loggly error line and logcat error line, and both
                // happen only while the Loggly preference is on; the preference is read again for
                // every frame.
                if (AppPreferences.getLogglyEnabled(context.getApplicationContext())) {
                    Loggly.e("StackTrace :", "" + stackTrace[x]);
                    Log.e("StackTrace :", "" + stackTrace[x]);
                }
            }
            // The summary comes from the top frame only, e.g. Exception in onResponse on line no
            // 42, and goes to logcat and to the Datadog attributes whatever the preference says.
            Log.e("Exception Detail :", "Exception in " + stackTrace[0].getMethodName() + " on line no " + stackTrace[0].getLineNumber());
            properties.put("Exception Detail :", "Exception in " + stackTrace[0].getMethodName() + " on line no " + stackTrace[0].getLineNumber());
            if (logger != null) logger.e("Exception Detail", null, properties);
        } catch (Exception e) {
            Log.e("Exception", e + "");
        }
    }


    /**
     * Error log with a message and a stack trace: Loggly is configured with the top frame's file
     * name and its method and line, then receives the message and each frame. Logcat receives the
     * message, each frame and a summary for each frame.
     */
    public static void e(Context context, String msg, StackTraceElement[] stackTrace) {

        try {
            //Getting Stack trace and showing logs
            if (AppPreferences.getLogglyEnabled(context.getApplicationContext())) {
                String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();


                Timestamp tstamp = new Timestamp(System.currentTimeMillis());

                Loggly.with(context, TOKEN)
                        .appendDefaultInfo(true)
                        .uploadIntervalLogCount(1)
                        .uploadIntervalSecs(1)
                        .maxSizeOnDisk(500000)
                        .tag(LogManager.getTag() + LogManager.getEnv())
                        .appendStickyInfo("timestamp", "" + tstamp.toString())
                        .appendStickyInfo("loggerName", "Android." + "Logging.Logger")
                        .appendStickyInfo("deviceName", "Android -" + Build.DEVICE)
                        .appendStickyInfo("devicemodel", deviceModel)
                        .appendStickyInfo("file", "" + stackTrace[0].getFileName())
                        .appendStickyInfo("ApplicationName", "CA Psychics")
                        .appendStickyInfo("appversion", "" + mAppVersionCode)
                        .appendStickyInfo("Error Detail :", "Error in " + stackTrace[0].getMethodName() + " on line no " + stackTrace[0].getLineNumber())
                        .appendStickyInfo("lang", "" + Locale.getDefault().getLanguage())
                        .appendStickyInfo("packageName", "com.valralin.psychicapp")
                        .init();
                Loggly.e("rawlogmessage", "" + msg);
            }

            Map<String, Object> properties = new HashMap<>();
            properties.put("rawlogmessage", msg);
            Log.e("rawlogmessage", "" + msg);
            // Logcat output in this loop happens on every pass, unlike the previous overload,
            // while the Loggly line still depends on the preference.
            for (int x = 0; x < stackTrace.length; x++) {
                if (AppPreferences.getLogglyEnabled(context.getApplicationContext()))
                    Loggly.e("StackTrace :", "" + stackTrace[x]);
                Log.e("StackTrace :", "" + stackTrace[x]);
                Log.e("Exception Detail :", "Exception in " + stackTrace[x].getMethodName() + " on line no " + stackTrace[x].getLineNumber());
                // Every pass writes the same key, so with three frames the Datadog attributes end
                // up holding only the summary of stackTrace[2].
                properties.put("Exception Detail :", "Exception in " + stackTrace[x].getMethodName() + " on line no " + stackTrace[x].getLineNumber());

            }

            // Sent once after the loop, carrying the message and the last frame's summary.
            if (logger != null) logger.e("Exception Detail", null, properties);
        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
    }

    /**
     * Error log of a plain message; the file field names LogManager itself rather than the
     * caller's class.
     */
    public static void e(Context context, String msg) {
        try {
            if (AppPreferences.getLogglyEnabled(context.getApplicationContext())) {
                String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();


                Timestamp tstamp = new Timestamp(System.currentTimeMillis());

                Loggly.with(context, TOKEN)
                        .appendDefaultInfo(true)
                        .uploadIntervalLogCount(1)
                        .uploadIntervalSecs(1)
                        .maxSizeOnDisk(500000)
                        .tag(LogManager.getTag() + LogManager.getEnv())
                        .appendStickyInfo("timestamp", "" + tstamp.toString())
                        .appendStickyInfo("loggerName", "Android." + "Logging.Logger")
                        .appendStickyInfo("deviceName", "Android -" + Build.DEVICE)
                        .appendStickyInfo("devicemodel", deviceModel)
                        .appendStickyInfo("file", "" + LogManager.class.getName())
                        .appendStickyInfo("ApplicationName", "CA Psychics")
                        .appendStickyInfo("appversion", "" + mAppVersionCode)
                        .appendStickyInfo("lang", "" + Locale.getDefault().getLanguage())
                        .appendStickyInfo("packageName", "com.valralin.psychicapp")
                        .init();


                Loggly.e("rawlogmessage", "" + msg);
            }
            Map<String, Object> properties = new HashMap<>();
            properties.put("rawlogmessage", msg);
            if (logger != null) logger.e("rawlogmessage", null, properties);

            Log.e("rawlogmessage", "" + msg);


        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
    }


    /**
     * Object overload: Loggly and logcat get the string form through concatenation, so a null msg
     * is logged as the text null.
     */
    public static void e(Context context, Object msg) {
        try {
            if (AppPreferences.getLogglyEnabled(context.getApplicationContext())) {
                String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();


                Timestamp tstamp = new Timestamp(System.currentTimeMillis());

                Loggly.with(context, TOKEN)
                        .appendDefaultInfo(true)
                        .uploadIntervalLogCount(1)
                        .uploadIntervalSecs(1)
                        .maxSizeOnDisk(500000)
                        .tag(LogManager.getTag() + LogManager.getEnv())
                        .appendStickyInfo("timestamp", "" + tstamp.toString())
                        .appendStickyInfo("loggerName", "Android." + "Logging.Logger")
                        .appendStickyInfo("deviceName", "Android -" + Build.DEVICE)
                        .appendStickyInfo("devicemodel", deviceModel)
                        .appendStickyInfo("file", "" + LogManager.class.getName())
                        .appendStickyInfo("ApplicationName", "CA Psychics")
                        .appendStickyInfo("appversion", "" + mAppVersionCode)
                        .appendStickyInfo("lang", "" + Locale.getDefault().getLanguage())
                        .appendStickyInfo("packageName", "com.valralin.psychicapp")
                        .init();


                Loggly.e("rawlogmessage", "" + msg);
            }
            Map<String, Object> properties = new HashMap<>();
            // Put into the map as the raw object, not its string form.
            properties.put("rawlogmessage", msg);
            if (logger != null) logger.e("rawlogmessage", null, properties);
            Log.e("rawlogmessage", "" + msg);

        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
    }

    /**
     * Warning with a throwable: Loggly receives the message, a newline and the throwable's stack
     * trace text, while Datadog and logcat receive the throwable as a separate argument.
     */
    public static void w(Context context, String msg, Throwable tr) {
        try {
            if (AppPreferences.getLogglyEnabled(context.getApplicationContext())) {
                String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();


                Timestamp tstamp = new Timestamp(System.currentTimeMillis());

                Loggly.with(context, TOKEN)
                        .appendDefaultInfo(true)
                        .uploadIntervalLogCount(1)
                        .uploadIntervalSecs(1)
                        .maxSizeOnDisk(500000)
                        .tag(LogManager.getTag() + LogManager.getEnv())
                        .appendStickyInfo("timestamp", "" + tstamp.toString())
                        .appendStickyInfo("loggerName", "Android." + "Logging.Logger")
                        .appendStickyInfo("deviceName", "Android -" + Build.DEVICE)
                        .appendStickyInfo("devicemodel", deviceModel)
                        .appendStickyInfo("file", "" + LogManager.class.getName())
                        .appendStickyInfo("ApplicationName", "CA Psychics")
                        .appendStickyInfo("appversion", "" + mAppVersionCode)
                        .appendStickyInfo("lang", "" + Locale.getDefault().getLanguage())
                        .appendStickyInfo("packageName", "com.valralin.psychicapp")
                        .init();


                // Log.getStackTraceString returns an empty string for a null throwable, which
                // leaves just the message and a trailing newline.
                Loggly.w("rawlogmessage", "" + msg + "\n" + Log.getStackTraceString(tr));
            }
            Map<String, Object> properties = new HashMap<>();
            properties.put("rawlogmessage", msg);
            if (logger != null) logger.w("rawlogmessage", tr, properties);
            Log.w("rawlogmessage", "" + msg, tr);


        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
    }

    /**
     * Warning without a throwable; the Datadog call passes null where a throwable would go.
     */
    public static void w(Context context, Object msg) {
        try {
            if (AppPreferences.getLogglyEnabled(context.getApplicationContext())) {
                String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();


                Timestamp tstamp = new Timestamp(System.currentTimeMillis());


                Loggly.with(context, TOKEN)
                        .appendDefaultInfo(true)
                        .uploadIntervalLogCount(1)
                        .uploadIntervalSecs(1)
                        .maxSizeOnDisk(500000)
                        .tag(LogManager.getTag() + LogManager.getEnv())
                        .appendStickyInfo("timestamp", "" + tstamp.toString())
                        .appendStickyInfo("loggerName", "Android." + "Logging.Logger")
                        .appendStickyInfo("deviceName", "Android -" + Build.DEVICE)
                        .appendStickyInfo("devicemodel", deviceModel)
                        .appendStickyInfo("file", "" + LogManager.class.getName())
                        .appendStickyInfo("ApplicationName", "CA Psychics")
                        .appendStickyInfo("appversion", "" + mAppVersionCode)
                        .appendStickyInfo("lang", "" + Locale.getDefault().getLanguage())
                        .appendStickyInfo("packageName", "com.valralin.psychicapp")
                        .init();


                Loggly.w("rawlogmessage", "" + msg);
            }
            Map<String, Object> properties = new HashMap<>();
            properties.put("rawlogmessage", msg);
            if (logger != null) logger.w("rawlogmessage", null, properties);
            Log.w("rawlogmessage", "" + msg);


        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
    }


    /**
     * Info with a throwable; it takes the same path as the warning overload but also adds a
     * fileandlinenumber field.
     */
    public static void i(Context context, String msg, Throwable tr) {
        try {
            if (AppPreferences.getLogglyEnabled(context.getApplicationContext())) {
                String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();


                Timestamp tstamp = new Timestamp(System.currentTimeMillis());

                // fileandlinenumber is the line number of frame 2 in the main looper thread's
                // current stack, read from that thread even when this runs on another one; a stack
                // of fewer than three frames throws and is caught.
                Loggly.with(context, TOKEN)
                        .appendDefaultInfo(true)
                        .uploadIntervalLogCount(1)
                        .uploadIntervalSecs(1)
                        .maxSizeOnDisk(500000)
                        .tag(LogManager.getTag() + LogManager.getEnv())
                        .appendStickyInfo("timestamp", "" + tstamp.toString())
                        .appendStickyInfo("loggerName", "Android." + "Logging.Logger")
                        .appendStickyInfo("deviceName", "Android -" + Build.DEVICE)
                        .appendStickyInfo("devicemodel", deviceModel)
                        .appendStickyInfo("file", "" + LogManager.class.getName())
                        .appendStickyInfo("ApplicationName", "CA Psychics")
                        .appendStickyInfo("appversion", "" + mAppVersionCode)
                        .appendStickyInfo("fileandlinenumber", "" + context.getMainLooper().getThread().getStackTrace()[2].getLineNumber())
                        .appendStickyInfo("lang", "" + Locale.getDefault().getLanguage())
                        .appendStickyInfo("packageName", "com.valralin.psychicapp")
                        .init();


                // Message and throwable text are joined with a newline, as in the warning
                // overload.
                Loggly.i("rawlogmessage", "" + msg + "\n" + Log.getStackTraceString(tr));
            }
            Map<String, Object> properties = new HashMap<>();
            properties.put("rawlogmessage", msg);
            if (logger != null) logger.i("rawlogmessage", tr, properties);
            Log.i("rawlogmessage", "" + msg, tr);


        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
    }


    /**
     * Info for any object; LogI also lands here, because a single String argument resolves to this
     * overload.
     */
    public static void i(Context context, Object msg) {
        try {
            if (AppPreferences.getLogglyEnabled(context.getApplicationContext())) {
                String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();


                Timestamp tstamp = new Timestamp(System.currentTimeMillis());

                Loggly.with(context, TOKEN)
                        .appendDefaultInfo(true)
                        .uploadIntervalLogCount(1)
                        .uploadIntervalSecs(1)
                        .maxSizeOnDisk(500000)
                        .tag(LogManager.getTag() + LogManager.getEnv())
                        .appendStickyInfo("timestamp", "" + tstamp.toString())
                        .appendStickyInfo("loggerName", "Android." + "Logging.Logger")
                        .appendStickyInfo("deviceName", "Android -" + Build.DEVICE)
                        .appendStickyInfo("devicemodel", deviceModel)
                        .appendStickyInfo("file", "" + LogManager.class.getName())
                        .appendStickyInfo("ApplicationName", "CA Psychics")
                        .appendStickyInfo("appversion", "" + mAppVersionCode)
                        .appendStickyInfo("lang", "" + Locale.getDefault().getLanguage())
                        .appendStickyInfo("packageName", "com.valralin.psychicapp")
                        .init();


                Loggly.i("rawlogmessage", "" + msg);
            }

            Map<String, Object> properties = new HashMap<>();
            properties.put("rawlogmessage", msg);
            if (logger != null) logger.i("rawlogmessage", null, properties);
            Log.i("rawlogmessage", "" + msg);


        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
    }

    /**
     * Debug with a throwable; unlike the single-message d overload it uses a 1-second upload
     * interval and the LogManager class name as file, and it writes no TAG+ENV line afterwards.
     */
    public static void d(Context context, String msg, Throwable tr) {
        try {
            if (AppPreferences.getLogglyEnabled(context.getApplicationContext())) {
                String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();


                Timestamp tstamp = new Timestamp(System.currentTimeMillis());

                Loggly.with(context, TOKEN)
                        .appendDefaultInfo(true)
                        .uploadIntervalLogCount(1)
                        .uploadIntervalSecs(1)
                        .maxSizeOnDisk(500000)
                        .tag(LogManager.getTag() + LogManager.getEnv())
                        .appendStickyInfo("timestamp", "" + tstamp.toString())
                        .appendStickyInfo("loggerName", "Android." + "Logging.Logger")
                        .appendStickyInfo("deviceName", "Android -" + Build.DEVICE)
                        .appendStickyInfo("devicemodel", deviceModel)
                        .appendStickyInfo("file", "" + LogManager.class.getName())
                        .appendStickyInfo("ApplicationName", "CA Psychics")
                        .appendStickyInfo("appversion", "" + mAppVersionCode)
                        .appendStickyInfo("lang", "" + Locale.getDefault().getLanguage())
                        .appendStickyInfo("packageName", "com.valralin.psychicapp")
                        .init();


                Loggly.d("rawlogmessage", "" + msg + "\n" + Log.getStackTraceString(tr));
            }
            Map<String, Object> properties = new HashMap<>();
            properties.put("rawlogmessage", msg);
            if (logger != null) logger.d("rawlogmessage", tr, properties);
            Log.d("rawlogmessage", "" + msg, tr);


        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
    }


    /**
     * Verbose with a throwable, following the same path as d(Context, String, Throwable) at
     * verbose level.
     */
    public static void v(Context context, String msg, Throwable tr) {
        try {
            if (AppPreferences.getLogglyEnabled(context.getApplicationContext())) {
                String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();


                Timestamp tstamp = new Timestamp(System.currentTimeMillis());


                Loggly.with(context, TOKEN)
                        .appendDefaultInfo(true)
                        .uploadIntervalLogCount(1)
                        .uploadIntervalSecs(1)
                        .maxSizeOnDisk(500000)
                        .tag(LogManager.getTag() + LogManager.getEnv())
                        .appendStickyInfo("timestamp", "" + tstamp.toString())
                        .appendStickyInfo("loggerName", "Android." + "Logging.Logger")
                        .appendStickyInfo("deviceName", "Android -" + Build.DEVICE)
                        .appendStickyInfo("devicemodel", deviceModel)
                        .appendStickyInfo("file", "" + LogManager.class.getName())
                        .appendStickyInfo("ApplicationName", "CA Psychics")
                        .appendStickyInfo("appversion", "" + mAppVersionCode)
                        .appendStickyInfo("lang", "" + Locale.getDefault().getLanguage())
                        .appendStickyInfo("packageName", "com.valralin.psychicapp")
                        .init();


                Loggly.v("rawlogmessage", "" + msg + "\n" + Log.getStackTraceString(tr));
            }
            Map<String, Object> properties = new HashMap<>();
            properties.put("rawlogmessage", msg);
            if (logger != null) logger.v("rawlogmessage", tr, properties);
            Log.v("rawlogmessage", "" + msg, tr);


        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
    }


    /**
     * Verbose for any object; Datadog receives null in place of a throwable.
     */
    public static void v(Context context, Object msg) {
        try {
            if (AppPreferences.getLogglyEnabled(context.getApplicationContext())) {
                String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();

                Timestamp tstamp = new Timestamp(System.currentTimeMillis());
                Loggly.with(context, TOKEN)
                        .appendDefaultInfo(true)
                        .uploadIntervalLogCount(1)
                        .uploadIntervalSecs(1)
                        .maxSizeOnDisk(500000)
                        .tag(LogManager.getTag() + LogManager.getEnv())
                        .appendStickyInfo("timestamp", "" + tstamp.toString())
                        .appendStickyInfo("loggerName", "Android." + "Logging.Logger")
                        .appendStickyInfo("deviceName", "Android -" + Build.DEVICE)
                        .appendStickyInfo("devicemodel", deviceModel)
                        .appendStickyInfo("file", "" + LogManager.class.getName())
                        .appendStickyInfo("ApplicationName", "CA Psychics")
                        .appendStickyInfo("appversion", "" + mAppVersionCode)
                        .appendStickyInfo("lang", "" + Locale.getDefault().getLanguage())
                        .appendStickyInfo("packageName", "com.valralin.psychicapp")
                        .init();
                Loggly.v("rawlogmessage", "" + msg);
            }
            Map<String, Object> properties = new HashMap<>();
            properties.put("rawlogmessage", msg);
            if (logger != null) logger.v("rawlogmessage", null, properties);
            Log.v("rawlogmessage", "" + msg);


        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
    }


    /** Whether a token is there, for logs that never hold the token itself. */
    static String tokenState(String token) {
        // Both null and an empty token give [empty]; any other value, even a single space, gives
        // [set].
        return (token != null && !token.isEmpty()) ? "[set]" : "[empty]";
    }

    /**
     * Sends a chat event to Loggly with the status, connection states, IDs and response text as
     * fields and requestData as the message. Unlike the level methods it ignores the Loggly
     * preference and writes nothing to Datadog or logcat apart from the TAG+ENV line.
     */
    public static void twilioMessagesDebug(Context context, String eventTitle, String requestType, String requestData, String status,
                                           String responseMsg, String twilioToken, String channelSID, String chatSessionID,
                                           String twilioChannelSync, String twilioClientConnection, String twilioClientSync, String messsageSid) {

        try {

            String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();

            Timestamp tstamp = new Timestamp(System.currentTimeMillis());


            // tokenState reduces the token to [set] or [empty], and sessionid is random again on
            // every call, so two events from one chat do not share it.
            Loggly.with(context, TOKEN)
                    .appendDefaultInfo(true)
                    .uploadIntervalLogCount(1)
                    .uploadIntervalSecs(3)
                    .maxSizeOnDisk(500000)
                    .tag(LogManager.getTag() + LogManager.getEnv())
                    .appendStickyInfo("Status", "" + status)
                    .appendStickyInfo("timestamp", "" + tstamp.toString())
                    .appendStickyInfo("loggerName", "Android." + "LogManager")
                    .appendStickyInfo("deviceName", "Android -" + Build.DEVICE)
                    .appendStickyInfo("devicemodel", deviceModel)
                    .appendStickyInfo("lang", "" + Locale.getDefault().getLanguage())
                    .appendStickyInfo("packageName", "com.valralin.psychicapp")
                    .appendStickyInfo("ApplicationName", "CA Psychics")
                    .appendStickyInfo("appversion", "" + mAppVersionCode)
                    .appendStickyInfo("twilioChannelSync", "" + twilioChannelSync)
                    .appendStickyInfo("twilioClientConnection", "" + twilioClientConnection)
                    .appendStickyInfo("twilioClientSync", "" + twilioClientSync)
                    .appendStickyInfo("RequestType", "" + requestType)
                    .appendStickyInfo("AdditionalInfo", "" + responseMsg)
                    .appendStickyInfo("channelSID", "" + channelSID)
                    .appendStickyInfo("chatSessionID", "" + chatSessionID)
                    .appendStickyInfo("eventTitle", "" + eventTitle)
                    .appendStickyInfo("sessionid", "" + generateRandomString())
                    .appendStickyInfo("twilioToken", tokenState(twilioToken))
                    .appendStickyInfo("userID", "" + AppPreferences.getTokens(context).userId)
                    .appendStickyInfo("MessageSid", "" + messsageSid)
                    .appendStickyInfo("file", "" + context.getClass().getName())
                    .init();
            Loggly.d("rawlogmessage", "" + requestData);
        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
        Log.d("TAG+ENV", LogManager.getTag() + LogManager.getEnv());
    }

    /**
     * Logs an entry marker with the stored user name, class, method and time through i, and again
     * to logcat at error level; both lines share the one time value computed first.
     */
    public static void LogI(Context context, String className, String methodName) {
        CharSequence time = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
        i(context, "PsychicsApp  PsychicsExtId = " + AppPreferences.getTokens(context).userName + " ClassName: " + className + " Method Name : " + methodName + " Time : " + time);
        Log.e("messsage", "PsychicsApp  PsychicsExtId = " + AppPreferences.getTokens(context).userName + " ClassName: " + className + " Method Name : " + methodName + " Time : " + time);
    }

    /**
     * Order matters: the Datadog SDK is set up before the shared logger is built, and each step
     * catches its own exceptions, so a failure in the first still lets the second run.
     */
    public static void setDataDogInitilized() {
        initDataDog();
        initDataDogLogger();
    }


    /**
     * Builds the shared logger with network info, logcat and Datadog output enabled, and attaches
     * fixed app, device and connection attributes that go along with every later log call.
     */
    private static void initDataDogLogger() {
        try {
            Context context = TwilioApplication.get().getApplicationContext();
            // ANDROID_ID from the secure settings, sent as the deviceID attribute.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            logger = new Logger.Builder().setNetworkInfoEnabled(true).setLogcatLogsEnabled(true).setDatadogLogsEnabled(true).setBundleWithTraceEnabled(true).setLoggerName("Test Android PRT Psychic App").build();
            if (logger != null) {
                String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();
                logger.addAttribute("lang", Locale.getDefault().getLanguage());
                logger.addAttribute("packageName", "com.valralin.psychicapp");
                logger.addAttribute("ApplicationName", "PRT Psychic APP");
                logger.addAttribute("loggerName", "Android." + "LogManager");
                logger.addAttribute("deviceName", "" + android.os.Build.BRAND + " " + Build.DEVICE);
                logger.addAttribute("devicemodel", deviceModel);
                logger.addAttribute("deviceID", id);
                logger.addAttribute("osversion", "" + android.os.Build.VERSION.RELEASE);
                // version and buildNumber are fixed literals here, set apart from the version code
                // that the static block reads for Loggly.
                logger.addAttribute("version", "" + "1.1.70");
                logger.addAttribute("buildNumber", "" + "70");
                // These three attributes depend only on whether TwilioApplication.FcmToken is
                // non-null at build time; they are not updated if the token arrives later.
                logger.addAttribute("twilioToken", (TwilioApplication.FcmToken != null) ? "[set]" : "[empty]");
                logger.addAttribute("twilioClientConnection", (TwilioApplication.FcmToken != null) ? "connected" : "nill");
                logger.addAttribute("twilioClientSync", (TwilioApplication.FcmToken != null) ? "completed" : "nill");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the Datadog client token, application ID and environment name from string resources,
     * builds the configuration and initializes the SDK with granted consent, then registers a
     * global RUM monitor.
     */
    private static void initDataDog() {
        try {
            Context context = TwilioApplication.get().getApplicationContext();
            clientToken = context.getResources().getString(R.string.clientToken);
            applicationId = context.getResources().getString(R.string.applicationId);
            environmentName = context.getResources().getString(R.string.environmentName);


// Create A Configuration object. Configuration is a class which contains various configuration for
// Datadog
            final Configuration configuration = new Configuration.Builder(
                    true,
                    true,
                    true,
                    false
            )
                    // allows tracking of all Interactions like Taps & Scroll
                    .trackInteractions()

                    .trackLongTasks(9000L)
                    // Http request will be sent through DataDog's site which can be US, US3, US5, EU or GOV
                    .useSite(DatadogSite.US1)

                    //enables monitoring of RUM events even when app is in background
                    .trackBackgroundRumEvents(false)

                    .build();

            // SDK initialization is skipped unless Validation.isEmptyString accepts both the
            // client token and the application ID; the environment name is passed through without
            // a check.
            if (!Validation.isEmptyString(clientToken) && !Validation.isEmptyString(applicationId)) {
                /**
                 * @param context - Mandatory. Application context to get files Dir from.
                 * @param credentials - Mandatory. Information about Client Token, Package Name and Environment
                 * Name
                 * @param configuration - Mandatory. Information about modules e.g Logs, Traces, RUM
                 * @param trackingConsent - Mandatory. User Tracking Consent
                 *
                 */
                Datadog.initialize(context, new Credentials(clientToken,
                        environmentName, appVariantName, applicationId, "PRT Psychic APP"), configuration,
                        TrackingConsent.GRANTED);
            }

            // Runs whether or not initialize ran; registerIfAbsent keeps any monitor already
            // registered.
            GlobalRum.registerIfAbsent(new RumMonitor.Builder().build());
        } catch (Exception e) {
            // A failure such as a missing string resource is printed and can leave the credential
            // fields only partly filled.
            e.printStackTrace();
        }

    }
}
