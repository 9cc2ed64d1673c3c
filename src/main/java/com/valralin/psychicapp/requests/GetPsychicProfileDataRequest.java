/*
 * Fetches a psychic profile by GET, using the user name from the tokens stored in AppPreferences.
 * The name is appended to UrlUtils.GET_PSYCHIC_PROFILE_DATA. The Gson-parsed
 * GetPsychicProfileResponseModel goes to the listener, and failures pass through unchanged.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.response_model.GetPsychicProfileResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.preferences.AppPreferences;

import org.json.JSONObject;

public class GetPsychicProfileDataRequest {
    private static GetPsychicProfileDataRequest mRequest =null;
    public static GetPsychicProfileDataRequest getInstance(){
        if(mRequest==null){
            mRequest = new GetPsychicProfileDataRequest();
        }
        return mRequest;
    }
    public void send(final Context context, final Listener<GetPsychicProfileResponseModel> listener){
        // The user name is read from AppPreferences on every call rather than passed in, so the
        // profile requested follows whatever tokens are stored at that moment. It is appended with
        // no separator, so any separator must already end GET_PSYCHIC_PROFILE_DATA.
        String url=UrlUtils.GET_PSYCHIC_PROFILE_DATA+ AppPreferences.getTokens(context).userName;
        AppJsonObjectRequest.get(Request.Method.GET, url, null, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // The parsed model is handed over without checking a success field.
                GetPsychicProfileResponseModel model= new Gson().fromJson(object.toString(), GetPsychicProfileResponseModel.class);
                listener.onSuccess(model);
            }
            @Override
            public void onFailure(int code, VolleyError error) {
                listener.onFailure(code, error);
            }
        }, context, true, false);
    }
}
