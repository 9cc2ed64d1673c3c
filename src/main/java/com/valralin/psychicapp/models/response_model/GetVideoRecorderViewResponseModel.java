/*
 * Holds a video URL and a response message, both plain strings.
 */
package com.valralin.psychicapp.models.response_model;

public class GetVideoRecorderViewResponseModel {

    public String videoURL;
    public String responseMessage;
}
