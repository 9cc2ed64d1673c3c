/*
 * Holds a single flag reporting whether the logout took effect.
 */
package com.valralin.psychicapp.models.response_model;

public class LogoutResponseModel {
    public boolean isLogOut;
}
