/*
 * Sends an incoming-chat-info request model as a JSON POST and maps the JSON reply back into a
 * response model. Gson serializes the model, JsonResponseHandler turns the result into a
 * JSONObject, and AppJsonObjectRequest.get sends it. On success Gson parses the reply for the
 * caller; on failure the status code and error go to the caller unchanged.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.IncomingChatInfoRequestModel;
import com.valralin.psychicapp.models.response_model.IncomingChatInfoResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.network_utils.network_helpers.JsonResponseHandler;

import org.json.JSONObject;

public class IncomingChatInfoRequest {
    private static IncomingChatInfoRequest mRequest;

    public static IncomingChatInfoRequest getInstance() {
        if (null == mRequest)
            mRequest = new IncomingChatInfoRequest();
        return mRequest;
    }

    public void send(final Context context, IncomingChatInfoRequestModel requestModel, final Listener<IncomingChatInfoResponseModel> callback) {
        JSONObject jsonObject = new JsonResponseHandler(new Gson().toJson(requestModel)).getJSON();
        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.INCOMING_CHAT_INFO, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The reply is turned back into a string so Gson can map it onto the model. Fields
                // missing from the JSON keep their default values.
                callback.onSuccess(new Gson().fromJson(response.toString(), IncomingChatInfoResponseModel.class));
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                callback.onFailure(statusCode, error);
            }
        }, context, true, false);
    }
}
