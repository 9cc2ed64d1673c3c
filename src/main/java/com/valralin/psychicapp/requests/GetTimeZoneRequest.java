/*
 * Fetches the list of time zones with a GET to UrlUtils.GET_TIME_ZONE that takes no parameters.
 * The Gson-parsed GetTimeZoneResponseModel goes to the listener, and failures are forwarded with
 * their code and VolleyError.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.response_model.GetTimeZoneResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;

import org.json.JSONObject;

public class GetTimeZoneRequest {
    /**
     * Created on the first getInstance call and reused after that; it holds no state between
     * calls.
     */
    private static GetTimeZoneRequest mRequest =null;
    public static GetTimeZoneRequest getInstance(){
        if(mRequest==null){
            mRequest = new GetTimeZoneRequest();
        }
        return mRequest;
    }
    public void send(final Context context ,final Listener<GetTimeZoneResponseModel> listener){
        String url=UrlUtils.GET_TIME_ZONE;
        AppJsonObjectRequest.get(Request.Method.GET, url, null, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Gson maps keys to fields by name; keys the model lacks are ignored, and absent
                // keys leave fields at their defaults.
                GetTimeZoneResponseModel model= new Gson().fromJson(object.toString(), GetTimeZoneResponseModel.class);
                listener.onSuccess(model);
            }
            @Override
            public void onFailure(int code, VolleyError error) {
                listener.onFailure(code, error);
            }
        }, context, false, false);
    }
}
