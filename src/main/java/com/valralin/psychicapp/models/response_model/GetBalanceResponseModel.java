/*
 * Wraps a success flag and a result holding a response code and message, a minute count, a
 * customer id string and a balance.
 */
package com.valralin.psychicapp.models.response_model;

public class GetBalanceResponseModel {

    public boolean isSuccess;
    public ResultBean result;

    public static class ResultBean {

        public int responseCode;
        public String responseMessage;
        public int numOfMinutes;
        public String custID;
        public double balance;
    }
}
