/*
 * Holds an archive id string and a response message returned when a recording starts.
 */
package com.valralin.psychicapp.models.response_model;

public class GetStartVideoRecordingResponseModel {

    public String archiveID;
    public String responseMessage;
}
