/*
 * Sends an accept-chat POST and gives the caller a typed result. The request model is serialised
 * to JSON text with Gson, turned into a JSONObject by JsonResponseHandler, and posted to
 * UrlUtils.ACCEPT_CHAT. The reply is mapped back into AcceptChatResponseModel, and failures are
 * passed through unchanged.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.AcceptChatRequestModel;
import com.valralin.psychicapp.models.response_model.AcceptChatResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.network_utils.network_helpers.JsonResponseHandler;

import org.json.JSONObject;

public class AcceptChatRequest {
    private static AcceptChatRequest mRequest;

    /**
     * Creates one shared instance on the first call. The class keeps no per-call state, so every
     * send can reuse it.
     */
    public static AcceptChatRequest getInstance() {
        if (null == mRequest)
            mRequest = new AcceptChatRequest();
        return mRequest;
    }

    public void send(final Context context, AcceptChatRequestModel chatRequestModel, final Listener<AcceptChatResponseModel> callback) {
        String data = new Gson().toJson(chatRequestModel);
        JSONObject jsonObject = new JsonResponseHandler(data).getJSON();

        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.ACCEPT_CHAT, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Gson re-reads the whole reply, so only fields whose JSON names match
                // AcceptChatResponseModel are filled; any others keep their default values.
                AcceptChatResponseModel acceptChatResponseModel = new Gson().fromJson(response.toString(), AcceptChatResponseModel.class);
                callback.onSuccess(acceptChatResponseModel);
            }

            @Override
            public void onFailure(int statuscode, VolleyError error) {
                callback.onFailure(statuscode, error);
            }
        }, context, true, false);
    }
}
