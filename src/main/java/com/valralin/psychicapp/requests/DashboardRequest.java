/*
 * Fetches the dashboard for one extId through AppJsonObjectRequest and hands the Gson-parsed
 * DashboardResponseModelP to the caller's listener. The URL is built before the extId is checked.
 * When Validation.isEmptyString accepts the extId, or it equals "0", nothing is sent. Instead the
 * URL, the extId and the shared StaticVarUtils.screenIdentifier go into an event log through
 * LogManager, and the identifier is then cleared. A response whose isSuccess is false starts
 * LoginActivity and gives the listener no callback. Transport failures go straight to
 * listener.onFailure with their code and VolleyError.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.activity.LoginActivity;
import com.valralin.psychicapp.models.response_model.DashboardResponseModelP;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.utils.LogManager;
import com.valralin.psychicapp.utils.StaticVarUtils;
import com.valralin.psychicapp.utils.Validation;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardRequest {

    /**
     * Created on the first getInstance call and reused after that; the class has no other fields,
     * so one instance serves every call.
     */
    private static DashboardRequest mRequest = null;

    public static DashboardRequest getInstance() {
        if (mRequest == null) {
            mRequest = new DashboardRequest();
        }
        return mRequest;
    }

    /**
     * Requests the dashboard data for the given extId. Without a usable extId
     * only the event is logged and no request is made; an unsuccessful
     * response sends the user back to the login screen.
     */
    public void send(final Context context, final boolean isLoader,String extId ,final Listener<DashboardResponseModelP> listener) {

        // isLoader is concatenated as the text "true" or "false"; for extId "123" and isLoader
        // true the suffix is "?ExtId=123&ReturnCurrentStatus=true".
        String params = "?ExtId="+extId+"&ReturnCurrentStatus="+isLoader;

        final String url = UrlUtils.DASHBOARD+params;

        Log.e("DashboardRequest", "response=" + url);

        // Either condition skips the network call entirely, so in this branch the listener is
        // never called back, neither onSuccess nor onFailure.
        if (Validation.isEmptyString(extId) || extId.equalsIgnoreCase("0")) {
            JSONObject mainObject = new JSONObject();
            try{
                // Records which screen triggered the call; the shared static is read here, before
                // it is reset at the end of this branch.
                mainObject.put("screenIdentifier",StaticVarUtils.screenIdentifier);
                mainObject.put("eventTitle","DashboardRequest");
                mainObject.put("ExtId",extId);
                mainObject.put("Url",url);

            }catch (JSONException e)
            {
                e.printStackTrace();
            }
            Gson eventGson = new Gson();
            String eventLog = eventGson.toJson(mainObject);
            LogManager.d(context,eventLog);
            Log.e("screenIdentifier",eventLog);
            // Clearing the shared identifier means the next invalid call logs an empty
            // screenIdentifier unless some screen sets it again first.
            StaticVarUtils.screenIdentifier = "";
        }else {
            AppJsonObjectRequest.get(Request.Method.GET, url, null, new Listener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    Log.e("DashboardResponce", "response=" + object);
                    DashboardResponseModelP model = new Gson().fromJson(object.toString(), DashboardResponseModelP.class);
                    // Only a true isSuccess reaches the listener; any other response is treated as
                    // a lost session and leads to the login screen.
                    if (model.isSuccess) {
                        listener.onSuccess(model);
                    } else {
                        Intent loginIntent = new Intent(context, LoginActivity.class);

                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not
                        // an Activity, such as an application context.
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(loginIntent);
                    }
                }

                @Override
                public void onFailure(int code, VolleyError error) {
                    listener.onFailure(code, error);
                }
            }, context, true, true);
        }
    }
}
