/*
 * Sends a profile-update model to UrlUtils.UPDATE_PSYCHIC_PROFILE_DATA as a POST and reports the
 * parsed UpdatePsychicDataResponseModel to the caller. getInstance hands out one shared instance.
 * send converts the model to a JSONObject through a Gson string and lets AppJsonObjectRequest
 * perform the call. On success the JSONObject is mapped back through Gson; failures pass straight
 * through.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.UpdatePsychicDataRequestModel;
import com.valralin.psychicapp.models.response_model.UpdatePsychicDataResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.network_utils.network_helpers.JsonResponseHandler;

import org.json.JSONObject;

public class UpdatePsychicProfileDataRequest {
    private static UpdatePsychicProfileDataRequest mRequest;

    /**
     * The object is built lazily on first use and then returned to every caller. It holds no
     * per-call state.
     */
    public static UpdatePsychicProfileDataRequest getInstance() {
        if (null == mRequest)
            mRequest = new UpdatePsychicProfileDataRequest();
        return mRequest;
    }

    public void send(final Context context, UpdatePsychicDataRequestModel requestModel, final Listener<UpdatePsychicDataResponseModel> callback) {
        // Gson writes the model's fields as JSON text. JsonResponseHandler then wraps that text as
        // the JSONObject body.
        JSONObject jsonObject = new JsonResponseHandler(new Gson().toJson(requestModel)).getJSON();
        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.UPDATE_PSYCHIC_PROFILE_DATA, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The reply is re-serialized to a string so Gson can read it. Any field missing
                // from the reply is left unset in the model.
                callback.onSuccess(new Gson().fromJson(response.toString(), UpdatePsychicDataResponseModel.class));
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                // Failures are forwarded with the same status code and VolleyError.
                callback.onFailure(statusCode, error);
            }
        }, context, true, false);
    }
}
