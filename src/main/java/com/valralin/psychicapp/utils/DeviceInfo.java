/*
 * Builds an HTML summary of the device and app state, writes it to a file in the app's external
 * files directory and returns a FileProvider content Uri for it. getHtmlFile is the entry point:
 * it stores the Context in mContext, which every helper reads, then calls saveHtmlFile.
 * saveHtmlFile calls getDeviceInfo, which assembles labelled lines from string resources,
 * preferences, Build, Locale and the private helpers. Each helper catches its own exceptions, logs
 * them and returns a fallback string, so one failed value does not empty the whole report. Access
 * goes through getInstance, a lazily created singleton.
 */
package com.valralin.psychicapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.activity.BaseActivity;
import com.valralin.psychicapp.preferences.AppPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class DeviceInfo {
    /**
     * Together with filepath, this names the output DeviceInfoFileStorage/DeviceInfo.html under
     * getExternalFilesDir.
     */
    private String filename = "DeviceInfo.html";
    private String filepath = "DeviceInfoFileStorage";
    /**
     * Set by getHtmlFile only when external storage is mounted. Otherwise it keeps the file chosen
     * on an earlier call, or stays null on the first.
     */
    File myExternalFile;
    private Context mContext;
    private double mWidthPixels;
    private double mHeightPixels;

    /**
     * Throws once the singleton exists, so a direct new DeviceInfo() succeeds only before
     * getInstance has created one.
     */
    public DeviceInfo() {

        if (mSingleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Requires mContext to have been set by getHtmlFile. Any exception during the concatenation,
     * such as a null dashboard result in BaseActivity or missing tokens, discards the whole string
     * and returns an empty one.
     */
    public String getDeviceInfo() {
        try {
            return "<!DOCTYPE html> <html> <body> <h3>Android Device</h3><p>" +
                    mContext.getString(R.string.Extention_ID) + " " + AppPreferences.getTokens(mContext).userName + "<br><br>" +
                    mContext.getString(R.string.ChatSID) + " " + BaseActivity.dashboardResponseModelP.result.lastChatSessionID + "<br><br>" +
                    mContext.getString(R.string.DeviceID) + " " + Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID) + "<br><br>" +
                    mContext.getString(R.string.DeviceModel) + " " + Build.MODEL + "<br><br>" +
                    mContext.getString(R.string.Device_Brand) + " " + Build.BRAND + "<br><br>" +
                    mContext.getString(R.string.osversion) + " " + Build.VERSION.RELEASE + "<br><br>" +
                    mContext.getString(R.string.Language) + " " + Locale.getDefault().getDisplayLanguage() + "<br><br>" +
                    mContext.getString(R.string.Country) + " " + Locale.getDefault().getDisplayCountry() + "<br><br>" +
                    mContext.getString(R.string.API_level) + " " + Build.VERSION.SDK_INT + "<br><br>" +
                    mContext.getString(R.string.app_version) + " " + getAppVersion() + "<br><br>" +
                    mContext.getString(R.string.ScreenResolution_value) + " " + getScreenResolution() + "<br><br>" +
                    mContext.getString(R.string.Notifications) + " " + notificationenable() + "<br><br>" +
                    mContext.getString(R.string.internet) + " " + isNetworkAvailable() + "</p></body></html>";
        } catch (Exception e) {
            e.printStackTrace();
            if (mContext != null) {
                LogManager.d(mContext, "eventTitle: DeviceInfo->getDeviceInfo() " + " Exception if any data will be null. I print the error= " + e.toString());
            }
            return "";
        }
    }

    private String getScreenResolution() {
        try {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displaymetrics = new DisplayMetrics();
            display.getMetrics(displaymetrics);
            mWidthPixels = displaymetrics.widthPixels;
            mHeightPixels = displaymetrics.heightPixels;
            float density = displaymetrics.density;
            float dpiX = displaymetrics.xdpi;
            float dpiY = displaymetrics.ydpi;
            // The diagonal in inches is worked out from pixels divided by dpi on each axis and
            // rounded to one decimal. For example, 1080x2340 at 400 dpi gives 2.7 and 5.85 inches;
            // sqrt(7.29 + 34.2225) is about 6.443, shown as 6.4.
            double x = Math.pow(displaymetrics.widthPixels / displaymetrics.xdpi, 2);
            double y = Math.pow(displaymetrics.heightPixels / displaymetrics.ydpi, 2);
            double screenInches = Math.sqrt(x + y);
            screenInches = Math.round(screenInches * 10d) / 10d;
            return "{density=" + density + ", width=" + mWidthPixels + ", height=" + mHeightPixels + ", screenSize=" + screenInches + " inches, xdpi=" + dpiX + ", ydpi=" + dpiY + "}";
        } catch (Exception e) {
            e.printStackTrace();
            if (mContext != null) {
                LogManager.d(mContext, "eventTitle: DeviceInfo->getScreenResolution() " + " Exception if any data will be null. I print the error= " + e.toString());
            }
            return "";
        }
    }

    private String getAppVersion() {
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = null;
            try {
                // If the package is not found, info stays null and reading versionName below
                // throws, which the outer catch turns into an empty string.
                info = manager.getPackageInfo(mContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            if (mContext != null) {
                LogManager.d(mContext, "eventTitle: DeviceInfo->getAppVersion() " + " Exception if any data will be null. I print the error= " + e.toString());
            }
            return "";
        }
    }

    private String notificationenable() {
        try {
            boolean notification = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
            // Reports whether notifications are enabled for this app as "On" or "Off".
            return notification ? "On" : "Off";
        } catch (Exception e) {
            e.printStackTrace();
            if (mContext != null) {
                LogManager.d(mContext, "eventTitle: DeviceInfo->notificationenable() " + " Exception if any data will be null. I print the error= " + e.toString());
            }
            return "";
        }
    }

    private String isNetworkAvailable() {
        // The fallback is a single space. It is returned when there is no active network, for
        // network types other than Wi-Fi and mobile, and on any exception.
        String Networkdetails = " ";
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                // connected to the internet
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "Wifi";
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return "Network";
                }
            }
            return Networkdetails;
        } catch (Exception e) {
            e.printStackTrace();
            if (mContext != null) {
                LogManager.d(mContext, "eventTitle: DeviceInfo->isNetworkAvailable() " + " Exception if any data will be null. I print the error= " + e.toString());
            }
            return Networkdetails;
        }
    }

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads. The second null check inside the lock stops two threads from each creating one.
     */
    private static volatile DeviceInfo mSingleInstance = null;

    public static DeviceInfo getInstance() {
        if (mSingleInstance == null) {
            synchronized (DeviceInfo.class) {
                if (mSingleInstance == null) {
                    mSingleInstance = new DeviceInfo();
                }
            }
        }
        return mSingleInstance;
    }

    /**
     * Overwrites myExternalFile with the report, encoded in the platform default charset. File
     * errors are logged here; other exceptions, such as the NullPointerException from a null
     * myExternalFile, pass up to getHtmlFile.
     */
    private void saveHtmlFile() {
        try {
            String data = getDeviceInfo();
            FileOutputStream fos = new FileOutputStream(myExternalFile);
            fos.write(data.getBytes());
            Log.e("FileSave", "File Save : " + data);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (mContext != null) {
                LogManager.d(mContext, "eventTitle: DeviceInfo->saveHtmlFile() " + " Exception if any data will be null. I print the error= " + e.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mContext != null) {
                LogManager.d(mContext, "eventTitle: DeviceInfo->saveHtmlFile() " + " Exception if any data will be null. I print the error= " + e.toString());
            }
        }

    }

    /**
     * Returns null when context is null or any step fails. The Uri authority is the application
     * package name plus ".provider", which has to match a FileProvider declared with that
     * authority.
     */
    public Uri getHtmlFile(Context context) {
        Uri contentUri = null;
        if (context != null) {
            try {
                mContext = context;
                if (isExternalStorageAvailable()) {
                    myExternalFile = new File(mContext.getExternalFilesDir(filepath), filename);
                }
                saveHtmlFile();
                contentUri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".provider", myExternalFile);
            } catch (Exception e) {
                e.printStackTrace();
                if (mContext != null) {
                    LogManager.d(mContext, "eventTitle: DeviceInfo->getHtmlFile() " + " Exception if any data will be null. I print the error= " + e.toString());
                }
            }
        }
        return contentUri;
    }

    private static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts; read-only media returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

}
