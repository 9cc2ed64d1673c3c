/*
 * Fetches, for one ExtId, the upcoming schedule dates in a window set by a start date and a
 * duration, and returns them as formatted strings. The query string is built by hand and sent with
 * GET to UrlUtils.GET_UPCOMING_SCHEDULE_PATH. Each entry of the "result" array is reformatted by
 * TimeUtils.ConvertJsonDate2.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.utils.StaticVarUtils;
import com.valralin.psychicapp.utils.TimeUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckCopyAvailabilityRequest {
    private static CheckCopyAvailabilityRequest mRequest;

    public static CheckCopyAvailabilityRequest getInstance() {
        if (null == mRequest)
            mRequest = new CheckCopyAvailabilityRequest();
        return mRequest;
    }

    public void send(final Context context, String startDate,String duration,String extId,final Listener<ArrayList<String>> callback) {
        // Values are concatenated as given. For example, extId "7", startDate "S" and duration
        // "30" give "?ExtId=7&StartDate=S&Duration=30&ApplicationSource=" followed by
        // StaticVarUtils.ApplicationSourceType.
        String params = "?ExtId=" + extId + "&StartDate=" + startDate + "&Duration=" + duration + "&ApplicationSource=" + StaticVarUtils.ApplicationSourceType;
        AppJsonObjectRequest.get(Request.Method.GET, UrlUtils.GET_UPCOMING_SCHEDULE_PATH + params, null, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A false isSuccess and a malformed reply both end as onFailure(0, null). An
                    // empty result array still succeeds, with an empty list.
                    if (response.getBoolean("isSuccess")) {
                        ArrayList<String> scheduleDays = new ArrayList<>();
                        JSONArray jsonArray = response.getJSONArray("result");
                        for (int i=0 ; i < jsonArray.length() ; i++)
                            scheduleDays.add(TimeUtils.ConvertJsonDate2(jsonArray.getString(i)));
                        callback.onSuccess(scheduleDays);
                    } else
                        callback.onFailure(0, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int statuscode, VolleyError error) {
                callback.onFailure(statuscode, error);
            }
        }, context, true, false);
    }
}
