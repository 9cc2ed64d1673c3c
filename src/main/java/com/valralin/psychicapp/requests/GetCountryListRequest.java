/*
 * Fetches the full country list with a GET to UrlUtils.GET_COUNTRY_LIST that takes no parameters.
 * The Gson-parsed GetCountryListResponseModel goes to the listener, and failures are forwarded
 * with their code and VolleyError.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.response_model.GetCountryListResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;

import org.json.JSONObject;

public class GetCountryListRequest {
    /**
     * Created on the first getInstance call and reused after that; it keeps no per-call state, so
     * each send is independent of earlier ones.
     */
    private static GetCountryListRequest mRequest =null;
    public static GetCountryListRequest getInstance(){
        if(mRequest==null){
            mRequest = new GetCountryListRequest();
        }
        return mRequest;
    }
    public void send(final Context context, final Listener<GetCountryListResponseModel> listener){
        String url=UrlUtils.GET_COUNTRY_LIST;
        AppJsonObjectRequest.get(Request.Method.GET, url, null, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // The parsed model is passed on whether or not it reports success; interpreting it
                // is left to the listener.
                GetCountryListResponseModel model= new Gson().fromJson(object.toString(), GetCountryListResponseModel.class);
                listener.onSuccess(model);
            }
            @Override
            public void onFailure(int code, VolleyError error) {
                listener.onFailure(code, error);
            }
        }, context, false, false);
    }
}
