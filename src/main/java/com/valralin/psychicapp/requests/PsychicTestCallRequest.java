/*
 * A singleton created on first use. It sends a GET to the test call URL with the phone number
 * added to the end, and Gson turns the JSON reply into PsychicTestCallResponseModel for the
 * caller's listener. A failure is passed on with its status code and error.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.response_model.PsychicTestCallResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;

import org.json.JSONObject;

public class PsychicTestCallRequest {
    private static PsychicTestCallRequest mRequest;

    public static PsychicTestCallRequest getInstance() {
        if (null == mRequest)
            mRequest = new PsychicTestCallRequest();
        return mRequest;
    }

    public void send(final Context context, String phoneNumber, final Listener<PsychicTestCallResponseModel> callback) {
        // The phone number is concatenated onto the URL exactly as given.
        AppJsonObjectRequest.get(Request.Method.GET, UrlUtils.PSYCHIC_TEST_CALL + phoneNumber, null, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The reply goes back to text so Gson can map it. Fields missing from the reply
                // keep their Java defaults.
                callback.onSuccess(new Gson().fromJson(response.toString(), PsychicTestCallResponseModel.class));
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                callback.onFailure(statusCode, error);
            }
        }, context, true, false);
    }
}
