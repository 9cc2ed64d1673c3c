/*
 * Describes an incoming chat request: a success flag, the next appointment string, and the
 * customer and request details.
 */
package com.valralin.psychicapp.models.response_model;

public class IncomingChatInfoResponseModel {

    public Boolean isSuccess;
    public Result result;
    public String nextAppointment;

    /**
     * Result is an inner (non-static) class, so a standalone instance needs an enclosing
     * IncomingChatInfoResponseModel; isSuccess is a boxed Boolean and may be null.
     */
    public class Result {

        public int extId;
        public String custID;
        public String firstname;
        public String lastname;
        public String horosign;
        public String dob;
        public String userBirthDate;
        public String messageBody;
        public String lastReading;
        public int type;
        public int chatSessionStatus;
        public String chatSessionRequestDateTime;
        public String groupName;

    }
}
