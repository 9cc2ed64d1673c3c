/*
 * Holds a message and a deleted flag; the boxed Boolean can be null, and unboxing it then throws.
 */
package com.valralin.psychicapp.models.response_model;

public class GetVideoRecodingDeleteResponseModel {

    public String responseMessage;
    public Boolean isArchiveDeleted;
}
