/*
 * Static constants: a platform label and integer chat-session status codes, compared against the
 * status the server reports.
 */
package com.valralin.psychicapp.utils;

public class IntEnum {
    public static String platform = "AndroidPRTApp";
    public static int newChatRequest = 35;
    public static int chatInProgress = 36;
    public static int chatCompleted = 37;
    public static int none = 0;

}
