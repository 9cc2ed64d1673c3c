/*
 * Push registration body holding the ext ID, the device ID, the registration token and a player
 * ID, all passed to the constructor as Strings.
 */
package com.valralin.psychicapp.models.request_model;

public class RegisterPushRequestModel {

    public String psychicExtID;
    public String deviceId;
    /**
     * Every instance starts with this fixed value; the constructor does not set it, so it changes
     * only if a caller assigns the field.
     */
    public String deviceTypeId = "Android";
    public String registrationToken;
    public String PlayerID;

    /**
     * The constructor does not check its arguments, so any of them may be null.
     */
    public RegisterPushRequestModel(String psychicExtID, String deviceId, String registrationToken,String playerID) {
        this.psychicExtID = psychicExtID;
        this.deviceId = deviceId;
        this.registrationToken = registrationToken;
        this.PlayerID=playerID;
    }
}
