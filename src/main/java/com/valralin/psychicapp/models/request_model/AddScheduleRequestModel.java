/*
 * Mutable request body describing a schedule slot change: the action, the ext ID and button ID, an
 * ok-to-call flag, comments, slot date and end time, a half-hour flag, makeup times and an
 * application source. It has only the default constructor, so callers fill it through the setters.
 * Any field left unset keeps its Java default: null for Strings, 0 for ints, false for booleans.
 */
package com.valralin.psychicapp.models.request_model;

public class AddScheduleRequestModel {
    String action;
    int extId;
    String buttonID;
    boolean isoktoCall;
    String comments;
    String slotDate;
    String slotEndTime;
    boolean isHalfHour;
    String makeupTimes;
    /**
     * This is read and written through getApplicationSourceType and setApplicationSourceType,
     * whose names differ from the field's name.
     */
    int ApplicationSource;

    public String getSlotEndTime() {
        return slotEndTime;
    }

    public void setSlotEndTime(String slotEndTime) {
        this.slotEndTime = slotEndTime;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getExtId() {
        return extId;
    }

    public void setExtId(int extId) {
        this.extId = extId;
    }

    public String getButtonID() {
        return buttonID;
    }

    public void setButtonID(String buttonID) {
        this.buttonID = buttonID;
    }

    /**
     * The accessor pair for isoktoCall is isIsoktoCall and setIsoktoCall; the setter's parameter
     * is spelled isOktoCall.
     */
    public boolean isIsoktoCall() {
        return isoktoCall;
    }

    public void setIsoktoCall(boolean isOktoCall) {
        this.isoktoCall = isOktoCall;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getSlotDate() {
        return slotDate;
    }

    public void setSlotDate(String slotDate) {
        this.slotDate = slotDate;
    }

    /**
     * The field isHalfHour is read by isHalfHour() and written by setHalfHour, following the usual
     * boolean accessor naming.
     */
    public boolean isHalfHour() {
        return isHalfHour;
    }

    public void setHalfHour(boolean halfHour) {
        isHalfHour = halfHour;
    }

    public String getMakeupTimes() {
        return makeupTimes;
    }

    public void setMakeupTimes(String makeupTimes) {
        this.makeupTimes = makeupTimes;
    }

    public int getApplicationSourceType() {
        return ApplicationSource;
    }

    public void setApplicationSourceType(int sourceType) {
        this.ApplicationSource = sourceType;
    }
}
