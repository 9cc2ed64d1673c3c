/*
 * Posts a caller-built JSONObject to UrlUtils.CLEAR_SCHEDULE_PATH and hands back the raw reply.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearScheduleRequest {
    private static ClearScheduleRequest mRequest;

    public static ClearScheduleRequest getInstance() {
        if (null == mRequest)
            mRequest = new ClearScheduleRequest();
        return mRequest;
    }

    /**
     * The body is sent as given, with no Gson step, so the caller decides its shape.
     */
    public void send(Context context, JSONObject jsonObject, final Listener<JSONObject> callback) {
        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.CLEAR_SCHEDULE_PATH, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Both branches forward the same response, so isSuccess only has to be
                    // present. A reply without a boolean isSuccess throws and becomes onFailure(0,
                    // null). True and false both reach onSuccess, leaving the caller to inspect
                    // the response.
                    if (response.getBoolean("isSuccess")) {
                        callback.onSuccess(response);
                    } else {
                        callback.onSuccess(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                callback.onFailure(statusCode, error);
            }
        }, context, true, false);
    }
}
