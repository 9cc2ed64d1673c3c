/*
 * Asks the server for an OpenTok session with a GET to UrlUtils.GET_OPENTOK_SESSION that takes no
 * parameters. The Gson-parsed OpenTokSessionResponseModel goes to the listener. Failures pass
 * through with their code and VolleyError.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.response_model.OpenTokSessionResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;

import org.json.JSONObject;

public class GetOpenTokSessionRequest {
    /**
     * Created on the first getInstance call and reused after that; the instance carries no
     * per-call state.
     */
    private static GetOpenTokSessionRequest mRequest =null;
    public static GetOpenTokSessionRequest getInstance(){
        if(mRequest==null){
            mRequest = new GetOpenTokSessionRequest();
        }
        return mRequest;
    }

    public void send(final Context context, final Listener<OpenTokSessionResponseModel> listener){
        String url=UrlUtils.GET_OPENTOK_SESSION;
        AppJsonObjectRequest.get(Request.Method.GET, url, null, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Gson fills only fields whose names match JSON keys; unknown keys are ignored,
                // and missing ones leave the fields at their Java defaults.
                OpenTokSessionResponseModel model= new Gson().fromJson(object.toString(), OpenTokSessionResponseModel.class);
                listener.onSuccess(model);
            }
            @Override
            public void onFailure(int code, VolleyError error) {
                listener.onFailure(code, error);
            }
        }, context, true, false);
    }
}
