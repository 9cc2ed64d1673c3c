/*
 * Carries the ext ID and chat session ID needed to accept a chat, as public fields set once by the
 * constructor.
 */
package com.valralin.psychicapp.models.request_model;

public class AcceptChatRequestModel {
    public String extID;
    public int chatSessionId;

    public AcceptChatRequestModel(String extID, int chatSessionId) {
        this.extID = extID;
        this.chatSessionId = chatSessionId;
    }
}
