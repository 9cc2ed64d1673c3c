/*
 * Holds one content string; the empty constructor leaves it null.
 */
package com.valralin.psychicapp.models.response_model;

public class GetNewsResponse {
    public String content;

    public GetNewsResponse() {
    }
}
