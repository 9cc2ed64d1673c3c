// Stands in for OpenTok's Android SDK (the served 2.15.3 lacks its native part and onStreamHasCaptionsChanged).
package com.opentok.android;

public class OpentokError {
    private final Domain domain;
    private final ErrorCode errorCode;
    private final String message;

    OpentokError(Domain domain, ErrorCode errorCode, String message) {
        this.domain = domain;
        this.errorCode = errorCode;
        this.message = message;
    }

    public Domain getErrorDomain() {
        return domain;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only the session domain here; OpenTok's SDK also has publisher and subscriber error domains.
     */
    public enum Domain {
        SessionErrorDomain
    }

    public enum ErrorCode {
        AuthorizationFailure,
        ConnectionFailed,
        ConnectionDropped
    }
}
