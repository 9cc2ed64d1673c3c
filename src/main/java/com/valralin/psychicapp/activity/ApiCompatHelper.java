/*
 * Wraps Android APIs that need Android O (API 26) or newer in static methods marked with
 * @RequiresApi, so callers can reach them behind a version check; the class holds no state.
 */
package com.valralin.psychicapp.activity;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

/**
 * Helper class to assist in the usage of APIs which are only available in specific versions of Android.
 */
@SuppressWarnings("WeakerAccess")
public final class ApiCompatHelper
{
    /**
     * Builds a channel from the given id, name and importance; callers must check the SDK level
     * first, because NotificationChannel is absent below O.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel(@NonNull String id, @NonNull CharSequence name, int importance)
    {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * Passes the int flags straight to the three-argument registerReceiver and returns whatever
     * sticky Intent that call yields, which may be null.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public static Intent registerReceiver(@NonNull FragmentActivity context, @NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter, int exported)
    {
        return context.registerReceiver(receiver, filter, exported);
    }

    public static void noOp()
    {
    }
}
