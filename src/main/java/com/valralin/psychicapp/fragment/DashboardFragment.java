/*
 * Drives the psychic's dashboard screen. It shows phone, chat and offline-message status from a
 * dashboard response, lets the user switch each channel on or off or take a timed break, and sends
 * those changes as status action strings. Dashboard data arrives from fragment arguments, an
 * activity-scoped view model, and DashboardRequest (on resume, on refresh or after a change), and
 * each one lands in updateUI. updateUI stores the model and hands rendering to updateChatStatus,
 * which sets the switches, the labels and the break countdown. Switch and spinner callbacks act
 * only after a touch has set isSwitchClick, so setChecked calls made while rendering send no
 * requests.
 */
package com.valralin.psychicapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.valralin.psychicapp.OneSignal.OneSignalHelper;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.activity.BaseActivity;
import com.valralin.psychicapp.activity.ChangeCallStatusActivity;
import com.valralin.psychicapp.activity.ChangeChatStatusActivity;
import com.valralin.psychicapp.customs.AppDialog;
import com.valralin.psychicapp.customs.ToolTip.Tooltip;
import com.valralin.psychicapp.listener.UpdateStatusIcons;
import com.valralin.psychicapp.models.others.DashBoardDataMainViewModel;
import com.valralin.psychicapp.models.request_model.ChangeDirectMessageStatusRequestModel;
import com.valralin.psychicapp.models.request_model.UpdateAppSupportModel;
import com.valralin.psychicapp.models.request_model.UpdateRequestModel;
import com.valralin.psychicapp.models.response_model.ChangeDirectMessageStatusResponseModel;
import com.valralin.psychicapp.models.response_model.DashboardResponseModelP;
import com.valralin.psychicapp.models.response_model.GetAppSupportResponse;
import com.valralin.psychicapp.models.response_model.UpdateResponseModel;
import com.valralin.psychicapp.models.response_model.VersionResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.requests.ChangeDirectMessageStatusRequest;
import com.valralin.psychicapp.requests.DashboardRequest;
import com.valralin.psychicapp.requests.GetVersionRequest;
import com.valralin.psychicapp.requests.UpdateAppSupportRequest;
import com.valralin.psychicapp.requests.UpdateStatusRequest;
import com.valralin.psychicapp.tooltip.ToolTipApp;
import com.valralin.psychicapp.tooltip.ToolTipLayoutApp;
import com.valralin.psychicapp.twilio_utils.TwilioApplication;
import com.valralin.psychicapp.utils.AppCommonUtils;
import com.valralin.psychicapp.utils.CustomTypefaceSpan;
import com.valralin.psychicapp.utils.DeviceInfo;
import com.valralin.psychicapp.utils.LogManager;
import com.valralin.psychicapp.utils.ProgressBarHandler;
import com.valralin.psychicapp.utils.PushRegisteredApiCalling;
import com.valralin.psychicapp.utils.StaticVarUtils;
import com.valralin.psychicapp.utils.Validation;
import com.valralin.psychicapp.utils.ViewPagerArrowIndicator;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * The fragment is its own listener for refresh, clicks, switch changes, spinner selection and
 * touches, and each callback switches on the view id to find the widget involved. Status actions
 * sent to the server end in a channel suffix: |1 for phone, |2 for chat and |3 for both, as the
 * branches of endBreakNow show.
 */
public class DashboardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {
    /**
     * Pointer size passed to ToolTipApp.Builder for the help tooltip built in setToolTip.
     */
    private static final int POINTER_SIZE = 30;
    /**
     * Version data is held in a static field, so once fetched it is reused by every later
     * DashboardFragment instance. version() skips its request while this is non-null, and the
     * img_info_p tooltip reads its priority-client texts from it.
     */
    public static VersionResponseModel response;
    /**
     * Outdated-version dialog created by checkVersionUpdate; onPause dismisses it when present.
     */
    public AppDialog appDialog;
    /**
     * Host activity cast in onAttach. It is told about each dashboard fetched by getDashboard so
     * it can refresh its status icons.
     */
    private UpdateStatusIcons updateStatusIcons;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwitchCompat mSwitchBoth, mSwitchPhone, mSwitchChat, swt_phone_busy, mSwitchDm;
    private Button mBtnBreak, mChatButton, mCallButton, mDirectMessageButton, mBtnEndBreak;
    private TextView mChatTitleTv, mCallTitleTv, mDirectMessageTitleTv, mAppointmentTv, mCallQueueTv, mMessagesTv;
    private TextView mTvPsyname, mTvTimer, mTvHelpLineNumber, mTvEmail, mTvCall, mTvTimeInfo, mTvDm, mTvDirectMessage, mTvCountDirectMessage;
    private TextView mTvChatPhone, mTvPhone, mTvChat, mTvMyscheduleTxt;
    private ProgressBarHandler progressBarHandler;
    private LinearLayout progressBar;
    private Spinner spinner;
    /**
     * Last time, from SystemClock.elapsedRealtime, at which a phone or chat switch callback passed
     * the one-second debounce. Both switches share this value, so toggling one blocks the other
     * for a second.
     */
    private long mLastClickTime = 0;
    private ViewPager viewPager;
    private ViewPagerArrowIndicator viewPagerArrowIndicator;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Latest dashboard model. It is replaced by each request success, by each view-model emission
     * that carries a value, and by each updateUI call. The toggle methods read it to pick the
     * status action to send.
     */
    private DashboardResponseModelP mDashboardResponseModel;
    /**
     * Break countdown. stopCountdown cancels it but keeps the instance; only resetCountDownTimer
     * sets it back to null, which is what allows updateChatStatus to build a new timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds the next break timer should run, as worked out by getElapsedMillis.
     */
    private long countDownTime;
    private ImageView mImgDot, mImgInfo, mImgClose, img_info_p;
    private RelativeLayout mLayBreakTimeBlock, mLayDmBlock, btnPendingDm;
    private RelativeLayout rlEnableMsg;
    private LinearLayout mLayChatPhoneStatusBlock, laymain, laySpinner, linearLayoutDm;
    private String mUserName;
    private Tooltip tooltip;
    /**
     * isEndNowBtnClick marks an End Break Now press or a finished timer. isSwitchClick is set by a
     * touch and cleared by the first callback that acts on it. isOntouch records a user touch
     * until a reload following a status change clears it.
     */
    private boolean isEndNowBtnClick, isSwitchClick, isOntouch;
    /**
     * isphoneonly and ischatonly flag a single-channel login, so the success handler in
     * updateStatus skips its reload. isBoth, isChat and isPhone choose which labels showtextBold
     * switches to the light font.
     */
    private boolean isphoneonly, ischatonly, isBoth, isChat, isPhone, isToolButtonClick;
    private TextView txt_not_enable;
    private ScrollView mScroll;
    private RelativeLayout main_lay;
    private TextView tvEnableMasg;
    CircleImageView mPsychicIv;
    private TextView tv_dmCustMsg;
    private TextView tv_contact, tv_priority;
    private ToolTipLayoutApp mToolTipLayout;
    /**
     * Pattern for the break end time and current break time parsed in getElapsedMillis:
     * month/day/year, then a 12-hour clock with seconds and an AM/PM marker, parsed in Locale.US.
     */
    private static final String DATE_FORMAT = "MM/dd/yyyy hh:mm:ss aa";
    /**
     * Break length in minutes, shown in the auto-logout notice; it keeps its last value when a
     * response gives zero for both channels.
     */
    private int breakMinute;
    /**
     * Handler and runnable for the delayed updateChatStatus retry that updateUI schedules when the
     * fragment has no activity. onPause removes a pending retry.
     */
    Handler mUpdateHandler;
    Runnable mUpdateRunnable;
    private LinearLayout lay_manage_schedule;
    public RelativeLayout lay_priority;

    /**
     * Milliseconds the priority-client tooltip stays up before it is dismissed automatically.
     */
    private final int DELAY_TIME = 3000;

    /**
     * Last response from the app-support request sent by updateVerion.
     */
    GetAppSupportResponse responses;
    /**
     * Status action for the logout-reason popup, built from the chosen reason plus ActionPostFix.
     */
    private String Action = "";
    /**
     * Channel suffix appended to logout reasons. toggleForPhoneOnly sets it to 1 and
     * toggleForChatOnly to 2, matching the phone and chat suffixes used elsewhere; 1 is the
     * starting value.
     */
    private int ActionPostFix = 1;
    /**
     * logOffDuringBusy is set when the phone switch is touched while the phone status is Busy. It
     * makes updateChatStatus show the busy switch unchecked, and it is cleared once the phone is
     * no longer busy.
     */
    private boolean offlineDuringCall = false, logOffDuringBusy = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // The progress handler exists only when a context is available, so every later use checks
        // it for null.
        if (getContext() != null)
            progressBarHandler = new ProgressBarHandler(getContext());

        init(view);
        return view;
    }

    /**
     * Binds views, wires listeners, fills the break spinner and starts observing shared dashboard
     * data. The order matters: addFooterText needs tv_contact already bound, and updateUI, whether
     * called from the arguments or from the observer, needs every view found first.
     */
    private void init(View v) {
        progressBar = v.findViewById(R.id.progressBar);
        linearLayoutDm = v.findViewById(R.id.ll_dm_count);
        mTvMyscheduleTxt = v.findViewById(R.id.tv_myschedule_txt);
        mPsychicIv = v.findViewById(R.id.psychic_iv);
        mChatButton = v.findViewById(R.id.iv_chat_icon);
        mCallButton = v.findViewById(R.id.iv_call_icon);
        mDirectMessageButton = v.findViewById(R.id.iv_message_icon);
        mTvPsyname = v.findViewById(R.id.tv_psyname);
        mSwitchBoth = v.findViewById(R.id.swt_both);
        mSwitchChat = v.findViewById(R.id.swt_chat);
        mSwitchPhone = v.findViewById(R.id.swt_phone);
        swt_phone_busy = v.findViewById(R.id.swt_phone_busy);
        mSwitchDm = v.findViewById(R.id.swt_dm);
        mBtnBreak = v.findViewById(R.id.btn_break);
        mImgDot = v.findViewById(R.id.img_dot);
        mTvCall = v.findViewById(R.id.tv_call_in_queue);
        mTvDm = v.findViewById(R.id.tv_dmcount);
        spinner = v.findViewById(R.id.spinner);
        laySpinner = v.findViewById(R.id.lay_spinner);
        mLayDmBlock = v.findViewById(R.id.lay_dm_whole_block);
        tv_dmCustMsg = v.findViewById(R.id.dm_text_cust_msg);
        rlEnableMsg = v.findViewById(R.id.rl_enable_msg);
        tvEnableMasg = v.findViewById(R.id.dm_text_cust_enable);
        mLayChatPhoneStatusBlock = v.findViewById(R.id.lay_chat_phone_block);
        mLayBreakTimeBlock = v.findViewById(R.id.lay_break_block);
        mTvTimer = v.findViewById(R.id.timer);
        mTvTimeInfo = v.findViewById(R.id.tv_time_info);
        mBtnEndBreak = v.findViewById(R.id.btn_end_break);
        mTvDirectMessage = v.findViewById(R.id.dm_text_msg);
        mTvCountDirectMessage = v.findViewById(R.id.tv_dmconuntMsg);
        mTvChatPhone = v.findViewById(R.id.tv_chat_phone);
        mTvPhone = v.findViewById(R.id.tv_phone);
        mTvChat = v.findViewById(R.id.tv_chat);
        btnPendingDm = v.findViewById(R.id.dm_pending_message_block);
        mImgInfo = v.findViewById(R.id.img_info);
        img_info_p = v.findViewById(R.id.img_info_p);
        laymain = v.findViewById(R.id.laymain);
        mScroll = v.findViewById(R.id.desh_scroll_view);
        lay_manage_schedule = v.findViewById(R.id.lay_manage_schedule);
        tv_contact = v.findViewById(R.id.tv_contact);
        txt_not_enable = v.findViewById(R.id.txt_not_enable);
        main_lay = v.findViewById(R.id.main_lay);
        tv_priority = v.findViewById(R.id.tv_priority);
        lay_priority = v.findViewById(R.id.lay_priority);
        // Runs after tv_contact is bound, because it sets the clickable footer text on that view.
        addFooterText();

        mImgInfo.setOnClickListener(this);
        img_info_p.setOnClickListener(this);
        laymain.setOnClickListener(this);
        mBtnBreak.setOnClickListener(this);
        // The pending-message block starts disabled; updateUI enables it only when the count of
        // pending messages is above zero.
        linearLayoutDm.setEnabled(false);
        mChatButton.setOnClickListener(this);
        mCallButton.setOnClickListener(this);
        mDirectMessageButton.setOnClickListener(this);
        linearLayoutDm.setOnClickListener(this);
        mBtnEndBreak.setOnClickListener(this);
        lay_manage_schedule.setOnClickListener(this);
        tv_priority.setOnClickListener(this);
        // Checked-change listeners are attached before any setChecked call. Every programmatic
        // change made while rendering therefore also reaches onCheckedChanged, where isSwitchClick
        // filters it out.
        mSwitchBoth.setOnCheckedChangeListener(this);
        mSwitchPhone.setOnCheckedChangeListener(this);
        mSwitchChat.setOnCheckedChangeListener(this);
        mSwitchDm.setOnCheckedChangeListener(this);

//////// Touch Listener for switches
        mSwitchBoth.setOnTouchListener(this);
        // Touch listeners run before the checked change or the selection fires. They set
        // isSwitchClick, so onCheckedChanged and onItemSelected can tell a user action from a
        // programmatic one.
        mSwitchPhone.setOnTouchListener(this);
        mSwitchChat.setOnTouchListener(this);
        mSwitchDm.setOnTouchListener(this);
        spinner.setOnTouchListener(this);
//////// Find View by ID for TextView

        mChatTitleTv = v.findViewById(R.id.tv_chat_status);
        mCallTitleTv = v.findViewById(R.id.tv_call_status);
        mDirectMessageTitleTv = v.findViewById(R.id.tv_message_status);
        mAppointmentTv = v.findViewById(R.id.tv_appointment);
        mCallQueueTv = v.findViewById(R.id.tv_call_in_queue);
        mMessagesTv = v.findViewById(R.id.tv_messages);

//////// Find View by ID for SwipeRefreshLayout and tutorial pager
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        // Tutorial pager; the arrow indicator is bound to it after the adapter is set.
        viewPager = v.findViewById(R.id.viewPager);
        viewPagerArrowIndicator = v.findViewById(R.id.viewPagerArrowIndicator);

        // Uses the child fragment manager, so the tutorial pages belong to this fragment rather
        // than to the activity.
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        viewPagerArrowIndicator.bind(viewPager);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setRefreshing(false);

        // User name sent with every dashboard request. When it is empty, getDashboard records a
        // screen identifier before sending.
        mUserName = AppPreferences.getTokens(getContext()).userName;
        mTvPsyname.setText(AppPreferences.getTokens(getContext()).displayName);
        mToolTipLayout = v.findViewById(R.id.tooltip_container);

        // The OneSignal external ID is set only while preferences say it has not been set yet.
        if (!AppPreferences.getIsExternalID(getContext())) {
            OneSignalHelper.getInstance().SetExternalID(getActivity());
        }

        // This Function is to set the psychic image on the dashboard.
        if (!Validation.isEmptyString(BaseActivity.psychicImageUrl)) {
            // The image cached on BaseActivity shows first; updateUI later loads the URL from the
            // dashboard response into the same view.
            Picasso.with(getContext()).load(BaseActivity.psychicImageUrl).into(mPsychicIv);
        }

        // This Function is to set text for Schedule Tab.
        setscheduleComingSoonText();

        // This Function is to call Spinner Listener.
        spinner.setOnItemSelectedListener(this);

        // This Function is to change text in Spinner dropdown.
        List<String> categories = new ArrayList<String>();
        // Index 0 is a prompt, and the other entries end in "minutes", which onItemSelected strips
        // to get the break length. Setting the adapter selects index 0 and fires onItemSelected,
        // but isSwitchClick is still false at that point, so no break request is sent.
        categories.add("Select minutes");
        categories.add("5 minutes");
        categories.add("10 minutes");
        categories.add("15 minutes");
        categories.add("30 minutes");
        categories.add("45 minutes");
        categories.add("60 minutes");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);



        // This Function is to observe the dashboard Model.
        if (getActivity() != null) {
            // Scoped to the activity, so the data is shared with anything else in the same
            // activity that posts dashboard data.
            DashBoardDataMainViewModel dashBoardDataMainViewModel = new ViewModelProvider(getActivity()).get(DashBoardDataMainViewModel.class);
            // Observed with the view lifecycle owner, so updates stop reaching this fragment once
            // its view is destroyed.
            dashBoardDataMainViewModel.getDashBoardData().observe(getViewLifecycleOwner(), new Observer<DashboardResponseModelP>() {
                @Override
                public void onChanged(DashboardResponseModelP dashboardResponseModelP) {
                    // A null emission keeps the previous model, and that previous model is still
                    // passed to updateUI.
                    if (dashboardResponseModelP != null) {
                        mDashboardResponseModel = dashboardResponseModelP;
                    }
                    // Marks the emission as a status response unless the user is in the middle of
                    // a touch-driven change. stopCountdown consumes this flag once to leave the
                    // break block showing.
                    if (!isOntouch) {
                        StaticVarUtils.isStatusApiResponse = true;
                    }
                    updateUI(true, mDashboardResponseModel);
                }
            });

        }
        // Show the dashboard data passed in the arguments.
        if (getArguments() != null) {
            // If a break timer was running, the overlay shows here; startBreakTimer hides it again
            // once a timer starts.
            if (StaticVarUtils.isEndBreakTimerCall) {
                if (progressBarHandler != null) {
                    progressBarHandler.show();
                }
            }
            // Arguments may carry an initial dashboard under the key "dashboard", so content
            // appears before any network response.
            mDashboardResponseModel = getArguments().getParcelable("dashboard");
            if (mDashboardResponseModel != null) {
                updateUI(true, mDashboardResponseModel);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Drops a pending retry, so updateChatStatus does not run against a paused screen.
        if (mUpdateHandler != null) {
            mUpdateHandler.removeCallbacks(mUpdateRunnable);
        }

        // The help tooltip and the version dialog are dismissed so they do not stay over whatever
        // screen comes next.
        tooltipDismiss();

        if (appDialog != null) {
            appDialog.dismiss();
        }

    }

    /**
     * Builds a styled schedule notice. The quoted title starts the text at index 0; it is coloured
     * dark blue and made bold from index 0 through its end, and it is also scaled 1.1 times. The
     * span ranges are found with indexOf on the title.
     */
    private void setscheduleComingSoonText() {
        String scheduleText = "\u2018Manage My Schedule\u2019 - soon you will be able to set your schedule right from the app!";
        String scheduleTitle = "\u2018Manage My Schedule\u2019";
        SpannableStringBuilder managescheduletxt = new SpannableStringBuilder(scheduleText);
        RelativeSizeSpan relativeSizeSpanForschedule = new RelativeSizeSpan(1.1f);
        managescheduletxt.setSpan(new ForegroundColorSpan(Color.rgb(40, 75, 110)), 0,
                scheduleText.indexOf(scheduleTitle) + scheduleTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        managescheduletxt.setSpan(new StyleSpan(Typeface.BOLD), 0,
                scheduleText.indexOf(scheduleTitle) + scheduleTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        managescheduletxt.setSpan(relativeSizeSpanForschedule, scheduleText.indexOf(scheduleTitle),
                scheduleText.indexOf(scheduleTitle) + scheduleTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Clears any held break timer first, so the fresh response from getDashboard builds a
            // new timer from server times rather than restarting an old instance.
            resetCountDownTimer();
            if (StaticVarUtils.isEndBreakTimerCall) {
                if (progressBarHandler != null) {
                    progressBarHandler.show();
                }
            }
            // Fetched without the overlay. The response reaches updateUI and the host's status
            // icons.
            getDashboard(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //OneSignal
        String UserName = AppPreferences.getTokens(getContext()).userName;
        // Screen label that appears in logged messages, for example the error log in updateVerion.
        StaticVarUtils.OSscreenIdentifier = "Dashboard Screen: ";
        // Push registration runs only for a known user with no stored player id, and only when
        // preferences do not block it.
        if (!Validation.isEmptyString(UserName)) {
            if (Validation.isEmptyString(AppPreferences.getPlayerId(getContext()))) {
                if (!AppPreferences.getDontAllowCLick(getActivity())) {
                    PushRegisteredApiCalling.getInstance().addPushNotification(getActivity());
                }
            }
        }

        //send app version and device info to the server
        updateVerion();

        // isShowDialog is set by newInstance when arguments are given, so the version check runs
        // for those instances.
        if (AppCommonUtils.isShowDialog) {
            version();
        }

        // Focus lets the root view receive key events. The listener returns false, so every key,
        // Back included, keeps its default handling.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                event.getAction();
                return false;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement UpdateStatusIcons; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        updateStatusIcons = (UpdateStatusIcons) context;
    }

    @Override
    public void onRefresh() {
        // A swipe refresh reloads without the overlay; getDashboard stops the refresh indicator on
        // both success and failure.
        getDashboard(false);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. Most branches first close an open help tooltip so it does not
        // remain over the next screen or dialog.
        switch (v.getId()) {

            case R.id.iv_call_icon:
                // Both status screens start with request code 0; onActivityResult reloads on
                // RESULT_OK whatever the code.
                startActivityForResult(new Intent(getActivity(), ChangeCallStatusActivity.class), 0);
                break;
            case R.id.iv_chat_icon:
                startActivityForResult(new Intent(getActivity(), ChangeChatStatusActivity.class), 0);
                break;
            // Casts the host to BaseActivity, so this click depends on that host type.
            case R.id.lay_manage_schedule:

                    ((BaseActivity) getActivity()).moveMyScheduleFragment();

                break;
            // Toggles the priority-client tooltip. A first click builds it, shows it and schedules
            // its dismissal after DELAY_TIME; a click while it is open dismisses it at once.
            case R.id.img_info_p:
                try {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View rowView = inflater.inflate(R.layout.tooltip_priority_client, null);
                    if (tooltip == null) {
                        String priorityClientsActionTitle = null, priorityClientsActionMsg = null;
                        // The texts come from the cached version response, whose priority message
                        // field is a JSON array. Element 0 holds the title key and element 1 the
                        // description key. A missing response or any parse failure leaves the
                        // layout's own texts in place.
                        if ((response != null) && (!Validation.isEmptyString(response.priorityClientsActionMessages))) {

                            String priorityClientsAction = response.priorityClientsActionMessages;
                            try {
                                JSONArray ArrayActionMessages = new JSONArray(priorityClientsAction);
                                priorityClientsActionTitle = ArrayActionMessages.getJSONObject(0)
                                        .getString("priority_clients_action_common_tooltip_title_text");
                                priorityClientsActionMsg = ArrayActionMessages.getJSONObject(1)
                                        .getString("priority_clients_action_common_tooltip_description_text");
                            } catch (Exception e) {
                            }
                        }
                        TextView tv_title = rowView.findViewById(R.id.tv_title);
                        if (!Validation.isEmptyString(priorityClientsActionTitle)) {
                            tv_title.setText(priorityClientsActionTitle);
                        }
                        TextView tv_msg = rowView.findViewById(R.id.tv_msg);
                        if (!Validation.isEmptyString(priorityClientsActionMsg)) {
                            Log.i("priorityClientsAction", priorityClientsActionMsg);
                            tv_msg.setText(priorityClientsActionMsg);
                        }

                        // Not cancelable by touch; onDismissTooltip removes it, either on the next
                        // click or from the delayed runnable.
                        tooltip = new Tooltip.Builder(getActivity()).anchor(img_info_p, Tooltip.BOTTOM).content(rowView).into(main_lay).cancelable(false).withTip(new Tooltip.Tip(32, 35, Color.WHITE)).show();
                        Handler handler = new Handler();
                        // After DELAY_TIME the current tooltip, if any, is dismissed and the field
                        // is cleared, so the next click builds a new one.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                onDismissTooltip();
                            }
                        }, DELAY_TIME);
                    } else {
                        onDismissTooltip();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_info:
                // A size above zero means the help tooltip is showing, so the click hides it
                // instead of adding a second one.
                if (mToolTipLayout != null && mToolTipLayout.mToolTips.size() > 0) {
                    tooltipDismiss();
                } else {
                    setToolTip(v);
                }
                break;
            case R.id.btn_break:
                if (mToolTipLayout != null && mToolTipLayout.mToolTips.size() > 0) {
                    tooltipDismiss();
                }
                // Only opens the minute picker; the break itself is requested from onItemSelected
                // once a minute value is chosen.
                laySpinner.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_end_break:
                if (mToolTipLayout != null && mToolTipLayout.mToolTips.size() > 0) {
                    tooltipDismiss();
                }
                endBreakNow();
                break;
            case R.id.ll_dm_count:
                // Opens menu item 2 in the host BaseActivity. Any failure, such as a host of
                // another type, is caught and printed.
                try {
                    if (mToolTipLayout != null && mToolTipLayout.mToolTips.size() > 0) {
                        tooltipDismiss();
                    }

                    ((BaseActivity) getActivity()).onMenuItemClick(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_priority:
                // Opens the client hub inbox through the host BaseActivity, with failures caught
                // and printed.
                try {
                    ((BaseActivity) getActivity()).clickOnPsychicInbox(((BaseActivity) getActivity()).menuClientHub);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.laymain:
                if (mToolTipLayout != null && mToolTipLayout.mToolTips.size() > 0) {
                    tooltipDismiss();
                }
                break;
        }
    }

    /**
     * Builds the help tooltip above the anchor. Its helpline text opens the dialer with a fixed
     * number through ACTION_DIAL, which fills in the number but does not place the call.
     * mToolTipLayout owns the tooltip, and the tooltip dismisses itself on touch.
     */
    private void setToolTip(View anchor) {
        View toolBarTip = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tooltip_content, null);
        TextView tv_helpline = toolBarTip.findViewById(R.id.tv_helpline);
        tv_helpline.setOnClickListener(v -> startActivity(new Intent(
                Intent.ACTION_DIAL, Uri.fromParts("tel", "8005550100", null))));
        ToolTipApp toolTip = new ToolTipApp.Builder(getActivity())
                .anchor(anchor)
                .color(Color.WHITE)
                .gravity(Gravity.TOP)
                .pointerSize(POINTER_SIZE)
                .contentView(toolBarTip)
                .dismissOnTouch(true)
                .build();

        mToolTipLayout.addTooltip(toolTip);
    }

    /**
     * Dismisses the tooltips held by mToolTipLayout. It is public so code outside the fragment can
     * close them too.
     */
    public void tooltipDismiss() {
        if (mToolTipLayout != null)
            mToolTipLayout.dismiss();
    }

    /**
     * Dismisses the priority tooltip and clears the field, which is how the img_info_p branch
     * knows the tooltip is closed.
     */
    private void onDismissTooltip() {
        if (tooltip != null) {
            tooltip.dismiss(true);
            tooltip = null;
        }
    }

    /**
     * Refreshes the dashboard when a started activity returns RESULT_OK.
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing true shows the overlay while the reloaded status arrives; other result codes
        // change nothing.
        if (resultCode == Activity.RESULT_OK) {
            getDashboard(true);
        }
    }

    /**
     * We are sending request to change DM status
     *
     * @param isEnabled changed dm status
     */

    private void changeDirectMessageStatus(boolean isEnabled) {
        // The overlay blocks touches until the request ends. On success the dashboard is reloaded,
        // so the DM switch and texts follow the server's new state.
        showProgress(true);
        // Needs a dashboard model with a result; its extId identifies whose offline-message
        // setting changes.
        ChangeDirectMessageStatusRequestModel model = new ChangeDirectMessageStatusRequestModel(mDashboardResponseModel.result.extId, isEnabled);
        ChangeDirectMessageStatusRequest.getInstance().send(getContext(), model, new Listener<ChangeDirectMessageStatusResponseModel>() {

            @Override
            public void onSuccess(ChangeDirectMessageStatusResponseModel response) {
                showProgress(false);
                getDashboard(true);
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                // On failure no reload happens, so the texts that toggleForDm already changed stay
                // as they were set.
                showProgress(false);
            }
        });
    }

    /**
     * This is @onCheckedChanged method for maintaning status of chat/phone/direct msg
     *
     * @param buttonView currently clicked button (chat/phone/dm)
     * @param isChecked  get its current state
     */

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Phone and chat changes go through the same path. A one-second debounce, the touch gate,
        // the label flags, a reset of the switch, and then the toggle method, which picks the
        // action and sets the final switch state.
        switch (buttonView.getId()) {
            case R.id.swt_phone:
                // The debounce also swallows the re-entrant callback caused by the setChecked
                // calls below and in the toggle methods. mLastClickTime was just updated, so that
                // second call returns at once.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Only a change that follows a touch acts. Programmatic setChecked calls from
                // updateChatStatus pass through here with isSwitchClick false and send nothing,
                // although they can still refresh mLastClickTime.
                if (isSwitchClick) {
                    isSwitchClick = false;
                    // These flags decide which labels showtextBold switches to the light font.
                    isBoth = false;
                    isChat = false;
                    isPhone = true;
                    // The switch goes back to unchecked until toggleForPhoneOnly sets the state
                    // that matches the action it sends.
                    mSwitchPhone.setChecked(false);
                    showtextBold();
                    // isChecked is the state the user moved the switch to; toggleForPhoneOnly
                    // needs it for the busy or reserved phone case.
                    toggleForPhoneOnly(isChecked);
                    Log.e("oCheckedChanged", "phone= " + isChecked);
                }
                break;
            case R.id.swt_chat:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (isSwitchClick) {
                    isSwitchClick = false;
                    isBoth = false;
                    isChat = true;
                    isPhone = false;
                    // As with phone, the switch is reset before toggleForChatOnly decides its
                    // final state.
                    mSwitchChat.setChecked(false);
                    showtextBold();
                    toggleForChatOnly();
                    Log.e("oCheckedChanged", "chat= " + isChecked);
                }
                break;
            case R.id.swt_dm:
                // The DM switch has no debounce; the touch gate alone decides whether toggleForDm
                // runs.
                if (isSwitchClick) {
                    isSwitchClick = false;
                    toggleForDm();
                    Log.e("oCheckedChanged", "dm= " + isChecked);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Marks the next checked change or spinner selection as a user action. Returning false
        // lets the switch or spinner still handle the touch itself.
        switch (v.getId()) {
            case R.id.swt_both:
                isSwitchClick = true;
                isOntouch = true;
                Log.e("oCheckedChanged", "both");
                break;
            case R.id.swt_chat:
                isSwitchClick = true;
                isOntouch = true;
                Log.e("oCheckedChanged", "chat");
                break;
            case R.id.swt_phone:
                isSwitchClick = true;
                isOntouch = true;
                Log.e("oCheckedChanged", "phone");
                // Touching the phone switch while the phone is Busy sets logOffDuringBusy, so
                // updateChatStatus then shows the busy switch unchecked.
                if (mDashboardResponseModel != null) {
                    if (mDashboardResponseModel.result.phoneStatus.equals(CallStatusType.BUSY)) {
                        logOffDuringBusy = true;
                    }
                }
                break;
            case R.id.swt_dm:
                isSwitchClick = true;
                isOntouch = true;
                Log.e("oCheckedChanged", "dm");
                break;
            case R.id.spinner:
                isSwitchClick = true;
                isOntouch = true;
                Log.e("oCheckedChanged", "dm");
                break;
        }
        return false;
    }

    /**
     * This is @spinner method call when we select spinner according to the minutes.
     *
     * @param parent spinner object
     * @param view   selectable view item
     * @param pos    position of selectable item
     * @param id     id of the parent.
     */

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Ignored unless a spinner touch came first. This filters out both the selection made when
        // the adapter is set and the reset to index 0 below.
        if (isSwitchClick) {
            // On selecting a spinner item
            String label = parent.getItemAtPosition(pos).toString();
            // Strips the unit from the label, so "15 minutes" becomes "15"; "5 minutes" becomes
            // "5" and is then padded to "05".
            label = label.replace("minutes", "").trim();
            // Cleared before setSelection(0), so the reset to the prompt does not send a second
            // request.
            isSwitchClick = false;
            laySpinner.setVisibility(View.GONE);
            String statusValue = "";
            if (label.equalsIgnoreCase("5")) {
                label = "05";
            }
            // Suffix 3 asks for the break on both channels, the same suffix endBreakNow uses when
            // both are on break. For example, choosing 30 minutes sends break30|3, and choosing 5
            // minutes sends break05|3.
            statusValue = "break" + label + "|3";
            spinner.setSelection(0);

            // Drops any old timer, so the reload that follows the request can start a fresh
            // countdown for this break.
            resetCountDownTimer();

            updateStatus(statusValue);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Creates the fragment. Only a non-null bundle is attached as arguments, and only then is the
     * version check enabled for onResume; a null bundle leaves isShowDialog as it was.
     */
    public static Fragment newInstance(Bundle data) {
        Fragment fragment = new DashboardFragment();
        if (data != null) {
            fragment.setArguments(data);
            // Lets onResume run the version check dialog.
            AppCommonUtils.isShowDialog = true;
        }
        Log.e("newInstanceDashbaord", "newInstance for dashboard");
        return fragment;
    }

    /**
     * We are sending request to get dashboard information.
     */

    private void getDashboard(boolean isProgressNeeded) {
        // The overlay shows only when asked; swipe refresh and resume rely on their own indicator
        // or on none.
        if (isProgressNeeded) {
            showProgress(true);
        }
        // When the user name is empty, this screen is recorded in StaticVarUtils.screenIdentifier
        // before the request is sent.
        if (Validation.isEmptyString(mUserName)) {
            StaticVarUtils.screenIdentifier = "DashBoardFragment";
        }
        DashboardRequest.getInstance().send(getContext(), true, mUserName, new Listener<DashboardResponseModelP>() {
            @Override
            public void onSuccess(DashboardResponseModelP response) {
                mDashboardResponseModel = response;
                if (isProgressNeeded) {
                    showProgress(false);
                }
                updateUI(true, mDashboardResponseModel);
                swipeRefreshLayout.setRefreshing(false);
                // The host is told after the UI is updated, so its icons reflect the same
                // response.
                updateStatusIcons.updateIconStatus(mDashboardResponseModel);
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // Hides the overlay on failure whether or not it was shown, which also lifts the
                // window's touch block.
                showProgress(false);
            }
        });
    }

    /**
     * This is @updateUI method to sets all the static data that are shown on dashboard.
     */

    public void updateUI(boolean shouldUpdateSwitches, DashboardResponseModelP mDashboardResponseModel) {
        // Needs a model with a non-null result, which is read before any check. Callers pass a
        // model from the network, the view model or the arguments; shouldUpdateSwitches is handed
        // on to updateChatStatus.
        this.mDashboardResponseModel = mDashboardResponseModel;
        // The DM block uses INVISIBLE rather than GONE, so it keeps its space in the layout when
        // DM is off.
        if (mDashboardResponseModel.result.isDirectMessageEnabled) {
            mLayDmBlock.setVisibility(View.VISIBLE);
        } else {
            mLayDmBlock.setVisibility(View.INVISIBLE);
        }

        if (getActivity() != null) {
            // Loads the third entry of psychicImageURL, so the list needs at least three entries
            // or get throws.
            Picasso.with(getActivity()).load(mDashboardResponseModel.result.psychicImageURL.get(2)).into(mPsychicIv);
        }

        // Counts are joined onto an empty string so setText receives text; an int alone would be
        // taken as a string resource id.
        mTvCall.setText("" + mDashboardResponseModel.result.numOfCallbacks);
        mTvDm.setText("" + mDashboardResponseModel.result.numOfPendingMessages);
        // Exactly one pending message uses the singular wording; zero and anything above one use
        // the plural.
        if (mDashboardResponseModel.result.numOfPendingMessages == 1) {
            mTvCountDirectMessage.setText(" Offline Message waiting");
        } else {
            mTvCountDirectMessage.setText(" Offline Messages waiting");
        }

        //Set Enable/Disable for Dm pending message block
        if (mDashboardResponseModel.result.numOfPendingMessages > 0) {
            if (getActivity() != null) {
                btnPendingDm.setBackgroundResource(R.drawable.rounded_white_bg_shape_pending_dm);
            }
            // With pending messages the block gets the pending background, becomes clickable and
            // shows the dot; otherwise all three are reversed.
            linearLayoutDm.setEnabled(true);
            mImgDot.setVisibility(View.VISIBLE);
        } else {
            if (getActivity() != null) {
                btnPendingDm.setBackgroundResource(R.drawable.rounded_dm_button_bg_shape);
            }
            linearLayoutDm.setEnabled(false);
            mImgDot.setVisibility(View.GONE);
        }

        try {
            if (getActivity() != null && mDashboardResponseModel != null && mDashboardResponseModel.result != null
                    && mDashboardResponseModel.result.priorityActionsCount > 0) {
                // Priority text: a count of 1 gives "You have 1 Priority Action", 2 to 25 show the
                // number with the plural (7 gives "You have 7 Priority Actions"), and 26 or more
                // show "+25". Zero or less hides the block.
                lay_priority.setVisibility(View.VISIBLE);
                if (mDashboardResponseModel.result.priorityActionsCount == 1) {
                    tv_priority.setText("You have " + mDashboardResponseModel.result.priorityActionsCount + " Priority Action");
                } else if (mDashboardResponseModel.result.priorityActionsCount <= 25) {
                    tv_priority.setText("You have " + mDashboardResponseModel.result.priorityActionsCount + " Priority Actions");
                } else {
                    tv_priority.setText("You have +25 Priority Actions");
                }
            } else {
                lay_priority.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status rendering needs an attached activity for preferences and resources. When the
        // fragment is detached, the update is retried once after 7000 ms and skipped again if it
        // is still detached then.
        if (getActivity() != null) {
            updateChatStatus(shouldUpdateSwitches);
        } else {
            mUpdateHandler = new Handler();
            mUpdateRunnable = new Runnable() {
                public void run() {

                    if (getActivity() != null) {
                        updateChatStatus(shouldUpdateSwitches);
                    }

                }
            };
            //retry the status update after 7 seconds, once the fragment is attached.
            mUpdateHandler.postDelayed(mUpdateRunnable, 7000);
        }

    }

    /**
     * Renders phone, chat and DM status and the break block from mDashboardResponseModel. Statuses
     * are compared by exact string equality with the CallStatusType and ChatStatusType texts. Any
     * exception, such as a null status field, ends the update silently at the point it reached.
     */
    private void updateChatStatus(boolean shouldUpdateSwitches) {
        try {
            /*When phone status is busy**/
            if (mDashboardResponseModel.result.phoneStatus.equals(CallStatusType.BUSY)) {
                // A busy phone shows swt_phone_busy, checked unless the user touched the phone
                // switch during this busy period, and makes the normal phone switch fully
                // transparent.
                if (logOffDuringBusy) {
                    swt_phone_busy.setChecked(false);
                } else {
                    swt_phone_busy.setChecked(true);
                }
                mSwitchPhone.setAlpha(0);
            } else {
                // Any status other than busy clears the stored log-off-during-call flag and
                // logOffDuringBusy, so both last only through one busy period.
                AppPreferences.savelogOffDuringCall(false, getActivity());
                mSwitchPhone.setAlpha(1);
                logOffDuringBusy = false;
            }

            //Set chat to on/off..Start/Stop Timer
            if (mDashboardResponseModel.result.chatStatus.equals(ChatStatusType.AVAILABLE) || mDashboardResponseModel.result.chatStatus.equals(ChatStatusType.ONLINE)
                    || mDashboardResponseModel.result.chatStatus.equals(ChatStatusType.PENDING) || mDashboardResponseModel.result.chatStatus.equals(ChatStatusType.BUSY)) {
                // Chat in any active state (Available, Online, Pending or Busy) checks the chat
                // switch when asked, makes the break button usable and stops a running break
                // countdown.
                if (shouldUpdateSwitches) {
                    mSwitchChat.setChecked(true);
                    lightFont(mTvChat);
                    lightFont(mTvPhone);
                    lightFont(mTvChatPhone);
                    mDashboardResponseModel.result.chatStatus.equals(CallStatusType.BUSY);
                }
                mBtnBreak.setBackgroundResource(R.drawable.rounded_button_shape);
                mBtnBreak.setClickable(true);
                stopCountdown(); //stop count down by checkChatStatus and CheckPhoneStatus
            } else if (mDashboardResponseModel.result.chatStatus.equals(ChatStatusType.OFFLINE) || mDashboardResponseModel.result.chatStatus.equals(ChatStatusType.ON_BREAK)) {
                // Offline or on break unchecks the chat switch; any other chat status leaves the
                // switch as it was.
                if (shouldUpdateSwitches) {
                    mSwitchChat.setChecked(false);
                }
            }

            // The title shows the server's status text unchanged.
            mChatTitleTv.setText(mDashboardResponseModel.result.chatStatus);

            // A deactivated chat shows the not-enabled note and dims the chat label and switch;
            // any other id restores full opacity.
            if (mDashboardResponseModel.result.chatStatusId == PsychicCurrentStatus.deactiveForChat) {
                txt_not_enable.setVisibility(View.VISIBLE);
                mTvChat.setAlpha((float) 0.5);
                mSwitchChat.setAlpha((float) 0.4);
            } else {
                mTvChat.setAlpha(1);
                mSwitchChat.setAlpha(1);
                txt_not_enable.setVisibility(View.GONE);
            }

            //Set call to on/off..Start/Stop Timer
            if (mDashboardResponseModel.result.phoneStatus.equals(CallStatusType.AVAILABLE) || mDashboardResponseModel.result.phoneStatus.equals(CallStatusType.ONLINE)
                    || mDashboardResponseModel.result.phoneStatus.equals(CallStatusType.PENDING) || mDashboardResponseModel.result.phoneStatus.equals(CallStatusType.BUSY)) {
                if (shouldUpdateSwitches) {
                    // While a log-off during a call is stored, the phone switch is not turned back
                    // on, so the user's off choice stays visible.
                    if (!AppPreferences.getlogOffDuringCall(getActivity())) {

                        lightFont(mTvPhone);
                        lightFont(mTvChat);
                        lightFont(mTvChatPhone);
                        mDashboardResponseModel.result.phoneStatus.equals(CallStatusType.BUSY);
                        mSwitchPhone.setChecked(true);
                    }
                }
                stopCountdown(); //stop count down by checkChatStatus and CheckPhoneStatus
                mBtnBreak.setBackgroundResource(R.drawable.rounded_button_shape);
                mBtnBreak.setClickable(true);
            } else if (mDashboardResponseModel.result.phoneStatus.equals(CallStatusType.OFFLINE) || mDashboardResponseModel.result.phoneStatus.equals(CallStatusType.ON_BREAK)) {
                // Offline or on break unchecks the phone switch; other phone statuses leave it as
                // it was.
                if (shouldUpdateSwitches) {
                    mSwitchPhone.setChecked(false);
                }
            }

            mCallTitleTv.setText(mDashboardResponseModel.result.phoneStatus);


            // Neither channel is in an active state here, so the break button is greyed out and
            // made unclickable, and the minute picker is hidden.
            if (!mDashboardResponseModel.result.phoneStatus.equals(CallStatusType.AVAILABLE) && !mDashboardResponseModel.result.phoneStatus.equals(CallStatusType.ONLINE)
                    && !mDashboardResponseModel.result.phoneStatus.equals(CallStatusType.PENDING) && !mDashboardResponseModel.result.chatStatus.equals(ChatStatusType.BUSY)
                    && !mDashboardResponseModel.result.chatStatus.equals(ChatStatusType.AVAILABLE) && !mDashboardResponseModel.result.chatStatus.equals(ChatStatusType.ONLINE)
                    && !mDashboardResponseModel.result.chatStatus.equals(ChatStatusType.PENDING) && !mDashboardResponseModel.result.phoneStatus.equals(CallStatusType.BUSY)) {
                mBtnBreak.setBackgroundResource(R.drawable.rounded_button_grey_shape);
                mBtnBreak.setClickable(false);
                laySpinner.setVisibility(View.GONE);
            }

            // messageStatus is compared ignoring case. Any value other than available gives the
            // inactive DM look and unchecks the DM switch.
            if (mDashboardResponseModel.result.messageStatus.equalsIgnoreCase("available")) {
                mDirectMessageTitleTv.setTextColor(getResources().getColor(R.color.colorOrange));
                tv_dmCustMsg.setVisibility(View.GONE);
                rlEnableMsg.setVisibility(View.GONE);
                tvEnableMasg.setVisibility(View.GONE);
                mDirectMessageButton.setBackground(getResources().getDrawable(R.drawable.ic_active_message));
                mSwitchDm.setChecked(true);
                mTvDirectMessage.setText("Offline Message");
            } else {
                mDirectMessageTitleTv.setTextColor(getResources().getColor(R.color.grey));
                tv_dmCustMsg.setVisibility(View.VISIBLE);
                rlEnableMsg.setVisibility(View.VISIBLE);
                tvEnableMasg.setVisibility(View.VISIBLE);
                mDirectMessageButton.setBackground(getResources().getDrawable(R.drawable.ic_inactive_message));
                mTvDirectMessage.setText("Offline Message");
                mSwitchDm.setChecked(false);
            }
            // The break block depends on which channels are On a Break and whether a timer is
            // held. Both on break with no timer starts one. Neither on break, or a timer already
            // held, only tidies the blocks. What remains, exactly one channel on break with no
            // timer, starts a timer from that channel's times.
            if (mDashboardResponseModel.result.phoneStatus.equals(CallStatusType.ON_BREAK) && mDashboardResponseModel.result.chatStatus.equals(ChatStatusType.ON_BREAK)
                    && countDownTimer == null) {
                // A non-zero phone break length wins over chat's; when both are zero, breakMinute
                // keeps its last value.
                if (mDashboardResponseModel.result.phoneBreakInMinutes != 0) {
                    breakMinute = mDashboardResponseModel.result.phoneBreakInMinutes;
                } else if (mDashboardResponseModel.result.chatBreakInMinutes != 0) {
                    breakMinute = mDashboardResponseModel.result.chatBreakInMinutes;
                }
                mTvTimeInfo.setText("If you don\u2019t return within " + breakMinute
                        + " minutes from the time you went on break, you will be automatically logged out.");
                // The countdown uses the chat end time when it is present and otherwise the phone
                // end time, each measured from currentBreakTime.
                if (!mDashboardResponseModel.result.chatBreakEndTime.equals("")) {
                    countDownTime = getElapsedMillis(mDashboardResponseModel.result.currentBreakTime, mDashboardResponseModel.result.chatBreakEndTime, mDashboardResponseModel.result.chatBreakInMinutes);
                } else {
                    countDownTime = getElapsedMillis(mDashboardResponseModel.result.currentBreakTime, mDashboardResponseModel.result.phoneBreakEndTime, mDashboardResponseModel.result.phoneBreakInMinutes);
                }

                startBreakTimer(countDownTime);

            } else if ((!mDashboardResponseModel.result.phoneStatus.equals(CallStatusType.ON_BREAK) && !mDashboardResponseModel.result.chatStatus.equals(ChatStatusType.ON_BREAK))
                    || countDownTimer != null) {
                // No break end time on either channel means no break: the status block shows and
                // any held timer is dropped.
                if (Validation.isEmptyString(mDashboardResponseModel.result.chatBreakEndTime) && Validation.isEmptyString(mDashboardResponseModel.result.phoneBreakEndTime)) {
                    mLayChatPhoneStatusBlock.setVisibility(View.VISIBLE);
                    mLayBreakTimeBlock.setVisibility(View.GONE);
                    resetCountDownTimer();
                } else if (!Validation.isEmptyString(mDashboardResponseModel.result.chatBreakEndTime) && Validation.isEmptyString(mDashboardResponseModel.result.phoneBreakEndTime)
                        && isEndNowBtnClick) {
                    // To handle break timer when we click on End Break Now button.
                    mLayChatPhoneStatusBlock.setVisibility(View.VISIBLE);
                    mLayBreakTimeBlock.setVisibility(View.GONE);
                    resetCountDownTimer();
                } else if (countDownTimer == null) {
                    // Reached only when no timer is held. When a timer is held and end times are
                    // still set, no branch runs, and the break block stays as the timer left it.
                    mLayChatPhoneStatusBlock.setVisibility(View.VISIBLE);
                    mLayBreakTimeBlock.setVisibility(View.GONE);
                }
            } else {
                //Timer on Break Status
                if (mDashboardResponseModel.result.phoneBreakInMinutes != 0) {
                    // Same break-length rule as above: the phone's minutes when non-zero,
                    // otherwise chat's.
                    breakMinute = mDashboardResponseModel.result.phoneBreakInMinutes;
                } else if (mDashboardResponseModel.result.chatBreakInMinutes != 0) {
                    breakMinute = mDashboardResponseModel.result.chatBreakInMinutes;
                }
                mTvTimeInfo.setText("If you don\u2019t return within " + breakMinute
                        + " minutes from the time you went on break, you will be automatically logged out.");
                // Only the channel that is on break supplies the end time. If that end time is
                // empty, countDownTime keeps its previous value.
                if (mDashboardResponseModel.result.chatStatus.equals(ChatStatusType.ON_BREAK)) {
                    if (!mDashboardResponseModel.result.chatBreakEndTime.equals("")) {
                        countDownTime = getElapsedMillis(mDashboardResponseModel.result.currentBreakTime, mDashboardResponseModel.result.chatBreakEndTime, mDashboardResponseModel.result.chatBreakInMinutes);
                    }
                }
                if (mDashboardResponseModel.result.phoneStatus.equals(CallStatusType.ON_BREAK)) {
                    if (!mDashboardResponseModel.result.phoneBreakEndTime.equals("")) {
                        countDownTime = getElapsedMillis(mDashboardResponseModel.result.currentBreakTime, mDashboardResponseModel.result.phoneBreakEndTime, mDashboardResponseModel.result.phoneBreakInMinutes);
                    }
                }

                // Starts the countdown; a countDownTime of 0 makes CountDownTimer finish
                // immediately, which runs onFinish.
                startBreakTimer(countDownTime);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Cancels and forgets the timer, so startBreakTimer builds a new one next time. With no timer
     * held it changes nothing, including countDownTime.
     */
    private void resetCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTime = 0;
            countDownTimer = null;
        }
    }

    /**
     * To show the timer of the psychic till break time; an existing timer is started again.
     */

    private void startBreakTimer(long countDown) {
        // A new timer is built only when none is held. A kept timer, after stopCountdown, is
        // started again for the full duration it was built with, and the countDown passed in is
        // ignored.
        if (countDownTimer == null) {
            StaticVarUtils.isEndBreakTimerCall = true;
            // Ticks every 1000 ms. Each tick swaps in the break block and writes the remaining
            // time.
            countDownTimer = new CountDownTimer(countDown, 1000) { // adjust the milli seconds here
                @SuppressLint("DefaultLocale")
                public void onTick(long millisUntilFinished) {
                    mLayChatPhoneStatusBlock.setVisibility(View.GONE);
                    mLayBreakTimeBlock.setVisibility(View.VISIBLE);

                    // Shows minutes modulo 60 and seconds modulo 60, so 630000 ms shows 10:30, and
                    // 3900000 ms (65 minutes) shows 05:00 because whole hours are left out.
                    String text = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                    mTvTimer.setText(text);
                }

                // Setting the end-now flag makes stopCountdown skip its early return, so the
                // status block comes back when the break runs out.
                public void onFinish() {
                    StaticVarUtils.isEndBreakTimerCall = false;
                    isEndNowBtnClick = true;
                    stopCountdown();
                }
            }.start();
        } else {
            countDownTimer.start();
        }
        // The flag was just set to true if a new timer was built, so the overlay shown by init or
        // onResume is hidden here.
        if (StaticVarUtils.isEndBreakTimerCall) {
            if (progressBarHandler != null) {
                progressBarHandler.hide();
            }
        }
    }

    /**
     * Cancels the timer but keeps the instance; see startBreakTimer for what that means for the
     * next start.
     */
    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTime = 0;
            StaticVarUtils.isEndBreakTimerCall = false;
            // A status response from the view model, with no end-now press, is consumed once and
            // leaves the break block showing instead of swapping blocks.
            if (StaticVarUtils.isStatusApiResponse && !isEndNowBtnClick) {
                StaticVarUtils.isStatusApiResponse = false;
                return;
            }
            mLayChatPhoneStatusBlock.setVisibility(View.VISIBLE);
            mLayBreakTimeBlock.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the milliseconds from currentBreakTime to breakTime, keeping only the part below one
     * day. For example, an end time ten minutes thirty seconds after the current time gives
     * 630000, while a gap of one day and ten minutes gives 600000. A parse failure, or a result of
     * exactly zero, returns 0.
     */
    private long getElapsedMillis(String currentBreakTime, String breakTime, int breakMinutes) {
        // A new formatter on each call, in Locale.US, so the AM/PM marker parses the same whatever
        // the device language.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            Date breakTiming = simpleDateFormat.parse(breakTime);
            Date curentTime = simpleDateFormat.parse(currentBreakTime);
            Log.e("simpleDateFormat", breakTiming.toString());
            Log.e("simpleDateFormat", curentTime.toString());

            long difference = breakTiming.getTime() - curentTime.getTime();

            // Splits the difference into days, hours, minutes and seconds, then rebuilds it
            // without the days.
            int days = (int) (difference / (1000 * 60 * 60 * 24));
            int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            int sec = (int) ((difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours) - (1000 * 60 * min)) / 1000);

            // remaining time within the day, whole days are dropped
            int millisUntilFinished = hours * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000;

            if (millisUntilFinished != 0) {

                return millisUntilFinished;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * set toggle when Call is on
     *
     * @param isChecked get current state that where button is checked or unchecked.
     */

    private void toggleForPhoneOnly(boolean isChecked) {
        // Chooses the phone action from the current numeric status ids and then sets the phone
        // switch to match. isChecked matters only in the busy or reserved branch. Every failure is
        // caught and printed.
        try {
            if (mDashboardResponseModel != null) {
                int phoneStatus = mDashboardResponseModel.result.phoneStatusId;
                int chatStatus = mDashboardResponseModel.result.chatStatusId;
                // Logout reasons requested after these actions apply to the phone channel.
                ActionPostFix = 1;
                // Chat online and phone offline: logs both channels in with suffix 3 and flags a
                // phone-only login, so updateStatus skips the reload.
                if (chatStatus == PsychicCurrentStatus.onlineForChat && phoneStatus == PsychicCurrentStatus.offlineForCall) {
                    isphoneonly = true;
                    ischatonly = false;
                    updateStatus("loginany_8||3");      //login, any
                    mSwitchPhone.setChecked(true);
                } else if (chatStatus == PsychicCurrentStatus.onlineForChat && phoneStatus == PsychicCurrentStatus.onlineForCall) {
                    // Phone online, whether chat is online, offline or deactivated, and also chat
                    // online with a deactivated phone: each of these ends the phone session with
                    // break00|1.
                    isphoneonly = false;
                    ischatonly = false;
                    updateStatus("break00|1");
                    mSwitchPhone.setChecked(false);
                } else if ((chatStatus == PsychicCurrentStatus.offlineForChat || chatStatus == PsychicCurrentStatus.deactiveForChat)
                        && phoneStatus == PsychicCurrentStatus.onlineForCall) {
                    isphoneonly = false;
                    ischatonly = false;
                    updateStatus("break00|1");
                    mSwitchPhone.setChecked(false);
                } else if (chatStatus == PsychicCurrentStatus.onlineForChat && phoneStatus == PsychicCurrentStatus.deactiveForPhone) {
                    isphoneonly = false;
                    ischatonly = false;
                    updateStatus("break00|1");
                    mSwitchPhone.setChecked(false);
                } else if (phoneStatus == PsychicCurrentStatus.busyForCall || phoneStatus == PsychicCurrentStatus.ReservForCall) {
                    if (isChecked) {
                        if (AppPreferences.getlogOffDuringCall(getActivity())) {
                            alertPopUpDuringCall();
                        }
                    } else {
                        isphoneonly = false;
                        updateStatus("break00|1");
                        mSwitchPhone.setChecked(false);
                    }
                    AppPreferences.savelogOffDuringCall(true, getActivity());
                } else {
                    // Any other combination, such as both channels offline, logs the phone in
                    // alone with loginany_8||1 and checks the switch.
                    isphoneonly = false;
                    ischatonly = false;
                    updateStatus("loginany_8||1");  //login, any
                    mSwitchPhone.setChecked(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Now set toggle when Chat is on
     */

    private void toggleForChatOnly() {
        try {
            // A deactivated chat cannot be switched; the popup offers email and text contact
            // instead, and no request is sent.
            if (mDashboardResponseModel.result.chatStatusId == PsychicCurrentStatus.deactiveForChat) {
                alertPopUp();
            } else {
                // Logout reasons requested after these actions apply to the chat channel.
                ActionPostFix = 2;
                // Chat offline and phone online: logs both in with suffix 3 and flags a chat-only
                // login, so updateStatus skips the reload.
                if (mDashboardResponseModel.result.chatStatusId == PsychicCurrentStatus.offlineForChat
                        && mDashboardResponseModel.result.phoneStatusId == PsychicCurrentStatus.onlineForCall) {
                    isphoneonly = false;
                    ischatonly = true;
                    updateStatus("loginany_8||3");      //login, any
                    mSwitchChat.setChecked(true);
                } else if (mDashboardResponseModel.result.chatStatusId == PsychicCurrentStatus.onlineForChat
                        && mDashboardResponseModel.result.phoneStatusId == PsychicCurrentStatus.onlineForCall) {
                    // Chat online, with the phone online, offline, deactivated, busy or reserved:
                    // each case sends break00|2, ending only the chat session.
                    isphoneonly = false;
                    ischatonly = false;
                    updateStatus("break00|2");
                    mSwitchChat.setChecked(false);
                } else if (mDashboardResponseModel.result.chatStatusId == PsychicCurrentStatus.onlineForChat
                        && (mDashboardResponseModel.result.phoneStatusId == PsychicCurrentStatus.offlineForCall
                        || mDashboardResponseModel.result.phoneStatusId == PsychicCurrentStatus.deactiveForPhone)) {
                    isphoneonly = false;
                    ischatonly = false;
                    updateStatus("break00|2");
                    mSwitchChat.setChecked(false);
                } else if (mDashboardResponseModel.result.chatStatusId == PsychicCurrentStatus.onlineForChat
                        && (mDashboardResponseModel.result.phoneStatusId == PsychicCurrentStatus.busyForCall || mDashboardResponseModel.result.phoneStatusId == PsychicCurrentStatus.ReservForCall)) {
                    isphoneonly = false;
                    ischatonly = false;
                    updateStatus("break00|2");
                    mSwitchChat.setChecked(false);
                } else {
                    // Any other combination logs chat in alone with loginany_8||2 and checks the
                    // chat switch.
                    isphoneonly = false;
                    ischatonly = false;
                    updateStatus("loginany_8||2");  //login, any
                    mSwitchChat.setChecked(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Done for on/off direct message ( manually on/off)
     */

    private void toggleForDm() {
        // Sends the opposite of isMessagesEnabled and updates the notice views at once, without
        // waiting for the response. The DM switch itself follows messageStatus after the reload in
        // changeDirectMessageStatus.
        try {
            boolean isMessagesEnabled = mDashboardResponseModel.result.isMessagesEnabled;
            if (isMessagesEnabled) {
                changeDirectMessageStatus(false);
                mTvDirectMessage.setText("Offline Message");
                tv_dmCustMsg.setVisibility(View.VISIBLE);
                rlEnableMsg.setVisibility(View.VISIBLE);
                tvEnableMasg.setVisibility(View.VISIBLE);
            } else {
                changeDirectMessageStatus(true);
                mTvDirectMessage.setText("Offline Message");
                tv_dmCustMsg.setVisibility(View.GONE);
                rlEnableMsg.setVisibility(View.GONE);
                tvEnableMasg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * We are sending request to change the status.
     *
     * @param action contains status that need to be change for particular gadget
     */

    private void updateStatus(String action) {
        // The overlay blocks touches until the request ends, on success and on failure alike.
        showProgress(true);
        // The user name is read from preferences here rather than taken from mUserName.
        UpdateRequestModel model = new UpdateRequestModel(AppPreferences.getTokens(getContext()).userName, action);
        UpdateStatusRequest.getInstance().send(getContext(), model, new Listener<UpdateResponseModel>() {
            @Override
            public void onSuccess(UpdateResponseModel response) {
                showProgress(false);
                if (response != null) {

                    // A stored log-off during a call shows the alert after any status change
                    // succeeds.
                    if (AppPreferences.getlogOffDuringCall(getActivity())) {
                        alertPopUpDuringCall();
                    }

                    // A response message containing WHYLOGOUTNOW asks for a logout reason; the
                    // popup's choice comes back through this method as a new action.
                    if (response.result.responseMessage.contains("WHYLOGOUTNOW")) {
                        logoutAlertPopUp();
                    } else {
                        // Single-channel logins clear their flags without reloading, so the switch
                        // state set by the toggle method stays in place.
                        if (isphoneonly && !ischatonly) {
                            isphoneonly = false;
                            ischatonly = false;
                        } else if (!isphoneonly && ischatonly) {
                            isphoneonly = false;
                            ischatonly = false;
                        } else {
                            // Other actions reload the dashboard with the overlay, except after
                            // End Break Now; in every case the end-now and touch flags are cleared
                            // afterwards.
                            if (!isEndNowBtnClick) {
                                getDashboard(true);
                            }
                            isEndNowBtnClick = false;
                            isOntouch = false;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, VolleyError error) {
                // On failure the switches keep whatever the toggle method set until the next
                // refresh.
                showProgress(false);
            }
        });
    }

    /**
     * Ends the current break for chat, phone or both.
     */

    private void endBreakNow() {
        // Set first, so stopCountdown below and the response handling in updateStatus both treat
        // this as an end-now press.
        isEndNowBtnClick = true;
        // Statuses are compared ignoring case. Both on break sends imback|3, phone only imback|1
        // and chat only imback|2; with neither on break, nothing is sent.
        if (mDashboardResponseModel.result.chatStatus.equalsIgnoreCase(ChatStatusType.ON_BREAK) && mDashboardResponseModel.result.phoneStatus.equalsIgnoreCase(CallStatusType.ON_BREAK)) {
            updateStatus("imback|3");
        } else if (mDashboardResponseModel.result.phoneStatus.equalsIgnoreCase(CallStatusType.ON_BREAK)) {
            updateStatus("imback|1");
        } else if (mDashboardResponseModel.result.chatStatus.equalsIgnoreCase(ChatStatusType.ON_BREAK)) {
            updateStatus("imback|2");
        }
        // The countdown stops at once, and because the flag is set the status block shows without
        // waiting for the response.
        stopCountdown();
    }

    /**
     * Server status texts for the phone channel, compared with phoneStatus.
     */
    public static class CallStatusType {
        public static String AVAILABLE = "Available";
        public static String ONLINE = "Online";
        public static String OFFLINE = "Offline";
        public static String ON_BREAK = "On a Break";
        public static String PENDING = "Pending";
        public static String BUSY = "Busy";
    }

    /**
     * Holds the same texts as CallStatusType, so comparing a chat status with either class gives
     * the same result.
     */
    public static class ChatStatusType {
        public static String AVAILABLE = "Available";
        public static String ONLINE = "Online";
        public static String OFFLINE = "Offline";
        public static String ON_BREAK = "On a Break";
        public static String PENDING = "Pending";
        public static String BUSY = "Busy";
    }

    /**
     * Numeric status ids compared with phoneStatusId and chatStatusId.
     */
    public static class PsychicCurrentStatus {
        public static int offlineForCall = 0;
        public static int offlineForChat = 1;
        public static int onlineForChat = 2;
        /**
         * Has the same value, 2, as onlineForChat, so either name matches an online id on either
         * channel.
         */
        public static int onlineForCall = 2;
        public static int busyForCall = 3;
        public static int ReservForCall = 4;
        public static String disableForMessage = "Disabled";
        public static int deactiveForChat = 5;
        public static int deactiveForPhone = -9;
    }


    /**
     * Full-screen translucent dialog shown when chat is deactivated. It cannot be cancelled with
     * Back or an outside touch, so it closes only through its own buttons, each of which dismisses
     * it.
     */
    private void alertPopUp() {

        final Dialog dialog = new Dialog(getActivity(),
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.alert_popup_window);


        TextView btnOk = dialog.findViewById(R.id.btn_ok);
        TextView dtvEmail = dialog.findViewById(R.id.dtv_email);
        TextView dtvPhoneNo = dialog.findViewById(R.id.dtv_phone_no);
        ImageView dImgClose = dialog.findViewById(R.id.dimg_close);

        dtvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens a chooser for an email addressed to the support address stored in
                // resources.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.tv_deshboard_bottom_email)});
                startActivity(Intent.createChooser(intent, ""));
                dialog.dismiss();
            }
        });

        dtvPhoneNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a messaging app addressed to the support number stored in resources.
                String phoneNo = getString(R.string.tv_deshboard_bottom_phone);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("smsto:"));
                i.setType("vnd.android-dir/mms-sms");
                i.putExtra("address", phoneNo);
                startActivity(i);
                dialog.dismiss();
            }
        });

        dImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Loads the light OpenSans asset on every call and needs an attached context, because
     * getContext() is dereferenced.
     */
    public void lightFont(TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf"));
    }

    /**
     * Switches labels to the light font according to the flags set by onCheckedChanged. For chat,
     * the phone and combined labels change; for phone, the combined and chat labels; with isBoth,
     * phone and chat. With no flag set, all three change.
     */
    public void showtextBold() {

        if (isBoth) {
            lightFont(mTvPhone);
            lightFont(mTvChat);

        } else if (isChat) {
            lightFont(mTvPhone);
            lightFont(mTvChatPhone);
        } else if (isPhone) {
            lightFont(mTvChatPhone);
            lightFont(mTvChat);
        } else {
            lightFont(mTvChatPhone);
            lightFont(mTvChat);
            lightFont(mTvPhone);
        }
    }

    /**
     * Supplies five tutorial pages. getItem builds a new TutorialFragment for each position, with
     * that page's title and description strings and its index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the page built most recently by getItem.
         */
        Fragment fragment;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    fragment = new TutorialFragment(getString(R.string.tutorial_title_1), getString(R.string.tutorial_description_text_1), 0);
                    return fragment;

                case 1:
                    fragment = new TutorialFragment(getString(R.string.tutorial_title_2), getString(R.string.tutorial_description_text_2), 1);
                    return fragment;

                case 2:
                    fragment = new TutorialFragment(getString(R.string.tutorial_title_3), getString(R.string.tutorial_description_text_3), 2);
                    return fragment;

                case 3:
                    fragment = new TutorialFragment(getString(R.string.tutorial_title_4), getString(R.string.tutorial_description_text_4), 3);
                    return fragment;

                case 4:
                    fragment = new TutorialFragment(getString(R.string.tutorial_title_5), getString(R.string.tutorial_description_text_5), 4);
                    return fragment;

                // Repeats page five's texts with index 5.
                default:
                    return new TutorialFragment(getString(R.string.tutorial_title_5), getString(R.string.tutorial_description_text_5), 5);
            }

        }


        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

        }

        @Override
        public int getCount() {
            // A count of 5, so the pager asks getItem only for positions 0 to 4.
            return 5;
        }
    }

    /**
     * manage Offline Message and Phone Call Textview
     */
    private void addFooterText() {
        // Builds the footer as "<email> or text <phone>", with both parts bold and clickable. It
        // is called from init, when getActivity() is attached.
        final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Bold.ttf");
        final String tv_deshboard_bottom_email = getString(R.string.tv_deshboard_bottom_email);
        final String tv_deshboard_bottom_phone = getString(R.string.tv_deshboard_bottom_phone);
        final String text = tv_deshboard_bottom_email + " or text " + tv_deshboard_bottom_phone;


        ClickableSpan clickableSpanEmail = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View textView) {
                if (mToolTipLayout != null && mToolTipLayout.mToolTips.size() > 0) {
                    tooltipDismiss();
                }

                try {
                    if (getContext() != null) {

                        // Attaches an HTML file from DeviceInfo as EXTRA_STREAM to the support
                        // email.
                        Uri pdfLink = DeviceInfo.getInstance().getHtmlFile(getContext());
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("plain/text");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{tv_deshboard_bottom_email});
                        intent.putExtra(Intent.EXTRA_STREAM, pdfLink);

                        intent = Intent.createChooser(intent, "");

                        // Grants read and write access to the file's Uri to every package the
                        // chooser intent resolves to, so the chosen app can open the attachment.
                        List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            getContext().grantUriPermission(packageName, pdfLink, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }

                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null)
                        LogManager.d(getActivity(), "eventTitle: DashboardFragment->addFooterText()  Exception if any data will be null. I print the error= " + e.toString());
                }
            }
        };

        ClickableSpan clickableSpanPhone = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View textView) {
                if (mToolTipLayout != null && mToolTipLayout.mToolTips.size() > 0) {
                    tooltipDismiss();
                }
                // Opens a messaging app for the support number through an sms: Uri.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", tv_deshboard_bottom_phone, null)));

            }
        };

        SpannableStringBuilder styledText = new SpannableStringBuilder(text);
        // The email span runs from 0 to the length of the email string, which is where the text
        // begins.
        styledText.setSpan(clickableSpanEmail, 0, tv_deshboard_bottom_email.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(new CustomTypefaceSpan("", font), 0, tv_deshboard_bottom_email.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The phone span starts at the first '8' in the whole text and runs for the phone string's
        // length. It lines up with the number only when the phone string begins with '8' and the
        // email string holds no '8'.
        styledText.setSpan(clickableSpanPhone, text.indexOf('8'), text.indexOf('8') + tv_deshboard_bottom_phone.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(new CustomTypefaceSpan("", font), text.indexOf('8'), text.indexOf('8') + tv_deshboard_bottom_phone.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        tv_contact.setMovementMethod(LinkMovementMethod.getInstance());
        tv_contact.setText(styledText, TextView.BufferType.SPANNABLE);

    }

    private void updateVerion() {
        try {
            // ANDROID_ID identifies the device in the support record sent below.
            String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            String psychicExtId = AppPreferences.getTokens(getContext()).userName;
            PackageInfo pinfo = null;
            PackageManager packageManager = getActivity().getPackageManager();
            try {
                pinfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // If the package lookup fails, pinfo stays null; this line then throws, and the outer
            // catch prints and logs the error.
            String versionName = pinfo.versionName;
            UpdateAppSupportModel supportModel = new UpdateAppSupportModel();
            supportModel.AppVersion = versionName;
            supportModel.DeviceId = android_id;
            supportModel.DeviceTypeId = 46;
            supportModel.PsychicExtID = psychicExtId;
            supportModel.RegistrationToken = TwilioApplication.FcmToken;
            // With no cached player id, OneSignal is asked for one, and this request goes out
            // without PlayerID.
            if (!Validation.isEmptyString(TwilioApplication.mPlayerId)) {
                supportModel.PlayerID = TwilioApplication.mPlayerId;
            } else {
                OneSignalHelper.getInstance().getOSPlayerId();
            }


            // Sent on every resume, and the response is kept in responses.
            UpdateAppSupportRequest.getInstance().send(getContext(), supportModel, new Listener<GetAppSupportResponse>() {
                @Override
                public void onSuccess(GetAppSupportResponse response) {
                    responses = response;
                }

                @Override
                public void onFailure(int statusCode, VolleyError error) {
                    // A failure also stops the refresh indicator and hides the overlay.
                    swipeRefreshLayout.setRefreshing(false);
                    showProgress(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            try {
                if (LogManager.logger != null) {
                    LogManager.logger.e("OneSignalLog: " + "updateVerion() psychic/addappsupport API from " + StaticVarUtils.OSscreenIdentifier + " ,getting issue: " + e.toString());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Version showing.
     */

    private void version() {
        // Uses the static cached version response when present. Otherwise it fetches the response
        // once and caches it for all instances; a failed fetch shows nothing.
        if (response != null) {
            checkVersionUpdate();
        } else {
            GetVersionRequest.getInstance().send(getContext(), new Listener<VersionResponseModel>() {
                @Override
                public void onSuccess(VersionResponseModel response) {
                    DashboardFragment.response = response;
                    checkVersionUpdate();
                }

                @Override
                public void onFailure(int statusCode, VolleyError error) {

                }
            });
        }

    }

    /**
     * Version Matching method for checking is there any new update is available or not.
     */

    private void checkVersionUpdate() {
        try {
            // Runs only while attached, since the package manager and the dialog both need the
            // activity.
            if (getActivity() != null) {
                PackageInfo pinfo = null;
                PackageManager packageManager = getActivity().getPackageManager();
                try {
                    pinfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                String version = pinfo.versionName;
                // compareVersionNames receives the installed version name and the server's Android
                // version; true means an update is offered.
                boolean isUpdateAvailable = AppCommonUtils.compareVersionNames(version, DashboardFragment.response.androidVersion);

                if (isUpdateAvailable) {
                    appDialog = new AppDialog(getActivity());
                    // The Install button opens androidInstallURL with ACTION_VIEW, and the second
                    // button's callback does nothing.
                    appDialog.showAlertDialogWithCancel("Outdated App Version",
                            "We've made some important updates to this app. You must install the new version to continue.",
                            "Install", "", new AppDialog.OnAlertOkClick() {
                                @Override
                                public void onClick() {
                                    if (getActivity() != null) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                        browserIntent.setData(Uri.parse(response.androidInstallURL));
                                        startActivity(browserIntent);
                                    }
                                }
                            }, new AppDialog.OnAlertOkClick() {
                                @Override
                                public void onClick() {

                                }
                            }, false, null,false);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is for showing progress progressBar.
     *
     * @param isShow boolean value, if progressBar show then value is true and for hiding the value is false.
     */

    void showProgress(boolean isShow) {
        // Showing also sets FLAG_NOT_TOUCHABLE on the whole window, so every show needs a matching
        // hide or the screen stays untouchable. Calls made while detached do nothing.
        try {
            if (getActivity() != null) {
                if (isShow) {
                    progressBar.setVisibility(View.VISIBLE);
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the psychic for the logout reason and sends it as the status action.
     */
    private void logoutAlertPopUp() {
        // Needs an attached activity. Each reason button highlights itself, resets the other,
        // brings the logout button to full opacity and sets Action; for example, the first reason
        // after a phone toggle gives logoutwhycmm_14|1.
        if (getActivity() != null) {
            final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);

            dialog.setContentView(R.layout.logout_alert_popup);


            TextView btnCancel = dialog.findViewById(R.id.btn_cancle);
            TextView btn_something = dialog.findViewById(R.id.tv_btn_something);
            TextView btn_personal = dialog.findViewById(R.id.tv_btn_personal);
            TextView btn_logout = dialog.findViewById(R.id.btn_logout);
            ImageView dImgClose = dialog.findViewById(R.id.dimg_close);

            dImgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close and Cancel reload the dashboard, so the switches go back to the
                    // server's state.
                    getDashboard(true);
                    dialog.dismiss();
                }
            });

            btn_something.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_something.setBackgroundResource(R.drawable.logout_alert_popup_border_blue_bg);
                    btn_personal.setBackgroundResource(R.drawable.logout_alert_popup_border);
                    btn_something.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_personal.setTextColor(Color.parseColor("#000000"));
                    btn_logout.setAlpha(1);
                    Action = "logoutwhycmm_14|" + ActionPostFix;
                }
            });

            btn_personal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_something.setBackgroundResource(R.drawable.logout_alert_popup_border);
                    btn_personal.setBackgroundResource(R.drawable.logout_alert_popup_border_blue_bg);
                    btn_something.setTextColor(Color.parseColor("#000000"));
                    btn_personal.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_logout.setAlpha(1);
                    Action = "logoutwhycmm_15|" + ActionPostFix;
                }
            });

            btn_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends Action through updateStatus. If no reason was picked, Action holds
                    // whatever it last held: empty at first, or an earlier choice.
                    updateStatus(Action);
                    dialog.dismiss();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDashboard(true);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Shows an alert when the psychic logs off while on a call.
     */
    private void alertPopUpDuringCall() {
        // Informational dialog whose OK and close buttons only dismiss it. It is shown only while
        // attached, and any failure is caught and printed.
        try {
            if (getActivity() != null) {
                final Dialog dialog = new Dialog(getActivity(),
                        android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);

                dialog.setContentView(R.layout.alert_popup_during_call);


                TextView btnOk = dialog.findViewById(R.id.btn_ok);
                ImageView dImgClose = dialog.findViewById(R.id.dimg_close);

                dImgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
