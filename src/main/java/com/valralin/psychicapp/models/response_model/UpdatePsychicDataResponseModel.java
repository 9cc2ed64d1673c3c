package com.valralin.psychicapp.models.response_model;

/**
 * Field names must match the response keys shown in the sample below.
 */
public class UpdatePsychicDataResponseModel {

    /**
     * responseMessage : Profile updated successfully
     * isProfileUpdated : true
     */

    public String responseMessage;
    public boolean isProfileUpdated;
}
