/*
 * Support-info body with no constructor: callers assign the public fields directly. DeviceTypeId
 * is an int here, while RegisterPushRequestModel uses a String.
 */
package com.valralin.psychicapp.models.request_model;

public class UpdateAppSupportModel {
    public String DeviceId;
    public int DeviceTypeId;
    public String RegistrationToken;
    public String PsychicExtID;
    public String AppVersion;
    public String PlayerID;
}
