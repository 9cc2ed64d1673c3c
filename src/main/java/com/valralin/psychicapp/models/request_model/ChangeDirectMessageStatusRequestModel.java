/*
 * Carries an int ext ID and a flag for whether direct messages are on, both set by the
 * constructor.
 */
package com.valralin.psychicapp.models.request_model;

public class ChangeDirectMessageStatusRequestModel {
    public int extId;
    public boolean isMessagesEnabled;

    /**
     * The messagesEnabled argument is stored in the public isMessagesEnabled field.
     */
    public ChangeDirectMessageStatusRequestModel(int extId, boolean messagesEnabled) {
        this.extId = extId;
        isMessagesEnabled = messagesEnabled;
    }
}
