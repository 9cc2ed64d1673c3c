/*
 * Runs a recorded video session: on create it asks the app server for an OpenTok session id, API
 * key and token, connects a session with a local camera publisher, and subscribes to the first
 * remote stream that arrives. The record and stop buttons call server endpoints that start and
 * stop an archive of that session. After a stop, a delayed lookup polls for the archive's video
 * URL, saves the recording, and opens a viewer screen with the URL and ids. Fields carry state
 * between the asynchronous callbacks: session_id feeds the start call, archiveId feeds the stop
 * call, and mCurrentArchiveId from the SDK's archive callback feeds the lookup and save calls.
 */
package com.valralin.psychicapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.models.request_model.GetStartVideoRecordingRequestModel;
import com.valralin.psychicapp.models.request_model.GetStopVideoRecordingRequestModel;
import com.valralin.psychicapp.models.request_model.GetVideoRecodingSaveRequestModel;
import com.valralin.psychicapp.models.request_model.GetVideoRecorderViewRequestModel;
import com.valralin.psychicapp.models.response_model.GetStartVideoRecordingResponseModel;
import com.valralin.psychicapp.models.response_model.GetStopVideoRecordingResponseModel;
import com.valralin.psychicapp.models.response_model.GetVideoRecodingSaveResponseModel;
import com.valralin.psychicapp.models.response_model.GetVideoRecorderViewResponseModel;
import com.valralin.psychicapp.models.response_model.OpenTokSessionResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.requests.GetOpenTokSessionRequest;
import com.valralin.psychicapp.requests.GetOpenTokVideoViewRequest;
import com.valralin.psychicapp.requests.VideoRecordingSaveRequest;
import com.valralin.psychicapp.requests.VideoRecordingStartRequest;
import com.valralin.psychicapp.requests.VideoRecordingStopRequest;
import com.valralin.psychicapp.utils.LogManager;
import com.valralin.psychicapp.utils.ProgressBarHandler;
import com.valralin.psychicapp.utils.PsychicVideoStatusEnum;
import com.valralin.psychicapp.utils.Validation;

/**
 * Acts as the listener for session, connection, signal, stream-property, publisher, subscriber,
 * archive and click events, so the SDK and the views all call back into this one object; many of
 * these callbacks only log.
 */
public class OpenTokVideoActivity extends AppCompatActivity
        implements Session.ConnectionListener, Session.SessionListener, Session.SignalListener,
        Session.StreamPropertiesListener, PublisherKit.PublisherListener, SubscriberKit.SubscriberListener,
        View.OnClickListener, Session.ArchiveListener {
    private static final String TAG = "OpenTokVideoActivity";
    /**
     * Holds base minus now at the moment of a stop, i.e. minus the elapsed milliseconds; after 30
     * s of recording it is -30000, so the next successful start sets the base 30 s in the past and
     * the clock resumes at 00:00:30 instead of zero.
     */
    private long timeWhenStopped;

    /**
     * Stays null until the session request returns "Success", which happens after onCreate;
     * lifecycle and button methods check it before use.
     */
    private Session mSession;
    /**
     * Non-null while a remote stream is shown; only one remote stream is subscribed at a time.
     */
    private Subscriber mSubscriber;
    private Publisher mPublisher;
    private Menu mMenu;
    /**
     * archiveId comes from the server's start response, mCurrentArchiveId from onArchiveStarted,
     * mPlayableArchiveId from onArchiveStopped, and videoUrl first from the stop response and then
     * from the view lookup.
     */
    private String archiveId, session_id, api_key, opentok_token, archiveName, mCurrentArchiveId,
            mPlayableArchiveId, videoUrl, messageError, psychicId, psychicName, msg;
    private FrameLayout mPublisherViewContainer;
    private FrameLayout mSubscriberViewContainer;
    private ImageView ivCamera, ivVideoRecord, ivVideostopRecord, ivMute;
    private Chronometer chronometer;
    /**
     * Counts empty video-URL answers from the view lookup; it is never reset, so its limit of
     * retries covers every recording made while this activity lives.
     */
    private int count = 0;
    private ProgressBarHandler progressBarHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opentok_video_record);
        LogManager.LogI(this, TAG, "onCreate");
        psychicName = AppPreferences.getTokens(getBaseContext()).displayName;
        psychicId = AppPreferences.getTokens(getBaseContext()).userName;
        // Archive name is display name, then user name, then "Recording"; for display name "Guide"
        // and user name "42" it is "Guide42Recording".
        archiveName = psychicName + psychicId + "Recording";

        mPublisherViewContainer = findViewById(R.id.publisher_container);
        mSubscriberViewContainer = findViewById(R.id.subscriber_container);
        ivCamera = findViewById(R.id.ivCameraAction);
        ivVideoRecord = findViewById(R.id.ivVideoStart);
        ivVideostopRecord = findViewById(R.id.ivVideostop);
        ivMute = findViewById(R.id.ivMuteAction);
        chronometer = findViewById(R.id.chronometer);
        // All four buttons route to onClick, which switches on the view id.
        ivCamera.setOnClickListener(this);
        ivVideoRecord.setOnClickListener(this);
        ivMute.setOnClickListener(this);
        ivVideostopRecord.setOnClickListener(this);
        progressBarHandler = new ProgressBarHandler(this);
        // Starts the asynchronous session request; the OpenTok session and publisher are only
        // built once it answers.
        StartSessinApi();

        // Shows the elapsed time as HH:MM:SS
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Elapsed time since the base, split below into hours, minutes and seconds with
                // integer division.
                long elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
                int h = (int) (elapsedMillis / 3600000);
                long restAfterHours = elapsedMillis - h * 3600000;
                int m = (int) restAfterHours / 60000;
                long restAfterMinutes = restAfterHours - m * 60000;
                int s = (int) restAfterMinutes / 1000;
                // Worked example: 3725000 ms gives h = 1, 125000 ms left, m = 2, 5000 ms left, s =
                // 5, shown as "01:02:05"; each part below 10 gets a leading zero.
                chronometer.setText(((h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m)
                        + ":" + (s < 10 ? "0" + s : s)));
            }
        });
        // The base is set and the text reset here, but the clock does not tick until a recording
        // start succeeds and calls start().
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.setText("00:00:00");
    }

    /* Activity lifecycle methods */

    @Override
    protected void onPause() {
        super.onPause();
        // The session may still be null if the server has not answered yet, so pause and resume
        // are only forwarded once it exists.
        if (mSession != null) {
            mSession.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSession != null) {
            mSession.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects the session and releases the publisher's camera and view when the screen is
        // destroyed.
        if (mSession != null) {
            mSession.disconnect();
        }
        if (mPublisher != null) {
            mPublisher.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initializeSession(String OPENTOK_API_KEY, String SESSION_ID, String TOKEN) {
        // The session is built from the API key and session id; the token is only supplied at
        // connect.
        mSession = new Session.Builder(this, OPENTOK_API_KEY, SESSION_ID).build();
        // Listeners are registered before connect so no connection, stream or archive event is
        // missed.
        mSession.setSessionListener(this);
        mSession.setConnectionListener(this);
        mSession.setSignalListener(this);
        mSession.setStreamPropertiesListener(this);
        mSession.setArchiveListener(this);
        mSession.connect(TOKEN);
        // The publisher is built right away, before the connection completes; onConnected
        // publishes it.
        initializePublisher();
    }

    private void initializePublisher() {
        mPublisher = new Publisher.Builder(this).build();
        mPublisher.setPublisherListener(this);
        mPublisher.getRenderer().setStyle("STYLE_VIDEO_SCALE",
                "STYLE_VIDEO_FILL");
        // Index 0 places the camera view beneath any other children of the publisher container.
        mPublisherViewContainer.addView(mPublisher.getView(), 0);
    }

    @Override
    public void onConnectionCreated(Session session, Connection connection) {
        Log.e(TAG + "12", "onConnectionCreated");
        LogManager.LogI(this, TAG, "onConnectionCreated : connected");
    }

    @Override
    public void onConnectionDestroyed(Session session, Connection connection) {
        Log.e(TAG + "13", "onConnectionDestroyed: in session: " + session.getSessionId());
    }

    /* Session Listener methods */

    @Override
    public void onConnected(Session session) {
        Log.e(TAG + "1", "onConnected: Connected to session: " + session.getSessionId());

        // Publishing needs a connected session, which is why it happens here rather than in
        // initializePublisher.
        if (mPublisher != null) {
            mSession.publish(mPublisher);
            mPublisher.setPublishAudio(true);
        }
        // Hides the spinner that StartSessinApi showed; on the success path it stays up until this
        // point.
        progressBarHandler.hide();
    }

    @Override
    public void onDisconnected(Session session) {
        Log.e(TAG + "2", "onDisconnected: Disconnected from session: " + session.getSessionId());
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        Log.e(TAG + "3", "onStreamReceived: New Stream Received " + stream.getStreamId() + " in session: " + session.getSessionId());
        // Only the first remote stream is subscribed; later streams are ignored while a subscriber
        // exists.
        if (mSubscriber == null) {
            int width = 320;
            int height = 320;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.END | Gravity.BOTTOM;
            params.setMargins(0, 16, 16, 16);
            // Shrinks the local preview to a 320 by 320 box at the bottom end corner, 16 px from
            // the edges, so the remote video can fill the screen.
            mPublisherViewContainer.setLayoutParams(params);
            mSubscriberViewContainer.setVisibility(View.VISIBLE);

            // The subscriber renders with fill scaling like the publisher, and its view is added
            // after subscribe so the remote video appears in the now-visible container.
            mSubscriber = new Subscriber.Builder(this, stream).build();
            mSubscriber.getRenderer().setStyle("STYLE_VIDEO_SCALE",
                    "STYLE_VIDEO_FILL");
            mSubscriber.setSubscriberListener(this);
            mSession.subscribe(mSubscriber);
            mSubscriberViewContainer.addView(mSubscriber.getView());
        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        // Clearing the subscriber frees the slot so the next received stream is subscribed; the
        // preview keeps its reduced size.
        if (mSubscriber != null) {
            mSubscriber = null;
            mSubscriberViewContainer.removeAllViews();
        }
        Log.e(TAG + "4", "onStreamDropped: Stream Dropped: " + stream.getStreamId() + " in session: " + session.getSessionId());
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        // Any session error ends the screen through showOpenTokError.
        showOpenTokError(opentokError);
    }

    /* Signal and stream property listener methods */

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        Log.e(TAG + "15", "onSignalReceived");
    }

    @Override
    public void onStreamHasAudioChanged(Session session, Stream stream, boolean isHasAudio) {
        Log.e(TAG + "16", "onSignalReceived");
    }

    @Override
    public void onStreamHasCaptionsChanged(Session session, Stream stream, boolean isHasCaptions) {
        Log.e(TAG + "20", "onStreamHasCaptionsChanged: New Stream Received " + stream.getStreamId() + " in session: " + session.getSessionId());
    }

    @Override
    public void onStreamHasVideoChanged(Session session, Stream stream, boolean isHasVideo) {
        Log.e(TAG + "17", "onSignalReceived");
    }

    @Override
    public void onStreamVideoDimensionsChanged(Session session, Stream stream, int width, int height) {
        Log.e(TAG + "18", "onSignalReceived");
    }

    @Override
    public void onStreamVideoTypeChanged(Session session, Stream stream, Stream.StreamVideoType streamVideoType) {
        Log.e(TAG + "19", "onSignalReceived");
    }

    /* Publisher Listener methods */

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Log.e(TAG + "6", "onStreamCreated: Publisher Stream Created. Own stream " + stream.getStreamId());
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.e(TAG + "7", "onStreamDestroyed: Publisher Stream Destroyed. Own stream " + stream.getStreamId());
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Log.e(TAG + "8", "onError: " + opentokError.getErrorDomain() + " : " + opentokError.getErrorCode() + " - " + opentokError.getMessage());
        showOpenTokError(opentokError);
    }

    /* Subscriber Listener methods */

    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        Log.e(TAG + "9", "onConnected: Subscriber connected. Stream: " + subscriberKit.getStream().getStreamId());
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
        Log.e(TAG + "10", "onDisconnected: Subscriber disconnected. Stream: " + subscriberKit.getStream().getStreamId());
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        Log.e(TAG + "11", "onError: " + opentokError.getErrorDomain() + " : " + opentokError.getErrorCode() + " - " + opentokError.getMessage());
        showOpenTokError(opentokError);
    }

    /* Helper methods */

    private void showOpenTokError(OpentokError opentokError) {
        // The built message is only logged; the user sees no dialog, and finish() closes the
        // screen on every session, publisher or subscriber error.
        String err = opentokError.getErrorDomain().name() + ": " + opentokError.getMessage() + " Please, see the logcat.";
        Log.e(TAG, "showOpenTokError: " + err);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCameraAction:
                LogManager.LogI(this, TAG, "onClick  : ivCameraAction");
                swapCamera();
                break;

            case R.id.ivMuteAction:
                LogManager.LogI(this, TAG, "onClick  : ivMuteAction");
                mute();
                break;

            case R.id.ivVideoStart:
                // The buttons are swapped before the server answers; StartVideoRecording swaps
                // them back if the start fails.
                ivVideoRecord.setVisibility(View.GONE);
                ivVideostopRecord.setVisibility(View.VISIBLE);

                LogManager.LogI(this, TAG, "onClick  : ivVideoStart");
                startArchive();
                break;

            case R.id.ivVideostop:
                LogManager.LogI(this, TAG, "onClick  : ivVideostop");
                chronometer.setVisibility(View.GONE);
                // Saves the negative elapsed time before stopping so a later start can resume the
                // clock from it.
                timeWhenStopped = chronometer.getBase() - SystemClock.elapsedRealtime();
                chronometer.stop();
                ivVideoRecord.setVisibility(View.VISIBLE);
                ivVideostopRecord.setVisibility(View.GONE);
                stopArchive();
                break;

        }
    }

    private void swapCamera() {
        LogManager.LogI(this, TAG, "swapCamera");
        // The session and publisher are created together in initializeSession, so a non-null
        // session means a publisher exists to switch cameras on.
        if (mSession != null) {
            mPublisher.cycleCamera();
        } else {
            Toast.makeText(this, "Streaming not started", Toast.LENGTH_SHORT).show();
        }
    }

    private void mute() {
        if (mSession != null) {
            try {
                // Toggles the audio currently being published and sets the icon to match the new
                // state.
                if (mPublisher.getPublishAudio()) {
                    mPublisher.setPublishAudio(false);
                    ivMute.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mute_mic));
                } else {
                    mPublisher.setPublishAudio(true);
                    ivMute.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mic));
                }
            } catch (Exception ep) {
                ep.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Streaming not started", Toast.LENGTH_SHORT).show();
        }
    }


    private void startArchive() {
        // A recording start is only requested once a session exists, since the request needs the
        // session id.
        if (mSession != null) {
            StartVideoRecording();
        }
    }

    private void stopArchive() {
        // Sends the archiveId stored by the last start response, with no session check.
        StopVideoRecording();

    }

    @Override
    public void onArchiveStarted(Session session, String id, String name) {
        // This SDK-reported id, not archiveId from the server's start response, is what the view
        // lookup, the save request and the next screen use.
        this.mCurrentArchiveId = id;
    }

    @Override
    public void onArchiveStopped(Session session, String id) {
        this.mPlayableArchiveId = id;

    }

    /* ----Api call calling. ---- */

    public void StartSessinApi() {
        LogManager.LogI(this, TAG, "StartSessinApi : Start");
        progressBarHandler.show();
        // The response supplies session id, token and API key; token and key are turned into
        // strings with String.valueOf.
        GetOpenTokSessionRequest.getInstance().send(this, new Listener<OpenTokSessionResponseModel>() {
            @Override
            public void onSuccess(OpenTokSessionResponseModel response) {
                try {
                    LogManager.LogI(OpenTokVideoActivity.this, TAG, "StartSessinApi : Success");
                    Log.e(TAG, "openTokApiKey: " + response.openTokApiKey);
                    session_id = response.sessionId;
                    opentok_token = String.valueOf(response.openTokToken);
                    api_key = String.valueOf(response.openTokApiKey);
                    msg = response.responseMessage;

                    // Only a "Success" message, in any case, leads to connecting; a null message
                    // throws here and the catch below hides the spinner.
                    if (msg.equalsIgnoreCase("Success")) {
                        initializeSession(api_key, session_id, opentok_token);
                    } else {
                        progressBarHandler.hide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBarHandler.hide();
                }
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                LogManager.LogI(OpenTokVideoActivity.this, TAG, "StartSessinApi : Failed");
                progressBarHandler.hide();
                Toast.makeText(getApplicationContext(), "Server error starting video session", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void StartVideoRecording() {
        progressBarHandler.show();
        LogManager.LogI(this, TAG, "StartVideoRecording : Start");
        // Needs session_id from the session request, so a start before that request succeeds sends
        // no session id.
        GetStartVideoRecordingRequestModel model = new GetStartVideoRecordingRequestModel(session_id, archiveName);
        VideoRecordingStartRequest.getInstance().send(this, model, new Listener<GetStartVideoRecordingResponseModel>() {
            @Override
            public void onSuccess(GetStartVideoRecordingResponseModel response) {
                try {
                    LogManager.LogI(OpenTokVideoActivity.this, TAG, "StartVideoRecording : Success");
                    // The spinner is hidden first so it also goes away if the message check below
                    // throws.
                    progressBarHandler.hide();
                    archiveId = response.archiveID;
                    messageError = response.responseMessage;

                    // This exact server message counts as failure even though the request itself
                    // succeeded; the buttons return to their idle state.
                    if (messageError.equalsIgnoreCase("Error with request submission")) {
                        Toast.makeText(getApplicationContext(), "Server error video recording", Toast.LENGTH_SHORT).show();
                        ivVideoRecord.setVisibility(View.VISIBLE);
                        ivVideostopRecord.setVisibility(View.GONE);
                    } else {
                        chronometer.setVisibility(View.VISIBLE);
                        // Adding timeWhenStopped continues from where the last recording stopped
                        // rather than from zero.
                        chronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
                        chronometer.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                LogManager.LogI(OpenTokVideoActivity.this, TAG, "StartVideoRecording : Failed");
                progressBarHandler.hide();
                ivVideoRecord.setVisibility(View.VISIBLE);
                ivVideostopRecord.setVisibility(View.GONE);
            }
        });
    }

    public void StopVideoRecording() {
        progressBarHandler.show();
        LogManager.LogI(this, TAG, "StopVideoRecording : Start");
        // Uses the archive id saved from the start response.
        GetStopVideoRecordingRequestModel stopVideoRecordingRequestModel = new GetStopVideoRecordingRequestModel(archiveId);
        VideoRecordingStopRequest.getInstance().send(this, stopVideoRecordingRequestModel, new Listener<GetStopVideoRecordingResponseModel>() {
            @Override
            public void onSuccess(GetStopVideoRecordingResponseModel response) {
                LogManager.LogI(OpenTokVideoActivity.this, TAG, "StopVideoRecording : Success");
                // Kept as the URL to pass on unless the later lookup returns a non-empty one.
                videoUrl = response.videoURL;
                // Give the server time to process the archive before asking for its video
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GetVideoViewRecording();
                    }
                }, 8000);

            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                // On failure only a log is written and no video lookup is scheduled.
                LogManager.LogI(OpenTokVideoActivity.this, TAG, "StopVideoRecording : Failed");
            }
        });
    }

    public void GetVideoViewRecording() {
        LogManager.LogI(this, TAG, "GetVideoViewRecording : Start");
        progressBarHandler.show();

        // Looks up the video by the id reported in onArchiveStarted.
        GetVideoRecorderViewRequestModel videoViewRequestModel = new GetVideoRecorderViewRequestModel(mCurrentArchiveId);
        GetOpenTokVideoViewRequest.getInstance().send(this, videoViewRequestModel, new Listener<GetVideoRecorderViewResponseModel>() {
            @Override
            public void onSuccess(GetVideoRecorderViewResponseModel response) {
                LogManager.LogI(OpenTokVideoActivity.this, TAG, "GetVideoViewRecording : Success");
                try {
                    progressBarHandler.hide();
                    // A non-empty URL moves on to saving; an empty one retries at once with no
                    // delay.
                    if (!Validation.isEmptyString(response.videoURL)) {
                        videoUrl = response.videoURL;
                        saveVideo();
                    } else {
                        count++;
                        // Starting from zero, empty answers raise count to 1, 2 and 3 with a retry
                        // each, and the fourth stops, so at most four lookups run for the first
                        // recording.
                        if (count < 4) {
                            GetVideoViewRecording();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                // A failed lookup only logs and is not retried.
                LogManager.LogI(OpenTokVideoActivity.this, TAG, "GetVideoViewRecording : Failed");
            }
        });
    }

    public void gotoNextScreen(int videoid) {
        progressBarHandler.hide();
        // Passes the video URL, SDK archive id and the saved record's id to the viewer; this
        // activity stays on the back stack.
        Intent intent = new Intent(OpenTokVideoActivity.this, OpenTokVideoViewActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("archiveID", mCurrentArchiveId);
        intent.putExtra("psychicVideoArchiveID", videoid);
        startActivity(intent);
    }

    private void saveVideo() {
        LogManager.LogI(this, TAG, "saveVideo : Start");
        progressBarHandler.show();
        // The save marks the video with the PreviewByPsychic status.
        String psychicVideoStatus = PsychicVideoStatusEnum.PreviewByPsychic.toString();
        // The stored user name must be a decimal integer; otherwise parseInt throws a
        // NumberFormatException that nothing in this method catches.
        int id = Integer.parseInt(psychicId);
        GetVideoRecodingSaveRequestModel model = new GetVideoRecodingSaveRequestModel(id, psychicName, mCurrentArchiveId, 0, psychicVideoStatus);

        VideoRecordingSaveRequest.getInstance().send(this, model, new Listener<GetVideoRecodingSaveResponseModel>() {
            @Override
            public void onSuccess(GetVideoRecodingSaveResponseModel response) {
                progressBarHandler.hide();
                LogManager.LogI(OpenTokVideoActivity.this, TAG, "saveVideo : Success");
                // Moves to the viewer only when the response exists and reports that the mail was
                // sent; otherwise the screen stays as it is.
                if (response != null && response.isMailSent) {
                    gotoNextScreen(response.psychicVideoArchiveID);
                }
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                // A failed save only logs; the user remains on the recording screen.
                LogManager.LogI(OpenTokVideoActivity.this, TAG, "saveVideo : onFailure");
            }
        });
    }

}
