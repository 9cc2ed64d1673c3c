/*
 * Holds a message, an archive id and a mail-sent flag; both boxed fields can be null.
 */
package com.valralin.psychicapp.models.response_model;

public class GetVideoRecodingSaveResponseModel {

    public String responseMessage;
    public Integer psychicVideoArchiveID;
    public Boolean isMailSent;
}
