/*
 * Holds a video URL, a message and a stopped flag; the boxed Boolean can be null, and unboxing it
 * then throws.
 */
package com.valralin.psychicapp.models.response_model;

public class GetStopVideoRecordingResponseModel {

    public String videoURL;
    public String responseMessage;
    public Boolean isStopped;
}
