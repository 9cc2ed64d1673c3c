package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.network_utils.network_helpers.JsonResponseHandler;

import org.json.JSONObject;

public class ChangeCallStatusRequest {
    private static ChangeCallStatusRequest mRequest;

    public static ChangeCallStatusRequest getInstance() {
        if (null == mRequest)
            mRequest = new ChangeCallStatusRequest();
        return mRequest;
    }

    public void send(final Context context, ChangeCallStatusRequest chatStatusRequest, final Listener<JSONObject> callback) {
        String data = new Gson().toJson(chatStatusRequest);
        JSONObject jsonObject = new JsonResponseHandler(String.valueOf(data)).getJSON();
        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.CHANGE_CALL_STATUS, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, VolleyError error) {
                callback.onFailure(i, error);
            }
        }, context, true, false);
    }
}
