// Stand-in for the reading service's backend, Loggly's bulk input and OpenTok's server: test support, not part of the app.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.Http.Call;
import standin.Http.Reply;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.Http.bool;
import static standin.Http.num;
import static standin.Http.obj;
import static standin.Http.str;

/** The api. host: readers, tokens, statuses, messages, chat requests, profile, site data; video bios in Videos. */
final class Backend {
    static final String AVAILABLE = "Available", OFFLINE = "Offline", BREAK = "On a Break", PENDING = "Pending", BUSY = "Busy";
    static final int NEW_CHAT = 35, CHAT_IN_PROGRESS = 36;
    /** Clock texts as the app parses them (break end times: MM/dd/yyyy hh:mm:ss aa). */
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US).withZone(Schedules.ZONE);
    static final String WWW = "https://www.reading-service.example/";
    private static final Pattern AUTHORISED = Pattern.compile("POST (psychic/(registerdevice|addappsupport|updatestatus|updateprofile"
            + "|schedules/(add|copy|clear))|messages/(toggle|read)|chat/(incoming/info|accept)|archive/(start|stop|view|save/video|delete))"
            + "|GET (psychic/(dashboard|schedules|upcomingschedules|profile/[^/]+|testcall/[^/]+)|messages/history"
            + "|site/citystate/[^/]+/[^/]+|opentok/session)");
    private static final Pattern STATUS_ACTION = Pattern.compile("(loginany_8\\||break(\\d\\d)|imback|logoutwhycmm_(14|15))\\|([123])");

    final JsonObject seed;
    private final Map<String, Reader> readers = new LinkedHashMap<>();
    private final Map<String, Session> bearers = new HashMap<>(), refreshTokens = new HashMap<>();
    final Videos videos;
    private final SecureRandom random = new SecureRandom();

    Backend(JsonObject seed) {
        this.seed = seed;
        videos = new Videos(str(seed, "openTokApiKey"));
        for (JsonElement e : seed.getAsJsonArray("readers")) {
            Reader r = new Reader(e.getAsJsonObject());
            readers.put(String.valueOf(r.extId), r);
        }
    }

    /** A reader and the state the app changes. */
    static final class Reader {
        final JsonObject data, profile;
        final int extId;
        final Channel phone = new Channel(), chat = new Channel();
        final Schedules schedule = new Schedules();
        final List<JsonObject> messages = new ArrayList<>();
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
        final List<String> logoutReasons = new ArrayList<>();
        final JsonObject chatRequest;
        boolean messagesEnabled;
        int chatStatus;
        Instant chatStarted;

        Reader(JsonObject d) {
            data = d;
            profile = d.getAsJsonObject("profile");
            extId = d.get("extId").getAsInt();
            messagesEnabled = bool(d, "messagesEnabled");
            Instant now = Instant.now();
            for (JsonElement m : d.getAsJsonArray("messages")) {
                JsonObject o = m.getAsJsonObject();
                o.addProperty("messageTime", CLOCK.format(now.minusSeconds(60L * o.remove("minutesAgo").getAsInt())));
                o.add("dateCreated", o.get("messageTime"));
                messages.add(o);
            }
            chatRequest = d.has("chatRequest") ? d.getAsJsonObject("chatRequest") : new JsonObject();
            chatRequest.addProperty("chatSessionRequestDateTime", CLOCK.format(now));
            chatStatus = d.has("chatRequest") ? NEW_CHAT : 0;
            for (JsonElement s : d.getAsJsonArray("slots")) schedule.seed(s.getAsJsonObject());
        }
    }

    /** Phone or chat: Available, Offline or On a Break until breakEnd (then Offline, as the app warns). */
    static final class Channel {
        String mode = OFFLINE;
        Instant breakEnd;
        int breakMinutes;

        String mode() {
            if (mode.equals(BREAK) && Instant.now().isAfter(breakEnd)) set(OFFLINE, 0);
            return mode;
        }

        void set(String m, int minutes) {
            mode = m;
            breakMinutes = minutes;
            breakEnd = Instant.now().plusSeconds(60L * minutes);
        }

        String endText() {
            return mode().equals(BREAK) ? CLOCK.format(breakEnd) : "";
        }
    }

    /** Tokens of one sign-in; refreshing makes a new record, so the old bearer token goes, old refresh tokens stay. */
    record Session(Reader reader, String id, String bearer, String refresh, String chat, Instant expires) {
    }

    void expireTokens() {
        bearers.clear();
    }

    /** No customer waits for a chat with any reader any more. */
    void clearChatRequests() {
        readers.values().forEach(r -> r.chatStatus = 0);
    }

    boolean isPhoto(String name) {
        return readers.values().stream().anyMatch(r -> name.equals(str(r.data, "photo")));
    }

    Reply handle(Call c) {
        String route = c.method + " " + c.path;
        switch (route) {
            case "GET auth": return login(c);
            case "POST access-token": return refresh(c);
            case "GET psychic/version": return Reply.ok(seed.get("version"));
            case "GET site/countrylist": return Reply.ok(seed.get("countries"));
            case "GET site/timezones": return Reply.ok(obj("timeZoneList", timeZones()));
            default: break;
        }
        if (route.startsWith("GET site/states/")) {
            JsonElement states = seed.getAsJsonObject("states").get(c.rest("site/states/").toUpperCase());
            return Reply.ok(states == null ? new JsonArray() : states);
        }
        if (route.startsWith("GET site/newscontent/")) {
            String html = str(seed.getAsJsonObject("news"), c.rest("site/newscontent/"));
            return html == null ? Reply.notFound(c) : Reply.ok(obj("content", html));
        }
        if (!AUTHORISED.matcher(route).matches()) return Reply.notFound(c);
        Session s = session(c);
        if (s == null) return Reply.error(401, "TokenException", "The bearer token is unknown or has expired");
        Reader r = s.reader();
        JsonObject b = c.json();
        String claimed = firstNonEmpty(c.param("ExtId"), str(b, "extId"), str(b, "psychicExtID"),
                route.startsWith("GET psychic/profile/") ? c.rest("psychic/profile/") : null);
        if (claimed != null && !claimed.equals(String.valueOf(r.extId)))
            return Reply.error(403, "Forbidden", "Extension " + claimed + " is not the signed-in reader");
        switch (route) {
            case "POST psychic/registerdevice": return Reply.ok(registerDevice(r, b));
            case "POST psychic/addappsupport": return Reply.ok(appSupport(r, b));
            case "GET psychic/dashboard": return Reply.ok(dashboard(r));
            case "POST psychic/updatestatus": return Reply.ok(updateStatus(r, str(b, "Action", "")));
            case "POST messages/toggle":
                r.messagesEnabled = bool(b, "isMessagesEnabled");
                return Reply.ok(outcome(true, "Offline messages turned " + (r.messagesEnabled ? "on" : "off"), 200));
            case "GET messages/history":
                return Reply.ok(history(r, c.number("startIndex", 0), c.number("maxrecords", 20)));
            case "POST messages/read": return Reply.ok(readMessage(r, str(b, "chatSessionID", "")));
            case "POST chat/incoming/info": return Reply.ok(incomingInfo(r, num(b, "chatSessionId", 0)));
            case "POST chat/accept": return Reply.ok(acceptChat(r, num(b, "chatSessionId", 0)));
            case "POST psychic/updateprofile": return Reply.ok(updateProfile(r, b));
            case "GET opentok/session": return Reply.ok(videos.newSession(r, "2_MX4" + token(), "T1==" + token()));
            case "POST psychic/schedules/add": return Reply.ok(r.schedule.add(b));
            case "POST psychic/schedules/copy": return Reply.ok(r.schedule.copy(b));
            case "POST psychic/schedules/clear": return Reply.ok(r.schedule.clear(b));
            case "GET psychic/schedules":
            case "GET psychic/upcomingschedules": return schedules(c, r);
            default: break;
        }
        if (route.startsWith("POST archive/")) return Reply.ok(videos.archive(c.rest("archive/"), r, b));
        if (route.startsWith("GET psychic/profile/")) return Reply.ok(profile(r));
        if (route.startsWith("GET psychic/testcall/")) return Reply.ok(testCall(c.rest("psychic/testcall/")));
        return cityState(c.rest("site/citystate/").split("/"));
    }

    // Auth

    private Reply login(Call c) {
        String auth = c.header("Authorization");
        try {
            if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6)) {
                String[] user = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
                Reader r = readers.get(user[0]);
                if (r != null && user.length == 2 && user[1].equals(str(r.data, "password")))
                    return Reply.ok(authAnswer(issue(r, token(), null)));
            }
        } catch (IllegalArgumentException ignored) {
            // not base64: refused below
        }
        return Reply.error(401, "Unauthorized", "Invalid UserName or Password");
    }

    /** access-token: the refresh token in "Authorization: bearer ..." gives new tokens. */
    private Reply refresh(Call c) {
        String token = bearer(c.header("Authorization"));
        Session s = token == null ? null : refreshTokens.get(token);
        return s == null ? Reply.error(401, "TokenException", "The refresh token is not valid")
                : Reply.ok(authAnswer(issue(s.reader(), s.id(), s.bearer())));
    }

    /** New bearer, refresh and chat tokens; the old bearer token stops working, refresh tokens stay valid. */
    private Session issue(Reader r, String id, String oldBearer) {
        bearers.remove(oldBearer);
        Session s = new Session(r, id, token(), token(), token(), Instant.now().plusSeconds(60L * seed.get("tokenMinutes").getAsInt()));
        bearers.put(s.bearer(), s);
        refreshTokens.put(s.refresh(), s);
        return s;
    }

    private JsonObject authAnswer(Session s) {
        Reader r = s.reader();
        return obj("userId", str(r.data, "userId"), "sessionId", s.id(), "userName", String.valueOf(r.extId),
                "displayName", str(r.data, "displayName"), "bearerToken", s.bearer(),
                "responseStatus", obj("errorCode", "", "message", ""),
                "meta", obj("refreshToken", s.refresh(), "chatToken", s.chat()));
    }

    private Session session(Call c) {
        String t = bearer(c.header("Authorization"));
        Session s = t == null ? null : bearers.get(t);
        if (s != null && Instant.now().isAfter(s.expires())) {
            bearers.remove(t);
            return null;
        }
        return s;
    }

    private static String bearer(String header) {
        return header != null && header.regionMatches(true, 0, "bearer ", 0, 7) ? header.substring(7).trim() : null;
    }

    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    // Device, status, dashboard

    private JsonObject registerDevice(Reader r, JsonObject b) {
        String device = str(b, "deviceId", ""), player = str(b, "PlayerID", "");
        if (device.isEmpty() || player.isEmpty())
            return obj("isSuccess", false, "result", obj("errorMessage", "deviceId and PlayerID are required", "errorCode", 400));
        r.devices.computeIfAbsent(device, k -> new JsonObject()).add("registration", b);
        return obj("isSuccess", true, "result", obj("objectData", obj("playerID", player, "registrationToken", str(b, "registrationToken", ""),
                "deviceId", device, "deviceTypeId", str(b, "deviceTypeId", ""), "psychicExtID", r.extId), "errorMessage", "", "errorCode", 0));
    }

    private JsonObject appSupport(Reader r, JsonObject b) {
        String device = str(b, "DeviceId", "");
        if (device.isEmpty()) return obj("errorCode", 400, "errorMessage", "DeviceId is required", "isSuccess", false);
        r.devices.computeIfAbsent(device, k -> new JsonObject()).add("appSupport", b);
        return obj("errorCode", 0, "errorMessage", "", "isSuccess", true);
    }

    /**
     * Actions: loginany_8||N, breakNN|N (00 = offline), imback|N, logoutwhycmm_14|N / _15|N; N 1 phone, 2 chat, 3 both.
     * A break and its end touch only the channels that are not offline.
     */
    private JsonObject updateStatus(Reader r, String action) {
        Matcher m = STATUS_ACTION.matcher(action);
        if (!m.matches()) return outcome(false, "Unknown action '" + action + "'", 400);
        String which = m.group(4);
        List<Channel> channels = which.equals("1") ? List.of(r.phone) : which.equals("2") ? List.of(r.chat) : List.of(r.phone, r.chat);
        if (action.startsWith("loginany")) {
            channels.forEach(ch -> ch.set(AVAILABLE, 0));
            return outcome(true, "You are online", 200);
        }
        if (action.startsWith("imback")) {
            channels.stream().filter(ch -> ch.mode().equals(BREAK)).forEach(ch -> ch.set(AVAILABLE, 0));
            return outcome(true, "Welcome back", 200);
        }
        if (m.group(3) != null) {
            r.logoutReasons.add((m.group(3).equals("14") ? "Something came up" : "Personal") + "|" + which);
            return outcome(true, "Thank you", 200);
        }
        int minutes = Integer.parseInt(m.group(2));
        if (minutes > 0) {
            channels.stream().filter(ch -> !ch.mode().equals(OFFLINE)).forEach(ch -> ch.set(BREAK, minutes));
            return outcome(true, "On a break for " + minutes + " minutes", 200);
        }
        boolean wasOn = channels.stream().anyMatch(ch -> !ch.mode().equals(OFFLINE));
        channels.forEach(ch -> ch.set(OFFLINE, 0));
        return outcome(true, wasOn ? "WHYLOGOUTNOW" : "You are offline", 200);
    }

    private static JsonObject outcome(boolean ok, String message, int code) {
        return obj("isSuccess", ok, "result", obj("responseMessage", message, "responseCode", code));
    }

    /** Status texts and ids as DashboardFragment compares them; an offered chat shows Pending, a chat in progress Busy. */
    private static JsonObject statuses(Reader r) {
        String phone = r.phone.mode(), chat = r.chat.mode();
        boolean talking = r.chatStatus == CHAT_IN_PROGRESS, offered = r.chatStatus == NEW_CHAT && chat.equals(AVAILABLE);
        return obj("phoneStatusId", phone.equals(AVAILABLE) ? 2 : 0, "phoneStatus", phone,
                "chatStatusId", talking || offered ? 3 : chat.equals(AVAILABLE) ? 2 : 1,
                "chatStatus", talking ? BUSY : offered ? PENDING : chat);
    }

    private JsonObject dashboard(Reader r) {
        JsonObject status = statuses(r);
        boolean shown = status.get("chatStatusId").getAsInt() == 3, talking = r.chatStatus == CHAT_IN_PROGRESS;
        JsonObject q = shown ? r.chatRequest : new JsonObject();
        boolean onBreak = r.phone.mode().equals(BREAK) || r.chat.mode().equals(BREAK);
        long unread = r.messages.stream().filter(m -> !bool(m, "isRead")).count();
        String photo = WWW + "photos/" + str(r.data, "photo") + "?size=";
        JsonObject result = obj("extId", r.extId, "psychicName", str(r.data, "displayName"), "isChatEnabled", true,
                "isMessagesEnabled", r.messagesEnabled, "isDirectMessageEnabled", bool(r.data, "directMessagesAllowed"),
                "clientNotificationsEnabled", bool(r.data, "clientHubEnabled"),
                "messageStatusId", r.messagesEnabled ? 1 : 0, "messageStatus", r.messagesEnabled ? "available" : "Disabled",
                "numOfCallbacks", num(r.data, "callbacks", 0), "numOfPendingMessages", unread,
                "numOfAppt", r.schedule.bookedHours(Schedules.today()),
                "currentBreakTime", onBreak ? CLOCK.format(Instant.now()) : "",
                "phoneBreakEndTime", r.phone.endText(), "chatBreakEndTime", r.chat.endText(),
                "phoneBreakInMinutes", r.phone.breakMinutes, "chatBreakInMinutes", r.chat.breakMinutes,
                "lastChatCustId", num(q, "custID", 0), "lastChatSessionID", num(q, "chatSessionId", 0),
                "lastChatRequestID", num(q, "chatRequestId", 0), "lastChatAccountSid", "", "lastChatServiceSid", "",
                "lastChatChannelSid", str(q, "channelSid", ""), "lastChatStart", talking ? CLOCK.format(r.chatStarted) : "",
                "lastChatEnd", "", "lastChatInitialMessage", str(q, "messageBody", ""),
                "lastChatStatus", shown ? r.chatStatus : 0, "lastChatStatusDesc", shown ? (talking ? "InProgress" : "New") : "",
                "currentChatLapsedMins", talking ? Duration.between(r.chatStarted, Instant.now()).toMinutes() : 0,
                "chatPlatformID", seed.getAsJsonObject("version").get("chatPlatformID").getAsInt(),
                "unreadPsychicNotificationCount", num(r.data, "unreadNotifications", 0),
                "psychicImageURL", List.of(photo + "small", photo + "medium", photo + "large"),
                "priorityActionsCount", num(r.data, "priorityActions", 0));
        status.entrySet().forEach(e -> result.add(e.getKey(), e.getValue()));
        return obj("isSuccess", true, "result", result);
    }

    // Messages and chat requests

    private JsonObject history(Reader r, int start, int max) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, start); i < Math.min(r.messages.size(), Math.max(0, start) + max); i++) {
            JsonObject m = r.messages.get(i).deepCopy();
            m.addProperty("rowrank", i + 1);
            m.addProperty("totalCount", r.messages.size());
            list.add(m);
        }
        JsonObject answer = statuses(r);
        answer.addProperty("isSuccess", true);
        answer.addProperty("isMessagesEnabled", r.messagesEnabled);
        answer.add("result", list);
        return answer;
    }

    private static JsonObject readMessage(Reader r, String chatSessionId) {
        for (JsonObject m : r.messages) {
            if (chatSessionId.equals(str(m, "chatSessionId"))) {
                m.addProperty("isRead", true);
                return outcome(true, "Message marked as read", 200);
            }
        }
        return outcome(false, "No message for chat session " + chatSessionId, 404);
    }

    private static JsonObject incomingInfo(Reader r, int chatSessionId) {
        JsonObject q = r.chatRequest;
        if (r.chatStatus == 0 || num(q, "chatSessionId", 0) != chatSessionId)
            return obj("isSuccess", false, "nextAppointment", "");
        JsonObject result = q.deepCopy();
        result.addProperty("extId", r.extId);
        result.addProperty("chatSessionStatus", r.chatStatus);
        return obj("isSuccess", true, "nextAppointment", "", "result", result);
    }

    private static JsonObject acceptChat(Reader r, int chatSessionId) {
        if (r.chatStatus != NEW_CHAT || num(r.chatRequest, "chatSessionId", 0) != chatSessionId)
            return outcome(false, "No new chat request " + chatSessionId, 409);
        r.chatStatus = CHAT_IN_PROGRESS;
        r.chatStarted = Instant.now();
        return outcome(true, "Chat accepted", 200);
    }

    // Profile and site data

    private JsonObject profile(Reader r) {
        JsonObject p = r.profile.deepCopy();
        p.addProperty("extID", r.extId);
        p.addProperty("psychicName", str(r.data, "displayName"));
        p.addProperty("mobileNumber", str(p, "cellPhone", ""));
        p.addProperty("countryCode", country("countryName", str(p, "country", ""), "countryCode"));
        for (String line : List.of("home", "cell", "line")) {
            String code = country("countryCode", str(p, line + "PhoneCountry", ""), "countryCallingCode");
            p.addProperty(line + "CountryCallingCode", code.isEmpty() ? 0 : Integer.parseInt(code));
        }
        p.addProperty("timeZoneInfo", "");
        for (JsonElement z : seed.getAsJsonArray("timeZones"))
            if (num(z.getAsJsonObject(), "id", -1) == num(p, "timeZoneId", 0)) p.addProperty("timeZoneInfo", str(z.getAsJsonObject(), "label"));
        return p;
    }

    /** A field of the seed country whose `key` equals `value` (ignoring case), or "". */
    private String country(String key, String value, String field) {
        for (JsonElement c : seed.getAsJsonArray("countries"))
            if (value.equalsIgnoreCase(str(c.getAsJsonObject(), key))) return str(c.getAsJsonObject(), field);
        return "";
    }

    private JsonObject updateProfile(Reader r, JsonObject b) {
        String problem = bool(r.profile, "disableEdit") ? "Profile editing is disabled for this reader"
                : !str(b, "EmailAddress", "x@y.z").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "The e-mail address is not valid"
                : !(str(b, "HomePhone", "") + str(b, "CellPhone", "") + str(b, "LinePhone", "")).matches("\\d*") ? "Phone numbers may hold digits only"
                : str(b, "Country") != null && country("countryName", str(b, "Country"), "countryCode").isEmpty() ? "Unknown country"
                : null;
        if (problem != null) return obj("responseMessage", problem, "isProfileUpdated", false);
        for (String key : List.of("Country", "ZipCode", "State", "City", "Street", "HomePhoneCountry", "HomePhone", "CellPhoneCountry",
                "CellPhone", "LinePhoneCountry", "LinePhone", "EmailAddress", "TimeZoneId", "lineName")) {
            JsonElement v = Http.get(b, key);
            if (v != null && !v.isJsonNull()) r.profile.add(Character.toLowerCase(key.charAt(0)) + key.substring(1), v);
        }
        return obj("responseMessage", "Profile updated successfully", "isProfileUpdated", true);
    }

    private JsonObject testCall(String number) {
        boolean ok = number.matches("\\d{8,15}");
        return obj("status", ok ? "Calling " + number : "Invalid number " + number, "sessionID", ok ? "TC" + token().substring(0, 12) : "");
    }

    private Reply cityState(String[] countryAndZip) {
        String zip = countryAndZip[1].replace(" ", "").toUpperCase();
        for (JsonElement e : seed.getAsJsonArray("zipCodes")) {
            JsonObject z = e.getAsJsonObject();
            if (countryAndZip[0].equalsIgnoreCase(str(z, "countryCode")) && zip.equals(str(z, "postalCode")))
                return Reply.ok(obj("city", str(z, "city"), "stateName", str(z, "stateName"), "stateAbbreviation", str(z, "stateAbbreviation")));
        }
        return Reply.error(404, "NotFound", "No city for postal code " + countryAndZip[1]);
    }

    /** The seed's time zones with offset, daylight name and current time computed now. */
    private JsonArray timeZones() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("timeZones")) {
            JsonObject z = e.getAsJsonObject().deepCopy();
            ZoneId id = ZoneId.of(str(z, "infoId"));
            ZonedDateTime now = ZonedDateTime.now(id);
            z.addProperty("offset", now.getOffset().getTotalSeconds() / 3600f);
            z.addProperty("supportsDaylightSavingTime", !id.getRules().isFixedOffset());
            z.addProperty("daylight", TimeZone.getTimeZone(id).getDisplayName(true, TimeZone.LONG, Locale.US));
            z.addProperty("currentTime", CLOCK.withZone(id).format(now));
            z.addProperty("enabledForInternalApps", true);
            z.addProperty("enabledForExternalApps", true);
            list.add(z);
        }
        return list;
    }

    // Schedules

    private static Reply schedules(Call c, Reader r) {
        LocalDate start;
        try {
            start = LocalDate.parse(c.param("StartDate"), Schedules.US_DATE);
        } catch (RuntimeException e) {
            return Reply.error(400, "ArgumentException", "StartDate must be MM/dd/yyyy");
        }
        if (c.path.equals("psychic/upcomingschedules")) return Reply.ok(r.schedule.upcoming(start, c.param("Duration")));
        return Reply.ok(r.schedule.list(start, c.param("ScheduleType").equalsIgnoreCase("weekly") ? 7 : 1));
    }

    // Helpers

    private static String firstNonEmpty(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return null;
    }
}
