/*
 * Fetches schedule days with a GET whose filters are all in the query string, and reshapes the
 * reply into ScheduleDayResponseModel objects. The reply's result object maps each date key to an
 * array of slots. Each array is parsed with Gson, and each slot's date-time is rewritten through
 * TimeUtils.ConvertJsonDate. Each day also gets the response-level totalTimeInMinute. The caller
 * receives one day or a list, depending on the schedule type.
 */
package com.valralin.psychicapp.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valralin.psychicapp.models.response_model.ScheduleDayResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.utils.StaticVarUtils;
import com.valralin.psychicapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleRequest {
    private static ScheduleRequest mRequest;

    public static ScheduleRequest getInstance() {
        if (null == mRequest)
            mRequest = new ScheduleRequest();
        return mRequest;
    }

    /**
     * Gets the schedule from the given date: "daily" answers one {@link ScheduleDayResponseModel},
     * "Weekly" a list of them, one a day; null when there is none.
     */
    public void send(final Context context, String startDate, final String scheduleType, String scheduleStatus, String extId, final Listener<Object> callback) {
        // The values are joined into the URL without encoding, so they must already be safe in a
        // query string.
        String params = "?ExtId=" + extId + "&StartDate=" + startDate + "&ScheduleType=" + scheduleType
                + "&ScheduleStatus=" + scheduleStatus + "&ApplicationSource=" + StaticVarUtils.ApplicationSourceType;
        AppJsonObjectRequest.get(Request.Method.GET, UrlUtils.SCHEDULE_PATH + params, null, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    ArrayList<ScheduleDayResponseModel> days = new ArrayList<>();
                    // When isSuccess is false the list stays empty and the caller receives null
                    // through onSuccess, not a failure.
                    if (response.getBoolean("isSuccess")) {
                        JSONObject result = response.getJSONObject("result");
                        Iterator<String> keys = result.keys();
                        while (keys.hasNext()) {
                            String date = keys.next();
                            ArrayList<ScheduleDayResponseModel.ResultDateBean> slots = new Gson().fromJson(result.getJSONArray(date).toString(),
                                    new TypeToken<ArrayList<ScheduleDayResponseModel.ResultDateBean>>() {}.getType());
                            for (ScheduleDayResponseModel.ResultDateBean slot : slots)
                                slot.setDateTime(TimeUtils.ConvertJsonDate(slot.getDateTime()));
                            ScheduleDayResponseModel day = new ScheduleDayResponseModel();
                            day.setDate(date);
                            day.setData(slots);
                            // The same total from the top level of the response is copied onto
                            // every day.
                            day.setTotalTimeInMinute(response.getString("totalTimeInMinute"));
                            days.add(day);
                        }
                    }
                    // Example: "daily" with two dates in the result passes only the first day
                    // built. Any other type, such as "Weekly", passes the whole list. An empty
                    // list gives null in both cases.
                    if (scheduleType.equalsIgnoreCase("daily"))
                        callback.onSuccess(days.isEmpty() ? null : days.get(0));
                    else
                        callback.onSuccess(days.isEmpty() ? null : days);
                } catch (JSONException e) {
                    // A missing or wrongly typed field is reported as status 0 with a null error,
                    // so onFailure must accept a null error.
                    callback.onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                callback.onFailure(statusCode, error);
            }
        }, context, true, false);
    }
}
