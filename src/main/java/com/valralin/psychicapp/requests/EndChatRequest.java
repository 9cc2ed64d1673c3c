/*
 * Ends a chat by POSTing an EndChatRequestModel as a JSON body to UrlUtils.END_CHAT and delivering
 * the parsed EndChatResponseModel to the listener. The model goes through Gson to a string and
 * then through JsonResponseHandler to the JSONObject that AppJsonObjectRequest.get takes as its
 * body.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.EndChatRequestModel;
import com.valralin.psychicapp.models.response_model.EndChatResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.network_utils.network_helpers.JsonResponseHandler;

import org.json.JSONObject;

public class EndChatRequest {
    private static EndChatRequest mRequest =null;
    public static EndChatRequest getInstance(){
        if(mRequest==null){
            mRequest = new EndChatRequest();
        }
        return mRequest;
    }

    public void send(final Context context, EndChatRequestModel requestModel, final Listener<EndChatResponseModel> listener){
        Gson gson=new Gson();
        // With plain Gson, the model's field names become the JSON keys, so renaming a field
        // changes what the server receives.
        String json = gson.toJson(requestModel);
        JSONObject jsonObject = new JsonResponseHandler(json).getJSON();
        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.END_CHAT, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Every parsed body is passed on; deciding whether the chat really ended is left
                // to the listener.
                EndChatResponseModel responseModel= new Gson().fromJson(object.toString(), EndChatResponseModel.class);
                listener.onSuccess(responseModel);
            }
            @Override
            public void onFailure(int code, VolleyError error) {
                listener.onFailure(code, error);
            }
        }, context, true, false);
    }
}
