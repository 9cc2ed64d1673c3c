/*
 * Performs a login call that sends the credentials as an HTTP Basic Authorization header and
 * returns the raw body as a string. getAuthenticationResponse builds a GET to
 * UrlUtils.AUTHENTICATION and queues it on the VolleyHelper queue. On reply it parses the body
 * with Gson into AuthResponseModel, stores its tokens through AppPreferences, then notifies the
 * caller. Errors arrive through the AppErrorListener and are passed on with their status code.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.response_model.AuthResponseModel;
import com.valralin.psychicapp.network_utils.AppRequest;
import com.valralin.psychicapp.network_utils.AppResponseListener;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.VolleyHelper;
import com.valralin.psychicapp.preferences.AppPreferences;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class AuthenticationRequest extends AppRequest<String> {

    /**
     * Backing map for getParams. It starts empty, and only addParam adds to it; it is separate
     * from the params map given to the constructor.
     */
    private Map<String, String> mParams = new HashMap<>();
    private static String PARAM_USERNAME = "username";
    private static String PARAM_PASSWORD = "password";


    /**
     * In the shown methods, only email and password are read, to build the Authorization header.
     * The long constructor stores the rest.
     */
    private String email, password, provider, state, oauthToken, userName;
    private String oauthVerifier, _continue, nonce, uri, response, qop, nc, cnonce;
    private boolean rememberMe, useTokenCookie;
    private Map<String, String> meta;


    /**
     * Stores the username as email so getHeaders can encode it together with the password.
     */
    public AuthenticationRequest(int method, String url, Map<String, String> params, String username,
                          String password, AppResponseListener<String> listener,
                          AppErrorListener errorListener, int requestId,
                          boolean retryOnTimeOut, Context context) {
        super(method, url, params, listener, errorListener, requestId, retryOnTimeOut, false, context);
        this.email = username;
        this.password = password;
    }
    /**
     * Only method, url, the listeners and the request id go to the parent. The username, password
     * and the related String and Boolean arguments are copied into fields.
     */
    public AuthenticationRequest(int method, String url, String username,
                          String password, String provider, String state, String oauthToken,
                          String oauthVerifier, Boolean rememberMe, String _continue,
                          String nonce, String uri, String response, String qop,
                          String nc, String cnonce, Boolean useTokenCookie, Map<String, String> meta,
                          AppResponseListener<String> listener,
                          AppErrorListener errorListener, int requestId,
                          boolean retryOnTimeOut, Context context) {
        super(method, url, listener, errorListener, requestId);
        this.email = username;
        this.password = password;
        this.provider = provider;
        this.state = state;
        this.oauthToken = oauthToken;
        this.oauthVerifier = oauthVerifier;
        this.rememberMe = rememberMe;
        this._continue = _continue;
        this.nonce = nonce;
        this.uri = uri;
        this.response = response;
        this.qop = qop;
        this.nc = nc;
        this.cnonce = cnonce;
        this.useTokenCookie = useTokenCookie;
        this.meta = meta;
    }
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {

            // Decodes the body using the charset from the Content-Type header; Volley's
            // HttpHeaderParser falls back to ISO-8859-1 when none is given. An unsupported charset
            // name becomes a ParseError instead of an exception.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            // The cache entry is derived from the response headers.
            return Response.success(
                    json,
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }


    public void addParam(String paramName, String paramValue) {
        mParams.put(paramName, paramValue);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map is built on each call. The Basic value is the Base64 of "email:password" with
        // NO_WRAP, so no newline ends up in the header; for example, "a:b" encodes to "YTpi".
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Authorization", String.format("Basic %s", Base64.encodeToString(String.format("%s:%s", email, password)
                .getBytes(), Base64.NO_WRAP)));
        return headers;
    }
    public static void getAuthenticationResponse(final Context context, String username, String password,
                                                 final Listener<AuthResponseModel> authResponseModelListener) {
        Map<String, String> params = new HashMap<>();
        // Passes request id 0 and false for retryOnTimeOut.
        AuthenticationRequest authRequest = new AuthenticationRequest(Request.Method.GET,
                UrlUtils.AUTHENTICATION, params, username, password,
                new AppResponseListener<String>() {
                    @Override
                    public void onResponse(String response,int responseId) {
                        Gson gson = new Gson();
                        AuthResponseModel authResponse = gson.fromJson(response, AuthResponseModel.class);
                        // Tokens are saved before the caller's listener runs, so they are already
                        // stored when onSuccess fires.
                        AppPreferences.saveTokens(authResponse, context);
                        authResponseModelListener.onSuccess(authResponse);
                    }
                }, new AppRequest.AppErrorListener() {
            @Override
            public void onError(int requestId,int statusCode,VolleyError error) {
                authResponseModelListener.onFailure(statusCode,error);
            }
        }, 0, false, context);
        // The username and password are put into params after the request is built. The
        // Authorization header reads the credentials from the request's own fields.
        params.put(PARAM_USERNAME, username);
        params.put(PARAM_PASSWORD, password);
        VolleyHelper.getInstance(context).addToRequestQueue(authRequest);
    }
}
