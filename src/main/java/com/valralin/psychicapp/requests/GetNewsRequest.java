/*
 * Fetches news of one content type by GET, logs the raw body and passes the Gson-parsed
 * GetNewsResponse to the listener. Failures are forwarded with their code and VolleyError.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.NewsRequestModel;
import com.valralin.psychicapp.models.response_model.GetNewsResponse;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;

import org.json.JSONObject;

public class GetNewsRequest {
    private static GetNewsRequest mRequest =null;
    public static GetNewsRequest getInstance(){
        if(mRequest==null){
            mRequest = new GetNewsRequest();
        }
        return mRequest;
    }
    public void send(final Context context , NewsRequestModel requestModel, final Listener<GetNewsResponse> listener){
        // ContentTypeID is appended directly to UrlUtils.GET_NEWS with nothing added between them,
        // so any separator the id needs has to be part of GET_NEWS itself.
        String url=UrlUtils.GET_NEWS+requestModel.ContentTypeID;
        AppJsonObjectRequest.get(Request.Method.GET, url, null, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Logged before parsing, so the raw content is visible even when Gson cannot map
                // it.
                Log.d("newsdata","Content:-"+object.toString());
                GetNewsResponse responseModel= new Gson().fromJson(object.toString(), GetNewsResponse.class);
                listener.onSuccess(responseModel);
            }
            @Override
            public void onFailure(int code, VolleyError error) {
                listener.onFailure(code, error);
            }
        }, context, false, false);
    }
}
