/*
 * Wraps a success flag and a result that holds a single token string.
 */
package com.valralin.psychicapp.models.response_model;

public class GetAccessTokenResponseModel {

    public boolean isSuccess;
    public ResultBean result;

    public static class ResultBean {

        public String twilioToken;
    }
}
