/*
 * Holds the identity and token strings for a signed-in user, plus a nested status object that can
 * carry a list of field-level errors.
 */
package com.valralin.psychicapp.models.response_model;

import java.util.List;

public class AuthResponseModel {

    public String userId;
    public String sessionId;
    public ResponseStatus responseStatus;
    public String userName;
    public String displayName;
    public String bearerToken;
    public String refToken;
    public String chatToken;

    public MetaBean meta;

    /**
     * Sets six of the string fields; sessionId, responseStatus and meta stay null, so callers
     * built through this constructor must null-check them before reading.
     */
    public AuthResponseModel(String userId, String displayName, String bearerToken, String refToken,
                             String chatToken,String userName) {
        this.userId = userId;
        this.bearerToken = bearerToken;
        this.refToken = refToken;
        this.chatToken = chatToken;
        this.displayName =displayName;
        this.userName =userName;
    }


    public static class MetaBean {

        public String chatToken;
        public String refreshToken;

    }
    /**
     * Error, Meta, Meta_ and ResponseStatus are inner (non-static) classes, so creating one
     * directly needs an enclosing AuthResponseModel instance, unlike the static MetaBean; inside
     * this class the name Error also hides java.lang.Error.
     */
    public class Error {

        public String errorCode;
        public String fieldName;
        public String message;
        public Meta meta;

    }

    public class Meta {

        public String string;

    }

    public class Meta_ {

        public String string;

    }

    public class ResponseStatus {

        public String errorCode;
        public String message;
        public String stackTrace;
        /**
         * Starts null rather than empty, so check for null before iterating.
         */
        public List<Error> errors = null;
        public Meta_ meta;

    }

}
