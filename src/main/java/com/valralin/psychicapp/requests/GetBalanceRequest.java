/*
 * Queries the balance for a chat session with a GET whose query string carries extId, custID and
 * chatSessionID from GetBalanceRequestModel. The URL and the raw response are logged, then the
 * Gson-parsed GetBalanceResponseModel goes to the listener. Failures are forwarded with their code
 * and VolleyError.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.request_model.GetBalanceRequestModel;
import com.valralin.psychicapp.models.response_model.GetBalanceResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;

import org.json.JSONObject;

public class GetBalanceRequest {
    private static GetBalanceRequest mRequest =null;
    public static GetBalanceRequest getInstance(){
        if(mRequest==null){
            mRequest = new GetBalanceRequest();
        }
        return mRequest;
    }

    public void send(final Context context, GetBalanceRequestModel requestModel, final Listener<GetBalanceResponseModel> listener){
        // The model field extID is sent under the key extId; for extID 7, custID 15 and
        // chatSessionID 300 the suffix is "?extId=7&custID=15&chatSessionID=300".
        String url=UrlUtils.GET_BALANCE+"?"+"extId="+requestModel.extID+"&"+"custID="+requestModel.custID+"&"+"chatSessionID="+requestModel.chatSessionID;
        Log.e("Responsedfc", "path=" +url);
        AppJsonObjectRequest.get(Request.Method.GET,url,null, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Logged before parsing, so the raw body is still visible when Gson cannot map it.
                Log.e("Responsedfc", "response=" + object);
                GetBalanceResponseModel responseModel= new Gson().fromJson(object.toString(), GetBalanceResponseModel.class);
                listener.onSuccess(responseModel);
            }
            @Override
            public void onFailure(int code, VolleyError error) {
                listener.onFailure(code, error);
            }
        }, context, true, false);
    }
}
