/*
 * Requests a video recording view by POSTing a GetVideoRecorderViewRequestModel to
 * UrlUtils.GET_OPENTOK_VIDEO_RECORDING_VIEW. The Gson-parsed GetVideoRecorderViewResponseModel
 * goes to the listener. The request model is serialised with Gson and then rebuilt as a JSONObject
 * by JsonResponseHandler, the same two steps the end-chat and token requests use.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.GetVideoRecorderViewRequestModel;
import com.valralin.psychicapp.models.response_model.GetVideoRecorderViewResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.network_utils.network_helpers.JsonResponseHandler;

import org.json.JSONObject;

public class GetOpenTokVideoViewRequest {
    private static GetOpenTokVideoViewRequest mRequest =null;
    public static GetOpenTokVideoViewRequest getInstance(){
        if(mRequest==null){
            mRequest = new GetOpenTokVideoViewRequest();
        }
        return mRequest;
    }

    public void send(final Context context, GetVideoRecorderViewRequestModel requestModel, final Listener<GetVideoRecorderViewResponseModel> listener){
        Gson gson=new Gson();
        String json = gson.toJson(requestModel);
        // The model is turned into a string and back into an object because
        // AppJsonObjectRequest.get takes a JSONObject body, not a model object.
        JSONObject jsonObject = new JsonResponseHandler(json).getJSON();
        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.GET_OPENTOK_VIDEO_RECORDING_VIEW, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // A separate Gson for the response; Gson holds no per-call state, so the outer
                // instance would parse the same way.
                Gson gson = new Gson();
                GetVideoRecorderViewResponseModel responseModel= gson.fromJson(object.toString(), GetVideoRecorderViewResponseModel.class);
                listener.onSuccess(responseModel);
            }
            @Override
            public void onFailure(int code, VolleyError error) {
                // Errors are forwarded untouched; no retry or fallback happens here.
                listener.onFailure(code, error);
            }
        }, context, true, false);
    }
}
