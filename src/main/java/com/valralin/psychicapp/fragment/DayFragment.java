/*
 * Shows one day of the signed-in psychic's schedule as a list of hourly rows. The user can step
 * between days, add a block of a chosen type, clear or cancel blocks, and copy the day forward by
 * one or six days. getScheduleData is the hub: it records the day in cDate, fetches that day and
 * rebuilds the list adapter, and add and clear results, successful copies, pull-to-refresh and
 * page switches all lead back to a load or a rebuild of the list. Row taps come back through
 * itemClickListener, which opens either the add panel (driven by addScheduleView, getTime,
 * isValidateTime and addSchedule) or the clear dialogs that end in clearScheduleOfDay. Copying
 * runs checkCopyAvailabilityOrNot, then an optional overwrite tooltip from copyDayToNext, then
 * copySchedule, which can get a CONFIRM reply and resend once the user agrees.
 */
package com.valralin.psychicapp.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.adapters.DayScheduleAdaptor;
import com.valralin.psychicapp.customs.AppDialog;
import com.valralin.psychicapp.customs.ToolTip.Tooltip;
import com.valralin.psychicapp.customs.ToolTip.TooltipAnimation;
import com.valralin.psychicapp.listener.OnItemClickListener;
import com.valralin.psychicapp.models.request_model.AddScheduleRequestModel;
import com.valralin.psychicapp.models.request_model.CopyScheduleRequestModel;
import com.valralin.psychicapp.models.response_model.ScheduleDayResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.requests.AddScheduleRequest;
import com.valralin.psychicapp.requests.CheckCopyAvailabilityRequest;
import com.valralin.psychicapp.requests.ClearScheduleRequest;
import com.valralin.psychicapp.requests.CopyScheduleRequest;
import com.valralin.psychicapp.requests.ScheduleRequest;
import com.valralin.psychicapp.utils.CustomTimePickerDialog;
import com.valralin.psychicapp.utils.LogManager;
import com.valralin.psychicapp.utils.ProgressBarHandler;
import com.valralin.psychicapp.utils.StaticVarUtils;
import com.valralin.psychicapp.utils.TimeUtils;
import com.valralin.psychicapp.utils.Validation;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several views register this fragment as their click listener: the arrows, the copy buttons, the
 * add-panel views and the copy popup's tv_copy and tv_cancel. onClick therefore dispatches on view
 * id for all of them.
 */
public class DayFragment extends Fragment implements View.OnClickListener {

    /**
     * Suffixes appended to the day button ID in copySchedule, picking a one-day or six-day copy.
     */
    public static final String COPY_ONE_DAY="CopyDayOne";
    public static final String COPY_SIX_DAY="CopyDaySix";
    /**
     * Duration values sent by checkCopyAvailabilityOrNot, chosen by the same one-day or six-day
     * flag as the copy suffixes.
     */
    public static final String DURATION_ONE_DAY="OneDay";
    public static final String DURATION_SIX_DAY="SixDay";

    private TextView tv_available, tv_reachable, tv_appointment_vip, tv_appointment_only, tv_appointment;
    private LinearLayout layout_star_time, layout_end_time, root_layout_schedule;
    private TextView tv_selected_schedule_type;
    private TextView tv_done;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_selected_schedule_oktocall;
    private RelativeLayout rel_show_schedule;
    private TextView tv_cancel_schedule;
    private RelativeLayout layout_schedule;

    private LinearLayout layout_sechedule_type;
    private View view_rc_bg;
    private RelativeLayout rel_bottom, rel_root;
    private ImageView image_left, image_right;
    private TextView tv_date, tv_total_schedule_time, tv_copy,tv_copy_6_days,tv_copy_day_to_next,tv_cancel,tv_msg;
    private RecyclerView recyclerview_day;
    /**
     * Hour labels from TimeUtils.getTodayTimeInterval. Each adapter gets this list, and
     * addScheduleView reads the label at the tapped position, strips am or pm and parses the rest
     * as an int, so each label must be a bare hour with an am or pm marker.
     */
    private List<String> todatTimes = new ArrayList<>();
    private Context mContext;
    private LinearLayoutManager layoutManager;
    private LinearLayout layout_appointment;
    private LinearLayout layout_appointment_only;
    private LinearLayout layout_appointment_vip;
    private LinearLayout layout_oktocall;
    private LinearLayout layout_available;
    private ProgressBarHandler progressBarHandler;
    /**
     * Day currently shown, stored by getScheduleData before each fetch. setCurrentForDay parses it
     * as MM/dd/yyyy, and the add, clear and copy requests all build their button IDs from it.
     */
    private String cDate;
    /**
     * Static. When it holds a day-of-month number as the page becomes visible, getSpecifickRecaord
     * jumps to that day, and the field is then reset to an empty string so the jump happens once.
     */
    public static String specialDate = "";
    private DayScheduleAdaptor dayScheduleAdaptor;
    private SwipeRefreshLayout refresh;
    /**
     * Static first visible row of the list. onScrollListener writes it, getScheduleData applies it
     * after each rebuild and then resets it to 0, and day changes also zero it so a new day opens
     * at the top.
     */
    public static int list_scroll_pos;
    private String psychicId;
    /**
     * Last value computed by hourDifference.
     */
    private int hoursDifference;
    /**
     * Clear dialog opened by alertPopUp, kept in a field so setMenuVisibility(false) can dismiss
     * it when the page is hidden.
     */
    Dialog dialog;
    boolean isHalfDaySchedule;
    /**
     * Rows of the loaded day, replaced by each successful load or add. The copy buttons refuse to
     * copy while it is empty, and getFindDate scans it.
     */
    private ArrayList<ScheduleDayResponseModel.ResultDateBean> Todaydata = new ArrayList<>();
    /**
     * Set by getFindDate when a second row matches the same start and end.
     */
    private boolean isOkTOCall_D;
    /**
     * Index found by getFindDate; it keeps its value between calls.
     */
    private int position;
    private Date currentTime;
    boolean isOneDaySchedule;
    /**
     * Minute step for the add panel. Picker results whose minute is not a multiple of it are
     * ignored, and isValidateTime requires the end minute to be a multiple of it.
     */
    private final int TIME_PICKER_INTERVAL = 30;
    /**
     * Sent as IsConfirmed by copySchedule and reset right after the request is built, so only the
     * resend that follows a Continue tap is confirmed.
     */
    private boolean isConfirmCopy=false;
    /**
     * Separates the first time the page becomes visible, which loads today or specialDate, from
     * later times, which reload cDate.
     */
    boolean isAleadyFragmentLoaded=false;
    private Tooltip tooltip;
    /**
     * Last hour and minute chosen in the time picker; a picker hour of 12 is stored as 24.
     */
    int hour, minute;

    /**
     * Elapsed realtime of the last accepted arrow tap, used for the one-second debounce in
     * onClick.
     */
    private long mLastClickTime = 0;
    /**
     * Day offset counter. checkNexdaysForEnable moves it one step per arrow tap and compares it
     * against MIN_DATE and MAX_DATE to disable the arrows at the ends.
     */
    private int valueForNextAndPre = 0;
    private int MAX_DATE = 0;
    private int MIN_DATE = 0;
    /**
     * True while the copy tooltip is shown, so itemClickListener ignores row taps.
     */
    private boolean isClickEventsDisable;
    private LinearLayout layout_hint1;
    private LinearLayout layout_hint2;
    /**
     * 24-hour start and end of the add panel, filled by addScheduleView and the time picker and
     * compared by isValidateTime. EndHr can hold 24 for a block that addScheduleView ends at
     * midnight.
     */
    private int startHr = 0, startMn = 0, EndHr = 0, EndMn = 0;
    SwitchCompat switch_ok_to_call;
    private String date;
    /**
     * Position of the last tapped row.
     */
    private int schedule_pos = 0;
    /**
     * Set when a booked block being cancelled is less than two hours away, as measured by
     * hourDifference.
     */
    private boolean isTwoHoursLeft=false;
    private ImageView image_scheduletype;

    public DayFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mContext and currentTime are set before initXML because initXML uses the context for the
        // progress handler, the preferences and the layout manager.
        View view = inflater.inflate(R.layout.fragment_day, container, false);
        mContext = getActivity();
        currentTime= Calendar.getInstance().getTime();
        initXML(view);
        return view;
    }

    /**
     * Binds the views, wires listeners and starts the first load for the current date;
     * onCreateView runs it once per view creation.
     */
    private void initXML(View view) {
        progressBarHandler = new ProgressBarHandler(mContext);
        refresh = view.findViewById(R.id.refresh);
        tv_available = view.findViewById(R.id.tv_available);
        tv_reachable = view.findViewById(R.id.tv_reachable);
        tv_appointment_vip = view.findViewById(R.id.tv_appointment_vip);
        tv_appointment_only = view.findViewById(R.id.tv_appointment_only);
        tv_appointment = view.findViewById(R.id.tv_appointment);
        layout_star_time = view.findViewById(R.id.layout_star_time);
        layout_end_time = view.findViewById(R.id.layout_end_time);
        tv_selected_schedule_type = view.findViewById(R.id.tv_selected_schedule_type);
        root_layout_schedule = view.findViewById(R.id.root_layout_schedule);
        tv_done = view.findViewById(R.id.tv_done);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        tv_selected_schedule_oktocall = view.findViewById(R.id.tv_selected_schedule_oktocall);
        rel_show_schedule = view.findViewById(R.id.rel_show_schedule);
        tv_cancel_schedule = view.findViewById(R.id.tv_cancel_schedule);
        layout_schedule = view.findViewById(R.id.layout_schedule);
        layout_sechedule_type = view.findViewById(R.id.layout_sechedule_type);
        view_rc_bg = view.findViewById(R.id.view_rc_bg);
        rel_bottom = view.findViewById(R.id.rel_bottom);
        tv_total_schedule_time = view.findViewById(R.id.tv_total_schedule_time);
        rel_root = view.findViewById(R.id.rel_root);
        image_left = view.findViewById(R.id.image_left);
        image_right = view.findViewById(R.id.image_right);
        tv_copy_6_days = view.findViewById(R.id.tv_copy_6_days);
        tv_copy_day_to_next = view.findViewById(R.id.tv_copy_day_to_next);
        tv_date = view.findViewById(R.id.tv_date);
        recyclerview_day = view.findViewById(R.id.recyclerview_day);
        layout_appointment = view.findViewById(R.id.layout_appointment);
        layout_appointment_only = view.findViewById(R.id.layout_appointment_only);
        layout_appointment_vip = view.findViewById(R.id.layout_appointment_vip);
        layout_oktocall = view.findViewById(R.id.layout_oktocall);
        layout_available = view.findViewById(R.id.layout_available);
        switch_ok_to_call = view.findViewById(R.id.switch_ok_to_call);
        layout_hint1 = view.findViewById(R.id.layout_hint1);
        layout_hint2 = view.findViewById(R.id.layout_hint2);
        image_scheduletype = view.findViewById(R.id.image_scheduletype);

        // The hour labels must be loaded before any adapter is built, since each adapter is given
        // this list.
        todatTimes = TimeUtils.getTodayTimeInterval();
        layoutManager = new LinearLayoutManager(mContext);
        recyclerview_day.setLayoutManager(layoutManager);
        image_right.setOnClickListener(this);
        tv_cancel_schedule.setOnClickListener(this);
        image_left.setOnClickListener(this);
        tv_copy_day_to_next.setOnClickListener(this);
        tv_copy_6_days.setOnClickListener(this);
        layout_schedule.setOnClickListener(this);
        // The date label gets its ordinal suffix from setdateExt, while the fetch uses the same
        // date converted by TimeUtils.convertDateFormate.
        tv_date.setText(setdateExt(TimeUtils.getCurrentDataAndTime()));
        // psychicId is read before the first getScheduleData call because every schedule request
        // sends it.
        psychicId = AppPreferences.getTokens(mContext).userName;
        getScheduleData(TimeUtils.convertDateFormate(TimeUtils.getCurrentDataAndTime()));

        // Tag 1 marks the type list as collapsed for the toggle in onClick, so the first tap on
        // layout_schedule takes the expand branch.
        layout_schedule.setTag(1);
        layout_sechedule_type.setVisibility(View.VISIBLE);
        layout_available.setOnClickListener(this);
        layout_oktocall.setOnClickListener(this);
        layout_appointment_vip.setOnClickListener(this);
        layout_appointment_only.setOnClickListener(this);
        layout_appointment.setOnClickListener(this);
        layout_star_time.setOnClickListener(this);
        layout_end_time.setOnClickListener(this);
        tv_done.setOnClickListener(this);
        // Shows a zero total until the first response arrives; totalTime("0") yields "0 hrs".
        String strToBeFormatted = "<font color=#284b6e>Total scheduled time: </font><font color=#215382><strong><b>"+totalTime("0")+"</b></strong></font>";
        tv_total_schedule_time.setText(Html.fromHtml(strToBeFormatted));
        // checkButtonEnable disables Done whenever the reachable label's text is empty, so Done
        // starts off unusable unless that label already has text.
        checkButtonEnable();
        // Arrow tags start at the zero day offset. checkNexdaysForEnable updates them only while
        // the offset is between the limits.
        image_left.setTag(0);
        image_right.setTag(0);
        // Toggling the switch shows or hides the reachable label, which setEnable and addSchedule
        // both read. It then rechecks the times so Done follows the new state.
        switch_ok_to_call.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_selected_schedule_oktocall.setVisibility(View.VISIBLE);
                    isValidateTime();
                } else {
                    tv_selected_schedule_oktocall.setVisibility(View.GONE);
                    isValidateTime();
                }
            }
        });
        // The swipe spinner is stopped at once, and the progress handler shows the reload of the
        // current day instead.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh.setRefreshing(false);
                getScheduleData(cDate);
            }
        });

        // Limits are computed last, from today's weekday; the day offset counter starts at 0.
        setMinAndMaxDateForDayView();
    }

    /**
     * Sets the day-offset limits from today's weekday, where Calendar.DAY_OF_WEEK runs from 1 for
     * Sunday to 7 for Saturday. On a Wednesday (4) MAX_DATE is 25 and MIN_DATE is -23; on a Sunday
     * (1) they are 28 and -20. Since 29 and -19 are fixed, the forward limit always lands on a
     * Sunday and the backward limit on a Monday.
     */
    private void setMinAndMaxDateForDayView() {
        Calendar c = Calendar.getInstance();
        int dayOfTheWeek = c.get(Calendar.DAY_OF_WEEK);
        MAX_DATE = 29 - dayOfTheWeek;
        MIN_DATE = -1 * (19 + dayOfTheWeek);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_right:
                // Taps within one second of the last accepted arrow tap are dropped, so a quick
                // double tap moves one day and sends one request. Both arrows share
                // mLastClickTime.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // setNextDate loads the new day first; checkNexdaysForEnable then moves the offset
                // counter and updates the arrows and copy buttons.
                setNextDate();
                checkNexdaysForEnable(true);
                break;
            case R.id.image_left:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                setPriviosDate();
                checkNexdaysForEnable(false);
                break;
            case R.id.layout_schedule:
                // The tag records the list state: 1 means collapsed, so this tap expands the list
                // and flips the arrow icon, while 0 means expanded and the tap collapses it.
                if ((int) layout_schedule.getTag() == 1) {
                    layout_schedule.setTag(0);
                    expand(layout_sechedule_type);
                    image_scheduletype.setImageResource(R.drawable.ic_arrow_up);
                } else {
                    layout_schedule.setTag(1);
                    collapse(layout_sechedule_type);
                    image_scheduletype.setImageResource(R.drawable.ic_arrow_right_date);
                }
                break;
            case R.id.tv_cancel_schedule:
                // Closes the add panel and resets its selection without sending anything.
                addScheduleView(false, 0);
                break;
            case R.id.layout_appointment_vip:
                // Each type row shows the choice in the panel and rechecks the times, so Done
                // enables as soon as a type is picked for a valid range.
                setSelectedText(tv_selected_schedule_type, "VIP Appointment", R.drawable.ic_vip_appt);
                isValidateTime();
                break;
            case R.id.layout_available:
                setSelectedText(tv_selected_schedule_type, "Available", R.drawable.ic_available);
                isValidateTime();
                break;
            case R.id.layout_appointment_only:
                setSelectedText(tv_selected_schedule_type, "Appointment Only", R.drawable.ic_appt_only);
                isValidateTime();
                break;
            case R.id.layout_appointment:
                setSelectedText(tv_selected_schedule_type, "Appointment", R.drawable.ic_appt);
                isValidateTime();
                break;
            case R.id.layout_oktocall:
                setSelectedText(tv_selected_schedule_type, "Reachable", R.drawable.ic_ok_to_call);
                isValidateTime();
                break;
            case R.id.layout_end_time:
                // Both time rows open the same picker; getTime tells start from end by the target
                // view's id.
                getTime(tv_end_time);
                break;
            case R.id.layout_star_time:
                getTime(tv_start_time);
                break;
            case R.id.tv_done:
                addSchedule();
                break;
            case R.id.tv_copy_day_to_next:
                // tv_cancel is non-null only once copyDayToNext has inflated the copy popup, and
                // it is cleared when the popup closes, so a copy tap is ignored while a popup is
                // pending.
                if(tv_cancel==null) {
                    isOneDaySchedule = true;
                    // An empty day shows a notice instead of asking the server.
                    if (Todaydata.size() == 0) {
                        showNoRecordDailog();
                        return;
                    }
                    checkCopyAvailabilityOrNot(TimeUtils.convertDateFormate(cDate), isOneDaySchedule);
                }
                break;
            case R.id.tv_copy_6_days:
                if(tv_cancel==null) {
                    isOneDaySchedule = false;
                    if (Todaydata.size() == 0) {
                        showNoRecordDailog();
                        return;
                    }
                    checkCopyAvailabilityOrNot(TimeUtils.convertDateFormate(cDate), isOneDaySchedule);
                }
                break;
            case R.id.tv_copy:
                // Continue button of the copy popup. The isOneDaySchedule flag set by the earlier
                // copy tap decides which copy is sent.
                copySchedule();
                break;
            case R.id.tv_cancel:
                // Cancel button of the copy popup: removes the tooltip, restores the page and
                // clears tv_cancel so copy taps work again.
                tooltip.dismiss(true);
                setBGTrasperent(false, false);
                tv_cancel=null;
                break;
        }
    }

    /**
     * Sends the copy of the current day, using isOneDaySchedule to pick the one-day or six-day
     * button ID suffix. The reply's responseMessage decides what follows: a message containing
     * CONFIRM opens a Continue or Cancel dialog whose Continue resends with isConfirmCopy set, a
     * message containing WARNING is only shown, and any other reply moves the page to the next
     * day. After a parsed reply or a failure, the copy popup is closed if it is open.
     */
    private void copySchedule() {
        progressBarHandler.show();
        CopyScheduleRequestModel copyScheduleRequestModel = new CopyScheduleRequestModel();
        copyScheduleRequestModel.setButtonID(isOneDaySchedule ? "OAIDD" + TimeUtils.convertDateForButtonID(cDate)+COPY_ONE_DAY : "OAIDD" + TimeUtils.convertDateForButtonID(cDate)+COPY_SIX_DAY);
        // psychicId must hold digits; Integer.parseInt throws otherwise.
        copyScheduleRequestModel.setExtId(Integer.parseInt(psychicId));

        if(isConfirmCopy){
            copyScheduleRequestModel.setIsConfirmed(1);
        }else {
            copyScheduleRequestModel.setIsConfirmed(0);
        }

        copyScheduleRequestModel.setIsoktoCall(0);
        copyScheduleRequestModel.setScheduleType(2);
        copyScheduleRequestModel.setApplicationSourceType(StaticVarUtils.ApplicationSourceType);

        // Reset before sending, so a later copy starts unconfirmed unless the user taps Continue
        // again.
        isConfirmCopy=false;

        CopyScheduleRequest.getInstance().send(mContext, copyScheduleRequestModel, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                progressBarHandler.hide();
                try {

                    String responceMessage=response.getString("responseMessage");
                    if(responceMessage.contains("CONFIRM")){
                        // split takes a regex, so the bar is quoted; unquoted, it would match the
                        // empty string and split between every character. The fourth field, index
                        // 3, is shown, so the reply must have at least four bar-separated fields.
                        String message[]=responceMessage.split(Pattern.quote("|"));
                        new AppDialog(getActivity()).showAlertDialogWithCancel("Confirmation"
                                , "" + message[3], "Continue", "Cancel", new AppDialog.OnAlertOkClick() {
                                    @Override
                                    public void onClick() {
                                        // Continue sets the flag and calls copySchedule again,
                                        // which sends IsConfirmed 1 and clears the flag.
                                        isConfirmCopy=true;
                                        copySchedule();
                                    }
                                }, new AppDialog.OnAlertOkClick() {
                                    @Override
                                    public void onClick() {

                                    }
                                },false,null,false);
                    }else if(responceMessage.contains("WARNING")){
                        String message[]=responceMessage.split(Pattern.quote("|"));
                        new AppDialog(getActivity()).showAlertDialogWithCancel("WARNING"
                                , "" + message[3], "OK", "Cancel", new AppDialog.OnAlertOkClick() {
                                    @Override
                                    public void onClick() {

                                    }
                                }, new AppDialog.OnAlertOkClick() {
                                    @Override
                                    public void onClick() {

                                    }
                                },false,null,false);
                    }else {
                        // Same as a right-arrow tap but without the debounce: loads the next day
                        // and advances the offset counter.
                        setNextDate();
                        checkNexdaysForEnable(true);
                    }
                    // performClick runs the tv_cancel case in onClick, which dismisses the tooltip
                    // and restores the page.
                    if(tv_cancel!=null){
                       tv_cancel.performClick();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int errorCode, VolleyError volleyError) {
                progressBarHandler.hide();
                if(tv_cancel!=null){
                    tv_cancel.performClick();
                }
                Log.e("failed", "dashboard_failed");
            }

        });
    }

    /**
     * Reloads whenever the page becomes visible and closes overlays when it is hidden. The first
     * visible call loads today, once progressBarHandler exists, or jumps to specialDate. Later
     * calls close the add panel, then either jump to specialDate or reload cDate and pass cDate
     * back to TimeUtils through setCurrentForDay. specialDate is emptied after use in both paths.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible) {
            if (isAleadyFragmentLoaded) {
                addScheduleView(false, 0);
                if(!specialDate.equalsIgnoreCase("")){
                    getSpecifickRecaord();
                    specialDate = "";
                }else {
                    getScheduleData(cDate);
                    setCurrentForDay();
                }
                return;
            }
            isAleadyFragmentLoaded=true;
            if (specialDate.equalsIgnoreCase("")) {

                if (progressBarHandler != null) {
                    tv_date.setText(TimeUtils.getCurrentDataAndTime());
                    getScheduleData(TimeUtils.convertDateFormate(TimeUtils.getCurrentDataAndTime()));
                }
            } else {
                getSpecifickRecaord();
                specialDate = "";
            }
        }else {
            // When the page is hidden, the clear dialog and the copy tooltip are dismissed and the
            // background restored, so neither lingers over another page.
            if(dialog!=null) {
                dialog.dismiss();
                setBGTrasperent(false, false);
            }
            if(tooltip!=null) {
                tooltip.dismiss();
                setBGTrasperent(false, false);
            }
        }
    }

    /**
     * Parses cDate as MM/dd/yyyy in TimeUtils.tz and passes that calendar to
     * TimeUtils.setCurrentDate, handing TimeUtils the day now on screen.
     */
    private void setCurrentForDay() {
        Calendar c=Calendar.getInstance();
        Date newDate=null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        dateFormat.setTimeZone(TimeUtils.tz);
        try {
            newDate=dateFormat.parse(cDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(newDate);
        TimeUtils.setCurrentDate(c);
    }

    /**
     * Moves the offset counter one step, forward when isNext, then updates the controls. At
     * MAX_DATE the right arrow and both copy buttons are disabled at half alpha; at MIN_DATE the
     * left arrow is disabled; in between, both arrows are enabled and tagged with the offset. If
     * the counter reaches MAX_DATE on a backward step, or MIN_DATE on a forward step, it is
     * stepped once more in that direction. Returns true only in the in-between case. Example: with
     * MAX_DATE 25 and the counter at 24, a right tap makes it 25 and disables the right arrow.
     */
    private boolean checkNexdaysForEnable(boolean isNext) {
        setPos(isNext);
        if (valueForNextAndPre == MAX_DATE) {
            if(!isNext) {
                setPos(isNext);
            }
            image_right.setEnabled(false);
            image_left.setEnabled(true);
            image_right.setAlpha((float) 0.5);
            image_left.setAlpha((float) 1.0);

            tv_copy_day_to_next.setAlpha((float) 0.5);
            tv_copy_day_to_next.setEnabled(false);

            tv_copy_6_days.setAlpha((float) 0.5);
            tv_copy_6_days.setEnabled(false);

            return false;
        } else if (valueForNextAndPre == MIN_DATE) {
            if(isNext) {
                setPos(isNext);
            }
            image_left.setEnabled(false);
            image_left.setAlpha((float) 0.5);
            image_right.setAlpha((float) 1.0);
            image_right.setEnabled(true);
            return false;
        } else {
            image_left.setTag(valueForNextAndPre);
            image_right.setTag(valueForNextAndPre);
            image_left.setAlpha((float) 1.0);
            image_right.setAlpha((float) 1.0);
            image_left.setEnabled(true);
            image_right.setEnabled(true);
            return true;
        }
    }

    private void setPos(boolean isNext) {
        if (isNext) {
            this.valueForNextAndPre += 1;
        } else {
            this.valueForNextAndPre -= 1;
        }
    }

    /**
     * Turns the panel's "hh:mm AM/PM" texts into 24-hour HHmm strings, builds the start and end
     * button IDs from them and cDate, and sends the new block with the action for the chosen type.
     * Example: 03:30 PM to 12:00 AM gives start 1530 and end 2400, and 12:30 AM as a start gives
     * 0030.
     */
    private void addSchedule() {
        String startTime = tv_start_time.getText().toString().trim();
        String endTime = tv_end_time.getText().toString().trim();

        // Dropping the last two characters removes the AM or PM marker: "03:30 PM" becomes "03:30
        // ", and the trailing space goes at the trim before the button ID is built.
        String startDate = tv_start_time.getText().toString().trim().substring(0, tv_start_time.getText().toString().length() - 2);
        String endDate = tv_end_time.getText().toString().trim().substring(0, tv_end_time.getText().toString().length() - 2);

        // For the start, PM hours other than 12 gain 12 ("03:30" becomes "15:30"), 12 PM stays 12,
        // 12 AM becomes 00, and other AM hours are unchanged.
        if (startTime.toLowerCase().contains("pm")) {
            if (startDate.toLowerCase().contains("12")) {
                int hr = (Integer.parseInt(startDate.substring(0, 2)));
                startDate = "" + hr + startDate.substring(2);
            } else {
                int hr = (Integer.parseInt(startDate.substring(0, 2)) + 12);
                startDate = "" + hr + startDate.substring(2);
            }
        } else {
            if (startDate.toLowerCase().contains("12")) {
                startDate = "00" + startDate.substring(2);
            }
        }
        // For the end, PM adds 12 first, and a 12 PM end then takes it back off, so 12:00 PM ends
        // as 1200. An AM 12 end is midnight, written 0000 or 0030 after an AM start and 2400 after
        // a PM start.
        if (endTime.toLowerCase().contains("pm")) {
            int hr = (Integer.parseInt(endDate.substring(0, 2)) + 12);
            endDate = "" + hr + endDate.substring(2);

            if (endTime.toLowerCase().contains("12")) {
                hr = (Integer.parseInt(endDate.substring(0, 2)) - 12);
                endDate = "" + hr + endDate.substring(2);
            }
        } else {
            if (endDate.toLowerCase().contains("12")) {
                if (startTime.toLowerCase().contains("am")) {
                    if (endDate.toLowerCase().contains("30"))
                        endDate = "0030";
                    else
                        endDate = "0000";
                } else {
                    endDate = "2400";
                }
            }
        }

        // Both IDs share the same prefix and the converted cDate, differing only in the HHmm time.
        String startTimeButtionId = "OAIDH" + TimeUtils.convertDateForButtonID(cDate) + startDate.trim().replace(":", "");
        String endTimeButtionId = "OAIDH" + TimeUtils.convertDateForButtonID(cDate) + endDate.trim().replace(":", "");

        AddScheduleRequestModel requestModel = new AddScheduleRequestModel();
        // The label text maps to action names: Reachable stays Reachable, VIP Appointment becomes
        // VIPAppt, Appointment Only becomes ApptOnly, and any other label, such as Available or
        // Appointment, is sent as shown.
        if (tv_selected_schedule_type.getText().toString().trim().equalsIgnoreCase("Reachable")) {
            requestModel.setAction("Reachable");
            requestModel.setIsoktoCall(false);
        } else if (tv_selected_schedule_type.getText().toString().trim().equalsIgnoreCase("VIP Appointment")) {
            requestModel.setAction("VIPAppt");
            requestModel.setIsoktoCall(false);
        } else if (tv_selected_schedule_type.getText().toString().trim().equalsIgnoreCase("Appointment Only")) {
            requestModel.setAction("ApptOnly");
            requestModel.setIsoktoCall(false);
        } else {
            requestModel.setAction(tv_selected_schedule_type.getText().toString().trim());
            requestModel.setIsoktoCall(false);
        }

        // The reachable flag follows the label that the switch shows, not the chosen type.
        if (tv_selected_schedule_oktocall.getVisibility() == View.VISIBLE) {
            requestModel.setIsoktoCall(true);
        }
        requestModel.setExtId(Integer.parseInt(psychicId));
        requestModel.setSlotDate(cDate);
        if (isHalfDaySchedule) {
            requestModel.setHalfHour(true);
        } else {
            requestModel.setHalfHour(false);
        }
        requestModel.setComments("");
        requestModel.setButtonID(startTimeButtionId);
        requestModel.setSlotEndTime(endTimeButtionId);
        requestModel.setMakeupTimes("");
        requestModel.setApplicationSourceType(StaticVarUtils.ApplicationSourceType);
        progressBarHandler.show();
        // The panel is closed and reset before the request goes out, which hides Done while the
        // request is pending.
        addScheduleView(false, 0);
        AddScheduleRequest.getInstance().send(getActivity(), requestModel, new Listener<ScheduleDayResponseModel>() {
            @Override
            public void onSuccess(ScheduleDayResponseModel model) {
                progressBarHandler.hide();
                Todaydata.clear();
                // A filled reply rebuilds the list from the reply itself; a null reply or a
                // failure falls back to reloading cDate.
                if (model != null) {
                    String strToBeFormatted = "<font color=#284b6e>Total scheduled time: </font><font color=#215382><strong><b>"+totalTime(""
                            + model.getTotalTimeInMinute())+"</b></strong></font>";
                    tv_total_schedule_time.setText(Html.fromHtml(strToBeFormatted));
                    Todaydata = model.getData();
                    boolean isUnavailable = false;

                    // The adapter's last flag is true if any row's status equals Unavailable,
                    // ignoring case.
                    for (int i = 0; i < Todaydata.size(); i++) {
                        String scheduledStatus = Todaydata.get(i).getScheduledStatus();
                        if (scheduledStatus.equalsIgnoreCase("Unavailable")) {
                            isUnavailable = true;
                        }
                    }
                    dayScheduleAdaptor = new DayScheduleAdaptor(todatTimes, getActivity(), Todaydata, itemClickListener, isUnavailable);
                    recyclerview_day.setAdapter(dayScheduleAdaptor);
                } else {
                    getScheduleData(cDate);
                }
            }

            @Override
            public void onFailure(int errorCode, VolleyError volleyError) {
                progressBarHandler.hide();
                getScheduleData(cDate);
                Log.e("failed", "dashboard_failed");
            }
        });
    }

    /**
     * Shows the chosen type in the panel label with its icon, and marks only the matching row in
     * the type list with a check mark, after refreshSchedule clears all marks. Setting the tag to
     * 1 does not collapse the list; it only makes the next layout_schedule tap take the expand
     * branch.
     */
    private void setSelectedText(TextView tv_view, String scheduleType, int id) {
        tv_view.setVisibility(View.VISIBLE);
        tv_view.setText(scheduleType);
        tv_view.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
        layout_schedule.setTag(1);
        refreshSchedule();
        if (scheduleType.equalsIgnoreCase("Available")) {
            tv_available.setCompoundDrawablesWithIntrinsicBounds(id, 0, R.drawable.ic_check_mark, 0);
        } else if (scheduleType.equalsIgnoreCase("Appointment")) {
            tv_appointment.setCompoundDrawablesWithIntrinsicBounds(id, 0, R.drawable.ic_check_mark, 0);
        } else if (scheduleType.equalsIgnoreCase("Appointment Only")) {
            tv_appointment_only.setCompoundDrawablesWithIntrinsicBounds(id, 0, R.drawable.ic_check_mark, 0);
        } else if (scheduleType.equalsIgnoreCase("VIP Appointment")) {
            tv_appointment_vip.setCompoundDrawablesWithIntrinsicBounds(id, 0, R.drawable.ic_check_mark, 0);
        } else if (scheduleType.equalsIgnoreCase("Reachable")) {
            tv_reachable.setCompoundDrawablesWithIntrinsicBounds(id, 0, R.drawable.ic_check_mark, 0);
        }
    }

    /**
     * Prepares the copy popup for the dates the server returned, which the popup text says will be
     * overwritten. With no dates it copies at once. Otherwise the message lists the dates one per
     * line, a non-cancelable tooltip is anchored above the tapped copy button inside rel_root, and
     * the page is dimmed and locked until Continue or Cancel. tv_copy and tv_cancel are fields so
     * onClick can recognize the popup's buttons and copySchedule can close it.
     */
    private void copyDayToNext(boolean isOneDay, ArrayList<String> bookedDateList) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_copy_day_to_next, null);
        tv_copy = view.findViewById(R.id.tv_copy);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_msg=view.findViewById(R.id.tv_msg);
        tv_copy.setOnClickListener(this);

        if(bookedDateList.size()==0){
            copySchedule();
            return;
        }

        String mergeValues= TextUtils.join("\n", bookedDateList);

        if(isOneDay){
            if(bookedDateList.size()>0){
                tv_msg.setText("This will overwrite the schedule you\ncurrently have in place for day:\n\n" +
                        ""+mergeValues+"\n\n" +
                        "Are you sure?");
            }else {
                tv_msg.setText(getResources().getString(R.string.tv_one_day_copy));
            }

            tooltip = new Tooltip.Builder(mContext)
                    .anchor(tv_copy_day_to_next, Tooltip.TOP)
                    .content(view)
                    .into(rel_root)
                    .cancelable(false)
                    .animate(new TooltipAnimation(3, 300, false))
                    .withTip(new Tooltip.Tip(32, 35, Color.WHITE)).show();
        }else {
            if(bookedDateList.size()>0){
                tv_msg.setText("This will overwrite the schedule you\ncurrently have in place for days:\n\n" +
                        ""+mergeValues+"\n\n" +
                        "Are you sure?");
            }else {
                tv_msg.setText(getResources().getString(R.string.tv_six_day_copy));
            }

            tooltip = new Tooltip.Builder(mContext)
                    .anchor(tv_copy_6_days, Tooltip.TOP)
                    .content(view)
                    .into(rel_root)
                    .cancelable(false)
                    .animate(new TooltipAnimation(3, 300, false))
                    .withTip(new Tooltip.Tip(32, 35, Color.WHITE)).show();
        }

        setBGTrasperent(true, isOneDay);
        tv_cancel.setTag(1);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * Resets the scroll so the new day opens at the top, asks TimeUtils for the previous day's
     * text, shows it with its ordinal suffix and loads it.
     */
    private void setPriviosDate() {
        list_scroll_pos = 0;
        String dateText = TimeUtils.getNextAndPriviosDate(false);
        tv_date.setText(setdateExt(dateText));
        getScheduleData(TimeUtils.convertDateFormate(dateText));
    }

    /**
     * Same as setPriviosDate, one day forward.
     */
    private void setNextDate() {
        list_scroll_pos = 0;
        String dateText = TimeUtils.getNextAndPriviosDate(true);
        tv_date.setText(setdateExt(dateText));
        getScheduleData(TimeUtils.convertDateFormate(dateText));
    }

    /**
     * Records the day in cDate before anything else, so the callbacks and every later request use
     * it, and enables or disables copying for that day. On success the total time and the row list
     * are rebuilt, and the saved scroll position is restored and then reset to 0. A null reply
     * shows an empty day with 0 hrs. A failure only hides the progress, leaving the rows already
     * on screen.
     */
    private void getScheduleData(String cDate) {
        this.cDate = cDate;
        setCopyEnable();
        progressBarHandler.show();
        ScheduleRequest.getInstance().send(mContext, cDate, "daily", "All", psychicId, new Listener<Object>() {
            @Override
            public void onSuccess(Object model) {
                progressBarHandler.hide();
                // The listener is typed Object, so the reply is cast; it must be a
                // ScheduleDayResponseModel or null.
                ScheduleDayResponseModel dayResponseModel = (ScheduleDayResponseModel) model;
                Todaydata.clear();
                if (model != null) {
                    String strToBeFormatted = "<font color=#284b6e>Total scheduled time: </font><font color=#215382><strong><b>"+totalTime(""
                            + dayResponseModel.getTotalTimeInMinute())+"</b></strong></font>";
                    tv_total_schedule_time.setText(Html.fromHtml(strToBeFormatted));
                    Todaydata = dayResponseModel.getData();

                    boolean isUnavailable = false;

                    for (int i = 0; i < Todaydata.size(); i++) {
                        String scheduledStatus = Todaydata.get(i).getScheduledStatus();
                        if (scheduledStatus.equalsIgnoreCase("Unavailable")) {
                            isUnavailable = true;
                        }
                    }

                    dayScheduleAdaptor = new DayScheduleAdaptor(todatTimes, getActivity(), Todaydata, itemClickListener, isUnavailable);
                    recyclerview_day.setAdapter(dayScheduleAdaptor);
                    recyclerview_day.scrollToPosition(list_scroll_pos);
                    // Removing before adding keeps exactly one scroll listener registered however
                    // many times the list is reloaded.
                    recyclerview_day.removeOnScrollListener(onScrollListener);
                    recyclerview_day.addOnScrollListener(onScrollListener);

                } else {
                    String strToBeFormatted = "<font color=#284b6e>Total scheduled time: </font><font color=#215382><strong><b>"+totalTime("0")+"</b></strong></font>";
                    tv_total_schedule_time.setText(Html.fromHtml(strToBeFormatted));
                    dayScheduleAdaptor = new DayScheduleAdaptor(todatTimes, getActivity(), Todaydata, itemClickListener, false);
                    recyclerview_day.setAdapter(dayScheduleAdaptor);
                    recyclerview_day.scrollToPosition(list_scroll_pos);
                    recyclerview_day.removeOnScrollListener(onScrollListener);
                    recyclerview_day.addOnScrollListener(onScrollListener);
                }
                list_scroll_pos = 0;
            }

            @Override
            public void onFailure(int errorCode, VolleyError volleyError) {
                progressBarHandler.hide();

                Log.e("failed", "dashboard_failed");
            }
        });
    }

    /**
     * Saves the first visible row for the next rebuild and allows pull-to-refresh only while the
     * top row is first, so swiping down mid-list scrolls instead of reloading.
     * findFirstVisibleItemPosition returns -1 on an empty list, which also leaves refresh enabled.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (layoutManager.findFirstVisibleItemPosition() > 0) {
                list_scroll_pos = layoutManager.findFirstVisibleItemPosition();
                refresh.setEnabled(false);
            } else {
                list_scroll_pos = layoutManager.findFirstVisibleItemPosition();
                refresh.setEnabled(true);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };



    /**
     * Formats a minutes string as hours text: "120" gives "2 hrs", "90" gives "1.5 hrs" and "30"
     * gives "0.5 hrs". Exactly "0" gives "0 hrs" instead of the "0.0 hrs" the division would
     * produce. The input must parse as a float; Float.parseFloat throws otherwise.
     */
    String totalTime(String min) {
        float fmin = Float.parseFloat(min);
        String time = "";
        // Whole hours print without a decimal part because of the int cast; other values print the
        // float quotient, the same as the under-60 branch.
        if (fmin >= 60) {
            if (fmin % 60 == 0) {
                time = "" + (int) (fmin / 60);
                time = time + " hrs";
            } else {
                time = "" + (fmin / 60);
                time = time + " hrs";
            }

        } else {
            time = "" + (fmin / 60);
            time = time + " hrs";
        }
        if (min.equalsIgnoreCase("0")) {
            time = 0 + " hrs";
        }
        return time;
    }

    /**
     * Dims and locks the page while the copy tooltip is shown (isflag true) and restores it
     * afterwards. On lock, the copy button that is not the anchor gets the et_rounded_copy_day
     * background, the list layout is frozen, the arrows and rel_show_schedule are disabled, and
     * row taps are blocked through isClickEventsDisable. Restoring also clears tv_cancel. Nothing
     * runs unless the fragment is attached, since getResources needs a host, and any exception is
     * swallowed.
     */
    void setBGTrasperent(boolean isflag, boolean isOneDayCopy) {
        try {
            if (isAdded()) {
                if (isflag) {
                    view_rc_bg.setVisibility(View.VISIBLE);
                    layout_hint1.setAlpha(0.3f);
                    layout_hint2.setAlpha(0.3f);
                    if (isOneDayCopy) {
                        rel_bottom.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                        rel_root.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                        tv_copy_6_days.setBackgroundResource(R.drawable.et_rounded_copy_day);

                    } else {
                        rel_bottom.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                        rel_root.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                        tv_copy_day_to_next.setBackgroundResource(R.drawable.et_rounded_copy_day);
                    }
                    rel_root.setEnabled(false);
                    recyclerview_day.setLayoutFrozen(true);
                    rel_show_schedule.setEnabled(false);
                    image_left.setEnabled(false);
                    image_right.setEnabled(false);
                    isClickEventsDisable = true;
                } else {
                    tv_copy_6_days.setBackgroundResource(R.drawable.et_rounded_copy_day_white);
                    tv_copy_day_to_next.setBackgroundResource(R.drawable.et_rounded_copy_day_white);
                    rel_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                    rel_root.setBackgroundColor(getResources().getColor(R.color.white));
                    view_rc_bg.setVisibility(View.GONE);
                    layout_hint1.setAlpha(1.f);
                    layout_hint2.setAlpha(1.f);
                    rel_root.setEnabled(true);
                    recyclerview_day.setEnabled(true);
                    rel_show_schedule.setEnabled(true);
                    recyclerview_day.setLayoutFrozen(false);
                    image_left.setEnabled(true);
                    image_right.setEnabled(true);
                    isClickEventsDisable = false;
                    tv_cancel=null;
                }

            }
        } catch (Exception e) {

        }


    }

    /**
     * Measures the view at its parent's width with unbounded height to get its natural height,
     * animates the height from 1 pixel up to it, and switches to WRAP_CONTENT at the end so later
     * content changes resize it. The duration is the height in dp as milliseconds: 300 px at
     * density 2 takes 150 ms.
     */
    public void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks the view from its current measured height to zero over the same 1 ms per dp duration
     * and makes it GONE on the last frame. The height parameter keeps its last animated value;
     * expand resets it when the view is shown again.
     */
    public void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Finds the row in Todaydata whose time text starts with startTime and contains endTime,
     * ignoring case. The first two characters are compared, with zeros removed when they start
     * with one, so "09" compares as "9". The first qualifying row is recorded in position, and a
     * second matching row sets isOkTOCall_D and returns the first. With no match it returns
     * position as left by earlier calls.
     */
    int getFindDate(String startTime, String endTime) {
        int found = 0;
        for (int i = 0; i < Todaydata.size(); i++) {
            String date = Todaydata.get(i).getDateTime();
            String sub = date.substring(0, 2);
            if (sub.substring(0, 1).trim().equalsIgnoreCase("0")) {
                sub = sub.replace("0", "");
            }

            if (sub.trim().equalsIgnoreCase(startTime.trim())) {
                if (date.toLowerCase().contains(endTime.toLowerCase())) {
                    if (found != 0) {
                        isOkTOCall_D = true;
                        return position;
                    }
                    if (Todaydata.get(i).isOktoCall()) {
                        position = i;
                        found = 1;
                    } else if (Todaydata.get(i).isAppointment()) {
                        position = i;
                        found = 1;
                    } else if (!Todaydata.get(i).isUnavailable()) {
                        position = i;
                        found = 1;
                    } else if (Todaydata.get(i).isVIP()) {
                        position = i;
                        found = 1;
                    } else if (Todaydata.get(i).isSpecial()) {
                        position = i;
                        found = 1;
                    } else if (Todaydata.get(i).isBooked()) {
                        position = i;
                        found = 1;
                    }
                }
            }
        }

        return position;
    }

    /**
     * Opens the full-screen clear dialog for one tapped block. text is the HHmm time from
     * itemClickListener. tagg is "OK_TO_CALL" for a reachable mark, the tapped TextView for a
     * labelled block, or another object whose string is the label. The reachable case shows only
     * Clear Reachable, the TextView case shows all three actions, and the other case shows only
     * the schedule clear, colored by setTextColor.
     */
    private void alertPopUp(String text, Object tagg) {
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.popup_to_cancel_window);
        TextView tv_clear_schedule = dialog.findViewById(R.id.tv_clear_schedule);
        TextView btn_clear_both = dialog.findViewById(R.id.btn_clear_both);
        TextView tv_clear_ok_to_call = dialog.findViewById(R.id.tv_clear_ok_to_call);
        ImageView img_close = dialog.findViewById(R.id.dimg_close);
        tv_clear_ok_to_call.setText("Clear Reachable");
        if (tagg.equals("OK_TO_CALL")) {
            btn_clear_both.setVisibility(View.GONE);
            tv_clear_schedule.setVisibility(View.GONE);
        } else if (tagg instanceof TextView) {
            btn_clear_both.setVisibility(View.VISIBLE);
            tv_clear_schedule.setVisibility(View.VISIBLE);
            TextView tag = (TextView) tagg;
            tv_clear_schedule.setText("Clear " + tag.getText().toString());
            setTextColor(tv_clear_schedule, tag.getText().toString());
        } else {
            tv_clear_schedule.setText("Clear " + tagg);
            btn_clear_both.setVisibility(View.GONE);
            tv_clear_ok_to_call.setVisibility(View.GONE);
            setTextColor(tv_clear_schedule, tagg);
        }

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Clears only the reachable mark with a Regular request. The button ID ends in text,
        // except when text contains "12 am", which maps to 0000.
        tv_clear_ok_to_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ButtonID", text.toLowerCase().contains("12 am")
                            ? "OAIDH" + TimeUtils.convertDateForButtonID(cDate) + "0000" : "OAIDH" + TimeUtils.convertDateForButtonID(cDate) + text);
                    jsonObject.put("ExtID", psychicId);
                    jsonObject.put("IsHalfHour", false);
                    jsonObject.put("ScheduleClearType", "Regular");
                    jsonObject.put("Comments", "");
                    jsonObject.put("MakeupTimes", "");
                    jsonObject.put("Action", "");
                    jsonObject.put("ApplicationSource", StaticVarUtils.ApplicationSourceType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                clearScheduleOfDay(jsonObject);
            }
        });

        // Clears both marks. Booked blocks, special ones included, go to the cancel-appointment
        // form in clear-both mode; other blocks send ClearBothWithRegular with Action clear.
        btn_clear_both.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String tag = tagg instanceof TextView ?
                        String.valueOf(((TextView) tagg).getText().toString().trim()) : "" + tagg;

                // "Booked Spcl" also contains "Booked", so both branches send booked blocks to the
                // same form.
                if (tag.contains("Booked Spcl")) {
                    alertPopUpCancekAppt(text, true);
                } else if (tag.contains("Booked")) {
                    alertPopUpCancekAppt(text, true);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ButtonID", tag.toLowerCase().contains("12 am")
                                ? "OAIDH" + TimeUtils.convertDateForButtonID(cDate) + "0000" : "OAIDH" + TimeUtils.convertDateForButtonID(cDate) + text);
                        jsonObject.put("ExtID", psychicId);
                        jsonObject.put("IsHalfHour", false);
                        jsonObject.put("ScheduleClearType", "ClearBothWithRegular");
                        jsonObject.put("Comments", "");
                        jsonObject.put("MakeupTimes", "");
                        jsonObject.put("Action", "clear");
                        jsonObject.put("ApplicationSource", StaticVarUtils.ApplicationSourceType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clearScheduleOfDay(jsonObject);
                }
            }
        });

        // Clears only the block. Booked blocks go to the cancel form after hourDifference checks
        // whether the time is less than two hours away; other blocks send a Regular clear.
        tv_clear_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String tag = tagg instanceof TextView ?
                        String.valueOf(((TextView) tagg).getText().toString().trim()) : "" + tagg;

                if (tag.contains("Booked Spcl")) {
                    int diff=hourDifference(text, tagg);
                    if(diff<2){
                        dialog.dismiss();
                        isTwoHoursLeft = true;
                    }
                    alertPopUpCancekAppt(text, false);
                } else if (tag.contains("Booked")) {
                    int diff=hourDifference(text, tagg);
                    if(diff<2){
                        dialog.dismiss();
                        isTwoHoursLeft=true;
                    }
                    alertPopUpCancekAppt(text, false);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // A label containing "12 am" maps to 0000 unless it also contains "11 pm"
                        // or "11:30 pm". A label containing "12:30" maps to 0030 unless it
                        // contains "12 pm" or "12:30 pm". Those exceptions and every other label
                        // keep text.
                        jsonObject.put("ButtonID", tag.toLowerCase().contains("12 am") ?
                                (tag.toLowerCase().contains("11 pm") || tag.toLowerCase().contains("11:30 pm")
                                        ? "OAIDH" + TimeUtils.convertDateForButtonID(cDate) + text : "OAIDH" + TimeUtils.convertDateForButtonID(cDate) + "0000") :
                                tag.toLowerCase().contains("12:30") ? (tag.toLowerCase().contains("12 pm") || tag.toLowerCase().contains("12:30 pm")
                                        ? "OAIDH" + TimeUtils.convertDateForButtonID(cDate) + text : "OAIDH" + TimeUtils.convertDateForButtonID(cDate) + "0030")
                                        : "OAIDH" + TimeUtils.convertDateForButtonID(cDate) + text);
                        jsonObject.put("ExtID", psychicId);
                        jsonObject.put("IsHalfHour", false);
                        jsonObject.put("ScheduleClearType", "Regular");
                        jsonObject.put("Comments", "");
                        jsonObject.put("MakeupTimes", "");
                        jsonObject.put("Action", "clear");
                        jsonObject.put("ApplicationSource", StaticVarUtils.ApplicationSourceType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clearScheduleOfDay(jsonObject);
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows a server message in a non-cancelable dialog that closes only from its button; an empty
     * message leaves the layout's own text. The window spans the screen width with a transparent
     * background, so the layout's own shape is what shows.
     */
    private void alertPopUpTwoHourLeft(String message) {
        // A local dialog, separate from the dialog field, so setMenuVisibility does not dismiss
        // it.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_hour_alert);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnReopenId = dialog.findViewById(R.id.btnReopenId);
        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        if (!Validation.isEmptyString(message))
            tv_msg.setText(message);
        btnReopenId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds "MM/dd/yyyy HH:mm" for now in the default locale, and an end string of cDate, two
     * spaces and the time from text. It then stores and returns TimeUtils.getTimeDiffrence of the
     * two. text "1430" gives cDate followed by "  14:30"; text "1200" with an am label gives "
     * 00:00".
     */
    private int hourDifference(String text, Object tagg) {
        SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
        Date date = new Date();
        date.setDate(date.getDate());
        String currentDateTime = fmt.format(date);
        String endtDate;
        if (text.trim().equalsIgnoreCase("1200") && tagg.toString().trim().toLowerCase().contains("am")) {
            endtDate = cDate + "  00:00";
        } else {
            endtDate = cDate + "  " + text.substring(0, 2) + ":" + text.substring(2, 4);
        }
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm ", Locale.getDefault());
        hoursDifference = TimeUtils.getTimeDiffrence(currentDateTime, endtDate);
        return hoursDifference;
    }

    /**
     * Picks the clear button's background from the first substring the label matches, so order
     * matters. "VIP Booked" is tested before "VIP" and "Booked Spcl" before "Booked", and
     * "Appointment Only" already matches the Appointment test. Text is white except for Reachable,
     * which gets black; a label matching nothing keeps its default background.
     */
    private void setTextColor(TextView tv, Object object) {
        tv.setTextColor(mContext.getResources().getColor(R.color.white));
        if (object.toString().contains("Available")) {
            tv.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_available));
        } else if (object.toString().contains("VIP Booked")) {
            tv.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_vip_booked));
        } else if (object.toString().contains("VIP")) {
            tv.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_vip));
        } else if (object.toString().contains("Appointment")) {
            tv.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_apointment));
        } else if (object.toString().contains("Only")) {
            tv.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_apintment_only));
        } else if (object.toString().contains("Booked Spcl")) {
            tv.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_special));
        } else if (object.toString().contains("Booked")) {
            tv.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_booked));
        } else if (object.toString().contains("Reachable")) {
            tv.setTextColor(mContext.getResources().getColor(R.color.black));
            tv.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_reachable));
        }
    }

    /**
     * When shown, fills the add panel with a one-hour block starting at the tapped row's label and
     * sets the 24-hour start and end fields. The locals startHr and endHr are zero-padded strings
     * that shadow the int fields, hence this.startHr. Examples: 3 PM gives 03:00 PM to 04:00 PM
     * with 15 and 16; 11 AM ends at 12:00 PM; 11 PM ends at 12:00 AM with EndHr 24; 12 AM gives 0
     * to 1. When hidden, it resets only if the panel is open, clearing the type, switch, check
     * marks and Done.
     */
    private void addScheduleView(boolean isVisible, int position) {
        if (isVisible) {
            tv_cancel_schedule.setVisibility(View.VISIBLE);
            root_layout_schedule.setVisibility(View.VISIBLE);
            rel_show_schedule.setVisibility(View.GONE);
            String stTime = todatTimes.get(position);
            stTime = stTime.toLowerCase().replace("am", "").replace("pm", "").trim();
            DecimalFormat formatHr= new DecimalFormat("00");
            String startHr=formatHr.format(Integer.parseInt(stTime));
            String endHr="";
            if(stTime.contains("12")){
                endHr=formatHr.format(Integer.parseInt("1"));
            }else {
                endHr=formatHr.format((Integer.parseInt(stTime) + 1));
            }
            startMn=0;
            EndMn=0;
            if (todatTimes.get(position).toLowerCase().contains("am")) {
                if (Integer.parseInt(startHr) == 12) {
                    this.startHr = 0;
                } else {
                    this.startHr = Integer.parseInt(startHr);
                }
                this.EndHr = Integer.parseInt(endHr);
                tv_start_time.setText(startHr + ":00 AM");
                if(Integer.parseInt(startHr)==11){
                    tv_end_time.setText(endHr+":00 PM");
                }else {
                    tv_end_time.setText(endHr + ":00 AM");
                }
            } else {
                if (startHr.equalsIgnoreCase("12")) {
                    this.startHr = Integer.parseInt(startHr);
                } else {
                    this.startHr = Integer.parseInt(startHr) + 12;
                }
                this.EndHr = Integer.parseInt(endHr) + 12;
                tv_start_time.setText(startHr + ":00 PM");
                if(EndHr==24){
                    tv_end_time.setText(endHr + ":00 AM");
                }else {
                    tv_end_time.setText(endHr + ":00 PM");
                }
            }
        } else {
            if (tv_cancel_schedule.getVisibility() == View.VISIBLE) {
                tv_cancel_schedule.setVisibility(View.GONE);
                root_layout_schedule.setVisibility(View.GONE);
                rel_show_schedule.setVisibility(View.VISIBLE);
                tv_selected_schedule_type.setText("");
                tv_selected_schedule_oktocall.setVisibility(View.GONE);
                tv_selected_schedule_type.setVisibility(View.GONE);
                tv_selected_schedule_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                switch_ok_to_call.setChecked(false);
                setEnable(false);
                refreshSchedule();
            }
        }
    }

    /**
     * Opens the picker at the stored start or end time. On a choice, it writes the formatted time
     * to the target view and rechecks the range to enable or disable Done. A picker hour of 12 is
     * stored in hour as 24 so it formats as 12 PM; 0 formats as 12 AM, 15 as 03:00 PM and 9 as
     * 09:00 AM.
     */
    void getTime(final TextView textView) {
        int hr = 0;
        int mn = 0;
        if (textView.getId() == R.id.tv_start_time) {
            hr = startHr;
            mn = startMn;
        } else {
            hr = EndHr;
            mn = EndMn;
        }
        dailogStartHr = hr;
        dailogStartMn = mn;

        Calendar myCalendar  = Calendar.getInstance();
        myCalendar.setTimeZone(TimeUtils.tz);
        // hour and minute are seeded from the current time in TimeUtils.tz only while hour is 0;
        // the picker opens at dailogStartHr and dailogStartMn instead.
        if (hour == 0) {
            hour = myCalendar.get(Calendar.HOUR_OF_DAY);
            minute = myCalendar.get(Calendar.MINUTE);
        }

        CustomTimePickerDialog mTimePicker = new CustomTimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                if (selectedHour == 12) {
                    hour = selectedHour + 12;
                } else {
                    hour = selectedHour;
                }
                minute = selectedMinute;

                // A minute that is not a multiple of 30 returns here, after hour and minute are
                // stored but before any text or button changes.
                if (selectedMinute % TIME_PICKER_INTERVAL != 0) {
                    return;
                }
                DecimalFormat formatMin = new DecimalFormat("00");
                String sMin = formatMin.format(selectedMinute);

                String time = "";
                if (hour > 11) {
                    String sHr = String.valueOf(hour - 12);
                    if (sHr.length() == 1) {
                        sHr = "0" + sHr;
                    }
                    time = (hour == 12) ? "12:" + sMin : sHr + ":" + sMin;
                    time += " PM";
                } else {
                    DecimalFormat formatHr = new DecimalFormat("00");
                    String sHr = formatHr.format(hour);
                    if (sHr.length() == 1) {
                        sHr = "0" + sHr;
                    }
                    time = (hour == 0) ? "12:" + sMin : sHr + ":" + sMin;
                    time += " AM";
                }
                if (textView.getId() == R.id.tv_start_time) {
                    textView.setText(time);
                    startHr = selectedHour;
                    startMn = selectedMinute;
                    String endDate= "";
                    DecimalFormat formatMinuts = new DecimalFormat("00");
                    endDate=formatMinuts.format((selectedHour + 1));
                    // A start after the end hour disables Done; at the same hour, the start minute
                    // must be before the end minute.
                    if (selectedHour > EndHr) {
                        setEnable(false);
                        textView.setText(time);
                    } else if (selectedHour == EndHr) {
                        if (selectedMinute % TIME_PICKER_INTERVAL == 0) {
                            if (selectedMinute < EndMn) {
                                setEnable(true);
                            } else {
                                setEnable(false);
                            }
                        } else {
                            setEnable(false);
                        }
                        textView.setText(time);
                    } else {
                        textView.setText(time);
                        setEnable(true);
                    }
                } else {
                    EndHr = selectedHour;
                    EndMn = selectedMinute;
                    // An end hour of 0 counts as midnight after a start of 12 or later, so 22:00
                    // to 00:00 enables Done; other ends before the start disable it.
                    if (selectedHour < startHr) {
                        if (selectedHour == 0) {
                            if (startHr > 11) {
                                setEnable(true);
                            } else {
                                setEnable(false);
                            }
                        } else {
                            setEnable(false);
                        }
                        textView.setText(time);
                    } else if (selectedHour == startHr) {
                        if (selectedMinute % TIME_PICKER_INTERVAL == 0) {
                            if (selectedMinute > startMn) {
                                setEnable(true);
                            } else {
                                setEnable(false);
                            }
                        } else {
                            setEnable(false);
                        }
                        textView.setText(time);
                    } else {
                        textView.setText(time);
                        setEnable(true);
                    }
                }
                // A :30 minute on either end keeps Done disabled unless the chosen type is
                // Available.
                if (selectedMinute == 30) {
                    if (!tv_selected_schedule_type.getText().toString().trim().equalsIgnoreCase("Available")) {
                        setEnable(false);
                    }
                }
            }
        }, dailogStartHr, dailogStartMn, false);
        mTimePicker.show();
    }

    /**
     * Hour and minute handed to the picker as its initial time.
     */
    int dailogStartHr, dailogStartMn;

    /**
     * Both branches do the same thing: Done is disabled whenever the reachable label has no text,
     * whatever the type label holds; otherwise Done is left as it was.
     */
    private void checkButtonEnable() {
        String stTime = tv_start_time.getText().toString().trim();
        String endTime = tv_end_time.getText().toString().trim();
        if (tv_selected_schedule_type.getText().toString().trim().equalsIgnoreCase("")) {
            if (tv_selected_schedule_oktocall.getText().toString().trim().equalsIgnoreCase("")) {
                setEnable(false);
            }
        } else {
            if (tv_selected_schedule_oktocall.getText().toString().trim().equalsIgnoreCase("")) {
                setEnable(false);
            }

        }
    }

    /**
     * With a type shown, Done's color and state both follow isEnable. With only the reachable
     * label shown, Done is orange and enabled per isEnable; with neither, it is grey and enabled
     * per isEnable.
     */
    void setEnable(boolean isEnable) {
        if (tv_selected_schedule_type.getVisibility() == View.VISIBLE) {
            if (isEnable) {
                tv_done.setBackground(getResources().getDrawable(R.drawable.rounded_button_orange_shape));
            } else {
                tv_done.setBackground(getResources().getDrawable(R.drawable.rounded_button_grey_shape));
            }
            tv_done.setEnabled(isEnable);
        } else if (tv_selected_schedule_oktocall.getVisibility() == View.VISIBLE) {
            tv_done.setBackground(getResources().getDrawable(R.drawable.rounded_button_orange_shape));
            tv_done.setEnabled(isEnable);
        } else {
            tv_done.setBackground(getResources().getDrawable(R.drawable.rounded_button_grey_shape));
            tv_done.setEnabled(isEnable);
        }
    }

    /**
     * Handles a row tap from the adapter. time carries the hour in its first two characters or as
     * a single digit, and is checked with TimeUtils.isPastTime against cDate. Hours over 12 become
     * PM hours, so "14" checks cDate with " 2:00 pm". Hour 12 is taken as noon or midnight by the
     * tapped view's text or, with no view, by schedule_pos being 12. When isPastTime returns true
     * the tap goes on; when it returns false, showDailog reports the time as past and the tap is
     * logged. An empty cell opens the add panel; a filled one opens alertPopUp.
     */
    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int pos, String time, Object clickedView) {
            if (isClickEventsDisable) {
                return;
            }
            schedule_pos = pos;
            String hourText = "";
            if (time.trim().length() != 1) {
                hourText = (time.trim()).substring(0, 2);
            } else {
                hourText = (time.trim());
            }
            int tTime = Integer.parseInt(hourText);
            boolean isPastTime=true;
            if (tTime > 12) {
                tTime = tTime - 12;
                isPastTime= TimeUtils.isPastTime(cDate + " " + tTime + ":00 pm");
            } else if (tTime == 12) {
                if(clickedView!=null){
                    if (clickedView.toString().trim().toLowerCase().contains("pm")) {
                        isPastTime= TimeUtils.isPastTime(cDate + " 12:00 pm");
                    }else {
                        isPastTime= TimeUtils.isPastTime(cDate + " 00:00 am");
                    }
                }else {
                    if(schedule_pos==12){
                        isPastTime= TimeUtils.isPastTime(cDate + " 12:00 pm");
                    }else {
                        isPastTime= TimeUtils.isPastTime(cDate + " 00:00 am");
                    }
                }
            }else {
                isPastTime= TimeUtils.isPastTime(cDate + " " + tTime + ":00 am");
            }

            if(isPastTime){
                if(time.length()==1){
                    time="0"+time;
                }
                String date;
                // HHmm time for the clear requests: the hour padded to two digits plus 00 when pos
                // is 1 and 30 otherwise, so "9" with pos 1 gives "0900".
                if (pos == 1) {
                    date = time + "00";
                } else {
                    date = time + "30";
                }
                if(clickedView==null){
                    addScheduleView(true,pos);
                    expand(root_layout_schedule);
                }else {
                    if (clickedView.equals("OK_TO_CALL")) {
                        alertPopUp(date, clickedView);
                    } else {
                        alertPopUp(date, clickedView);
                    }
                }
            }else {
                showDailog();
                if(mContext!=null) {
                    LogManager.d(mContext,
                            "eventTitle: Day view -> itemClickListener "+pos+ ", tTime : " + tTime + ", cDate : " + cDate+", text : "+time+", Current Time : "+ TimeUtils.getToday());
                }
            }
        }
    };

    /**
     * Asks the server which target dates already hold a schedule, sending cDate reformatted for
     * copying with a one-day or six-day duration. A non-empty list opens the overwrite popup and
     * an empty list copies at once. A null reply or a failure does nothing beyond hiding the
     * progress.
     */
    private void checkCopyAvailabilityOrNot(String date, boolean isOneDay) {
        String dateTime=TimeUtils.convertDateFormateForCopy(date);
        String duration=isOneDay?DURATION_ONE_DAY:DURATION_SIX_DAY;

        progressBarHandler.show();

        CheckCopyAvailabilityRequest.getInstance().send(mContext, dateTime,
                duration, psychicId, new Listener<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> response) {
                        progressBarHandler.hide();

                        if (response != null) {

                            if(response.size()>0){
                                copyDayToNext(isOneDay,response);
                            }else {
                                copySchedule();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, VolleyError volleyError) {
                        progressBarHandler.hide();
                        Log.e("failed", "dashboard_failed");
                    }
                });
    }

    /**
     * Sends a clear or cancel request. A true isSuccess reloads the day. Otherwise the last
     * bar-separated field of responseMessage is shown in the two-hour dialog, with an empty
     * message if reading it throws, and nothing is shown when there is no responseMessage. A
     * missing isSuccess throws JSONException, which is logged with the request; the finally block
     * hides the progress on every success path. A failure reloads the day.
     */
    private void clearScheduleOfDay(JSONObject request) {
        progressBarHandler.show();
        ClearScheduleRequest.getInstance().send(mContext, request, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.getBoolean("isSuccess")) {
                        getScheduleData(cDate);
                    } else {
                        if(response.has("responseMessage")){
                            try{
                                String[] messages=response.getString("responseMessage").split(Pattern.quote("|"));
                                alertPopUpTwoHourLeft(messages[messages.length-1]);
                            }catch (Exception e){
                                alertPopUpTwoHourLeft("");
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogManager.e(mContext, "DayFragment, clearScheduleOfDay : error : "+e.getMessage()+", request : "+String.valueOf(request));
                }finally {
                    progressBarHandler.hide();
                }
            }

            @Override
            public void onFailure(int errorCode, VolleyError volleyError) {
                progressBarHandler.hide();
                getScheduleData(cDate);
                Log.e("failed", "dashboard_failed");
            }
        });
    }

    /**
     * Shows an error dialog whose single OK button only closes it.
     */
    private void showErrorDailog(String smg) {
        new AppDialog(getActivity()).showAlertDialog("Error"
                , smg, "OK", "", new AppDialog.OnAlertOkClick() {
                    @Override
                    public void onClick() {

                    }
                }, false);
    }

    /**
     * Jumps to the day of the month held in specialDate. The calendar moves by that day's
     * difference from today's day of month, then takes the month of TimeUtils.presentCalendar;
     * with today the 10th, specialDate "25" moves 15 days ahead to the 25th. specialDate must be
     * an integer string. Only the text from the second getNextAndPriviosDate call is shown and
     * loaded.
     */
    private void getSpecifickRecaord() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeUtils.tz);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.DATE,  Integer.parseInt(specialDate)-dayOfMonth);
        calendar.set(Calendar.MONTH, TimeUtils.presentCalendar.get(Calendar.MONTH));
        TimeUtils.setCurrentDate(calendar);
        String nextOrPrivious = "";
        nextOrPrivious = TimeUtils.getNextAndPriviosDate(true);
        nextOrPrivious = TimeUtils.getNextAndPriviosDate(false);
        tv_date.setText(setdateExt(nextOrPrivious));
        getScheduleData(TimeUtils.convertDateFormate(nextOrPrivious));
    }

    /**
     * Past-time notice used by itemClickListener; both buttons only close it.
     */
    void showDailog() {
        new AppDialog(getActivity()).showAlertDialogWithCancel("Error"
                , "Your request cannot be processed because the date/time is in the past.", "OK", "", new AppDialog.OnAlertOkClick() {
                    @Override
                    public void onClick() {

                    }
                }, new AppDialog.OnAlertOkClick() {
                    @Override
                    public void onClick() {

                    }
                },false,null,false);
    }

    /**
     * Shown when a copy is tapped on a day with no rows in Todaydata; both buttons only close it.
     */
    void showNoRecordDailog() {
        new AppDialog(getActivity()).showAlertDialogWithCancel("Copy day"
                , "You don't have any schedule to copy.", "OK", "", new AppDialog.OnAlertOkClick() {
                    @Override
                    public void onClick() {

                    }
                }, new AppDialog.OnAlertOkClick() {
                    @Override
                    public void onClick() {

                    }
                },false,null,false);
    }

    /**
     * Collects a comment and makeup times before cancelling a booked appointment. Submit stays
     * disabled until both fields hold non-blank text. Clear-both mode sends an ID with the OAIDD
     * prefix that copySchedule also uses, plus ClearBothWithBooked; otherwise it sends the OAIDH
     * prefix shared with addSchedule, plus CancelBookedAppointment.
     */
    private void alertPopUpCancekAppt(String text, boolean isClerBoth) {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.popup_to_cancel_booked_appt);
        EditText et_title1 = dialog.findViewById(R.id.et_title1);
        EditText et_title2 = dialog.findViewById(R.id.et_title2);
        TextView btn_submit = dialog.findViewById(R.id.btn_submit);
        TextView btn_close = dialog.findViewById(R.id.btn_close);
        ImageView img_close = dialog.findViewById(R.id.img_close);
        btn_submit.setEnabled(false);
        et_title1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The check reads both fields, so typing in either one re-evaluates the pair.
                if (et_title1.getText().toString().trim().equalsIgnoreCase("")) {
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundResource(R.drawable.rounded_button_grey_shape);
                } else if (et_title2.getText().toString().trim().equalsIgnoreCase("")) {
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundResource(R.drawable.rounded_button_grey_shape);
                } else {
                    btn_submit.setEnabled(true);
                    btn_submit.setBackgroundResource(R.drawable.rounded_button_orange_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_title2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (et_title1.getText().toString().trim().equalsIgnoreCase("")) {
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundResource(R.drawable.rounded_button_grey_shape);
                } else if (et_title2.getText().toString().trim().equalsIgnoreCase("")) {
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundResource(R.drawable.rounded_button_grey_shape);
                } else {
                    btn_submit.setEnabled(true);
                    btn_submit.setBackgroundResource(R.drawable.rounded_button_orange_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                JSONObject jsonObject = new JSONObject();
                try {
                    String buttionID = "";
                    if (isClerBoth) {
                        buttionID = "OAIDD" + TimeUtils.convertDateForButtonID(cDate) + text;
                        jsonObject.put("ScheduleClearType", "ClearBothWithBooked");
                    } else {
                        buttionID = "OAIDH" + TimeUtils.convertDateForButtonID(cDate) + text;
                        jsonObject.put("ScheduleClearType", "CancelBookedAppointment");
                    }
                    jsonObject.put("ButtonID",buttionID);
                    jsonObject.put("ExtID", psychicId);
                    jsonObject.put("IsHalfHour", false);
                    jsonObject.put("Comments", et_title1.getText().toString().trim());
                    jsonObject.put("MakeupTimes", et_title2.getText().toString().trim());
                    jsonObject.put("Action", "");
                    jsonObject.put("ApplicationSource", StaticVarUtils.ApplicationSourceType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                clearScheduleOfDay(jsonObject);
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Compares today in TimeUtils.tz with cDate through TimeUtils.getDaysDiffrence. A negative
     * result disables both copy buttons at half alpha; zero or more enables them at full alpha.
     */
    void setCopyEnable() {
        SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        fmt.setTimeZone(TimeUtils.tz);
        String stcurrentDate = fmt.format(new Date());
        int days = TimeUtils.getDaysDiffrence(stcurrentDate, cDate);

        if (days < 0) {
            tv_copy_day_to_next.setEnabled(false);
            tv_copy_day_to_next.setAlpha((float) 0.5);
            tv_copy_6_days.setEnabled(false);
            tv_copy_6_days.setAlpha((float) 0.5);
        } else {
            tv_copy_day_to_next.setEnabled(true);
            tv_copy_day_to_next.setAlpha((float) 1);
            tv_copy_6_days.setEnabled(true);
            tv_copy_6_days.setAlpha((float) 1);
        }
    }

    /**
     * Appends an ordinal to the number after the last space: 1, 21 and 31 get st, 2 and 22 get nd,
     * 3 and 23 get rd, and everything else gets th, so 11, 12 and 13 become 11th, 12th and 13th.
     * The text must contain a space, since substring throws when lastIndexOf returns -1.
     */
    String setdateExt(String dateText) {
        String date = "";
        String dateNmuber = dateText.substring(dateText.lastIndexOf(" "), dateText.length()).trim();
        if (dateNmuber.equalsIgnoreCase("1") || dateNmuber.equalsIgnoreCase("21") || dateNmuber.equalsIgnoreCase("31")) {
            date = dateText + "st";
        } else if (dateNmuber.equalsIgnoreCase("2") || dateNmuber.equalsIgnoreCase("22")) {
            date = dateText + "nd";
        } else if (dateNmuber.equalsIgnoreCase("3") || dateNmuber.equalsIgnoreCase("23")) {
            date = dateText + "rd";
        } else {
            date = dateText + "th";
        }
        return date;
    }

    /**
     * Resets each type row to its icon alone, removing any check mark before setSelectedText adds
     * one.
     */
    void refreshSchedule() {
        tv_appointment_only.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_appt_only, 0, 0, 0);
        tv_appointment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_appt, 0, 0, 0);
        tv_available.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_available, 0, 0, 0);
        tv_appointment_vip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vip_appt, 0, 0, 0);
        tv_reachable.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ok_to_call, 0, 0, 0);
    }

    /**
     * Enables Done when the start is before the end, judged by the int fields. An earlier start
     * hour is enough; at the same hour, the end minute must be a multiple of 30 and after the
     * start minute. Example: 14:00 to 14:30 enables Done, and 15:00 to 14:00 disables it.
     */
    void isValidateTime() {
        if (startHr > EndHr) {
            setEnable(false);
        } else if (startHr == EndHr) {
            if (EndMn % TIME_PICKER_INTERVAL == 0) {
                if (EndMn > startMn) {
                    setEnable(true);
                } else {
                    setEnable(false);
                }
            } else {
                setEnable(false);
            }

        } else {
            setEnable(true);
        }
    }


}
