/*
 * Paging request for direct message history: a String ext ID, the index of the first record and
 * the maximum number of records to return.
 */
package com.valralin.psychicapp.models.request_model;

public class DirectMessagesHistoryRequestModel {

    public String extId;
    public int startIndex;
    public int maxrecords;

    public DirectMessagesHistoryRequestModel(String extId, int startIndex, int maxrecords) {
        this.extId = extId;
        this.startIndex = startIndex;
        this.maxrecords = maxrecords;
    }
}
