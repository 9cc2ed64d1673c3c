/*
 * Fetches version information with a GET that takes no parameters and stores the returned
 * chatPlatformID through AppPreferences. The parsed VersionResponseModel then goes to the
 * listener. Because the save is called before the callback, the listener runs after the stored
 * chat platform ID has been updated.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.response_model.VersionResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.preferences.AppPreferences;

import org.json.JSONObject;

public class GetVersionRequest {
    private static GetVersionRequest mRequest =null;
    public static GetVersionRequest getInstance(){
        if(mRequest==null){
            mRequest = new GetVersionRequest();
        }
        return mRequest;
    }
    public void send(final Context context , final Listener<VersionResponseModel> listener){
        String url=UrlUtils.GET_VERSION;
        AppJsonObjectRequest.get(Request.Method.GET, url, null, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Logged before parsing, under the same tag as the news and city-state requests.
                Log.d("newsdata","Content:-"+object.toString());
                VersionResponseModel responseModel= new Gson().fromJson(object.toString(), VersionResponseModel.class);
                // Runs on every successful response, so each version check replaces the stored
                // chat platform ID with the value just received.
                AppPreferences.saveChatPlatfromIDGlobal(responseModel.chatPlatformID,context);
                listener.onSuccess(responseModel);
            }
            @Override
            public void onFailure(int code, VolleyError error) {
                // A failed call skips the save, leaving any previously stored chat platform ID in
                // place.
                listener.onFailure(code, error);
            }
        }, context, false, false);
    }
}
