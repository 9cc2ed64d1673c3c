/*
 * Refreshes the session with a POST to the refresh-token endpoint, sending the stored refresh
 * token as the Authorization header. The static get builds the request with two listeners and adds
 * it to the shared Volley queue. The response listener parses an AuthResponseModel, stores it
 * through AppPreferences, then reports success. The error listener passes the status code and
 * error to the caller.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.response_model.AuthResponseModel;
import com.valralin.psychicapp.network_utils.AppRequest;
import com.valralin.psychicapp.network_utils.AppResponseListener;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.VolleyHelper;
import com.valralin.psychicapp.preferences.AppPreferences;

import java.util.HashMap;
import java.util.Map;

/** Trades the stored refresh token for new tokens, answered and stored as a login is. */
public class RefreshTokenRequest extends AuthenticationRequest {
    private final String mRefreshToken;

    private RefreshTokenRequest(Context context, AppResponseListener<String> listener, AppRequest.AppErrorListener errorListener) {
        super(Request.Method.POST, UrlUtils.REFRESH_TOKEN, new HashMap<String, String>(), null, null,
                listener, errorListener, 0, false, context);
        // Read once, when the request is built, so a token saved after this point is not used by
        // this request.
        mRefreshToken = AppPreferences.getTokens(context).refToken;
    }

    /** The refresh token is stored as "bearer &lt;token&gt;" and sent as it is. */
    @Override
    public Map<String, String> getHeaders() {
        // Builds a fresh map, so only Accept and this Authorization value come from this method;
        // headers from the parent classes' getHeaders are not merged in.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", mRefreshToken);
        return headers;
    }

    public static void get(final Context context, final Listener<AuthResponseModel> listener) {
        RefreshTokenRequest request = new RefreshTokenRequest(context, new AppResponseListener<String>() {
            @Override
            public void onResponse(String response, int responseId) {
                AuthResponseModel authResponse = new Gson().fromJson(response, AuthResponseModel.class);
                // The tokens are saved before the caller is told, so the caller's onSuccess
                // already finds the new tokens in AppPreferences.
                AppPreferences.saveTokens(authResponse, context);
                listener.onSuccess(authResponse);
            }
        }, new AppRequest.AppErrorListener() {
            @Override
            public void onError(int requestId, int statusCode, VolleyError error) {
                listener.onFailure(statusCode, error);
            }
        });
        VolleyHelper.getInstance(context).addToRequestQueue(request);
    }
}
