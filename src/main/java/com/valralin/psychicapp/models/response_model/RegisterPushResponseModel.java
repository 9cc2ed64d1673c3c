/*
 * Wraps a success flag and a result with an error code, an error message and the registered device
 * details.
 */
package com.valralin.psychicapp.models.response_model;

public class RegisterPushResponseModel {

    public boolean isSuccess;
    public ResultBean result;

    public static class ResultBean {

        /**
         * Nested data object listing the player id, registration token, device id, device type and
         * ext id.
         */
        public ObjectDataBean objectData;
        public String errorMessage;
        public int errorCode;

        public static class ObjectDataBean {

            public String playerID;
            public String registrationToken;
            public String deviceId;
            public String deviceTypeId;
            public int psychicExtID;
        }
    }
}
