/*
 * Holds only the archive ID of the recording to stop.
 */
package com.valralin.psychicapp.models.request_model;

public class GetStopVideoRecordingRequestModel {
    public String ArchiveID;

    public GetStopVideoRecordingRequestModel(String archiveID) {
        ArchiveID = archiveID;
    }
}
