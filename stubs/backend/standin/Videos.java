// Stand-in for the reading service's backend, Loggly's bulk input and OpenTok's server: test support, not part of the app.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.Http.Call;
import standin.Http.Reply;

import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.Http.num;
import static standin.Http.obj;
import static standin.Http.str;

/**
 * Video bios: OpenTok sessions issued by opentok/session, their archives (recording, stopped, saved,
 * deleted) driven by archive/start|stop|view|save/video|delete, and api.opentok.com, where the app's
 * OpenTok SDK stand-in connects with the session's token and reads the archive events.
 */
final class Videos {
    private static final Pattern SERVER = Pattern.compile("v2/project/([^/]+)/session/([^/]+)/(connection|archive-events)");

    private final String apiKey;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Archive> archives = new HashMap<>();
    private int lastVideoArchiveId;

    private record Session(Object owner, String token, JsonArray events) {
    }

    private static final class Archive {
        final String id = UUID.randomUUID().toString();
        final Session session;
        String state = "recording", status = "";
        int videoArchiveId;

        Archive(Session session) {
            this.session = session;
        }

        String url() {
            return Backend.WWW + "archive/" + id + ".mp4";
        }
    }

    Videos(String apiKey) {
        this.apiKey = apiKey;
    }

    /** opentok/session: a new session and token for each call. */
    JsonObject newSession(Object owner, String id, String token) {
        sessions.put(id, new Session(owner, token, new JsonArray()));
        return obj("openTokToken", token, "openTokApiKey", apiKey, "sessionId", id, "responseMessage", "Success");
    }

    /** Whether www. may serve the video of this archive. */
    boolean ready(String archiveId) {
        Archive a = archives.get(archiveId);
        return a != null && (a.state.equals("stopped") || a.state.equals("saved"));
    }

    /** archive/{op} for the reader `owner`. */
    JsonObject archive(String op, Object owner, JsonObject b) {
        if (op.equals("start")) {
            Session s = sessions.get(str(b, "SessionID", ""));
            if (s == null || s.owner() != owner || archives.values().stream().anyMatch(a -> a.session == s && a.state.equals("recording")))
                return obj("archiveID", "", "responseMessage", "Error with request submission");
            Archive a = new Archive(s);
            archives.put(a.id, a);
            s.events().add(obj("seq", s.events().size() + 1, "event", "started", "id", a.id, "name", str(b, "ArchiveName", "")));
            return obj("archiveID", a.id, "responseMessage", "Success");
        }
        Archive a = archives.get(str(b, "ArchiveID", ""));
        String missing = a == null || a.session.owner() != owner || a.state.equals("deleted") ? "Archive not found"
                : a.state.equals("recording") && !op.equals("stop") ? "Archive is still recording"
                : !a.state.equals("recording") && op.equals("stop") ? "Archive is not recording" : null;
        int given = num(b, "PsychicVideoArchiveID", 0);
        switch (op) {
            case "stop":
                if (missing != null) return obj("videoURL", "", "responseMessage", missing, "isStopped", false);
                a.state = "stopped";
                a.session.events().add(obj("seq", a.session.events().size() + 1, "event", "stopped", "id", a.id));
                return obj("videoURL", a.url(), "responseMessage", "Success", "isStopped", true);
            case "view":
                return obj("videoURL", missing == null ? a.url() : "", "responseMessage", missing == null ? "Success" : missing);
            case "save/video":
                if (missing == null && given != 0 && given != a.videoArchiveId) missing = "Unknown PsychicVideoArchiveID " + given;
                if (missing != null) return obj("responseMessage", missing, "psychicVideoArchiveID", 0, "isMailSent", false);
                if (a.videoArchiveId == 0) a.videoArchiveId = ++lastVideoArchiveId;
                a.state = "saved";
                a.status = str(b, "PsychicVideoStatus", "");
                return obj("responseMessage", "Success", "psychicVideoArchiveID", a.videoArchiveId, "isMailSent", true);
            default: // delete: by ArchiveID and the reader's PsychicVideoArchiveID, checked as save checks it
                String problem = a == null || a.session.owner() != owner || a.state.equals("deleted") ? "Archive not found"
                        : given != 0 && given != a.videoArchiveId ? "Unknown PsychicVideoArchiveID " + given : null;
                if (problem != null) return obj("responseMessage", problem, "isArchiveDeleted", false);
                a.state = "deleted";
                return obj("responseMessage", "Success", "isArchiveDeleted", true);
        }
    }

    /** api.opentok.com: POST .../connection {"token"} and GET .../archive-events?after=seq. */
    Reply server(Call c) {
        Matcher m = SERVER.matcher(c.path);
        Session s = m.matches() ? sessions.get(m.group(2)) : null;
        if (m.matches() && m.group(3).equals("connection") && c.method.equals("POST")) {
            if (s == null || !m.group(1).equals(apiKey) || !s.token().equals(str(c.json(), "token", "")))
                return Reply.error(403, "Forbidden", "Invalid token for session " + m.group(2));
            return Reply.ok(obj("connectionId", UUID.randomUUID().toString()));
        }
        if (s == null || !m.group(3).equals("archive-events") || !c.method.equals("GET")) return Reply.notFound(c);
        JsonArray after = new JsonArray();
        for (JsonElement e : s.events()) if (e.getAsJsonObject().get("seq").getAsInt() > c.number("after", 0)) after.add(e);
        return Reply.ok(after);
    }
}
