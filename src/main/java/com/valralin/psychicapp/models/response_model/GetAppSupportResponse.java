/*
 * Carries an error code, an error message and a success flag; the constructor leaves them at their
 * defaults.
 */
package com.valralin.psychicapp.models.response_model;

public class GetAppSupportResponse {
    public int errorCode;
    public String errorMessage;
    public boolean isSuccess;

    public GetAppSupportResponse() {

    }
}
