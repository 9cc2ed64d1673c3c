/*
 * Looks up a city within a state by GET and passes the Gson-parsed GetCityStateResponsemodel to
 * the listener. City and state travel as path segments, not query parameters. Both trailing flags
 * of AppJsonObjectRequest.get are true, as in the dashboard request.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.response_model.GetCityStateResponsemodel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;

import org.json.JSONObject;

public class GetCityStateRequest {
    private static GetCityStateRequest mRequest =null;
    public static GetCityStateRequest getInstance(){
        if(mRequest==null){
            mRequest = new GetCityStateRequest();
        }
        return mRequest;
    }
    public void send(final Context context ,String city, String state, final Listener<GetCityStateResponsemodel> listener){
        // Uri.encode percent-escapes everything outside letters, digits and a few marks, so "New
        // York" becomes "New%20York", and a "/" inside a name is escaped instead of starting a new
        // path segment.
        String url=UrlUtils.GET_CITY+"/"+Uri.encode(city)+"/"+Uri.encode(state);
        AppJsonObjectRequest.get(Request.Method.GET, url, null, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // This log tag is also used by the news and version requests, so filtering on it
                // shows all three.
                Log.d("newsdata","Content:-"+object.toString());
                GetCityStateResponsemodel responsemodel= new Gson().fromJson(object.toString(), GetCityStateResponsemodel.class);
                listener.onSuccess(responsemodel);
            }
            @Override
            public void onFailure(int code, VolleyError error) {
                listener.onFailure(code, error);
            }
        }, context, true, true);
    }
}
