package com.valralin.psychicapp.network_utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.valralin.psychicapp.preferences.AppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's Volley requests: hands the response to an {@link AppResponseListener} and an
 * error to an {@link AppErrorListener} with the HTTP status code (0 when there was no response),
 * both with the request id the caller gave.
 */
public abstract class AppRequest<T> extends Request<T> {

    public interface AppErrorListener {
        void onError(int requestId, int statusCode, VolleyError error);
    }

    private final AppResponseListener<T> mListener;
    private final AppErrorListener mErrorListener;
    private final int mRequestId;
    private final Map<String, String> mParams;
    private final boolean mAuthTokenRequired;
    private final Context mContext;

    public AppRequest(int method, String url, AppResponseListener<T> listener, AppErrorListener errorListener, int requestId) {
        this(method, url, null, listener, errorListener, requestId, true, false, null);
    }

    public AppRequest(int method, String url, Map<String, String> params, AppResponseListener<T> listener,
                      AppErrorListener errorListener, int requestId, boolean retryOnTimeOut,
                      boolean authTokenRequired, Context context) {
        super(method, url, null);
        mListener = listener;
        mErrorListener = errorListener;
        mRequestId = requestId;
        mParams = params;
        mAuthTokenRequired = authTokenRequired;
        mContext = context;
        if (!retryOnTimeOut) {
            setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    /** Adds the stored bearer token (kept as "bearer &lt;token&gt;") when the request needs it. */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        if (mAuthTokenRequired) {
            headers.put("Authorization", AppPreferences.getTokens(mContext).bearerToken);
        }
        return headers;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response, mRequestId);
    }

    @Override
    public void deliverError(VolleyError error) {
        int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
        mErrorListener.onError(mRequestId, statusCode, error);
    }
}
