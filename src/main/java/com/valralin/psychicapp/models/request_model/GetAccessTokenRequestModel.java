/*
 * Pairs a device ID with an ext ID, both Strings, for an access-token request.
 */
package com.valralin.psychicapp.models.request_model;

public class GetAccessTokenRequestModel {
    public String deviceId;
    public String extId;

    public GetAccessTokenRequestModel(String deviceId, String extId) {
        this.deviceId = deviceId;
        this.extId = extId;
    }
}
