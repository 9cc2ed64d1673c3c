/*
 * Builds the HTTPS address of the chat termination-status endpoint on a www host whose name starts
 * with an environment prefix read from app resources. Each value is computed once, in declaration
 * order, when the class first loads. That resource lookup needs the application instance to exist
 * already, and BASE_URI must stay declared above the path built from it.
 */
package com.valralin.psychicapp.network_utils;

import android.net.Uri;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.twilio_utils.TwilioApplication;

public class CpUrlUtills {
    /* url  */
    public final static String ENVIRONMENT = TwilioApplication.get().getResources().getString(R.string.url_prefix);
    private static final String SCHEME = "https";
    private static final String AUTHORITY = ENVIRONMENT + "www.reading-service.example";
    private static final String AUTH_PATH = "auth";
    private static final String CHAT_TERMINATIONSTATUS = "chat/terminationstatus";
    public static final Uri BASE_URI = new Uri.Builder().scheme(SCHEME).authority(AUTHORITY).build();
    /** Incoming End Status*/
    public static final String CHAT_TERMINATIONSTATUS_PATH_URI = BASE_URI.buildUpon().appendEncodedPath(CHAT_TERMINATIONSTATUS).build().toString();
}
