/*
 * Carries the ext ID, the chat session ID and the channel SID for an incoming-chat lookup; unlike
 * EndChatRequestModel, the session ID comes before the channel SID in the constructor.
 */
package com.valralin.psychicapp.models.request_model;

public class IncomingChatInfoRequestModel {
    public String extID;
    public int chatSessionId;
    public String channelSid;

    public IncomingChatInfoRequestModel(String extID, int chatSessionId, String channelSid) {
        this.extID = extID;
        this.chatSessionId = chatSessionId;
        this.channelSid = channelSid;
    }
}
