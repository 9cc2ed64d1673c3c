/*
 * Shows a two-tab schedule screen (Day and Week) as a full activity and keeps the toolbar's chat,
 * call and message icons in step with the psychic's status from the dashboard request. onCreate
 * builds the tabs, links them to a ViewPager in both directions and, after a short delay, switches
 * to the second tab. onResume fetches the dashboard once with a progress bar and then polls it on
 * a repeating Handler every StaticVarUtils.dashboardCallInterval, and onPause stops the polling.
 * Each successful response goes to updateChatStatus, which turns the chat status, phone status,
 * message flag and break end times into drawables.
 */
package com.valralin.psychicapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.adapters.MySchedulePagerAdaptor;
import com.valralin.psychicapp.models.response_model.DashboardResponseModelP;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.requests.DashboardRequest;
import com.valralin.psychicapp.utils.ProgressBarHandler;
import com.valralin.psychicapp.utils.StaticVarUtils;
import com.valralin.psychicapp.utils.Validation;

/**
 * Acts as its own tab listener and click listener, so tab taps and the back arrow both land in
 * methods of this class.
 */
public class MyScheduleActivity extends AppCompatActivity implements TabLayout.BaseOnTabSelectedListener, View.OnClickListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    private ImageView mNavChatIv, mNavCallIv, mNavMsgIv;
    private Context mContext;
    /**
     * Holds the last successful dashboard response. It is replaced on every onSuccess and is null
     * until the first one arrives.
     */
    private DashboardResponseModelP dashboardResponseModelP;
    /**
     * Read from the stored tokens' userName in onCreate and sent as the id in every dashboard
     * request.
     */
    private String psychicId;
    /**
     * The polling handler and its self-rescheduling runnable are both rebuilt on every onResume,
     * and onPause removes only the runnable held here.
     */
    private Handler handler;
    private Runnable runnable;
    private ImageView image_back;
    private ProgressBarHandler progressBarHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_myschedule);

        mContext = MyScheduleActivity.this;
        image_back = findViewById(R.id.image_back);

        tabLayout = findViewById(R.id.tabLayout);
        mNavChatIv = findViewById(R.id.iv_toolbar_chat_icon);
        mNavCallIv = findViewById(R.id.iv_toolbar_call_icon);
        mNavMsgIv = findViewById(R.id.iv_toolbar_message_icon);
        // Tab order fixes the page indexes: 0 is Day and 1 is Week. The resulting tab count of 2
        // is what the pager adapter is built with.
        tabLayout.addTab(tabLayout.newTab().setText("Day"));
        tabLayout.addTab(tabLayout.newTab().setText("Week"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        progressBarHandler = new ProgressBarHandler(mContext);
        psychicId = AppPreferences.getTokens(mContext).userName;


        viewPager = findViewById(R.id.pager);
        MySchedulePagerAdaptor adapter = new MySchedulePagerAdaptor
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        image_back.setOnClickListener(this);
        // Tab taps drive the pager here, and the page listener below drives the tabs back, so
        // swiping and tapping stay in step. Re-tapping the current tab does nothing extra because
        // onTabReselected is empty.
        tabLayout.setOnTabSelectedListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // After 100 ms on the main thread, both the tab and the pager move to index 1, so the
        // screen opens on the Week page.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                tabLayout.getTabAt(1).select();
                viewPager.setCurrentItem(1);
            }
        }, 100);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first fetch on each resume shows the progress bar. Later polls pass false so the
        // icons refresh without covering the screen.
        getDashboard(true);

        // refresh the dashboard every 10 seconds
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                getDashboard(false);
                // Re-posting itself from inside run keeps the poll going once per interval until
                // onPause removes it.
                handler.postDelayed(this, StaticVarUtils.dashboardCallInterval);
            }
        };
        handler.postDelayed(runnable, StaticVarUtils.dashboardCallInterval);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the next scheduled poll is cancelled. A request already sent can still call back
        // and repaint the icons.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Sends the dashboard request for psychicId. On success it stores the response and repaints
     * the toolbar icons; on failure it only hides the progress bar and logs. An empty psychicId
     * records this screen in StaticVarUtils.screenIdentifier, and the request is still sent.
     */
    private void getDashboard(final boolean showProgress) {

        if (showProgress)
            progressBarHandler.show();
        if (Validation.isEmptyString(psychicId)) {
            StaticVarUtils.screenIdentifier = "MyScheduleActivity";
        }
        DashboardRequest.getInstance().send(mContext, true, psychicId, new Listener<DashboardResponseModelP>() {
            @Override
            public void onSuccess(DashboardResponseModelP response) {
                dashboardResponseModelP = response;
                // hide runs on both outcomes, including silent polls where show was never called.
                progressBarHandler.hide();
                updateChatStatus(dashboardResponseModelP);
            }

            @Override
            public void onFailure(int status, VolleyError error) {
                progressBarHandler.hide();
                Log.e("failed", "dashboard_failed");
            }
        });
    }

    /**
     * Chooses each toolbar icon from the response. AVAILABLE, PENDING, ONLINE and BUSY all give
     * the active chat or talk drawable, while OFFLINE and ON_BREAK give the inactive one. Any
     * other status leaves the icon as the previous refresh set it.
     */
    private void updateChatStatus(DashboardResponseModelP dashboardResponseModelP) {
        if (dashboardResponseModelP.result.chatStatus.equals(DashboardFragment.ChatStatusType.AVAILABLE) ||
                dashboardResponseModelP.result.chatStatus.equals(DashboardFragment.ChatStatusType.PENDING) ||
                dashboardResponseModelP.result.chatStatus.equals(DashboardFragment.ChatStatusType.ONLINE)) {
            mNavChatIv.setImageDrawable(getResources().getDrawable(R.drawable.chat_active));
        } else if (dashboardResponseModelP.result.chatStatus.equals(DashboardFragment.ChatStatusType.BUSY)) {
            mNavChatIv.setImageDrawable(getResources().getDrawable(R.drawable.chat_active));
        } else if (dashboardResponseModelP.result.chatStatus.equals(DashboardFragment.ChatStatusType.OFFLINE) || dashboardResponseModelP.result.chatStatus.equals(DashboardFragment.ChatStatusType.ON_BREAK)) {
            mNavChatIv.setImageDrawable(getResources().getDrawable(R.drawable.chat_inactive));
        }


        if (dashboardResponseModelP.result.phoneStatus.equals(DashboardFragment.CallStatusType.AVAILABLE) ||
                dashboardResponseModelP.result.phoneStatus.equals(DashboardFragment.CallStatusType.PENDING) ||
                dashboardResponseModelP.result.phoneStatus.equals(DashboardFragment.CallStatusType.ONLINE)) {
            mNavCallIv.setImageDrawable(getResources().getDrawable(R.drawable.talk_active));
        } else if (dashboardResponseModelP.result.phoneStatus.equals(DashboardFragment.CallStatusType.BUSY)) {
            mNavCallIv.setImageDrawable(getResources().getDrawable(R.drawable.talk_active));
        } else if (dashboardResponseModelP.result.phoneStatus.equals(DashboardFragment.CallStatusType.OFFLINE) || dashboardResponseModelP.result.phoneStatus.equals(DashboardFragment.CallStatusType.ON_BREAK)) {
            mNavCallIv.setImageDrawable(getResources().getDrawable(R.drawable.talk_icon_inactive));
        }


        // handling messages
        boolean messgeStatus = dashboardResponseModelP.result.isMessagesEnabled;
        // The message icon is visible only when messages are enabled and chat is OFFLINE. For
        // example, enabled with chat ONLINE hides it and sets the inactive drawable.
        if (messgeStatus == true && (dashboardResponseModelP.result.chatStatus.equals(DashboardFragment.ChatStatusType.OFFLINE))) {
            mNavMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.dm_active_new));
            mNavMsgIv.setVisibility(View.VISIBLE);
        } else {
            mNavMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.dm_inactive));
            mNavMsgIv.setVisibility(View.GONE);
        }

        // change break icons for chat
        if (dashboardResponseModelP.result.chatStatus.equals(DashboardFragment.ChatStatusType.ON_BREAK)) {
            // These checks must come after the status chains above. With chat ON_BREAK, the icon
            // first gets chat_inactive and is then replaced by chat_icon_break when a break end
            // time is present. With an empty end time it stays inactive.
            if (!dashboardResponseModelP.result.chatBreakEndTime.equalsIgnoreCase("")) {
                mNavChatIv.setImageDrawable(getResources().getDrawable(R.drawable.chat_icon_break));

            }
        }

        // change break icons for talk
        if (dashboardResponseModelP.result.phoneStatus.equals(DashboardFragment.CallStatusType.ON_BREAK)) {
            // The same override applies to the phone: ON_BREAK with a non-empty phoneBreakEndTime
            // turns talk_icon_inactive into talk_icon_break.
            if (!dashboardResponseModelP.result.phoneBreakEndTime.equalsIgnoreCase("")) {
                mNavCallIv.setImageDrawable(getResources().getDrawable(R.drawable.talk_icon_break));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled, and it finishes this activity.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }

    }
}
