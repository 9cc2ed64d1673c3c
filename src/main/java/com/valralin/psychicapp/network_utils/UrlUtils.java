/*
 * Collects the API endpoints as ready-made HTTPS URL strings. All endpoint constants start from
 * BASE_URI, whose host is the resource-supplied environment prefix joined to the API host name,
 * and append one fixed path. Everything is built once, in declaration order, when the class is
 * first touched. Each base Uri must stay declared above the constants derived from it, and the
 * application instance must already exist for the resource lookup. Only CHAT_URI uses the separate
 * chat host.
 */
package com.valralin.psychicapp.network_utils;

import android.net.Uri;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.twilio_utils.TwilioApplication;
import com.valralin.psychicapp.utils.IntEnum;

public class UrlUtils
{
    /* url  */
    public final static String ENVIRONMENT = TwilioApplication.get().getResources().getString(R.string.url_prefix);
    /**
     * Shared by both base Uris, so no constant here is built over plain HTTP.
     */
    private static final String SCHEME = "https";
    /**
     * Prefix and host are joined with no separator inserted, so whatever the prefix ends with sits
     * directly before the host name.
     */
    private static final String AUTHORITY = ENVIRONMENT + "api.reading-service.example";
    /**
     * Despite its name this holds only a host name, used as the authority of CHAT_URI.
     */
    private static final String CHAT2_WEB_URL = ENVIRONMENT + "chat.reading-service.example";

    /* Auth Url */
    private static final String AUTH_PATH = "auth?platform=" + IntEnum.platform;
    /**
     * Carries only scheme and authority, with no path. Every endpoint below calls buildUpon on it,
     * which returns a new builder and leaves this Uri unchanged for the next constant.
     */
    public static final Uri BASE_URI = new Uri.Builder().scheme(SCHEME).authority(AUTHORITY).build();
    public static final Uri CHAT_URI = new Uri.Builder().scheme(SCHEME).authority(CHAT2_WEB_URL).build();
    public static final String AUTHENTICATION = BASE_URI.buildUpon().appendEncodedPath(AUTH_PATH).build().toString();

    /** Refresh token */
    private static final String REFRESH_TOKEN_PATH = "access-token";
    /**
     * Same pattern as each constant below: the private path is appended to the base, yielding
     * .../access-token, so editing a path string changes only its matching public constant.
     */
    public static final String REFRESH_TOKEN = BASE_URI.buildUpon().appendEncodedPath(REFRESH_TOKEN_PATH).build().toString();

    /** Regiser push Notification*/
    private static final String REGISTER_PUSH_NOTIFICATION_PATH = "psychic/registerdevice";
    public static final String REGISTER_PUSH_NOTIFICATION = BASE_URI.buildUpon().appendEncodedPath(REGISTER_PUSH_NOTIFICATION_PATH).build().toString();

    /** Dashboard */
    private static final String DASHBOARD_PATH = "psychic/dashboard";
    public static final String DASHBOARD = BASE_URI.buildUpon().appendEncodedPath(DASHBOARD_PATH).build().toString();

    /** Incoming chat info*/
    private static final String INCOMING_CHAT_INFO_PATH = "chat/incoming/info";
    public static final String INCOMING_CHAT_INFO = BASE_URI.buildUpon().appendEncodedPath(INCOMING_CHAT_INFO_PATH).build().toString();

    /**
     * The end, accept and balance endpoints sit under chat/ on the API host, unlike the
     * termination-status URL in CpUrlUtills, which is built on the www host.
     */
    private static final String END_CHAT_PATH = "chat/end";
    public static final String END_CHAT = BASE_URI.buildUpon().appendEncodedPath(END_CHAT_PATH).build().toString();

    /** message */
    private static final String DIRECT_MESSAGES_LIST_PATH = "messages/history";
    public static final String DIRECT_MESSAGES_LIST = BASE_URI.buildUpon().appendEncodedPath(DIRECT_MESSAGES_LIST_PATH).build().toString();

    private static final String CHANGE_MESSAGE_STATUS_PATH = "messages/toggle";
    public static final String CHANGE_DIRECT_MESSAGE_STATUS = BASE_URI.buildUpon().appendEncodedPath(CHANGE_MESSAGE_STATUS_PATH).build().toString();

    private static final String CHANGE_CHAT_STATUS_PATH = "psychic/updatechat";
    /**
     * The public name and path differ here (updatechat) and for the call status below
     * (updatestatus), so match server routes by the path string.
     */
    public static final String CHANGE_CHAT_STATUS = BASE_URI.buildUpon().appendEncodedPath(CHANGE_CHAT_STATUS_PATH).build().toString();

    private static final String CHANGE_CALL_STATUS_PATH = "psychic/updatestatus";
    public static final String CHANGE_CALL_STATUS = BASE_URI.buildUpon().appendEncodedPath(CHANGE_CALL_STATUS_PATH).build().toString();

    private static final String LOGOUT_PATH = "logout";
    public static final String LOGOUT = BASE_URI.buildUpon().appendEncodedPath(LOGOUT_PATH).build().toString();

    private static final String ACCEPT_CHAT_PATH = "chat/accept";
    public static final String ACCEPT_CHAT = BASE_URI.buildUpon().appendEncodedPath(ACCEPT_CHAT_PATH).build().toString();

    private static final String GET_BALANCE_PATH = "chat/balance";
    public static final String GET_BALANCE = BASE_URI.buildUpon().appendEncodedPath(GET_BALANCE_PATH).build().toString();

    private static final String READ_MESSAGE_PATH = "messages/read";
    public static final String READ_MESSAGE = BASE_URI.buildUpon().appendEncodedPath(READ_MESSAGE_PATH).build().toString();

    /** PROFILE DATA */
    private static final String GET_PSYCHIC_PROFILE_DATA_PATH = "psychic/profile/";
    /**
     * The trailing slash in the path survives into the string, so text appended to this constant
     * becomes a further path segment; the same holds for the test call, state list and news URLs.
     */
    public static final String GET_PSYCHIC_PROFILE_DATA = BASE_URI.buildUpon().appendEncodedPath(GET_PSYCHIC_PROFILE_DATA_PATH).build().toString();

    private static final String PSYCHIC_TEST_CALL_PATH = "psychic/testcall/";
    public static final String PSYCHIC_TEST_CALL = BASE_URI.buildUpon().appendEncodedPath(PSYCHIC_TEST_CALL_PATH).build().toString();

    private static final String UPDATE_PSYCHIC_PROFILE_DATA_PATH = "psychic/updateprofile";
    public static final String UPDATE_PSYCHIC_PROFILE_DATA = BASE_URI.buildUpon().appendEncodedPath(UPDATE_PSYCHIC_PROFILE_DATA_PATH).build().toString();

    private static final String GET_COUNTRY_LIST_PATH = "site/countrylist";
    public static final String GET_COUNTRY_LIST = BASE_URI.buildUpon().appendEncodedPath(GET_COUNTRY_LIST_PATH).build().toString();

    private static final String GET_STATE_LIST_PATH = "site/states/";
    public static final String GET_STATE_LIST = BASE_URI.buildUpon().appendEncodedPath(GET_STATE_LIST_PATH).build().toString();

    private static final String GET_TIME_ZONE_PATH = "site/timezones";
    public static final String GET_TIME_ZONE = BASE_URI.buildUpon().appendEncodedPath(GET_TIME_ZONE_PATH).build().toString();

    private static final String GET_NEWS_PATH = "site/newscontent/";
    public static final String GET_NEWS = BASE_URI.buildUpon().appendEncodedPath(GET_NEWS_PATH).build().toString();

    private static final String GET_CITY_STATE_PATH = "site/citystate";
    /**
     * Named for cities but built from the site/citystate path.
     */
    public static final String GET_CITY = BASE_URI.buildUpon().appendEncodedPath(GET_CITY_STATE_PATH).build().toString();

    private static final String GET_OPEN_TOK_PATH = "opentok/session";
    /**
     * The OpenTok session path, followed by archive start, stop, view, save and delete, all flat
     * paths under the API host.
     */
    public static final String GET_OPENTOK_SESSION = BASE_URI.buildUpon().appendEncodedPath(GET_OPEN_TOK_PATH).build().toString();

    private static final String GET_OPEN_TOK_START_RECORDING = "archive/start";
    public static final String GET_OPENTOK_VIDEO_RECORDING_START = BASE_URI.buildUpon().appendEncodedPath(GET_OPEN_TOK_START_RECORDING).build().toString();


    private static final String GET_OPEN_TOK_STOP_RECORDING = "archive/stop";
    public static final String GET_OPENTOK_VIDEO_RECORDING_STOP = BASE_URI.buildUpon().appendEncodedPath(GET_OPEN_TOK_STOP_RECORDING).build().toString();

    private static final String GET_OPEN_TOK_ARCHIVE_VIDEO_VIEW = "archive/view";
    public static final String GET_OPENTOK_VIDEO_RECORDING_VIEW = BASE_URI.buildUpon().appendEncodedPath(GET_OPEN_TOK_ARCHIVE_VIDEO_VIEW).build().toString();

    private static final String GET_OPEN_TOK_ARCHIVE_VIDEO_SAVE = "archive/save/video";
    public static final String GET_OPENTOK_VIDEO_RECORDING_SAVE_URI = BASE_URI.buildUpon().appendEncodedPath(GET_OPEN_TOK_ARCHIVE_VIDEO_SAVE).build().toString();

    private static final String GET_OPEN_TOK_ARCHIVE_VIDEO_DELETE = "archive/delete";
    public static final String GET_OPENTOK_VIDEO_RECORDING_DELETE_URI = BASE_URI.buildUpon().appendEncodedPath(GET_OPEN_TOK_ARCHIVE_VIDEO_DELETE).build().toString();

    /** twilio token*/
    private static final String TOKEN_PATH = "twilio/token";
    public static final String TOKEN = BASE_URI.buildUpon().appendEncodedPath(TOKEN_PATH).build().toString();

    /** get schedule*/
    private static final String GET_SCHEDULE_DATA = "psychic/schedules";
    /**
     * Despite the name this holds a full URL, not a path, as do the other schedule constants
     * below.
     */
    public static final String SCHEDULE_PATH = BASE_URI.buildUpon().appendEncodedPath(GET_SCHEDULE_DATA).build().toString();

    /** add schedule*/
    private static final String ADD_SCHEDULE_DATA = "psychic/schedules/add";
    public static final String ADD_SCHEDULE_PATH = BASE_URI.buildUpon().appendEncodedPath(ADD_SCHEDULE_DATA).build().toString();

    /** get upcoming schedule*/
    private static final String GET_UPCOMING_SCHEDULE = "psychic/upcomingschedules";
    public static final String GET_UPCOMING_SCHEDULE_PATH = BASE_URI.buildUpon().appendEncodedPath(GET_UPCOMING_SCHEDULE).build().toString();

    /** copy schedule*/
    private static final String COPY_SCHEDULE = "psychic/schedules/copy";
    public static final String COPY_SCHEDULE_PATH = BASE_URI.buildUpon().appendEncodedPath(COPY_SCHEDULE).build().toString();

    /** clear schedule*/
    private static final String CLEAR_SCHEDULE_DATA = "psychic/schedules/clear";
    public static final String CLEAR_SCHEDULE_PATH = BASE_URI.buildUpon().appendEncodedPath(CLEAR_SCHEDULE_DATA).build().toString();

    /** app support */
    private static final String UPDATE_APP = "psychic/addappsupport";
    /**
     * Named for app support but built from the addappsupport path.
     */
    public static final String APP_SUPPORT = BASE_URI.buildUpon().appendEncodedPath(UPDATE_APP).build().toString();


    private static final String GET_VER_DATA = "psychic/version";
    /**
     * To add an endpoint, follow this pair: a private path string, then a public constant built
     * from BASE_URI.
     */
    public static final String GET_VERSION = BASE_URI.buildUpon().appendEncodedPath(GET_VER_DATA).build().toString();

}
