/*
 * Request body for saving a recording, built in one constructor call from the ext ID, the name,
 * the String archive ID, the int archive record ID and a status string. The constructor's five
 * arguments map one-to-one onto the capitalized public fields in the same order; the int and
 * String arguments alternate, so swapping two of the same type still compiles.
 */
package com.valralin.psychicapp.models.request_model;

public class GetVideoRecodingSaveRequestModel {

    public int PsychicExtID;
    public String PsychicName;
    public String ArchiveID;
    public int PsychicVideoArchiveID;
    public String PsychicVideoStatus;

    public GetVideoRecodingSaveRequestModel(int psychicExtID, String psychicName, String archiveID, int psychicVideoArchiveID, String psychicVideoStatus) {
        PsychicExtID = psychicExtID;
        PsychicName = psychicName;
        ArchiveID = archiveID;
        PsychicVideoArchiveID = psychicVideoArchiveID;
        PsychicVideoStatus = psychicVideoStatus;
    }
}
