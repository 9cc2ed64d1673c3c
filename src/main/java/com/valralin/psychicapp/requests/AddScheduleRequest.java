/*
 * Posts a new schedule entry and turns the reply into a ScheduleDayResponseModel. The request
 * model passes through Gson and JsonResponseHandler and is posted to UrlUtils.ADD_SCHEDULE_PATH.
 * On reply, the "result" object is walked key by key, and each key whose value is an array becomes
 * a list of ResultDateBean slots, with the key stored as the date. A false "isSuccess" yields a
 * null success value rather than a failure. A malformed reply reports failure and may show an
 * alert built from "responseMessage".
 */
package com.valralin.psychicapp.requests;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valralin.psychicapp.customs.AppDialog;
import com.valralin.psychicapp.models.request_model.AddScheduleRequestModel;
import com.valralin.psychicapp.models.response_model.ScheduleDayResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.network_utils.UrlUtils;
import com.valralin.psychicapp.network_utils.network_helpers.AppJsonObjectRequest;
import com.valralin.psychicapp.network_utils.network_helpers.JsonResponseHandler;
import com.valralin.psychicapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddScheduleRequest {
    private static AddScheduleRequest mRequest;

    public static AddScheduleRequest getInstance() {
        if (null == mRequest)
            mRequest = new AddScheduleRequest();
        return mRequest;
    }

    /**
     * The context is passed to AppDialog on the error path to show an alert.
     */
    public void send(Activity context, AddScheduleRequestModel requestModel, final Listener<ScheduleDayResponseModel> callback) {
        String data = new Gson().toJson(requestModel);
        JSONObject jsonObject = new JsonResponseHandler(data).getJSON();

        AppJsonObjectRequest.get(Request.Method.POST, UrlUtils.ADD_SCHEDULE_PATH, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A false flag is delivered as onSuccess(null), so callers must null-check the
                    // success value to tell a rejected add from a completed one.
                    if (response.getBoolean("isSuccess")) {
                        ScheduleDayResponseModel dayResponseModel = new ScheduleDayResponseModel();
                        JSONObject jsonResult = response.getJSONObject("result");
                        // result maps keys to arrays of slots, e.g. {"dayA": [slot, slot]}. Each
                        // key that holds an array replaces the data, date and total on the same
                        // model, so with several array keys the model ends up holding whichever
                        // one the iterator returns last.
                        Iterator<String> keys = jsonResult.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // An error inside one key, such as a missing boolean or an entry that
                            // is not an object, is swallowed here. That key is skipped, its partly
                            // built list is dropped because setData is only reached after the
                            // inner loop, and the success callback still fires.
                            try {
                                Object value = jsonResult.get(key);
                                if (value instanceof JSONArray) {
                                    ArrayList<ScheduleDayResponseModel.ResultDateBean> resultList = new ArrayList<>();
                                    JSONArray resultJsonArray = (JSONArray) value;
                                    for (int i = 0; i < resultJsonArray.length(); i++) {
                                        JSONObject jsonArrayItem = resultJsonArray.getJSONObject(i);
                                        boolean isAppointment = jsonArrayItem.getBoolean("isAppointment");
                                        boolean firstHalf = jsonArrayItem.getBoolean("firstHalf");
                                        boolean isUnavailable = jsonArrayItem.getBoolean("isUnavailable");
                                        boolean isBooked = jsonArrayItem.getBoolean("isBooked");
                                        boolean secondHalf = jsonArrayItem.getBoolean("secondHalf");
                                        boolean isSpecial = jsonArrayItem.getBoolean("isSpecial");
                                        boolean isVIP = jsonArrayItem.getBoolean("isVIP");
                                        String scheduledStatus = jsonArrayItem.getString("scheduledStatus");
                                        boolean isOktoCall = jsonArrayItem.getBoolean("isOktoCall");
                                        boolean isReachable = jsonArrayItem.getBoolean("isReachable");
                                        // Every slot field is read with getBoolean or getString,
                                        // so an entry that lacks any of the ten keys throws and
                                        // abandons the whole key. dateTime is reformatted by
                                        // TimeUtils.ConvertJsonDate before it is stored.
                                        String dateTime = TimeUtils.ConvertJsonDate(jsonArrayItem.getString("dateTime"));
                                        ScheduleDayResponseModel.ResultDateBean dateBean = new ScheduleDayResponseModel.ResultDateBean(
                                                dateTime, firstHalf, secondHalf,
                                                isAppointment, isBooked, isUnavailable, isSpecial, isVIP, scheduledStatus,
                                                isOktoCall, isReachable);
                                        resultList.add(dateBean);
                                    }
                                    // totalTimeInMinute is read from the top-level response, not
                                    // from result, and is kept as a string.
                                    String totalTime = response.getString("totalTimeInMinute");
                                    dayResponseModel.setData(resultList);
                                    dayResponseModel.setDate(key);
                                    dayResponseModel.setTotalTimeInMinute(totalTime);
                                }
                            } catch (JSONException ignored) {
                            }
                        }

                        callback.onSuccess(dayResponseModel);
                    } else {
                        callback.onSuccess(null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Failure is reported with code 0 and a null error before the dialog code
                    // runs, so the callback fires even when responseMessage is absent.
                    callback.onFailure(0, null);
                    try {
                        String msg=response.getString("responseMessage");
                        if (msg.contains("ERROR"))
                        {
                            // A message such as "ERROR|x|text" splits on the pipe into three parts
                            // and shows "text". With fewer than three parts, the full message is
                            // shown.
                            String[] parts = msg.split("\\|");
                            new AppDialog(context).showAlertDialogWithCancel("Error", "" + (parts.length > 2 ? parts[2] : msg), "OK", "",
                                    new AppDialog.OnAlertOkClick() {
                                        @Override
                                        public void onClick() {
                                        }
                                    }, new AppDialog.OnAlertOkClick() {
                                        @Override
                                        public void onClick() {

                                        }
                                    }, false, null, false);
                        }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int statuscode, VolleyError error) {
            callback.onFailure(statuscode, error);
        }
    }, context, true, false);
}
}
