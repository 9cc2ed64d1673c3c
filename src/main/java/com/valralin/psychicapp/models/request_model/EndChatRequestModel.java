/*
 * Carries the String ext ID, the channel SID and the int chat session ID used to end a chat, all
 * set by the constructor.
 */
package com.valralin.psychicapp.models.request_model;

public class EndChatRequestModel {
    public String extID;
    public String channelSid;
    public int chatSessionId;

    public EndChatRequestModel(String extID, String channelSid, int chatSessionId) {
        this.extID = extID;
        this.channelSid = channelSid;
        this.chatSessionId = chatSessionId;
    }
}
