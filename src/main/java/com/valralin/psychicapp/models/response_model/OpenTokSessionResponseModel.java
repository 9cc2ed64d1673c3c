/*
 * Holds a session id, an access token, an API key string and a response message.
 */
package com.valralin.psychicapp.models.response_model;

public class OpenTokSessionResponseModel {

    public String openTokToken;
    public String openTokApiKey;
    public String sessionId;
    public String responseMessage;
}
