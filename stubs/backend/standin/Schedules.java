// Stand-in for the reading service's backend, Loggly's bulk input and OpenTok's server: test support, not part of the app.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.Http.obj;
import static standin.Http.str;

/**
 * One reader's schedule: per date, what each half hour (0 = 12:00 am, 47 = 11:30 pm, service time
 * America/Los_Angeles) holds, the half hours marked reachable ("ok to call"), and whether the day is
 * marked unavailable. Answers psychic/schedules, /add, /clear, /copy and psychic/upcomingschedules.
 */
final class Schedules {
    static final ZoneId ZONE = ZoneId.of("America/Los_Angeles");
    static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    static final DateTimeFormatter KEY = DateTimeFormatter.ofPattern("M/d/yyyy");
    static final DateTimeFormatter BUTTON_DATE = DateTimeFormatter.ofPattern("yyMMdd");
    /** Slot types and their flags: A appointment, S special (appointment only), V VIP, B booked. */
    static final Map<String, String> TYPES = Map.of("Available", "", "Appointment", "A", "ApptOnly", "AS",
            "VIPAppt", "AV", "Booked", "AB", "BookedSpcl", "ASB", "BookedVIP", "AVB");
    /** Button ids: OAIDH|OAIDD, date yyMMdd, then HHmm or a word (okto, clea, unav, CopyDayOne, ...). */
    static final Pattern BUTTON = Pattern.compile("OAID[HD](\\d{6})(\\w*)");
    static final String PAST = "Your request cannot be processed because the date/time is in the past.";

    static final class Day {
        final TreeMap<Integer, String> slots = new TreeMap<>();
        final TreeSet<Integer> reachable = new TreeSet<>();
        boolean unavailable;

        boolean isEmpty() {
            return slots.isEmpty() && reachable.isEmpty() && !unavailable;
        }

        boolean hasBooked() {
            return slots.values().stream().anyMatch(Schedules::booked);
        }

        /** A copy with booked appointments turned back into the open slot type they were booked from. */
        Day copyUnbooked() {
            Day d = new Day();
            slots.forEach((i, t) -> d.slots.put(i, t.equals("Booked") ? "Appointment" : t.equals("BookedSpcl") ? "ApptOnly"
                    : t.equals("BookedVIP") ? "VIPAppt" : t));
            d.reachable.addAll(reachable);
            d.unavailable = unavailable;
            return d;
        }
    }

    private final Map<LocalDate, Day> days = new HashMap<>();

    static boolean booked(String type) {
        return TYPES.get(type).contains("B");
    }

    Day day(LocalDate date) {
        return days.computeIfAbsent(date, k -> new Day());
    }

    static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    /** Seed entry: {"day": offset from today, "from": "HH:mm", "to": "HH:mm", "type": slot type or Reachable}. */
    void seed(JsonObject s) {
        Day d = day(today().plusDays(s.get("day").getAsInt()));
        int from = half(str(s, "from").replace(":", "")), to = half(str(s, "to").replace(":", ""));
        for (int i = from; i < to; i++) {
            if (str(s, "type").equals("Reachable")) d.reachable.add(i);
            else d.slots.put(i, str(s, "type"));
        }
    }

    int bookedHours(LocalDate date) {
        Day d = days.get(date);
        return d == null ? 0 : (int) d.slots.entrySet().stream()
                .filter(e -> booked(e.getValue())).map(e -> e.getKey() / 2).distinct().count();
    }

    /** E32: the days from start, one date key each (M/d/yyyy), as the app's schedule parser reads them. */
    JsonObject list(LocalDate start, int count) {
        JsonObject result = new JsonObject();
        int minutes = 0;
        for (int n = 0; n < count; n++) {
            LocalDate date = start.plusDays(n);
            Day d = days.getOrDefault(date, new Day());
            result.add(KEY.format(date), entries(date, d));
            if (!d.unavailable) minutes += 30 * d.slots.size();
        }
        return obj("isSuccess", true, "totalTimeInMinute", String.valueOf(minutes), "responseMessage", "", "result", result);
    }

    /** One entry per hour and slot type, then one for the hour's reachable half hours. */
    private static JsonArray entries(LocalDate date, Day d) {
        JsonArray list = new JsonArray();
        if (d.unavailable) list.add(entry(date, 0, true, true, "Unavailable"));
        for (int h = 0; h < 24; h++) {
            String a = d.slots.get(2 * h), b = d.slots.get(2 * h + 1);
            if (a != null) list.add(entry(date, h, true, a.equals(b), a));
            if (b != null && !b.equals(a)) list.add(entry(date, h, false, true, b));
            boolean ra = d.reachable.contains(2 * h), rb = d.reachable.contains(2 * h + 1);
            if (ra || rb) list.add(entry(date, h, ra, rb, "Reachable"));
        }
        return list;
    }

    private static JsonObject entry(LocalDate date, int hour, boolean first, boolean second, String type) {
        String f = TYPES.getOrDefault(type, "");
        return obj("dateTime", jsonDate(date.atTime(hour, 0).atZone(ZONE).toInstant()), "firstHalf", first, "secondHalf", second,
                "isAppointment", f.contains("A"), "isBooked", f.contains("B"), "isUnavailable", type.equals("Unavailable"),
                "isSpecial", f.contains("S"), "isVIP", f.contains("V"), "scheduledStatus", type,
                "isOktoCall", type.equals("Reachable"), "isReachable", type.equals("Reachable"));
    }

    static String jsonDate(Instant t) {
        return "/Date(" + t.toEpochMilli() + "-0000)/";
    }

    /** E33: a slot from buttonID to slotEndTime, or the whole day "ok to call" (buttonID OAIDD...okto). */
    JsonObject add(JsonObject body) {
        Matcher start = BUTTON.matcher(str(body, "buttonID", "")), end = BUTTON.matcher(str(body, "slotEndTime", ""));
        if (!start.matches()) return addError(1, "Invalid time slot.");
        LocalDate date = date(start.group(1));
        if (date == null) return addError(1, "Invalid time slot.");
        String type = str(body, "action", "");
        boolean reach = type.equals("Reachable");
        if (start.group(2).equals("okto")) {
            if (date.isBefore(today())) return addError(3, PAST);
            for (int i = 0; i < 48; i++) day(date).reachable.add(i);
            return list(date, 1);
        }
        int from = half(start.group(2)), to = end.matches() ? half(end.group(2)) : -1;
        if (from < 0 || to < 0 || !end.group(1).equals(start.group(1))) return addError(1, "Invalid time slot.");
        if (to <= from) return addError(2, "The end time must be after the start time.");
        if (date.atTime(LocalTime.of(from / 2, from % 2 * 30)).atZone(ZONE).toInstant().isBefore(Instant.now()))
            return addError(3, PAST);
        if (!reach && (!TYPES.containsKey(type) || booked(type)))
            return addError(4, "Unknown schedule type " + type + ".");
        Day d = day(date);
        if (!reach && d.unavailable) return addError(5, "This day is marked unavailable. Clear it first.");
        for (int i = from; i < to; i++)
            if (!reach && d.slots.containsKey(i) && booked(d.slots.get(i))) return addError(6, "The selected time overlaps a booked appointment.");
        for (int i = from; i < to; i++) {
            if (reach) d.reachable.add(i);
            else d.slots.put(i, type);
        }
        return list(date, 1);
    }

    /** Errors of add come without isSuccess: that is the form the app shows ("ERROR|n|text", part 2). */
    private static JsonObject addError(int code, String text) {
        return obj("responseMessage", "ERROR|" + code + "|" + text);
    }

    /** E35: clears by ScheduleClearType; failures answer isSuccess false and "Failed|n|text". */
    JsonObject clear(JsonObject body) {
        Matcher m = BUTTON.matcher(str(body, "ButtonID", ""));
        LocalDate date = m.matches() ? date(m.group(1)) : null;
        if (date == null) return failed(1, "Invalid schedule button.");
        String kind = str(body, "ScheduleClearType", "");
        Day d = day(date);
        if (kind.endsWith("FullDay")) {
            if (date.isBefore(today())) return failed(2, PAST);
            switch (kind) {
                case "OkToCallFullDay":
                    d.reachable.clear();
                    return done();
                case "RegularFullDay":
                    d.slots.values().removeIf(t -> !booked(t));
                    d.unavailable = false;
                    return done();
                case "UnavailableFullDay":
                    if (d.hasBooked()) return failed(3, "This day has booked appointments. Cancel them before marking the day unavailable.");
                    d.slots.clear();
                    d.unavailable = true;
                    return done();
                default:
                    return failed(9, "Unknown clear type " + kind + ".");
            }
        }
        int half = half(m.group(2)), hour = half / 2;
        if (half < 0 || half > 47) return failed(1, "Invalid schedule button.");
        Instant at = date.atTime(hour, 0).atZone(ZONE).toInstant();
        if (at.plusSeconds(3600).isBefore(Instant.now()))
            return failed(2, PAST);
        List<Integer> open = new ArrayList<>(), taken = new ArrayList<>();
        for (int i = 2 * hour; i < 2 * hour + 2; i++) {
            if (d.slots.containsKey(i)) (booked(d.slots.get(i)) ? taken : open).add(i);
        }
        boolean reachable = d.reachable.contains(2 * hour) || d.reachable.contains(2 * hour + 1);
        switch (kind) {
            case "Regular":
                if (str(body, "Action", "").equals("clear") && !open.isEmpty()) open.forEach(d.slots::remove);
                else if (str(body, "Action", "").equals("clear") && !taken.isEmpty())
                    return failed(4, "A booked appointment must be cancelled with a reason and makeup times.");
                else if (reachable) clearReachable(d, hour);
                else return failed(5, "There is nothing scheduled at this time.");
                return done();
            case "ClearBothWithRegular":
                if (open.isEmpty() && !reachable) return failed(5, "There is nothing scheduled at this time.");
                open.forEach(d.slots::remove);
                clearReachable(d, hour);
                return done();
            case "CancelBookedAppointment":
            case "ClearBothWithBooked":
                if (str(body, "Comments", "").isBlank() || str(body, "MakeupTimes", "").isBlank())
                    return failed(6, "Please give the reason and the makeup times.");
                if (taken.isEmpty()) return failed(7, "There is no booked appointment at this time.");
                if (at.isBefore(Instant.now().plusSeconds(2 * 3600)))
                    return failed(8, "An appointment that starts within 2 hours cannot be cancelled here. Please call the helpline.");
                taken.forEach(d.slots::remove);
                if (kind.equals("ClearBothWithBooked")) clearReachable(d, hour);
                return done();
            default:
                return failed(9, "Unknown clear type " + kind + ".");
        }
    }

    private static void clearReachable(Day d, int hour) {
        d.reachable.remove(2 * hour);
        d.reachable.remove(2 * hour + 1);
    }

    private static JsonObject done() {
        return obj("isSuccess", true, "responseMessage", "Success");
    }

    private static JsonObject failed(int code, String text) {
        return obj("isSuccess", false, "responseMessage", "Failed|" + code + "|" + text);
    }

    /**
     * E34: copies a day to the next day or six days, or the week starting at the button's date to the
     * next week or three weeks. Asks first (CONFIRM) when a target holds anything and IsConfirmed is 0;
     * refuses (WARNING) when there is nothing to copy or a target lies in the past or holds a booking.
     */
    JsonObject copy(JsonObject body) {
        Matcher m = BUTTON.matcher(str(body, "ButtonID", ""));
        LocalDate from = m.matches() ? date(m.group(1)) : null;
        int[] offsets = from == null ? null : switch (m.group(2)) {
            case "CopyDayOne" -> new int[]{1};
            case "CopyDaySix" -> new int[]{1, 2, 3, 4, 5, 6};
            case "CopyWeekOne" -> new int[]{7};
            case "CopyWeekThree" -> new int[]{7, 14, 21};
            default -> null;
        };
        if (offsets == null) return message("WARNING|9|0|This copy request is not understood.");
        int sourceDays = m.group(2).startsWith("CopyWeek") ? 7 : 1;
        Map<LocalDate, Day> plan = new TreeMap<>();
        boolean anything = false;
        for (int s = 0; s < sourceDays; s++) {
            Day source = days.getOrDefault(from.plusDays(s), new Day());
            anything |= !source.isEmpty();
            for (int o : offsets) plan.put(from.plusDays(s + o), source.copyUnbooked());
        }
        if (!anything) return message("WARNING|1|0|There is no schedule to copy.");
        List<String> overwritten = new ArrayList<>();
        for (LocalDate t : plan.keySet()) {
            Day target = days.getOrDefault(t, new Day());
            if (t.isBefore(today())) return message("WARNING|2|0|A schedule cannot be copied into the past.");
            if (target.hasBooked()) return message("WARNING|3|0|" + US_DATE.format(t)
                    + " has booked appointments, so the schedule was not copied.");
            if (!target.isEmpty()) overwritten.add(US_DATE.format(t));
        }
        if (!overwritten.isEmpty() && Http.num(body, "IsConfirmed", 0) != 1)
            return message("CONFIRM|1|0|This will overwrite the schedule you have on " + String.join(", ", overwritten)
                    + ". Do you want to continue?");
        days.putAll(plan);
        return message("Success|0|0|The schedule was copied to " + plan.size() + " day(s).");
    }

    private static JsonObject message(String text) {
        return obj("isSuccess", true, "responseMessage", text);
    }

    /**
     * E36: the dates a copy would overwrite. OneDay/SixDay count from the day after StartDate (the day
     * view sends the source day); OneWeek/ThreeWeek from StartDate itself (the week view sends the
     * first day of the next week).
     */
    JsonObject upcoming(LocalDate start, String duration) {
        int first, count;
        switch (duration) {
            case "OneDay" -> { first = 1; count = 1; }
            case "SixDay" -> { first = 1; count = 6; }
            case "OneWeek" -> { first = 0; count = 7; }
            case "ThreeWeek" -> { first = 0; count = 21; }
            default -> { return obj("isSuccess", false, "responseMessage", "Unknown duration " + duration + "."); }
        }
        JsonArray dates = new JsonArray();
        for (int n = first; n < first + count; n++) {
            LocalDate d = start.plusDays(n);
            if (!days.getOrDefault(d, new Day()).isEmpty()) dates.add(jsonDate(d.atStartOfDay(ZONE).toInstant()));
        }
        return obj("isSuccess", true, "result", dates);
    }

    /** A yyMMdd date, or null. */
    private static LocalDate date(String yyMMdd) {
        try {
            return LocalDate.parse(yyMMdd, BUTTON_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The half-hour index of "HHmm" (0..48; 2400 is the end of the day), or -1. */
    static int half(String hhmm) {
        if (!hhmm.matches("\\d{4}")) return -1;
        int h = Integer.parseInt(hhmm.substring(0, 2)), mm = Integer.parseInt(hhmm.substring(2));
        return h > 24 || (mm != 0 && mm != 30) || (h == 24 && mm != 0) ? -1 : 2 * h + mm / 30;
    }
}
