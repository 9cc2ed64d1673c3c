/*
 * Asks the server, by GET, for the termination status of one chat session and returns it as a
 * ChatTerminationStatusResponse.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.models.response_model.ChatTerminationStatusResponse;
import com.valralin.psychicapp.network_utils.CpUrlUtills;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;

import org.json.JSONObject;

public class ChatTerminationStatusRequest {
    private static ChatTerminationStatusRequest mRequest;

    public static ChatTerminationStatusRequest getInstance() {
        if (null == mRequest)
            mRequest = new ChatTerminationStatusRequest();
        return mRequest;
    }

    public void send(final Context context, int chatId, final Listener<ChatTerminationStatusResponse> callback) {
        // The id is appended as the chatSessionId query parameter; for example, 42 gives
        // "?chatSessionId=42". A GET has no body, so null is passed. Unlike the other calls here,
        // the first flag after the context is false.
        AppJsonObjectRequest.get(Request.Method.GET, CpUrlUtills.CHAT_TERMINATIONSTATUS_PATH_URI + "?chatSessionId=" + chatId, null, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Gson parses the full reply, and no success flag is checked.
                callback.onSuccess(new Gson().fromJson(response.toString(), ChatTerminationStatusResponse.class));
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                callback.onFailure(statusCode, error);
            }
        }, context, false, false);
    }
}
