/*
 * Holds a status string and a session id, both plain strings.
 */
package com.valralin.psychicapp.models.response_model;

public class PsychicTestCallResponseModel {

    public String status;
    public String sessionID;
}
