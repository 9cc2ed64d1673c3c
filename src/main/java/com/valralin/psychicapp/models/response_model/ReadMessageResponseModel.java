/*
 * Plain data holder pairing a success flag with a result that carries a message string and a
 * numeric code.
 */
package com.valralin.psychicapp.models.response_model;

public class ReadMessageResponseModel {

    public boolean isSuccess;
    public ResultBean result;

    public static class ResultBean {

        public String responseMessage;
        public int responseCode;
    }
}
