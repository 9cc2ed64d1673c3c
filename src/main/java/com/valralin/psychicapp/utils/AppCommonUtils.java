/*
 * Fetches the dashboard and sends the user to the matching chat screen, and also offers a static
 * comparison of version strings. An instance holds the caller's Context and a ProgressBarHandler.
 * getDashboard shows the spinner when isProgressNeeded is set and hides it in both callbacks. On
 * success it either opens ChatRequestActivity for a new request or hands off to openChat for a
 * chat already in progress.
 */
package com.valralin.psychicapp.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.VolleyError;
import com.valralin.psychicapp.activity.ChatActivity;
import com.valralin.psychicapp.activity.ChatRequestActivity;
import com.valralin.psychicapp.models.response_model.DashboardResponseModelP;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.requests.DashboardRequest;

public class AppCommonUtils {

    private Context mContext;
    private ProgressBarHandler progressBarHandler;
    private boolean isProgressNeeded;
    public static boolean isShowDialog;

    public AppCommonUtils(Context context, boolean isProgressNeeded) {
        mContext = context;
        progressBarHandler = new ProgressBarHandler(mContext);
        this.isProgressNeeded = isProgressNeeded;
    }

    /**
     * Copies the last chat's identifiers from the dashboard result into a Bundle and passes it to
     * ChatActivity under the single extra "notification_data". Numeric fields are turned into
     * strings with String.valueOf, while the lapsed minutes stay an int. ExtId is stored twice,
     * the second time under "tag".
     */
    public void openChat(DashboardResponseModelP responseModelP) {
        Bundle bundle = new Bundle();
        bundle.putString("ChannelSid", responseModelP.result.lastChatChannelSid);
        bundle.putString("ChatSessionId", String.valueOf(responseModelP.result.lastChatSessionID));
        bundle.putString("ChatRequestId", String.valueOf(responseModelP.result.lastChatRequestID));
        bundle.putString("CustId", String.valueOf(responseModelP.result.lastChatCustId));
        bundle.putString("ExtId", String.valueOf(responseModelP.result.extId));
        bundle.putString("tag", String.valueOf(responseModelP.result.extId));
        bundle.putInt("lastchatminute", responseModelP.result.currentChatLapsedMins);
        bundle.putString("lastChatEnd", String.valueOf(responseModelP.result.lastChatStart));
        Log.e("millisInFuture", "lastchatminute=" + responseModelP.result.currentChatLapsedMins);
        // isActive is set to true unconditionally; getDashboard calls this method only for a chat
        // whose status is "InProgress".
        bundle.putBoolean("isActive", true);

        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("notification_data", bundle);
        mContext.startActivity(intent);
    }


    public void getDashboard() {
        String mUserName = AppPreferences.getTokens(mContext).userName;
        mUserName.equalsIgnoreCase("");
        if (isProgressNeeded)
            progressBarHandler.show();

        // The progress bar is hidden first in both onSuccess and onFailure, so it is dismissed
        // whichever way the request ends.
        DashboardRequest.getInstance().send(mContext, true, mUserName, new Listener<DashboardResponseModelP>() {
            @Override
            public void onSuccess(DashboardResponseModelP responseModelP) {
                if (isProgressNeeded)
                    progressBarHandler.hide();
                // A new request needs both the status text "New" (case-sensitive) and status id 3.
                // Failing that, a status of "InProgress" in any case opens the chat directly, and
                // any other status does nothing.
                if (responseModelP.result.lastChatStatusDesc.equals("New") && responseModelP.result.chatStatusId == 3) {
                    Intent intent = new Intent(mContext, ChatRequestActivity.class);

                    // The static isRequestOpen flag stops a second request screen from launching
                    // while one is already showing.
                    if (!ChatRequestActivity.isRequestOpen) {
                        intent.putExtra("ChannelSid", String.valueOf(responseModelP.result.lastChatChannelSid));
                        intent.putExtra("twi_message_id", "");
                        intent.putExtra("ChatSessionId", String.valueOf(responseModelP.result.lastChatSessionID));
                        intent.putExtra("ChatRequestId", String.valueOf(responseModelP.result.lastChatRequestID));
                        intent.putExtra("CustId", String.valueOf(responseModelP.result.lastChatCustId));
                        intent.putExtra("ExtId", String.valueOf(responseModelP.result.extId));
                        intent.putExtra("Message", responseModelP.result.lastChatInitialMessage);
                        intent.putExtra("CustomerName", "");

                        mContext.startActivity(intent);
                    }
                } else if (responseModelP.result.lastChatStatusDesc.equalsIgnoreCase("InProgress")) {
                    openChat(responseModelP);
                }
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                if (isProgressNeeded)
                    progressBarHandler.hide();
            }
        });
    }

    /**
     * Returns true only when newVersionName is strictly higher. It compares the dot-separated
     * parts as integers from the left and stops at the first difference. For example, "1.2"
     * against "1.10" compares 1 with 1, then 2 with 10, and returns true; "1.2.0" against "1.2"
     * ends equal and returns false. A non-numeric part makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static boolean compareVersionNames(String oldVersionName, String newVersionName) {
        boolean isUpdate = false;
        String[] oldNumbers = oldVersionName.split("\\.");
        String[] newNumbers = newVersionName.split("\\.");

        // A part that one version lacks counts as 0
        int maxIndex = Math.max(oldNumbers.length, newNumbers.length);

        for (int i = 0; i < maxIndex; i++) {
            int oldVersionPart = i < oldNumbers.length ? Integer.valueOf(oldNumbers[i]) : 0;
            int newVersionPart = i < newNumbers.length ? Integer.valueOf(newNumbers[i]) : 0;

            if (oldVersionPart < newVersionPart) {
                isUpdate = true;
                break;
            } else if (oldVersionPart > newVersionPart) {
                isUpdate = false;
                break;
            }
        }
        return isUpdate;
    }

}
