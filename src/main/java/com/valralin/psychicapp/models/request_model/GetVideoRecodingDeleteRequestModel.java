/*
 * Names a recording to delete by both its String archive ID and its int archive record ID.
 */
package com.valralin.psychicapp.models.request_model;

public class GetVideoRecodingDeleteRequestModel {
    public String ArchiveID;
    public int PsychicVideoArchiveID;

    public GetVideoRecodingDeleteRequestModel(String archiveID, int psychicVideoArchiveID) {
        ArchiveID = archiveID;
        PsychicVideoArchiveID = psychicVideoArchiveID;
    }
}
