/*
 * Holds a list of message entries together with the current phone and chat status ids, their
 * labels and a messages-enabled flag.
 */
package com.valralin.psychicapp.models.response_model;

import java.util.List;

public class DirectMessageResponseModel {

    public boolean isSuccess;
    public int phoneStatusId;
    public int chatStatusId;
    public String phoneStatus;
    public String chatStatus;
    public boolean isMessagesEnabled;
    /**
     * No default list is assigned, so this may be null as well as empty.
     */
    public List<ResultBean> result;

    public static class ResultBean {

        public int messageId;
        public int custId;
        public String chatSessionId;
        public int chatRequestId;
        public String customerName;
        public String messageTime;
        public String messageBody;
        public String channelSID;
        public String dateCreated;
        public int rowrank;
        public int totalCount;
        public boolean isRead;
    }
}
