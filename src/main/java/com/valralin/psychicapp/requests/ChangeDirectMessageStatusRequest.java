/*
 * Posts a direct-message status change to UrlUtils.CHANGE_DIRECT_MESSAGE_STATUS and returns the
 * reply as ChangeDirectMessageStatusResponseModel. The request model becomes JSON text through
 * Gson, then a JSONObject through JsonResponseHandler. Both the outgoing text and the reply are
 * written to the log under the tag "UpdateStatusRequest".
 */
package com.valralin.psychicapp.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.ChangeDirectMessageStatusRequestModel;
import com.valralin.psychicapp.models.response_model.ChangeDirectMessageStatusResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.network_utils.network_helpers.JsonResponseHandler;

import org.json.JSONObject;

public class ChangeDirectMessageStatusRequest {
    private static ChangeDirectMessageStatusRequest mRequest;

    public static ChangeDirectMessageStatusRequest getInstance() {
        if (null == mRequest)
            mRequest = new ChangeDirectMessageStatusRequest();
        return mRequest;
    }

    public void send(final Context context, ChangeDirectMessageStatusRequestModel chatStatusRequest, final Listener<ChangeDirectMessageStatusResponseModel> callback) {
        String data = new Gson().toJson(chatStatusRequest);
        JSONObject jsonObject = new JsonResponseHandler(data).getJSON();
        // Logs the serialised request at error level before sending, so it shows in logcat even
        // when output is filtered to higher levels.
        Log.e("UpdateStatusRequest", data);
        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.CHANGE_DIRECT_MESSAGE_STATUS, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("UpdateStatusRequest", response.toString());
                // Gson maps the reply by field name, and no success flag is checked here. Failures
                // skip parsing and reach the caller with their status code and VolleyError.
                ChangeDirectMessageStatusResponseModel changeDirectMessageStatusResponseModel = new Gson().fromJson(response.toString(), ChangeDirectMessageStatusResponseModel.class);
                callback.onSuccess(changeDirectMessageStatusResponseModel);
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                callback.onFailure(statusCode, error);
            }
        }, context, true, false);
    }
}
