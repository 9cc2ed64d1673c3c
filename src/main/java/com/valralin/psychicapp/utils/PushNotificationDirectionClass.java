/*
 * Routes a push notification's extras bundle to the right UI action on the given Activity. The
 * "Type" extra picks the branch: a missed-chat notice shows an informational dialog. A new chat
 * request first asks the server for the session's current status, and opens ChatRequestActivity
 * only if that session is not completed. Any other or absent type, or a null bundle, does nothing.
 * The singleton accessor exists, but direction is static and keeps no state.
 */
package com.valralin.psychicapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.activity.ChatRequestActivity;
import com.valralin.psychicapp.customs.AppDialog;
import com.valralin.psychicapp.models.request_model.IncomingChatInfoRequestModel;
import com.valralin.psychicapp.models.response_model.IncomingChatInfoResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.requests.IncomingChatInfoRequest;

public class PushNotificationDirectionClass {
    public static PushNotificationDirectionClass directionClass;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static PushNotificationDirectionClass getInstance() {
        if (directionClass == null) {
            directionClass = new PushNotificationDirectionClass();
        }
        return directionClass;
    }

    public static void direction(Activity context, Bundle bundle) {
        if (bundle != null) {
            String type = bundle.getString("Type");
            String body = bundle.getString("twi_body");
            if (type != null) {
                // Type names match case-insensitively, so "psychicmissedchatrequest" also takes
                // this branch.
                if (type.equalsIgnoreCase("PsychicMissedChatRequest")) {
                    String message = "";
                    // A body mentioning being put offline picks the first message; a missing body
                    // or any other text picks the second.
                    if (body != null && body.contains("you will be put offline")) {
                        message = context.getResources().getString(R.string.missed_chat_popup_message_first);
                    } else
                        message = context.getResources().getString(R.string.missed_chat_popup_message_second);
                    // Both button callbacks are empty, so the dialog only informs and its buttons
                    // trigger nothing else.
                    new AppDialog(context).showAlertDialogWithCancel(message, "",
                            "OK", "", new AppDialog.OnAlertOkClick() {
                                @Override
                                public void onClick() {
                                }
                            }, new AppDialog.OnAlertOkClick() {
                                @Override
                                public void onClick() {

                                }
                            }, false, null, false);
                }
                else if (type.equalsIgnoreCase("NewPsychicChatRequest")) {
                    String extId = bundle.getString("ExtId");
                    // ChatSessionId must be a numeric string; a missing or non-numeric value makes
                    // parseInt throw outside the listener's try block.
                    int chatSessionId = Integer.parseInt(bundle.getString("ChatSessionId"));
                    String channelSid = bundle.getString("ChannelSid");
                    String chatRequestId = bundle.getString("ChatRequestId");
                    String chatMessage = bundle.getString("Message");
                    IncomingChatInfoRequestModel model = new IncomingChatInfoRequestModel(extId, chatSessionId, channelSid);
                    // The screen is opened only from onSuccess; onFailure is empty, so a failed
                    // lookup shows nothing.
                    IncomingChatInfoRequest.getInstance().send(context, model,
                            new Listener<IncomingChatInfoResponseModel>() {
                                @Override
                                public void onSuccess(IncomingChatInfoResponseModel getIncomingInfoResponse) {
                                    try {
                                        if (getIncomingInfoResponse != null && getIncomingInfoResponse.result != null) {
                                            // Any status other than IntEnum.chatCompleted opens
                                            // the request screen; for example 36 (chatInProgress)
                                            // opens it, while 37 does not.
                                            if ((getIncomingInfoResponse.result.chatSessionStatus) != IntEnum.chatCompleted) {
                                                Intent intent = new Intent(context, ChatRequestActivity.class);
                                                // String.valueOf turns a missing ChannelSid or
                                                // ChatRequestId into the text "null" rather than a
                                                // null extra. Customer and external ids come from
                                                // the server reply, not from the push.
                                                intent.putExtra("ChannelSid", String.valueOf(channelSid));
                                                intent.putExtra("twi_message_id", "");
                                                intent.putExtra("ChatSessionId", String.valueOf(chatSessionId));
                                                intent.putExtra("ChatRequestId", String.valueOf(chatRequestId));
                                                intent.putExtra("CustId", String.valueOf(getIncomingInfoResponse.result.custID));
                                                intent.putExtra("ExtId", String.valueOf(getIncomingInfoResponse.result.extId));
                                                intent.putExtra("Message", chatMessage);
                                                intent.putExtra("CustomerName", "");
                                                context.startActivity(intent);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        // Logs only a fixed tag, not the exception itself.
                                        if (context != null) {
                                            LogManager.e(context.getApplicationContext(), "PushNotificationDirectionClass direction()");
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int code, VolleyError error) {
                                }
                            });
                }
            }
        }
    }
}
