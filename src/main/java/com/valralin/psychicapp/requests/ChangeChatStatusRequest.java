/*
 * Posts a chat-status change built from ChangeChatStatusRequestModel to
 * UrlUtils.CHANGE_CHAT_STATUS. It passes the raw JSONObject reply, or the failure, straight to the
 * caller without parsing it or checking any success flag.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.ChangeChatStatusRequestModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.network_utils.network_helpers.JsonResponseHandler;

import org.json.JSONObject;

public class ChangeChatStatusRequest {
    private static ChangeChatStatusRequest mRequest;

    /**
     * Creates the shared instance lazily. send keeps no state between calls, so one instance
     * serves every call.
     */
    public static ChangeChatStatusRequest getInstance() {
        if (null == mRequest)
            mRequest = new ChangeChatStatusRequest();
        return mRequest;
    }

    public void send(final Context context, ChangeChatStatusRequestModel requestModel, final Listener<JSONObject> callback) {
        String data = new Gson().toJson(requestModel);
        JSONObject jsonObject = new JsonResponseHandler(data).getJSON();
        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.CHANGE_CHAT_STATUS, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The caller receives the reply exactly as returned, so any isSuccess check is
                // left to it.
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                callback.onFailure(statusCode, error);
            }
        }, context, true, false);
    }
}
