/*
 * Holds one content type ID that selects which news content to request.
 */
package com.valralin.psychicapp.models.request_model;

public class NewsRequestModel {
    public int ContentTypeID;

    public NewsRequestModel(int contentTypeID) {
        ContentTypeID = contentTypeID;
    }
}
