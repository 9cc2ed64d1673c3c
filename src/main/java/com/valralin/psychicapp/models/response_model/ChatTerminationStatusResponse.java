/*
 * Flat record for one ended chat session: ids, status and termination codes, start and end times
 * as strings, billed minutes and amount, and three flags.
 */
package com.valralin.psychicapp.models.response_model;

public class ChatTerminationStatusResponse {

    public int id;
    public int chatRequestId;
    public int sessionStatus;
    public int callRecId;
    public int terminationType;
    public String started;
    public String ended;
    public int billedMinutes;
    public double billedAmount;
    public boolean unread;
    public boolean archive;
    public boolean gracefulExit;
    public String createdDateTime;
    public String updatedDateTime;


}
