/*
 * Identifies the chat session, as a String, whose messages are marked as read.
 */
package com.valralin.psychicapp.models.request_model;

public class ReadMessageRequestModel {
    public String chatSessionID;

    public ReadMessageRequestModel(String chatSessionID) {
        this.chatSessionID = chatSessionID;
    }
}
