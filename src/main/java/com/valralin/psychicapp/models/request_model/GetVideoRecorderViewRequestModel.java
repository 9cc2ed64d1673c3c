/*
 * Holds only the archive ID of the recording to view.
 */
package com.valralin.psychicapp.models.request_model;

public class GetVideoRecorderViewRequestModel {
    public String ArchiveID;

    public GetVideoRecorderViewRequestModel(String archiveID) {
        ArchiveID = archiveID;
    }
}
