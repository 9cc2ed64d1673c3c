package com.valralin.psychicapp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.instanceOf;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import com.valralin.psychicapp.activity.BaseActivity;
import com.valralin.psychicapp.activity.InstrucationVideoActivity;
import com.valralin.psychicapp.activity.OpenTokConfirmVideoScreen;
import com.valralin.psychicapp.activity.OpenTokVideoViewActivity;
import com.valralin.psychicapp.host.Host;

import org.junit.Test;

import java.time.Duration;

public class VideoBioTest extends AppTest {

    /** Records a video bio and waits for its preview, as the recorder does. */
    private Host recordAVideo() {
        // The recorder runs for 3 seconds on the app's clock, so the chronometer has started
        // counting before the stop tap.
        logIn().menu("Video Bio").click("btn_record_video").click("ivVideoStart").advance(Duration.ofSeconds(3));
        assertThat(host.screen(), containsString("chronometer: "));
        // After the stop tap, 10 seconds on the app's clock is time for the session's
        // once-a-second archive polls to report the recording. The preview screen only opens after
        // that.
        host.click("ivVideostop").advance(Duration.ofSeconds(10));
        assertThat(host.activity(), instanceOf(OpenTokVideoViewActivity.class));
        return host;
    }

    @Test
    public void videoIsRecordedReviewedAndSubmitted() {
        recordAVideo();
        // The recording is saved first as a preview, before the user has decided anything.
        assertThat(sent("/archive/save/video"), containsString("\"PsychicVideoStatus\":\"Preview by Psychic\""));
        host.click("save_btn");
        // Submitting saves the same archive again under its id, now marked UnReviewed.
        assertThat(sent("/archive/save/video"), containsString("\"PsychicVideoArchiveID\":1,\"PsychicVideoStatus\":\"UnReviewed\""));
        assertThat(host.activity(), instanceOf(OpenTokConfirmVideoScreen.class));
        host.click("home_btn");
        assertThat(host.activity(), instanceOf(BaseActivity.class));
    }

    @Test
    public void recordingAgainDeletesTheRecordedVideo() {
        // Trying again discards the recording: the app asks the backend to delete it by its
        // archive id.
        recordAVideo().click("btn_try_again");
        assertThat(sent("/archive/delete"), containsString("\"PsychicVideoArchiveID\":1"));
        assertThat(host.activity(), instanceOf(BaseActivity.class));
        assertThat(host.screen(), containsString("btn_record_video"));
    }

    /**
     * This counts every archive-events request the backend has seen since it started, not just
     * those from this test.
     */
    private static long archivePolls() {
        return backend.requests().stream().filter(r -> r.get("path").endsWith("/archive-events")).count();
    }

    @Test
    public void leavingTheRecorderEndsItsSession() throws InterruptedException {
        logIn().menu("Video Bio").click("btn_record_video").back();
        // This sleep is real time. Waiting past one poll interval lets any poll already under way
        // be counted in the baseline.
        Thread.sleep(1500); // the session polls its archive events once a second
        long polls = archivePolls();
        // 2.5 seconds covers more than two poll intervals, so an unchanged count means the session
        // has stopped polling.
        Thread.sleep(2500);
        assertEquals(polls, archivePolls());
    }

    @Test
    public void tutorialVideoPlaysAndCloses() {
        logIn().menu("Video Bio").click("btn_watch_tutorial");
        assertThat(host.activity(), instanceOf(InstrucationVideoActivity.class));
        host.click("vd_close_btn");
        assertThat(host.activity(), instanceOf(BaseActivity.class));
    }
}
