/*
 * Posts a schedule copy described by CopyScheduleRequestModel to UrlUtils.COPY_SCHEDULE_PATH and
 * reports the outcome. The model is serialised by Gson and wrapped by JsonResponseHandler before
 * sending.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.CopyScheduleRequestModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.network_utils.network_helpers.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class CopyScheduleRequest {
    private static CopyScheduleRequest mRequest;

    public static CopyScheduleRequest getInstance() {
        if (null == mRequest)
            mRequest = new CopyScheduleRequest();
        return mRequest;
    }

    /**
     * Three outcomes reach the callback. The reply goes to onSuccess when isSuccess is true,
     * onSuccess(null) is called when it is false, and onFailure(0, null) is called when the flag
     * is missing or not a boolean. Transport errors keep their own status code.
     */
    public void send(final Context context, CopyScheduleRequestModel copyScheduleRequestModel, final Listener<JSONObject> callback) {
        String data = new Gson().toJson(copyScheduleRequestModel);
        JSONObject jsonObject = new JsonResponseHandler(data).getJSON();
        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.COPY_SCHEDULE_PATH, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.getBoolean("isSuccess")) {
                        callback.onSuccess(response);
                    } else {
                        // Callers must null-check the success value to detect a rejected copy.
                        callback.onSuccess(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int statuscode, VolleyError error) {
                callback.onFailure(statuscode, error);
            }
        }, context, true, false);
    }
}
