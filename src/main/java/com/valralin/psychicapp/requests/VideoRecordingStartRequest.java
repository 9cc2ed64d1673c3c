/*
 * Posts a GetStartVideoRecordingRequestModel to UrlUtils.GET_OPENTOK_VIDEO_RECORDING_START and
 * passes the parsed GetStartVideoRecordingResponseModel to the caller. One shared instance comes
 * from getInstance. send builds the JSON body with Gson and has AppJsonObjectRequest perform the
 * POST. It then converts the reply back through Gson, while failures reach the caller untouched.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.GetStartVideoRecordingRequestModel;
import com.valralin.psychicapp.models.response_model.GetStartVideoRecordingResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.network_utils.network_helpers.JsonResponseHandler;

import org.json.JSONObject;

public class VideoRecordingStartRequest {
    private static VideoRecordingStartRequest mRequest;

    /**
     * The instance is created on first request and then reused. The class has only the static
     * field, so nothing carries over between sends.
     */
    public static VideoRecordingStartRequest getInstance() {
        if (null == mRequest)
            mRequest = new VideoRecordingStartRequest();
        return mRequest;
    }

    public void send(final Context context, GetStartVideoRecordingRequestModel requestModel, final Listener<GetStartVideoRecordingResponseModel> callback) {
        // Gson turns the model into JSON text. JsonResponseHandler then gives the JSONObject the
        // request helper expects.
        JSONObject jsonObject = new JsonResponseHandler(new Gson().toJson(requestModel)).getJSON();
        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.GET_OPENTOK_VIDEO_RECORDING_START, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The reply is turned into text and mapped onto the response model. Missing fields
                // remain unset.
                callback.onSuccess(new Gson().fromJson(response.toString(), GetStartVideoRecordingResponseModel.class));
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                // The caller sees the original status code and VolleyError.
                callback.onFailure(statusCode, error);
            }
        }, context, true, false);
    }
}
