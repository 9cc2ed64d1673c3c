/*
 * Asks the server at UrlUtils.GET_OPENTOK_VIDEO_RECORDING_DELETE_URI, by POST, to act on the
 * recording named in a GetVideoRecodingDeleteRequestModel. The caller receives a parsed
 * GetVideoRecodingDeleteResponseModel. Callers take the single instance from getInstance. send
 * serializes the model with Gson and passes it to AppJsonObjectRequest. The reply or the failure
 * then goes back to the caller's listener.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.GetVideoRecodingDeleteRequestModel;
import com.valralin.psychicapp.models.response_model.GetVideoRecodingDeleteResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.network_utils.network_helpers.JsonResponseHandler;

import org.json.JSONObject;

public class VideoRecordingDeleteRequest {
    private static VideoRecordingDeleteRequest mRequest;

    /**
     * The instance is made lazily on the first call and shared by every caller after that. It
     * keeps no state between sends.
     */
    public static VideoRecordingDeleteRequest getInstance() {
        if (null == mRequest)
            mRequest = new VideoRecordingDeleteRequest();
        return mRequest;
    }

    public void send(final Context context, GetVideoRecodingDeleteRequestModel requestModel, final Listener<GetVideoRecodingDeleteResponseModel> callback) {
        // The body is made by converting the model to a Gson string and wrapping it as a
        // JSONObject for the request helper.
        JSONObject jsonObject = new JsonResponseHandler(new Gson().toJson(requestModel)).getJSON();
        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.GET_OPENTOK_VIDEO_RECORDING_DELETE_URI, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The JSONObject reply is printed back to JSON text so Gson can map it. Fields the
                // reply omits are not filled in.
                callback.onSuccess(new Gson().fromJson(response.toString(), GetVideoRecodingDeleteResponseModel.class));
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                // The status code and error are handed on as received.
                callback.onFailure(statusCode, error);
            }
        }, context, true, false);
    }
}
