/*
 * Process-wide mutable flags and screen identifiers shared through static fields, plus fixed
 * constants such as a 10000 ms dashboard interval.
 */
package com.valralin.psychicapp.utils;

public class StaticVarUtils {
    public static String OSscreenIdentifier = "";
    public static String screenIdentifier = "";

    public static boolean isStatusApiResponse = false;
    public static final int ApplicationSourceType = 318;
    public static final int dashboardCallInterval = 10000;//10sec
    public static boolean isEndBreakTimerCall=false;
}
