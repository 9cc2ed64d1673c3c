/*
 * Loads the states of one country with a GET and hands the Gson-parsed GetStateResponseModel to
 * the listener. Failures pass through with their code and VolleyError.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.response_model.GetStateResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;

import org.json.JSONObject;

public class GetStateRequest {
    private static GetStateRequest mRequest =null;
    public static GetStateRequest getInstance(){
        if(mRequest==null){
            mRequest = new GetStateRequest();
        }
        return mRequest;
    }
    public void send(final Context context ,String countryCode, final Listener<GetStateResponseModel> listener){
        // For countryCode "US" the request goes to GET_STATE_LIST followed directly by "US", so
        // any separator must be part of the constant.
        String url=UrlUtils.GET_STATE_LIST+countryCode;
        AppJsonObjectRequest.get(Request.Method.GET, url, null, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Every parsed response goes to the listener; an empty or unsuccessful list is
                // left for the listener to handle.
                GetStateResponseModel model= new Gson().fromJson(object.toString(), GetStateResponseModel.class);
                listener.onSuccess(model);
            }
            @Override
            public void onFailure(int code, VolleyError error) {
                listener.onFailure(code, error);
            }
        }, context, false, false);
    }
}
