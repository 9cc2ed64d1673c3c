/*
 * Posts a status-change model to UrlUtils.CHANGE_CALL_STATUS and delivers the parsed
 * UpdateResponseModel to the caller's listener. The model is serialized with Gson and
 * AppJsonObjectRequest runs the POST. The caller's listener receives either the parsed reply or
 * the untouched failure.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.UpdateRequestModel;
import com.valralin.psychicapp.models.response_model.UpdateResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.network_utils.network_helpers.JsonResponseHandler;

import org.json.JSONObject;

public class UpdateStatusRequest {
    private static UpdateStatusRequest mRequest;

    /**
     * The shared instance is created the first time it is asked for and reused afterwards.
     */
    public static UpdateStatusRequest getInstance() {
        if (null == mRequest)
            mRequest = new UpdateStatusRequest();
        return mRequest;
    }

    public void send(final Context context, UpdateRequestModel requestModel, final Listener<UpdateResponseModel> callback) {
        // The request body is the model's Gson output, rebuilt as a JSONObject.
        JSONObject jsonObject = new JsonResponseHandler(new Gson().toJson(requestModel)).getJSON();
        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.CHANGE_CALL_STATUS, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The reply is converted to text and then into UpdateResponseModel. Absent fields
                // stay unset.
                callback.onSuccess(new Gson().fromJson(response.toString(), UpdateResponseModel.class));
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                callback.onFailure(statusCode, error);
            }
        }, context, true, false);
    }
}
