/*
 * Carries the ext ID, the customer ID and the chat session ID for a balance lookup; the two IDs
 * are Strings and the session ID is an int.
 */
package com.valralin.psychicapp.models.request_model;

public class GetBalanceRequestModel {
    public String extID;
    public String custID;
    public int chatSessionID;

    public GetBalanceRequestModel(String extID, String custID, int chatSessionID) {
        this.extID = extID;
        this.custID = custID;
        this.chatSessionID = chatSessionID;
    }
}
