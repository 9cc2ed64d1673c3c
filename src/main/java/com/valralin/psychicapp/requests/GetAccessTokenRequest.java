/*
 * Obtains an access token by POSTing a GetAccessTokenRequestModel to UrlUtils.TOKEN and hands the
 * Gson-parsed GetAccessTokenResponseModel to the listener. The body is built as in the other POST
 * requests here: Gson turns the model into a JSON string, and JsonResponseHandler turns that
 * string into the JSONObject that is sent. It passes false for both trailing flags of
 * AppJsonObjectRequest.get, as the country, state, time zone, news and version requests do.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.GetAccessTokenRequestModel;
import com.valralin.psychicapp.models.response_model.GetAccessTokenResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.network_utils.network_helpers.JsonResponseHandler;

import org.json.JSONObject;

public class GetAccessTokenRequest {
    private static GetAccessTokenRequest mRequest =null;
    public static GetAccessTokenRequest getInstance(){
        if(mRequest==null){
            mRequest = new GetAccessTokenRequest();
        }
        return mRequest;
    }

    public void send(final Context context, GetAccessTokenRequestModel requestModel, final Listener<GetAccessTokenResponseModel> listener){
        Gson gson=new Gson();
        // Gson's default settings leave out fields that are null, so an unset model field is
        // absent from the body rather than sent as null.
        String json = gson.toJson(requestModel);
        JSONObject jsonObject = new JsonResponseHandler(json).getJSON();
        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.TOKEN, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // This new Gson instance shadows the outer one; parsing does not depend on which
                // one is used.
                Gson gson = new Gson();
                GetAccessTokenResponseModel responseModel= gson.fromJson(object.toString(), GetAccessTokenResponseModel.class);
                listener.onSuccess(responseModel);
            }
            @Override
            public void onFailure(int code, VolleyError error) {
                listener.onFailure(code, error);
            }
        }, context, false, false);
    }
}
