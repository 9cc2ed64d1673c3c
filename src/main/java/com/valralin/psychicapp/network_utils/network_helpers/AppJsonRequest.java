/*
 * Builds on AppRequest to send a JSON string body as UTF-8, with a JSON content type and an Accept
 * header added to the base headers. This class always passes true for retry-on-timeout, so the
 * base keeps Volley's default retry policy. The Authorization header is added when
 * authTokenRequired or addBearer is true.
 */
package com.valralin.psychicapp.network_utils.network_helpers;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.valralin.psychicapp.network_utils.AppRequest;
import com.valralin.psychicapp.network_utils.AppResponseListener;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A request with a JSON body and JSON answer; the bearer token goes along when asked. */
public abstract class AppJsonRequest<T> extends AppRequest<T> {
    public static final int TIME_OUT = 30000;
    public static final int MAX_RETRIES = 0;

    private final String mJsonBody;

    public AppJsonRequest(int method, String url, AppResponseListener<T> listener, AppErrorListener errorListener, int requestId) {
        // This constructor sends no body and no token and passes a null context.
        this(method, url, null, listener, errorListener, requestId, false, false, null);
    }

    public AppJsonRequest(int method, String url, String jsonBody, AppResponseListener<T> listener,
                          AppErrorListener errorListener, int requestId, boolean authTokenRequired,
                          boolean addBearer, Context context) {
        // Params are null because the body comes from getBody. A context is needed whenever a
        // token is asked for, because the base reads the token from preferences with it.
        super(method, url, null, listener, errorListener, requestId, true, authTokenRequired || addBearer, context);
        mJsonBody = jsonBody;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The base builds a new HashMap on each call, so adding Accept here changes no shared
        // state.
        Map<String, String> headers = super.getHeaders();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body means Volley sends none, as for a GET with no JSON.
        return mJsonBody == null ? null : mJsonBody.getBytes(StandardCharsets.UTF_8);
    }
}
