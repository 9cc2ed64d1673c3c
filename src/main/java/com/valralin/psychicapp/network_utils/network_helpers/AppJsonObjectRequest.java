/*
 * Sends a request and parses its response body into a JSONObject. It also offers a static helper
 * that queues such a request through VolleyHelper and reports the result to a Listener. Parsing
 * wraps a top-level array under a data key and turns an empty body into a success object, so a
 * successful parse always hands callers an object. On a 401 the helper asks RefreshTokenRequest
 * for a new token and, once that succeeds, calls itself again with the same arguments. Any other
 * error goes to the listener first and is then logged.
 */
package com.valralin.psychicapp.network_utils.network_helpers;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.valralin.psychicapp.models.response_model.AuthResponseModel;
import com.valralin.psychicapp.network_utils.AppRequest;
import com.valralin.psychicapp.network_utils.AppResponseListener;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.VolleyHelper;
import com.valralin.psychicapp.requests.RefreshTokenRequest;
import com.valralin.psychicapp.utils.LogManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppJsonObjectRequest extends AppJsonRequest<JSONObject> {
    /**
     * Parsed in place of an empty response body. The org.json parser accepts the unquoted key, so
     * the result is an object whose success field is true.
     */
    private String mResponseForNullValue = "{success:true}";

    public AppJsonObjectRequest(int method, String url, AppResponseListener<JSONObject> listener, AppRequest.AppErrorListener errorListener, int requestId) {
        super(method, url, listener, errorListener, requestId);
    }

    /**
     * Serializes the optional body to text before passing it up. A null body stays null rather
     * than becoming the text "null".
     */
    public AppJsonObjectRequest(int method, String url, JSONObject jsonRequest, AppResponseListener<JSONObject> listener,
                                AppRequest.AppErrorListener errorListener, int requestId, boolean authTokenRequired, boolean addBearer, Context context) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
                errorListener, requestId, authTokenRequired, addBearer, context);
    }

    @Override
    protected Map<String, String> getParams()
            throws AuthFailureError {
        return super.getParams();
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the raw bytes with the charset named in the response headers, so a
            // non-default encoding is honoured before JSON parsing.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            // Wrap top-level arrays so they can be parsed as a JSON object
            if (!jsonString.equals("")) {
                // Only the first character is checked. For example, a body of [1,2] becomes
                // {data:[1,2]}, which callers read back with getJSONArray("data").
                if (jsonString.substring(0, 1).equals("["))
                    jsonString = "{data:" + jsonString + "}";
            } else
                jsonString = mResponseForNullValue;
            // Cache headers are parsed from the response so Volley can cache the result. Text that
            // is not valid JSON falls to the JSONException branch and comes back as a ParseError.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }

    }

    /**
     * requestType is the Volley HTTP method. The request id passed below is always 0, so the id
     * the inner listeners receive tells callers nothing.
     */
    public static void get(final int requestType, final String url, final JSONObject requestBody, final Listener<JSONObject> responseCallback, final Context context, boolean authTokenRequired, boolean addBearer) {
        //DEBUG
        Log.d("URL", url);
        //END OF DEBUG
        AppJsonObjectRequest request = new AppJsonObjectRequest(requestType, url, requestBody, new AppResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response, int id) {
                responseCallback.onSuccess(response);
            }
        }, new AppRequest.AppErrorListener() {
            @Override
            public void onError(int id, int code, VolleyError volleyError) {

                // A 401 does not reach responseCallback directly. The caller hears back only after
                // the token refresh finishes, with either the retried result or the refresh
                // failure.
                if (code == 401) {
                    try {
                        try {
                            // The three branches differ only in what is available to log.
                            // fillInStackTrace is called only when an error object exists, and any
                            // logging exception is caught so the refresh below still runs.
                            if (requestBody != null && volleyError != null) {
                                LogManager.logger.i("eventTitle: token_expired_details - Request body: " + requestBody.toString() + " statusCode: " + code + " URL: " + url, volleyError.fillInStackTrace());
                            } else if (volleyError != null) {
                                LogManager.logger.i("eventTitle: token_expired_details - statusCode: " + code + " URL: " + url, volleyError.fillInStackTrace());
                            } else {
                                LogManager.logger.i("eventTitle: token_expired_details - statusCode: " + code + " URL: " + url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Refresh the token, then retry the original request
                        RefreshTokenRequest.get(context, new Listener<AuthResponseModel>() {
                            // Retries by re-entering get with every original argument, so the new
                            // request goes through this same 401 handling.
                            @Override
                            public void onSuccess(AuthResponseModel authResponse) {
                                get(requestType, url, requestBody, responseCallback, context, authTokenRequired, addBearer);
                            }

                            @Override
                            public void onFailure(int code, VolleyError volleyError) {
                                responseCallback.onFailure(code, volleyError);
                            }
                        });
                    } catch (Exception e) {
                        if (LogManager.logger != null) LogManager.logger.e("eventTitle: 401 error - : " + e.getMessage());
                    }
                } else {
                    try {
                        // The listener is told before logging, so an exception thrown while
                        // building or sending the log event cannot keep the error from the caller.
                        responseCallback.onFailure(code, volleyError);
                        Map<String, Object> eventParams = new HashMap<>();
                        eventParams.put("eventTitle", "Api Error");
                        eventParams.put("requestBody", requestBody);
                        eventParams.put("statusCode", code);
                        eventParams.put("URL", url);
                        LogManager.logger.e("Error", volleyError.fillInStackTrace(), eventParams);
                    } catch (Exception e) {
                        if (LogManager.logger != null) LogManager.logger.e("eventTitle: 401 error - : " + e.getMessage());
                    }
                }
            }
        }, 0, authTokenRequired, addBearer, context);
        // Timeout and retry count come from constants this class can see. The backoff multiplier
        // is Volley's default.
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared queue from VolleyHelper, so results arrive asynchronously through
        // the listeners above.
        VolleyHelper.getInstance(context).addToRequestQueue(request);
    }
}
