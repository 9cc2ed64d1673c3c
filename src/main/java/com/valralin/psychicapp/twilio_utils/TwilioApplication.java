/*
 * Application subclass that, when the process starts, sets up foreground tracking and records
 * itself as a static singleton. It then starts three asynchronous requests (FCM token, country
 * list and version flags) and initialises OneSignal. Results come back through listener callbacks
 * and land in public static fields and in AppPreferences, so code that reads them right after
 * launch may still see null or an empty list. The singleton returned by get() also supplies the
 * context for showToast, which moves to the main thread before showing anything.
 */
package com.valralin.psychicapp.twilio_utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valralin.psychicapp.OneSignal.OneSignalHelper;
import com.valralin.psychicapp.models.response_model.GetCountryListResponseModel;
import com.valralin.psychicapp.models.response_model.VersionResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.requests.GetCountryListRequest;
import com.valralin.psychicapp.requests.GetVersionRequest;
import com.valralin.psychicapp.utils.Foreground;
import com.valralin.psychicapp.utils.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TwilioApplication extends Application {


    public static String customerName;
    public static String mPlayerId;
    private String ONESIGNAL_APP_ID;
    public static String FcmToken;
    private static TwilioApplication instance;
    private Handler handler;
    private Runnable runnable;

    public static List<GetCountryListResponseModel.DataBean> countryData;

    public static List<String> mCountries = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Foreground.init(this);
        // instance is assigned before the requests and the OneSignal call below, because
        // OneSignalSDKInit receives get(), which would otherwise return null.
        instance = this;
        // Each call here only starts work and none blocks, so onCreate returns before any token,
        // country or version data has arrived.
        getFcmTokan();
        
        getCountries();

        version();

        OneSignalHelper.getInstance().OneSignalSDKInit(get());
    }

    /**
     * Reads server flags. A null result is ignored, the Loggly flag is stored in preferences, and
     * LogManager is switched on when the DataDog flag is set. A failed request changes neither.
     */
    private void version() {
        GetVersionRequest.getInstance().send(getApplicationContext(), new Listener<VersionResponseModel>() {
            @Override
            public void onSuccess(VersionResponseModel result) {
                if (result != null){
                    try {
                        AppPreferences.setLogglyEnabled(result.logglyEnabled ,getApplicationContext());
                        if(result.dataDogEnabled) {
                            LogManager.setDataDogInitilized();
                            Log.d("event_title", "enable data dog come to kill app");
                        }
                    }catch (Exception e){
                        LogManager.d(getApplicationContext(), "DataDog_LogEvent "+"Exception if any data will be null in getVersion() API response in TwilioApplication.java class. I print the error= " + e.toString());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {

            }
        });
    }
    /* FCM token get */
    public void getFcmTokan(){
        // The token arrives asynchronously. On success it is kept both in the static FcmToken
        // field and in preferences; an unsuccessful task writes nothing, so FcmToken stays null.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        try {
                            if (task.isSuccessful()) {
                                FcmToken = task.getResult();
                                AppPreferences.setFcmToken(FcmToken,getApplicationContext());
                                Log.e("OSNotificationData","FcmToken:"+FcmToken);
                            }
                        } catch (Exception e) {
                            LogManager.d(getApplicationContext(), "And_PRT_App_TwilioConnectionStatus "+"eventTitle: getFcmTokan() FCM token issue " + e.toString());
                        }
                    }
                });

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Returns the Application registered in onCreate, or null if called before onCreate has run.
     */
    public static TwilioApplication get() {
        return instance;
    }


    public void showToast(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    /**
     * Posting to a Handler on the main looper lets callers on any thread request a toast, because
     * the Toast is built and shown on the UI thread. The one-argument overload uses LENGTH_LONG.
     */
    public void showToast(final String message, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getApplicationContext(), message, duration);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        });
    }


    /**
     * Loads countries once at start-up. A failure is ignored, leaving countryData null and
     * mCountries empty.
     */
    private void getCountries() {
        GetCountryListRequest.getInstance().send(getApplicationContext(), new Listener<GetCountryListResponseModel>() {
            @Override
            public void onSuccess(GetCountryListResponseModel result) {
                countryData = result.data;
                // countryData and result.data are the same list, so this in-place sort also orders
                // the loop below, and mCountries receives the names alphabetically. compareTo is
                // case-sensitive, so "Zambia" sorts before "algeria".
                Collections.sort(countryData, new Comparator<GetCountryListResponseModel.DataBean>() {
                    @Override
                    public int compare(GetCountryListResponseModel.DataBean u1, GetCountryListResponseModel.DataBean u2) {
                        return u1.countryName.compareTo(u2.countryName);
                    }
                });
                // Names are appended to whatever mCountries already holds; nothing is cleared
                // first.
                for (GetCountryListResponseModel.DataBean dataBean : result.data) {
                    mCountries.add(dataBean.countryName);
                }
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {

            }
        });
    }

}
