/*
 * Holds the server's version reply as public fields matched by name: app version and build,
 * install links, chat timing in minutes, and flags for logging and client reconnection.
 */
package com.valralin.psychicapp.models.response_model;

public class VersionResponseModel {
    /**
     * version : 1.0
     * build : 20
     * chatPlatformID : 3
     * chatEndBeforeMins : 3
     * upcomingAppointmentNotifyMins : 5
     * priorityClientsActionMessages : Priority: {0} - Current: {1}
     * forceClientReconnectUponJoin: false
     * dataDogEnabled: false
     * logglyEnabled: false
     * logRequestResponse: false
     */

    public String version;
    public String build;
    public String installURL;
    public int chatPlatformID;
    public int chatEndBeforeMins;
    public int upcomingAppointmentNotifyMins;
    /**
     * Carries a pattern with {0} and {1} slots, as the sample above shows, for a caller to fill
     * in.
     */
    public String priorityClientsActionMessages;
    public String forceClientReconnectUponJoin;
    public boolean dataDogEnabled;
    public boolean logglyEnabled;
    public boolean logRequestResponse;


    public String androidVersion;
    public String androidInstallURL;
}
