package com.valralin.psychicapp.models.response_model;

/**
 * Outcome of an update call; a false isSuccess comes with an error message and code in result.
 */
public class UpdateResponseModel {
    /**
     * result : {"responseMessage":"Error while fetching contact orders","responseCode":1}
     * isSuccess : false
     */

    public ResultBean result;
    public boolean isSuccess;

    public static class ResultBean {
        /**
         * responseMessage : Error while fetching contact orders
         * responseCode : 1
         */

        public String responseMessage;
        public int responseCode;
    }
}
