/*
 * Snapshot of a dashboard: a success flag plus a result holding status ids with matching labels,
 * pending counts, break timing and details of the last chat.
 */
package com.valralin.psychicapp.models.response_model;

import java.util.List;

public class DashboardResponseModel {

    public boolean isSuccess;
    public ResultBean result;

    /**
     * Each status appears twice, as a numeric id and a display string; nothing here keeps the pair
     * consistent, so assign both together.
     */
    public static class ResultBean {

        public int extId;
        public String psychicName;
        public boolean isChatEnabled;
        public boolean isMessagesEnabled;
        public int phoneStatusId;
        public String phoneStatus;
        public int messageStatusId;
        public String messageStatus;
        public int chatStatusId;
        public String chatStatus;
        public int numOfCallbacks;
        public int numOfPendingMessages;
        public int numOfAppt;
        /**
         * Break end times are strings while break lengths are minute counts; this class does no
         * conversion between the two forms.
         */
        public String currentBreakTime;
        public String phoneBreakEndTime;
        public String chatBreakEndTime;
        public int chatBreakInMinutes;
        public int phoneBreakInMinutes;
        public int lastChatCustId;
        public int lastChatSessionID;
        public int lastChatRequestID;
        public String lastChatAccountSid;
        public String lastChatServiceSid;
        public String lastChatChannelSid;
        public String lastChatStart;
        public String lastChatEnd;
        public String lastChatInitialMessage;
        public int lastChatStatus;
        public String lastChatStatusDesc;
        /**
         * Stays null when no list is assigned; no default empty list is created.
         */
        public List<String> psychicImageURL;
    }
}
