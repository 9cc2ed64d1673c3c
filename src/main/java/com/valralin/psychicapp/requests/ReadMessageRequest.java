/*
 * A singleton created on first use. It POSTs the request model, turned into JSON by Gson, to the
 * read message URL, and maps the JSON reply into ReadMessageResponseModel for the caller's
 * listener. A failure is passed on with its status code and error.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.ReadMessageRequestModel;
import com.valralin.psychicapp.models.response_model.ReadMessageResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.network_utils.network_helpers.JsonResponseHandler;

import org.json.JSONObject;

public class ReadMessageRequest {
    private static ReadMessageRequest mRequest;

    public static ReadMessageRequest getInstance() {
        if (null == mRequest)
            mRequest = new ReadMessageRequest();
        return mRequest;
    }

    public void send(final Context context, ReadMessageRequestModel requestModel, final Listener<ReadMessageResponseModel> callback) {
        // Gson writes the model as JSON text, and JsonResponseHandler wraps that text as the
        // JSONObject sent as the body.
        JSONObject jsonObject = new JsonResponseHandler(new Gson().toJson(requestModel)).getJSON();
        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.READ_MESSAGE, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The reply goes back to text so Gson can map it. Fields missing from the reply
                // keep their Java defaults.
                callback.onSuccess(new Gson().fromJson(response.toString(), ReadMessageResponseModel.class));
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                callback.onFailure(statusCode, error);
            }
        }, context, true, false);
    }
}
