/*
 * Pairs a String ext ID with an action string in a two-field request body.
 */
package com.valralin.psychicapp.models.request_model;

public class UpdateRequestModel {
    public String extId;
    public String Action;

    public UpdateRequestModel(String extId, String action) {
        this.extId = extId;
        Action = action;
    }
}
