/*
 * Session ID and archive name for starting a video recording, stored in capitalized public fields
 * by the constructor.
 */
package com.valralin.psychicapp.models.request_model;

public class GetStartVideoRecordingRequestModel {
    public String SessionID;
    public String ArchiveName;

    public GetStartVideoRecordingRequestModel(String sessionID, String archiveName) {
        SessionID = sessionID;
        ArchiveName = archiveName;
    }
}
