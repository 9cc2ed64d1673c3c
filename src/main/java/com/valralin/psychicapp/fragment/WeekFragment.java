/*
 * Drives a week-view screen for a user's schedule: it builds a list of days from TimeUtils, loads
 * that week's slots from the server and shows them in two lists, a 7-column day-header grid and a
 * row list of schedule entries. The left and right arrows move the shown week back or forward,
 * capped at three steps either way by a shared offset counter, and each move rebuilds the day list
 * through setData and getScheduleData. The two copy buttons first ask the server which future
 * weeks would be overwritten, then show a confirming tooltip popup that dims the screen and blocks
 * other clicks until copy or cancel. Day actions raised by the header adaptor (open day, add or
 * clear ok-to-call, clear, mark unavailable) send their requests and reload the current week when
 * they finish.
 */
package com.valralin.psychicapp.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.activity.BaseActivity;
import com.valralin.psychicapp.adapters.WeekDaysAdaptor;
import com.valralin.psychicapp.adapters.WeekScheduleAdaptor;
import com.valralin.psychicapp.customs.AppDialog;
import com.valralin.psychicapp.customs.ToolTip.Tooltip;
import com.valralin.psychicapp.customs.ToolTip.TooltipAnimation;
import com.valralin.psychicapp.listener.OnItemClickListener;
import com.valralin.psychicapp.models.others.WeekModal;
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
import com.valralin.psychicapp.utils.ProgressBarHandler;
import com.valralin.psychicapp.utils.StaticVarUtils;
import com.valralin.psychicapp.utils.TimeUtils;
import com.valralin.psychicapp.utils.Validation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks from its own buttons and popup through onClick, and item actions from
 * WeekDaysAdaptor through onItemClick.
 */
public class WeekFragment extends Fragment
implements View.OnClickListener,
OnItemClickListener
{

    /**
     * Sent as the schedule type when asking the server which weeks a copy would overwrite.
     */
    public static final String DURATION_ONE_WEEK = "OneWeek";
    public static final String DURATION_THREE_WEEK = "ThreeWeek";
    /**
     * Appended to the copy request's button ID to tell a one-week copy from a three-week copy.
     */
    public static final String COPY_ONE_WEEK = "CopyWeekOne";
    public static final String COPY_THREE_WEEK = "CopyWeekThree";
    /**
     * Self reference handed to WeekDaysAdaptor along with the listener argument.
     */
    WeekFragment weekFragment;
    private LinearLayoutManager layoutManager;
    private WeekDaysAdaptor weekDaysAdaptor;
    private Context mContext;
    /**
     * After setData runs, holds the shown days in order followed by one trailing entry whose
     * getDay() supplies the month label.
     */
    private ArrayList<WeekModal> weeksData = new ArrayList<>();
    /**
     * Date of the week's first day as last requested from the server; refresh, clear and add
     * reload with it, and copy derives the next week from it.
     */
    private String cDate;
    private SwipeRefreshLayout refresh;
    private RecyclerView recyclerview_week;
    private RecyclerView recycler_view_week;
    /**
     * Time interval labels from TimeUtils, passed unchanged to every WeekScheduleAdaptor built
     * here.
     */
    private List<String> todatTimes = new ArrayList<>();
    private WeekScheduleAdaptor weekScheduleAdaptor;
    private String psychicId;
    public TextView tv_cancel, tv_copy;
    public TextView tv_msg;
    private ProgressBarHandler progressBarHandler;
    public LinearLayout layout_copy_data;
    public TextView tv_copy_3_weeks, tv_copy_week_to_next;
    public View view_rc_bg;
    public RelativeLayout rel_bottom, rel_root;
    private Tooltip tooltip;
    private TextView tv_month;
    /**
     * Per-day schedule of the shown week; an empty list makes both copy buttons show the
     * no-schedule dialog instead of copying.
     */
    public List<ScheduleDayResponseModel> Todaydata = new ArrayList<>();
    private ImageView image_right, image_left;
    /**
     * Remembers which copy button started the flow, so the popup's copy button sends the matching
     * button ID suffix.
     */
    boolean isOneWeekSchedule;
    /**
     * True only for the single resend after the user accepts a server CONFIRM message;
     * copySchedule resets it as soon as it has built the request.
     */
    private boolean isConfirmCopy = false;
    LinearLayout layout_hint1, layout_hint2;
    /**
     * Tells setMenuVisibility whether the week list was already built, so later visibility changes
     * reload instead of resetting to the current week.
     */
    boolean isAleadyFragmentLoaded = false;
    /**
     * Week offset from the starting week, kept within -3 to 3; for example, three right presses
     * from 0 give 3 and disable the right arrow.
     */
    private int valueForNextAndPre = 0;
    /**
     * Set by setCurrentForDay so the next right-arrow click rebuilds the week without changing the
     * offset.
     */
    private boolean isloadedfromDay = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wek, container, false);
        mContext = getActivity();
        // Kept so getScheduleData can pass this fragment to each new WeekDaysAdaptor.
        weekFragment = this;
        initXML(root);
        return root;
    }

    private void initXML(View root) {

        progressBarHandler = new ProgressBarHandler(mContext);
        refresh = root.findViewById(R.id.refresh);
        layout_copy_data = root.findViewById(R.id.layout_copy_data);
        rel_bottom = root.findViewById(R.id.rel_bottom);
        rel_root = root.findViewById(R.id.rel_root);
        image_right = root.findViewById(R.id.image_right);
        image_left = root.findViewById(R.id.image_left);
        tv_month = root.findViewById(R.id.tv_month);
        view_rc_bg = root.findViewById(R.id.view_rc_bg);

        layout_hint1 = root.findViewById(R.id.layout_hint1);
        layout_hint2 = root.findViewById(R.id.layout_hint2);
        tv_copy_3_weeks = root.findViewById(R.id.tv_copy_3_weeks);
        tv_copy_week_to_next = root.findViewById(R.id.tv_copy_week_to_next);

        recyclerview_week = root.findViewById(R.id.recyclerview_week);
        recycler_view_week = root.findViewById(R.id.recycler_view_week);
        // The header grid shows one column per weekday, so seven cells form a single row.
        recycler_view_week.setLayoutManager(new GridLayoutManager(mContext, 7));
        layoutManager = new LinearLayoutManager(mContext);
        recyclerview_week.setLayoutManager(layoutManager);
        // The stored user name is used as the numeric ID; copy and add parse it with
        // Integer.parseInt, so a non-numeric value throws there.
        psychicId = AppPreferences.getTokens(mContext).userName;

        todatTimes = TimeUtils.getTodayTimeInterval();

        recyclerview_week.setNestedScrollingEnabled(false);


        image_left.setOnClickListener(this);
        image_right.setOnClickListener(this);
        tv_copy_3_weeks.setOnClickListener(this);
        tv_copy_week_to_next.setOnClickListener(this);
        // Tags start at 0 because setCopyEnable casts the left arrow's tag to int before any
        // navigation has set it.
        image_left.setTag(0);
        image_right.setTag(0);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because the request shows its own progress bar;
                // the reload keeps index 0 since the list was already trimmed.
                refresh.setRefreshing(false);
                getScheduleData(cDate, false);
            }
        });

    }

    /**
     * Reorders a freshly built weeksData and starts loading it: the entry at index 1 moves to the
     * end and labels the month, then index 0 provides the request date and is dropped inside
     * getScheduleData. For example [A, M, D1, D2] becomes [A, D1, D2, M] here and [D1, D2, M]
     * after the request starts.
     */
    private void setData() {

        try {

            // A list with fewer than two entries throws here; the catch below logs it and the
            // screen keeps its old week.
            WeekModal weekModal = weeksData.get(1);
            if (weekModal != null) {
                weeksData.remove(weekModal);
                weeksData.add(weekModal);
                if (tv_month != null && !Validation.isEmptyString(weeksData.get(weeksData.size() - 1).getDay()))
                    tv_month.setText(weeksData.get(weeksData.size() - 1).getDay());

                // Passing true makes getScheduleData remove index 0 after saving its date as
                // cDate.
                getScheduleData(weeksData.get(0).getDate(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Time of the last accepted arrow click, for the one-second debounce.
     */
    private long mLastClickTime = 0;
    /**
     * True while the copy popup is open; onItemClick ignores all adaptor actions until
     * setBGTrasperent(false, …) clears it.
     */
    public boolean isClickEventsDisable = false;

    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.tv_copy_3_weeks:
                // A non-null tv_cancel means the copy popup is already open, so a second copy flow
                // is not started.
                if (tv_cancel == null) {
                    isOneWeekSchedule = false;
                    if (Todaydata.size() == 0) {
                        showNoRecordDailog();
                        return;
                    }
                    // The copy target starts one week after the shown week's first day, converted
                    // to the server's date format.
                    String date = TimeUtils.getNextWeekDate(cDate);
                    checkCopyAvailabilityOrNot(TimeUtils.convertDateFormate(date), isOneWeekSchedule);
                }
                break;

            case R.id.tv_copy_week_to_next:
                if (tv_cancel == null) {
                    isOneWeekSchedule = true;
                    if (Todaydata.size() == 0) {

                        showNoRecordDailog();
                        return;
                    }
                    String date = TimeUtils.getNextWeekDate(cDate);
                    checkCopyAvailabilityOrNot(TimeUtils.convertDateFormate(date), isOneWeekSchedule);
                }
                break;
            case R.id.image_left:
                // Clicks less than 1000 ms after the last accepted arrow click are dropped, which
                // also covers the programmatic click from setCurrentForDay.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }

                // At the lower bound the arrow is disabled and nothing moves; the click time is
                // stored only after this check, so a refused click does not restart the debounce.
                if (valueForNextAndPre == -3) {
                    image_left.setEnabled(false);
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                checkNexThreeWeek(false);
                // The offset is updated first so arrow states and tags are current when setData
                // reaches setCopyEnable.
                weeksData = TimeUtils.getNextAndPriviodWeekData(false);
                setData();


                break;

            case R.id.image_right:

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }

                if (valueForNextAndPre == +3) {
                    image_right.setEnabled(false);
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                checkNexThreeWeek(true);
                weeksData = TimeUtils.getNextAndPriviodWeekData(true);
                setData();

                break;

            // The copy and cancel views belong to the tooltip popup, which registers this fragment
            // as their click listener in copyDayToNext.
            case R.id.tv_copy:
                copySchedule();
                break;

            // Closing the popup restores the screen and nulls tv_cancel, which lets the copy
            // buttons start a new flow.
            case R.id.tv_cancel:
                tooltip.dismiss(true);
                setBGTrasperent(false, false);
                tv_cancel = null;
                break;
        }
    }

    /**
     * Moves the offset one step and updates the arrows; it returns true only when the result stays
     * inside -3 to 3. At a bound, a move toward the bound is refused and a move away is applied.
     * For example, from 2 a right press gives 3 and disables the right arrow, then a left press
     * gives 2 and enables both arrows again.
     */
    private boolean checkNexThreeWeek(boolean isNextKey) {

        // Consumes the setCurrentForDay flag once, leaving the offset and arrows untouched.
        if (isloadedfromDay) {
            isloadedfromDay = false;
            return false;
        }

        // The step is applied here only away from the bounds; at ±3 the branches below decide.
        if (valueForNextAndPre != 3 && valueForNextAndPre != -3) {
            setPos(isNextKey);
        }

        if (valueForNextAndPre == 3) {
            // next
            if (!isNextKey) {
                // At +3 only a left press moves, stepping back to 2 so the right arrow becomes
                // enabled again.
                setPos(isNextKey);
            }
            image_right.setEnabled(valueForNextAndPre != 3);
            image_left.setEnabled(true);

            image_right.setAlpha(valueForNextAndPre != 3 ? 1f : 0.5f);
            image_left.setAlpha(1f);


            return false;
        } else if (valueForNextAndPre == -3) {
            // previous
            if (isNextKey) {
                setPos(isNextKey);
            }
            image_left.setEnabled(valueForNextAndPre != -3);
            image_left.setAlpha(valueForNextAndPre != -3 ? 1f : 0.5f);
            image_right.setAlpha(1f);
            image_right.setEnabled(true);

            return false;

        } else {
            // Tags are updated only inside the range, so at ±3 they keep the previous value;
            // setCopyEnable reads the left tag to lock the three-week copy once the shown week is
            // ahead of the start.
            image_left.setTag(valueForNextAndPre);
            image_right.setTag(valueForNextAndPre);

            image_left.setAlpha(1f);
            image_right.setAlpha(1f);
            image_left.setEnabled(true);
            image_right.setEnabled(true);

            return true;
        }


    }

    /**
     * Moves the offset by one toward the pressed arrow, without any bound check of its own.
     */
    private void setPos(boolean isNextKey) {

        if (isNextKey) {
            valueForNextAndPre++;
        } else
            valueForNextAndPre--;


    }


    /**
     * Sends the copy request for the week in cDate and handles the three possible replies: a
     * CONFIRM message asks the user and, on Continue, resends with the confirmed flag; a WARNING
     * message is only shown; any other message counts as done and moves the view forward one week.
     */
    private void copySchedule() {

        CopyScheduleRequestModel model = new CopyScheduleRequestModel();
        // Button ID is "OAIDD", the converted date of the first shown day, then the one-week or
        // three-week suffix.
        model.setButtonID(isOneWeekSchedule ? ("OAIDD" + TimeUtils.convertDateForButtonID(cDate) + COPY_ONE_WEEK) : ("OAIDD" + TimeUtils.convertDateForButtonID(cDate) + COPY_THREE_WEEK));
        model.setExtId(Integer.parseInt(psychicId));
        // The first request goes out unconfirmed so the server can answer with a CONFIRM message
        // before copying.
        if (isConfirmCopy) model.setIsConfirmed(1);
        else model.setIsConfirmed(0);
        model.setIsoktoCall(0);
        model.setScheduleType(2);
        model.setApplicationSourceType(StaticVarUtils.ApplicationSourceType);

        // Reset before sending so only this request carries the confirmation.
        isConfirmCopy = false;

        CopyScheduleRequest.getInstance().send(mContext, model, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                progressBarHandler.hide();

                try {
                    String msg = response.getString("responseMessage");
                    if (msg.contains("CONFIRM")) {

                        // split takes a regular expression, so the pipe is escaped; the dialog
                        // text is taken from the fourth field.
                        String[] parts = msg.split("\\|");
                        AppDialog appDialog = new AppDialog(getActivity());
                        appDialog.showAlertDialogWithCancel("Confirmation", "" + parts[3], "Continue", "Cancel", new AppDialog.OnAlertOkClick() {
                                    @Override
                                    public void onClick() {
                                        // Accepting sets the flag and calls this method again,
                                        // producing one confirmed request.
                                        isConfirmCopy = true;
                                        copySchedule();
                                    }
                                },
                                new AppDialog.OnAlertOkClick() {
                                    @Override
                                    public void onClick() {

                                    }
                                }, false, null, false);
                    } else if (msg.contains("WARNING")) {
                        String[] parts = msg.split("\\|");
                        AppDialog appDialog = new AppDialog(getActivity());
                        appDialog.showAlertDialogWithCancel("WARNING", "" + parts[3], "OK", "Cancel", new AppDialog.OnAlertOkClick() {
                                    @Override
                                    public void onClick() {

                                    }
                                },
                                new AppDialog.OnAlertOkClick() {
                                    @Override
                                    public void onClick() {

                                    }
                                }, false, null, false);
                    } else {
                        // After a completed copy the view advances one week as a right press
                        // would, so the copied week is shown.
                        checkNexThreeWeek(true);
                        weeksData = TimeUtils.getNextAndPriviodWeekData(true);
                        setData();
                    }


                    // Closes the popup if it is still open, on every reply type.
                    if (tv_cancel != null) {
                        tv_cancel.performClick();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, VolleyError e) {
                progressBarHandler.hide();
                if (tv_cancel != null) {
                    tv_cancel.performClick();
                }
                Log.e("failed", "dashboard_failed");
            }
        });
    }

    /**
     * Used as the visibility hook: the first time it turns visible the week list is built from
     * today, later it reloads the shown week and re-syncs with the day view; when hidden the popup
     * and dimming are cleared.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            if (isAleadyFragmentLoaded) {
                // Index 0 is the first shown day here because setData already dropped the leading
                // entry.
                getScheduleData(weeksData.get(0).getDate(), false);
                setCurrentForDay();
            } else {
                isAleadyFragmentLoaded = true;
                // Builds the starting week only once; after this the arrows and copies replace
                // weeksData.
                weeksData = TimeUtils.getWeekData();
                setData();
            }
        } else {
            // Cleanup runs only once the header adaptor exists, that is, after at least one load.
            if (weekDaysAdaptor != null) {
                weekDaysAdaptor.setVisible();
                setBGTrasperent(false, false);
                if (tooltip != null)
                    tooltip.dismiss();
            }
        }
    }


    /**
     * Saves the request date, optionally drops the leading entry (status true), refreshes the copy
     * button states, rebuilds the header grid, then loads the week's schedule and rebuilds the row
     * list when it returns.
     */
    private void getScheduleData(String cDate, boolean status) {
        this.cDate = cDate;

        // Only setData passes true; every reload passes false, since the list is already trimmed.
        if (status) weeksData.remove(0);
        setCopyEnable();
        // The header grid is rebuilt before the request, so it shows the new week even if the
        // request fails.
        weekDaysAdaptor = new WeekDaysAdaptor(weeksData, mContext, rel_root, weekFragment, this);
        recycler_view_week.setAdapter(weekDaysAdaptor);
        progressBarHandler.show();
        ScheduleRequest.getInstance().send(mContext, cDate, "Weekly", "All", psychicId, new Listener<Object>() {
            @Override
            public void onSuccess(Object response) {
                progressBarHandler.hide();
                // On success the old list is emptied before being replaced, whether or not the
                // response is null.
                Todaydata.clear();
                if (response != null) {
                    Todaydata = (ArrayList<ScheduleDayResponseModel>) response;
                    for (int row = 0; row < Todaydata.size(); row++) {
                        boolean isUnavailable = false;
                        // Scans every slot of the day for an "Unavailable" status, ignoring case.
                        for (int col = 0; col < Todaydata.get(row).getData().size(); col++) {
                            if (Todaydata.get(row).getData().get(col).getScheduledStatus().equalsIgnoreCase("Unavailable"))
                                isUnavailable = true;
                        }


                        // a day with any unavailable slot is marked unavailable as a whole
                        if (isUnavailable) {
                            for (int col = 0; col < Todaydata.get(row).getData().size(); col++) {
                                Todaydata.get(row).getData().get(col).setUnavailable2(true);
                            }
                            Todaydata.get(row).setUnavailable(true);
                        }

                    }

                    // The row adaptor receives the same weeksData, time labels and the marked
                    // schedule.
                    weekScheduleAdaptor = new WeekScheduleAdaptor(weeksData, Todaydata, todatTimes, mContext);
                    recyclerview_week.setAdapter(weekScheduleAdaptor);
                    // Removing before adding keeps one scroll listener registered across repeated
                    // reloads.
                    recyclerview_week.removeOnScrollListener(onScrollListener);
                    recyclerview_week.addOnScrollListener(onScrollListener);
                } else {
                    // A null response is shown as an empty week rather than keeping the previous
                    // data.
                    Todaydata = new ArrayList<>();
                    weekScheduleAdaptor = new WeekScheduleAdaptor(weeksData, Todaydata, todatTimes, mContext);
                    recyclerview_week.setAdapter(weekScheduleAdaptor);
                    recyclerview_week.removeOnScrollListener(onScrollListener);
                    recyclerview_week.addOnScrollListener(onScrollListener);
                }
            }

            @Override
            public void onFailure(int errorCode, VolleyError e) {
                // On failure the previous row list stays on screen and only the progress bar is
                // hidden.
                progressBarHandler.hide();
                Log.e("failed", "dashboard_failed");
            }
        });
    }


    /**
     * Asks the server which weeks a copy starting at the given date would overwrite; an empty
     * answer copies at once, a non-empty one opens the confirming popup, and a null one does
     * nothing.
     */
    private void checkCopyAvailabilityOrNot(String date, boolean isOneWeekSchedule) {
        progressBarHandler.show();
        // The date is converted a second time, into the format the availability request expects.
        date = TimeUtils.convertDateFormateForCopy(date);
        String scheduleType;
        if (isOneWeekSchedule) {
            scheduleType = DURATION_ONE_WEEK;
        } else {
            scheduleType = DURATION_THREE_WEEK;
        }
        progressBarHandler.show();

        CheckCopyAvailabilityRequest.getInstance().send(mContext, date, scheduleType, psychicId, new Listener<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> availabilityResponse) {
                progressBarHandler.hide();
                if (availabilityResponse != null) {
                    // No conflicting weeks means nothing is overwritten, so the copy is sent
                    // without asking.
                    if (availabilityResponse.size() == 0) {
                        copySchedule();
                    } else copyDayToNext(isOneWeekSchedule, availabilityResponse);
                }
            }

            @Override
            public void onFailure(int errorCode, VolleyError e) {
                progressBarHandler.hide();
                Log.e("failed", "dashboard_failed");
            }
        });
    }

    /**
     * Inflates the copy popup, fills its message with the conflicting weeks and shows it as a
     * tooltip above the copy button that was pressed, then dims the rest of the screen.
     */
    private void copyDayToNext(boolean isOneWeekSchedule, ArrayList<String> availabilityResponse) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_copy_day_to_next, null);
        tv_copy = view.findViewById(R.id.tv_copy);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_msg = view.findViewById(R.id.tv_msg);

        tv_copy.setOnClickListener(this);
        // One conflicting week per line in the message text.
        String strDate = TextUtils.join("\n", availabilityResponse);
        TextView textView;
        if (isOneWeekSchedule) {
            textView = tv_copy_week_to_next;
            strDate = "This will overwrite the schedule you\ncurrently have in place for week:\n\n" + strDate + "\n\nAre you sure?";
            if (availabilityResponse.size() > 0) tv_msg.setText(strDate);
            else
                tv_msg.setText(getResources().getString(R.string.tv_one_day_copy));
        } else {
            textView = tv_copy_3_weeks;
            strDate = "This will overwrite the schedule you\ncurrently have in place for week(s):\n\n" +
                    strDate +
                    "\n\nAre you sure?";
            if (availabilityResponse.size() > 0) tv_msg.setText(strDate);
            else
                tv_msg.setText(getResources().getString(R.string.tv_six_day_copy));
        }

        // The popup cannot be dismissed by tapping outside; it closes only through its cancel
        // button or after a copy reply.
        tooltip = new Tooltip.Builder(mContext)
                .anchor(textView, Tooltip.TOP)
                .content(view)
                .into(rel_root)
                .cancelable(false)
                .animate(new TooltipAnimation(3, 300, false))
                .withTip(new Tooltip.Tip(32, 35, Color.WHITE))
                .show();

        // Dims the screen and blocks other clicks while the popup is open.
        setBGTrasperent(true, isOneWeekSchedule);
        tv_cancel.setTag(1);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * With isShow true, shows the dim overlay, fades the hints, and disables arrows, adaptor
     * clicks and list layout; with false, restores all of that and marks the popup closed. The
     * second argument chooses which copy button gets the highlighted background; it does nothing
     * when hiding.
     */
    void setBGTrasperent(boolean isShow, boolean isOneWeekSchedule) {
        try {
            if (mContext != null) {
                // With no context nothing changes, so the blocked state stays as it was.
                if (isShow) {

                    view_rc_bg.setVisibility(View.VISIBLE);
                    layout_hint1.setAlpha(.3f);
                    layout_hint2.setAlpha(.3f);
                    if (isOneWeekSchedule) {
                        rel_bottom.setBackgroundColor(mContext.getResources().getColor(R.color.colorTransparent));
                        rel_root.setBackgroundColor(mContext.getResources().getColor(R.color.colorTransparent));
                        tv_copy_3_weeks.setBackgroundResource(R.drawable.et_rounded_copy_day);

                    } else {
                        rel_bottom.setBackgroundColor(mContext.getResources().getColor(R.color.colorTransparent));
                        rel_root.setBackgroundColor(mContext.getResources().getColor(R.color.colorTransparent));
                        tv_copy_week_to_next.setBackgroundResource(R.drawable.et_rounded_copy_day);

                    }
                    // Read by onItemClick to ignore adaptor actions while the popup is open.
                    isClickEventsDisable = true;
                    image_right.setEnabled(false);
                    image_left.setEnabled(false);
                    // Freezing the layout stops the schedule list from scrolling or relaying out
                    // behind the popup.
                    recyclerview_week.setLayoutFrozen(true);
                } else {
                    layout_hint1.setAlpha(1f);
                    layout_hint2.setAlpha(1f);
                    tv_copy_3_weeks.setBackgroundResource(R.drawable.et_rounded_copy_day_white);
                    tv_copy_week_to_next.setBackgroundResource(R.drawable.et_rounded_copy_day_white);
                    rel_bottom.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    rel_root.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                    view_rc_bg.setVisibility(View.GONE);
                    isClickEventsDisable = false;
                    // Both arrows are enabled regardless of the offset; the ±3 checks in onClick
                    // still refuse a move past the bounds.
                    image_right.setEnabled(true);
                    recyclerview_week.setLayoutFrozen(false);
                    image_left.setEnabled(true);
                    // Clearing tv_cancel lets the copy buttons start a new flow.
                    tv_cancel = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches adaptor actions by name; for "clear_ok_to_call" the position argument carries an
     * add or clear code rather than a row index, and the object holds the day's date.
     */
    @Override
    public void onItemClick(int position, String action, Object object) {

        // All actions are ignored while the copy popup is open.
        if (isClickEventsDisable) return;
        if (action.equalsIgnoreCase("move_details")) {
            // Hands the chosen day to DayFragment through a static field, then switches the pager
            // to page 0.
            DayFragment.specialDate = weeksData.get(position).getDay();
            if (getActivity() instanceof MyScheduleActivity) {
                ((MyScheduleActivity) getActivity()).viewPager.setCurrentItem(0);
            } else {
                try {
                    if (getActivity() != null) {
                        // When hosted inside a BaseActivity, the pager lives in that activity's
                        // current fragment; a failed cast is caught and only logged.
                        MyScheduleFragment myScheduleFragment = (MyScheduleFragment) (((BaseActivity) getActivity()).fragment);
                        if (myScheduleFragment != null && myScheduleFragment.viewPager != null)
                            myScheduleFragment.viewPager.setCurrentItem(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (action.equalsIgnoreCase("clear_ok_to_call")) {
            if (position == WeekDaysAdaptor.ADD_OK_TO_CALL) {
                addSchedule("" + object);
            } else if (position == WeekDaysAdaptor.CLEAR_OK_TO_CALL) {
                JSONObject jsonObject = getJSON("" + object, 1);
                clearScheduleOfDay(jsonObject);
            }


        } else if (action.equalsIgnoreCase("clear_schedule")) {
            // Clear type 2 clears the regular schedule for the whole day.
            JSONObject jsonObject = getJSON("" + object, 2);
            clearScheduleOfDay(jsonObject);

        } else if (action.equalsIgnoreCase("unavailable")) {
            // Clear type 3 marks the whole day unavailable.
            JSONObject jsonObject = getJSON("" + object, 3);
            clearScheduleOfDay(jsonObject);

        }
    }


    /**
     * Builds the clear request body for one day: type 1 clears ok-to-call, 2 the regular schedule,
     * 3 sets the day unavailable. Any other value leaves out ScheduleClearType. On a JSONException
     * the partly filled object is still returned.
     */
    JSONObject getJSON(String date, int clear) {
        JSONObject jsonClearObject = new JSONObject();
        String dateForButton = "";
        try {
            // Type 3 uses the "unav" button suffix; types 1 and 2 share "clea".
            if (clear == 3)
                dateForButton = "OAIDD" + TimeUtils.convertDateForButtonID(date + "") + "unav";
            else dateForButton = "OAIDD" + TimeUtils.convertDateForButtonID(date + "") + "clea";
            jsonClearObject.put("ButtonID", dateForButton);
            jsonClearObject.put("ExtID", psychicId);
            jsonClearObject.put("IsHalfHour", false);
            jsonClearObject.put("Comments", "");
            if (clear == 1)
                jsonClearObject.put("ScheduleClearType", "OkToCallFullDay");
            if (clear == 2)
                jsonClearObject.put("ScheduleClearType", "RegularFullDay");
            if (clear == 3)
                jsonClearObject.put("ScheduleClearType", "UnavailableFullDay");

            jsonClearObject.put("MakeupTimes", "");
            jsonClearObject.put("Action", "");
            jsonClearObject.put("ApplicationSource", StaticVarUtils.ApplicationSourceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonClearObject;
    }

    /**
     * Sends a clear request and reloads the shown week after success or a network failure; a reply
     * reporting failure instead shows its message and does not reload.
     */
    private void clearScheduleOfDay(JSONObject jsonObject) {
        progressBarHandler.show();

        ClearScheduleRequest.getInstance().send(mContext, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                progressBarHandler.hide();

                try {
                    // isSuccess true reloads the week; otherwise the message decides which dialog
                    // appears.
                    if (response.getBoolean("isSuccess")) {
                        getScheduleData(cDate, false);
                    } else {
                        String msg = response.getString("responseMessage");
                        // A "Failed" message shows its third pipe-separated field, a "WARNING"
                        // message its fourth; any other message shows nothing.
                        if (msg.contains("Failed")) {
                            String[] parts = msg.split("\\|");
                            AppDialog appDialog = new AppDialog(getActivity());
                            appDialog.showAlertDialogWithCancel("Error", "" + parts[2], "OK", "", new AppDialog.OnAlertOkClick() {
                                        @Override
                                        public void onClick() {

                                        }
                                    },
                                    new AppDialog.OnAlertOkClick() {
                                        @Override
                                        public void onClick() {

                                        }
                                    }, false, null, false);
                        } else if (msg.contains("WARNING")) {
                            String[] parts = msg.split("\\|");
                            AppDialog appDialog = new AppDialog(getActivity());
                            appDialog.showAlertDialogWithCancel("WARNING", "" + parts[3], "OK", "Cancel", new AppDialog.OnAlertOkClick() {
                                        @Override
                                        public void onClick() {

                                        }
                                    },
                                    new AppDialog.OnAlertOkClick() {
                                        @Override
                                        public void onClick() {

                                        }
                                    }, false, null, false);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, VolleyError e) {
                progressBarHandler.hide();
                Log.e("failed", "dashboard_failed");
                // Reloading after a network failure brings the screen back in line with the
                // server.
                getScheduleData(cDate, false);
            }
        });
    }

    /**
     * Adds a whole-day ok-to-call entry for the given date, with button ID "OAIDD" + converted
     * date + "okto", and reloads the shown week afterwards.
     */
    private void addSchedule(String date) {
        String dateForButton = "OAIDD" + TimeUtils.convertDateForButtonID(date) +
                "okto";

        AddScheduleRequestModel model = new AddScheduleRequestModel();
        model.setAction("");
        model.setIsoktoCall(true);
        model.setExtId((Integer.parseInt(psychicId)));
        model.setSlotDate(date);
        model.setHalfHour(false);
        model.setComments("");
        model.setButtonID(dateForButton);
        model.setMakeupTimes("");
        model.setSlotEndTime(dateForButton);
        model.setApplicationSourceType(StaticVarUtils.ApplicationSourceType);
        progressBarHandler.show();

        AddScheduleRequest.getInstance().send(getActivity(), model, new Listener<ScheduleDayResponseModel>() {
            @Override
            public void onSuccess(ScheduleDayResponseModel response) {

                progressBarHandler.hide();

                // A null success response leaves the screen unchanged.
                if (response != null)
                    getScheduleData(cDate, false);
            }

            @Override
            public void onFailure(int errorCode, VolleyError e) {
                progressBarHandler.hide();
                // The failure path reloads as well, so the day's state comes from the server.
                getScheduleData(cDate, false);
                Log.e("failed", "dashboard_failed");
            }
        });
    }

    /**
     * Shown when a copy is requested while the week has no schedule; both buttons only close it.
     */
    void showNoRecordDailog() {


        AppDialog appDialog = new AppDialog(getActivity());
        appDialog.showAlertDialogWithCancel("Copy week", "You don't have any schedule to copy.", "OK", "", new AppDialog.OnAlertOkClick() {
                    @Override
                    public void onClick() {

                    }
                },
                new AppDialog.OnAlertOkClick() {
                    @Override
                    public void onClick() {

                    }
                }, false, null, false);
    }


    /**
     * Allows pull-to-refresh only when the first row is at the top, so scrolling up inside the
     * list does not start a refresh.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (layoutManager.findFirstVisibleItemPosition() > 0)
                refresh.setEnabled(false);
            else refresh.setEnabled(true);

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    /**
     * Sets both copy buttons from the shown week: both are greyed out when
     * TimeUtils.getDaysDiffrence between today and the week's last day entry is negative;
     * otherwise the three-week copy follows the left arrow's offset tag and the one-week copy
     * follows the right arrow.
     */
    void setCopyEnable() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        String currentDate = dateFormat.format(new Date());
        // size() - 2 skips the trailing month entry, giving the last shown day.
        if (TimeUtils.getDaysDiffrence(currentDate, weeksData.get(weeksData.size() - 2).getDate()) < 0) {
            tv_copy_week_to_next.setEnabled(false);
            tv_copy_week_to_next.setAlpha(0.5f);
            tv_copy_3_weeks.setEnabled(false);
            tv_copy_3_weeks.setAlpha(0.5f);

        } else {


            // A positive tag means the view is already ahead of the starting week, so the
            // three-week copy is locked.
            if ((int) image_left.getTag() > 0) {
                tv_copy_3_weeks.setEnabled(false);
                tv_copy_3_weeks.setAlpha(0.5f);
            } else {
                tv_copy_3_weeks.setEnabled(true);
                tv_copy_3_weeks.setAlpha(1f);
            }

            // The one-week copy is locked whenever the right arrow is disabled, for example at
            // offset +3.
            if (!image_right.isEnabled()) {
                tv_copy_week_to_next.setEnabled(false);
                tv_copy_week_to_next.setAlpha(0.5f);
            } else {
                tv_copy_week_to_next.setEnabled(true);
                tv_copy_week_to_next.setAlpha(1f);
            }
        }
    }

    /**
     * Resets TimeUtils' current date to the shown week's first day and rebuilds the week through a
     * right-arrow click, which with isloadedfromDay set leaves the offset unchanged.
     */
    private void setCurrentForDay() {

        Calendar caldate = Calendar.getInstance();

        // cDate is parsed in TimeUtils' time zone, matching the MM/dd/yyyy form used for requests.
        DateFormat formatDate = new SimpleDateFormat("MM/dd/yyyy");
        formatDate.setTimeZone(TimeUtils.tz);
        Date date = null;
        try {
            date = formatDate.parse(cDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        caldate.setTime(date);
        TimeUtils.setCurrentDate(caldate);
        // The flag is set before the click so checkNexThreeWeek consumes it; the click still
        // passes through the debounce and the +3 check in onClick first.
        isloadedfromDay = true;
        image_right.performClick();

    }
}
