/*
 * Drives the week view and the day view reached from it against the backend's seeded schedule. It
 * checks the slots on screen and the bodies posted to the schedule endpoints. Expected dates are
 * computed from TODAY and formatted by day() as offsets from it. Most day tests start from
 * tomorrow(), which opens the seeded day and scrolls its list.
 */
package com.valralin.psychicapp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertFalse;

import com.valralin.psychicapp.host.Host;
import com.valralin.psychicapp.preferences.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;

public class ScheduleTest extends AppTest {
    /**
     * Taken in the Los Angeles zone rather than the device's, so expected dates follow that zone's
     * calendar day.
     */
    private static final LocalDate TODAY = LocalDate.now(ZoneId.of("America/Los_Angeles"));

    /**
     * Formats the day a number of days after TODAY; day(1, "yyMMdd") gives tomorrow as six digits,
     * two each for year, month and day.
     */
    private static String day(int fromToday, String pattern) {
        return TODAY.plusDays(fromToday).format(DateTimeFormatter.ofPattern(pattern));
    }

    /** The day view of tomorrow, which the seed fills: 9 am to noon available, 1 pm booked. */
    private Host tomorrow() {
        // image_right steps from today to tomorrow, and scrolling the day list to position 14
        // brings the seeded hours into view.
        return logIn().click("lay_manage_schedule").click("Day").click("image_right").scroll("recyclerview_day", 14);
    }

    @Test
    public void dayShowsItsSlots() {
        tomorrow();
        assertThat(host.screen(), containsString("tv_appointment: Available  9 am - 10 am"));
        assertThat(host.screen(), containsString("tv_appointment: Booked Appt  1 pm - 2 pm"));
        // Three available hours plus the booked hour give 4 hrs, so booked time counts towards the
        // total.
        assertThat(host.screen(), containsString("Total scheduled time: 4 hrs"));
    }

    @Test
    public void addedSlotIsShownAndTheBookingStaysBooked() {
        // Marks the empty 2 pm hour available and saves, which takes the total from 4 to 5 hrs.
        tomorrow().clickIn("layout_main", "2 pm").click("layout_available").click("tv_done");
        assertThat(sent("/psychic/schedules/add"), containsString("\"action\":\"Available\""));
        assertThat(host.screen(), containsString("Total scheduled time: 5 hrs"));
        // Scrolling on to 16 shows the booked hour with the new slot right after it, so adding a
        // neighbour left the booking as it was.
        host.scroll("recyclerview_day", 16);
        assertThat(host.screen(), containsString("tv_appointment: Booked Appt  1 pm - 2 pm"));
        assertThat(host.screen(), containsString("tv_appointment: Available  2 pm - 3 pm"));
    }

    @Test
    public void dayWorksInTheDevicesLanguage() {
        inLanguage(Locale.KOREA, () -> {
            tomorrow();
            assertThat(host.screen(), containsString("tv_appointment: Available  9 am - 10 am"));
            // Under the Korean locale the slot text and the start time 02:00 PM keep their English
            // form.
            host.clickIn("layout_main", "2 pm");
            assertThat(host.screen(), containsString("tv_start_time: 02:00 PM"));
        });
    }

    @Test
    public void okToCallGoesWithTheSlot() {
        tomorrow().clickIn("layout_main", "2 pm").click("layout_available").click("switch_ok_to_call").click("tv_done");
        // The ok-to-call switch adds a true flag to the same add request.
        assertThat(sent("/psychic/schedules/add"), containsString("\"isoktoCall\":true"));
    }

    @Test
    public void clearedSlotIsGone() {
        // The clicked text joins the hour label and the slot text; clearing posts a button id made
        // of a fixed prefix, tomorrow in yyMMdd and 0900 for the 9 am hour.
        tomorrow().clickIn("tv_appointment", "9 am Available  9 am - 10 am").click("tv_clear_schedule");
        assertThat(sent("/psychic/schedules/clear"), containsString("\"ButtonID\":\"OAIDH" + day(1, "yyMMdd") + "0900\""));
        assertThat(host.screen(), not(containsString("Available  9 am - 10 am")));
    }

    @Test
    public void bookedAppointmentIsCancelledWithAReason() {
        // A booked hour is not simply cleared: the app asks for a reason and a suggested time,
        // sends a cancel action, and the booking leaves the list.
        tomorrow().clickIn("tv_appointment", "1 pm Booked Appt  1 pm - 2 pm").click("tv_clear_schedule");
        host.type("et_title1", "Family emergency").type("et_title2", "Friday 3 pm").click("btn_submit");
        assertThat(sent("/psychic/schedules/clear"), containsString("CancelBookedAppointment"));
        assertThat(host.scroll("recyclerview_day", 16).screen(), not(containsString("Booked Appt")));
    }

    @Test
    public void dayIsCopiedToTheNextAfterConfirming() {
        tomorrow().click("tv_copy_day_to_next");
        // Copying warns first with the target day in MM/dd/yyyy, then asks once more; the
        // confirmed copy sends IsConfirmed 1 and moves the view to the target day, which now has
        // the 9 am slot.
        assertThat(host.screen(), containsString("This will overwrite the schedule you currently have in place for day:  " + day(2, "MM/dd/yyyy")));
        host.click("tv_copy");
        assertThat(host.screen(), containsString("Continue"));
        host.click("Continue").scroll("recyclerview_day", 14);
        assertThat(sent("/psychic/schedules/copy"), containsString("\"IsConfirmed\":1"));
        assertThat(host.screen(), containsString("tv_date: " + day(2, "EEEE, MMM d")));
        assertThat(host.screen(), containsString("tv_appointment: Available  9 am - 10 am"));
    }

    @Test
    public void pastHourCannotBeScheduled() {
        // Today's 12 am hour is treated as past: the screen says so and offers no Done button.
        logIn().click("lay_manage_schedule").click("Day").clickIn("layout_main", "12 am");
        assertThat(host.screen(), containsString("past"));
        assertThat(host.screen(), not(containsString("tv_done")));
    }

    @Test
    public void midnightIsReportedAsMidnight() {
        logIn();
        // Remote logging is turned on after login so that the click's debug line is uploaded;
        // midnight is logged as hour 0 and text 00, not 12.
        AppPreferences.setLogglyEnabled(true, RuntimeEnvironment.getApplication());
        host.click("lay_manage_schedule").click("Day").clickIn("layout_main", "12 am");
        String lines = backend.logglyLines(LOGGLY_TOKEN, LOGGLY_TAG).toString();
        assertThat(lines, containsString("itemClickListener 0, tTime : 0,"));
        assertThat(lines, containsString("text : 00,"));
    }

    @Test
    public void dayCopiedWithoutAskingCountsTowardsTheLastDay() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so TODAY plus lastDay always lands
        // on a Sunday; a Wednesday (4) gives 25, three weeks and four days on.
        int lastDay = 29 - Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // From day 3, copying to an empty day 4 happens without a prompt and moves the view there.
        tomorrow().click("image_right").click("image_right").click("tv_copy_day_to_next");
        assertThat(host.screen(), containsString("tv_date: " + day(4, "EEEE, MMM d")));
        for (int d = 4; d < lastDay; d++) host.click("image_right");
        assertThat(host.screen(), containsString("tv_date: " + day(lastDay, "EEEE, MMM d")));
        // After stepping one day at a time to lastDay, the right arrow is disabled, so that Sunday
        // is the furthest day reachable.
        assertFalse(host.view("image_right").isEnabled());
    }

    @Test
    public void weekShowsEachDayAndMovesOn() {
        logIn().click("lay_manage_schedule");
        assertThat(host.screen(), containsString("tv_month: "));
        assertThat(host.scroll("recyclerview_week", 14).screen(), containsString("[ic_available]"));
        host.click("image_right");
        // Moving one week ahead requests the week starting on next week's Monday, given as
        // StartDate in MM/dd/yyyy with ScheduleType Weekly.
        assertThat(backend.requests().toString(), containsString("StartDate=" + TODAY.plusWeeks(1).with(java.time.DayOfWeek.MONDAY).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")) + "&ScheduleType=Weekly"));
    }

    @Test
    public void weekDayMenuSetsOkToCallAndOpensTheDay() {
        LocalDate target = TODAY.plusDays(1);
        // The week view labels a day by the first letter of its English name and its two-digit day
        // of month, such as T 05 for a Tuesday falling on the fifth.
        String header = target.getDayOfWeek().toString().substring(0, 1) + " " + target.format(DateTimeFormatter.ofPattern("dd"));
        logIn().click("lay_manage_schedule").clickIn("layout_root", header).click("tv_ok_to_call");
        // Ok to call from the week menu posts a button id made of a fixed prefix, tomorrow in
        // yyMMdd and a fixed suffix.
        assertThat(sent("/psychic/schedules/add"), containsString("\"buttonID\":\"OAIDD" + day(1, "yyMMdd") + "okto\""));
        // The same header opens the menu again, this time to go to that day's view.
        host.clickIn("layout_root", header).click("tv_go_to_view_details");
        assertThat(host.screen(), containsString("tv_date: " + target.format(DateTimeFormatter.ofPattern("EEEE, MMM d"))));
    }

    @Test
    public void weekIsCopiedToTheNextWeek() {
        // the week holding the seeded VIP slot (three days ahead) is copied into an empty one
        LocalDate monday = TODAY.plusDays(3).with(java.time.DayOfWeek.MONDAY);
        logIn().click("lay_manage_schedule");
        // The week view opens on the current week, so when that Monday comes after today it is one
        // week ahead; on a Friday, three days on is next Monday.
        if (monday.isAfter(TODAY)) host.click("image_right");
        host.click("tv_copy_week_to_next");
        // After the copy, the week starting seven days after that Monday shows the VIP icon.
        assertThat(sent("/psychic/schedules/copy"), containsString("CopyWeekOne"));
        String nextMonday = monday.plusWeeks(1).format(DateTimeFormatter.ofPattern("dd"));
        assertThat(host.scroll("recyclerview_week", 14).screen(), containsString("tv_date: " + nextMonday));
        assertThat(host.screen(), containsString("[ic_vip_appt]"));
    }

    @Test
    public void weekLimitCanBeLeftAndReachedAgain() {
        // Three steps right reach the furthest week; stepping left and then right again must come
        // back to the week of the Monday three weeks on.
        logIn().click("lay_manage_schedule").click("image_right").click("image_right").click("image_right");
        host.click("image_left").click("image_right");
        String monday = TODAY.plusWeeks(3).with(java.time.DayOfWeek.MONDAY).format(DateTimeFormatter.ofPattern("dd"));
        assertThat(host.screen(), containsString("tv_date: " + monday));
    }

    @Test
    public void everyCopyOverAScheduleAsksFirst() {
        logIn().click("lay_manage_schedule");
        if (TODAY.getDayOfWeek() == java.time.DayOfWeek.SUNDAY) host.click("image_right");
        // Each copy fills the following week and steps back, so the third copy targets a week that
        // already has a schedule.
        copyWeekToNext().click("image_left");
        copyWeekToNext().click("image_left").click("tv_copy_week_to_next").click("tv_copy");
        assertThat(host.screen(), containsString("Continue"));
        String[] copies = sent("/psychic/schedules/copy").split("\n");
        // While Continue waits for the second answer, the last copy body sent is still
        // unconfirmed, with IsConfirmed 0.
        assertThat(copies[copies.length - 1], containsString("\"IsConfirmed\":0"));
    }

    /** Copies the week shown to the next, agreeing to overwrite what is there. */
    private Host copyWeekToNext() {
        host.click("tv_copy_week_to_next");
        // Either prompt may be absent when the target week is empty, so each is answered only when
        // it is on screen.
        if (host.screen().contains("tv_copy:")) host.click("tv_copy");
        if (host.screen().contains("Continue")) host.click("Continue");
        return host;
    }

    @Test
    public void scheduleFromTheDrawerShowsItsPagesAgain() {
        logIn().menu("Manage My Schedule");
        assertThat(host.screen(), containsString("tv_month: "));
        // Leaving for the dashboard and coming back through the drawer must show the week pages
        // again.
        host.menu("My Status Dashboard").menu("Manage My Schedule");
        assertThat(host.screen(), containsString("tv_month: "));
    }
}
