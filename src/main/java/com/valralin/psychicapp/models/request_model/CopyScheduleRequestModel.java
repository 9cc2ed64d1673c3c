/*
 * Mutable request body for copying a schedule. Here the ok-to-call, confirmed and schedule-type
 * values are ints, while AddScheduleRequestModel keeps ok-to-call as a boolean, so callers must
 * pass numbers. Fields use capitalized names and are filled only through the setters; unset ints
 * stay 0 and the button ID stays null.
 */
package com.valralin.psychicapp.models.request_model;

public class CopyScheduleRequestModel {
    int ExtId;
    String ButtonID;
    int IsoktoCall;
    int IsConfirmed;
    int ScheduleType;
    /**
     * This is read and written through getApplicationSourceType and setApplicationSourceType, not
     * through accessors named after the field.
     */
    int ApplicationSource;

    public String getButtonID() {
        return ButtonID;
    }

    public void setButtonID(String buttonID) {
        ButtonID = buttonID;
    }

    public int getExtId() {
        return ExtId;
    }

    public void setExtId(int extId) {
        ExtId = extId;
    }

    /**
     * This returns an int, not a boolean, so callers compare it to numeric values.
     */
    public int getIsoktoCall() {
        return IsoktoCall;
    }

    public void setIsoktoCall(int isoktoCall) {
        IsoktoCall = isoktoCall;
    }

    public int getIsConfirmed() {
        return IsConfirmed;
    }

    public void setIsConfirmed(int isConfirmed) {
        IsConfirmed = isConfirmed;
    }

    public int getScheduleType() {
        return ScheduleType;
    }

    public void setScheduleType(int scheduleType) {
        ScheduleType = scheduleType;
    }

    public int getApplicationSourceType() {
        return ApplicationSource;
    }

    public void setApplicationSourceType(int sourceType) {
        this.ApplicationSource = sourceType;
    }
}
