/*
 * Request body with public extId and statusID fields that are assigned after construction; each
 * stays 0 until set.
 */
package com.valralin.psychicapp.models.request_model;

public class ChangeChatStatusRequestModel {
    public int extId;
    public int statusID;

    public ChangeChatStatusRequestModel() {
    }
}
