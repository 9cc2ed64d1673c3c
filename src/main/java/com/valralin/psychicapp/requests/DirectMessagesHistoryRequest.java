/*
 * Loads one page of direct-message history with a GET and passes the Gson-parsed
 * DirectMessageResponseModel to the listener without inspecting any success flag. The request
 * keeps no paging state, so which page comes back depends only on the startIndex and maxrecords
 * the caller puts in the request model.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.DirectMessagesHistoryRequestModel;
import com.valralin.psychicapp.models.response_model.DirectMessageResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;

import org.json.JSONObject;

public class DirectMessagesHistoryRequest {
    private static DirectMessagesHistoryRequest mRequest =null;
    public static DirectMessagesHistoryRequest getInstance(){
        if(mRequest==null){
            mRequest = new DirectMessagesHistoryRequest();
        }
        return mRequest;
    }

    public void send(final Context context, DirectMessagesHistoryRequestModel requestModel, final Listener<DirectMessageResponseModel> listener){
        // For extId 42, startIndex 0 and maxrecords 20 the query becomes
        // "?extId=42&startIndex=0&maxrecords=20"; the values are concatenated exactly as the model
        // holds them.
        String url=UrlUtils.DIRECT_MESSAGES_LIST+"?"+"extId="+requestModel.extId+"&"+"startIndex="+requestModel.startIndex+"&"+"maxrecords="+requestModel.maxrecords;
        AppJsonObjectRequest.get(Request.Method.GET, url, null, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                DirectMessageResponseModel responseModel= new Gson().fromJson(object.toString(), DirectMessageResponseModel.class);
                listener.onSuccess(responseModel);
            }
            @Override
            public void onFailure(int code, VolleyError error) {
                // Failures are forwarded untouched, so the listener sees the same code and
                // VolleyError that AppJsonObjectRequest reported.
                listener.onFailure(code, error);
            }
        }, context, true, false);
    }


}
