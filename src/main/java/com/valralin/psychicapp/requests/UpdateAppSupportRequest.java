/*
 * Posts an app-support model to UrlUtils.APP_SUPPORT and gives the caller a parsed
 * GetAppSupportResponse. Callers get the one shared instance from getInstance. send turns the
 * model into JSON with Gson and has AppJsonObjectRequest perform a POST. The reply is converted
 * back through Gson before the caller's listener runs.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.UpdateAppSupportModel;
import com.valralin.psychicapp.models.response_model.GetAppSupportResponse;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.network_utils.network_helpers.JsonResponseHandler;

import org.json.JSONObject;

public class UpdateAppSupportRequest {
    private static UpdateAppSupportRequest mRequest;

    /**
     * The instance is created on the first call and returned to every later caller. It has no
     * instance fields, so one object serves all calls.
     */
    public static UpdateAppSupportRequest getInstance() {
        if (null == mRequest)
            mRequest = new UpdateAppSupportRequest();
        return mRequest;
    }

    public void send(final Context context, UpdateAppSupportModel requestModel, final Listener<GetAppSupportResponse> callback) {
        // The model goes through a Gson JSON string first because the request helper takes an
        // org.json JSONObject as the body.
        JSONObject jsonObject = new JsonResponseHandler(new Gson().toJson(requestModel)).getJSON();
        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.APP_SUPPORT, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The reply is turned back into text because Gson parses strings, not org.json
                // objects. Fields the reply lacks are simply not filled in.
                callback.onSuccess(new Gson().fromJson(response.toString(), GetAppSupportResponse.class));
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                // The status code and Volley error reach the caller unchanged.
                callback.onFailure(statusCode, error);
            }
        }, context, true, false);
    }
}
