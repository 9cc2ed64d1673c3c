/*
 * Pairs the refresh token with the device name for a logout request.
 */
package com.valralin.psychicapp.models.request_model;

public class LogoutRequestModel {
    public String refreshToken;
    public String deviceName;

    public LogoutRequestModel(String refreshToken, String deviceName) {
        this.refreshToken = refreshToken;
        this.deviceName = deviceName;
    }
}
