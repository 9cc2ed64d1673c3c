/*
 * Runs the main signed-in screen: a navigation drawer with an expandable menu, a toolbar with
 * chat, call and message status icons, and one container whose fragment is swapped by menu clicks,
 * push data and local broadcasts. onCreate reads the stored tokens, tags Crashlytics, asks for the
 * global chat platform ID, and then picks the first fragment from the launching intent's extras. A
 * dashboard request runs on a Handler timer while the activity is resumed, and also when the
 * drawer opens. Each successful response updates the shared static dashboard model, rebuilds the
 * drawer menu, repaints the status icons and may redirect to a chat screen. One ChatSPAFragment
 * instance is reused across navigation and saved in the instance state under the tag
 * "ChatSPAFragment".
 */
package com.valralin.psychicapp.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valralin.psychicapp.OneSignal.OneSignalHelper;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.adapters.ExpandableMenuAdapter;
import com.valralin.psychicapp.fragment.ActiveChatFragment;
import com.valralin.psychicapp.fragment.ChatSPAFragment;
import com.valralin.psychicapp.fragment.ChatSPAPsychicInboxFragment;
import com.valralin.psychicapp.fragment.DashboardFragment;
import com.valralin.psychicapp.fragment.HomeFragment;
import com.valralin.psychicapp.fragment.MyScheduleActivity;
import com.valralin.psychicapp.fragment.MyScheduleFragment;
import com.valralin.psychicapp.fragment.NewsFragment;
import com.valralin.psychicapp.fragment.PendingMessagesFragment;
import com.valralin.psychicapp.fragment.ProfileFragment;
import com.valralin.psychicapp.fragment.VideoBioFragmentNew;
import com.valralin.psychicapp.listener.ActivityCommunicator;
import com.valralin.psychicapp.listener.ForegroundPushDataListener;
import com.valralin.psychicapp.listener.UpdateStatusIcons;
import com.valralin.psychicapp.models.others.DashBoardDataMainViewModel;
import com.valralin.psychicapp.models.others.ExpandableListDataItems;
import com.valralin.psychicapp.models.others.MenuItems;
import com.valralin.psychicapp.models.others.NavigationMenuItemModel;
import com.valralin.psychicapp.models.request_model.DirectMessagesHistoryRequestModel;
import com.valralin.psychicapp.models.request_model.ReadMessageRequestModel;
import com.valralin.psychicapp.models.response_model.DashboardResponseModelP;
import com.valralin.psychicapp.models.response_model.DirectMessageResponseModel;
import com.valralin.psychicapp.models.response_model.ReadMessageResponseModel;
import com.valralin.psychicapp.models.response_model.VersionResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.requests.DashboardRequest;
import com.valralin.psychicapp.requests.DirectMessagesHistoryRequest;
import com.valralin.psychicapp.requests.GetVersionRequest;
import com.valralin.psychicapp.requests.ReadMessageRequest;
import com.valralin.psychicapp.utils.AppCommonUtils;
import com.valralin.psychicapp.utils.IntEnum;
import com.valralin.psychicapp.utils.LogManager;
import com.valralin.psychicapp.utils.ProgressBarHandler;
import com.valralin.psychicapp.utils.PushNotificationDirectionClass;
import com.valralin.psychicapp.utils.StaticVarUtils;
import com.valralin.psychicapp.utils.Validation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Handles clicks on the logout button and on the cancel-DM dialog's close icon, and implements the
 * three listener interfaces through which fragments and the push helper call back into the
 * activity.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, ActivityCommunicator, UpdateStatusIcons, ForegroundPushDataListener {
    /**
     * Set to the third entry of the dashboard's image URL list on each successful dashboard
     * response, and cleared to "" on logout; being static, it outlives this instance.
     */
    public static String psychicImageUrl;
    /**
     * Holds the latest dashboard response, written by getDashboard's success handler and by
     * updateIconStatus; the drawer's group-click handler reads it to decide whether group 1 acts.
     */
    public static DashboardResponseModelP dashboardResponseModelP;
    /**
     * The fragment most recently created for the container; getDashBaordFragment reuses it when it
     * is already a DashboardFragment.
     */
    public Fragment fragment;
    Button mLogoutButton;
    TextView mNavTitle, mVersionName;
    /**
     * psychicId comes from the stored userName, is replaced by "0" when shorter than three
     * characters, and is sent with every dashboard request.
     */
    String psychicId, psychicName;
    /**
     * Flat list that setupMenu fills in a fixed order; onMenuItemClick indexes into it by
     * position, so index 3 resolves to "Active Chat".
     */
    private List<NavigationMenuItemModel> mNavMenuItems = new ArrayList<>();

    TextView mTitle;
    ImageView mNavTitleImage;
    LinearLayout mChatStatusLL;
    private ExpandableMenuAdapter mMenuAdapter;
    ExpandableListView mMenuListView;
    ImageView mNavChatIv, mNavCallIv, mNavMsgIv;
    /**
     * updateToolBar shows exactly one of these two toolbar layouts, chosen by isMyschedule.
     */
    private RelativeLayout mLayDefault, mLayMySchedule;
    /**
     * Arguments for the DashboardFragment built in getDashboard: the response under "dashboard"
     * and, when present, the intent's "Type".
     */
    Bundle bundle;
    private String type;
    /**
     * Refers to the most recent cancel-DM dialog; each call to cancelDmOverlayPopUp replaces it
     * with a new one.
     */
    private Dialog mCancelDmOverlayDialog;
    private ProgressBarHandler progressBarHandler;
    /**
     * View model scoped to this activity through ViewModelProvider(this); it receives each
     * dashboard result and survives configuration changes.
     */
    private DashBoardDataMainViewModel mDashBoardDataMainViewModel;
    /**
     * These flags are read from the launching intent in onCreate, and init checks them in this
     * order to choose the first screen.
     */
    private boolean isMoveVideo, isPendingScreen, isGoToChat2;
    /**
     * One instance is reused by both chat menu entries; setFragment tags it "ChatSPAFragment" so
     * onSaveInstanceState can find it and onCreate can restore it.
     */
    public Fragment chat2Fragment = null;
    /**
     * Copied from getDashboard's isRefresh argument. When it is true, the success handler rebuilds
     * the DashboardFragment and consumes the intent's extras; a new chat request clears it first.
     */
    boolean isForDashboar = false;
    /**
     * Registered on the base context in registerBroadcast and unregistered from the same context
     * in onDestroy.
     */
    private BroadcastReceiver broadcast_reciever;

    /**
     * Toolbar title used when the drawer's group 1 opens the psychic inbox.
     */
    public String menuClientHub = "Client Hub";

    /**
     * chat2Fragment is resolved before init runs, because the goToChat2 path and the chat menu
     * handlers in init pass it straight to setFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager returns the instance it restored, so the field and
        // the container refer to the same object; otherwise a fresh ChatSPAFragment is made.
        if (savedInstanceState != null && savedInstanceState.containsKey("ChatSPAFragment")) {
            chat2Fragment = getSupportFragmentManager().getFragment(savedInstanceState, "ChatSPAFragment");
        } else {
            chat2Fragment = new ChatSPAFragment();
        }

        // The layout must be set before init calls findViewById for the toolbar, drawer and
        // container views.
        setContentView(R.layout.activity_main);
        psychicName = AppPreferences.getTokens(getBaseContext()).displayName;
        psychicId = AppPreferences.getTokens(getBaseContext()).userName;
        // deviceId defaults to "" if the lookup throws, so Crashlytics still gets a DeviceId key.
        String deviceId="";
        try{
            //getting DeviceId
            deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        }catch (Exception e){
            e.printStackTrace();
        }
        FirebaseCrashlytics.getInstance().setCustomKey("DeviceId", deviceId);
        // An id shorter than three characters, such as "" or "12", becomes "0" so Integer.parseInt
        // below receives a number for the ExtId key.
        if(psychicId.length()<3){
            psychicId="0";
        }
        FirebaseCrashlytics.getInstance().setCustomKey("ExtId", Integer.parseInt(psychicId));
        FirebaseCrashlytics.getInstance().setUserId(psychicId);


        // Launch extras that steer init toward the video bio screen, the pending messages screen
        // or the chat fragment.
        isMoveVideo = getIntent().getBooleanExtra("isMoveVideoFragment", false);
        isPendingScreen = getIntent().getBooleanExtra("isPendingScreen", false);
        isGoToChat2 = getIntent().getBooleanExtra("goToChat2", false);
        mDashBoardDataMainViewModel = new ViewModelProvider(this).get(DashBoardDataMainViewModel.class);
        // The version request answers through a listener later, so the platform checks made during
        // init read whatever global chat platform ID is already stored.
        getVersion();
        init();
    }

    /**
     * putFragment needs the fragment to be attached to this manager, so it runs only when a
     * fragment tagged "ChatSPAFragment" exists; any exception is logged and swallowed.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if (getSupportFragmentManager().findFragmentByTag("ChatSPAFragment") != null)
                getSupportFragmentManager().putFragment(outState, "ChatSPAFragment", chat2Fragment);
        } catch (Exception e) {
            Log.e("ERROR", "onSaveInstanceState: " + e.toString());
        }
    }

    /**
     * Binds the toolbar and drawer views, sets up the drawer, forwards push extras, and then shows
     * the first screen. The priority is video bio, then pending messages, then the chat fragment,
     * then the dashboard.
     */
    private void init() {
        mTitle = findViewById(R.id.tv_title);
        mLogoutButton = findViewById(R.id.btn_logout);
        mVersionName = findViewById(R.id.txt_version);
        mNavTitle = findViewById(R.id.tv_user_name);
        progressBarHandler = new ProgressBarHandler(this);
        mNavChatIv = findViewById(R.id.iv_toolbar_chat_icon);
        mNavCallIv = findViewById(R.id.iv_toolbar_call_icon);
        mNavMsgIv = findViewById(R.id.iv_toolbar_message_icon);
        mNavTitleImage = findViewById(R.id.iv_nav_title_icon);
        mLogoutButton.setOnClickListener(this);
        mChatStatusLL = findViewById(R.id.ll_status_btn);
        mLayDefault = findViewById(R.id.lay_default);
        mLayMySchedule = findViewById(R.id.lay_schedule);
        // Starting state: the title text is visible, the title image is hidden and the status icon
        // row is shown.
        updateToolBar(true, true);
        /*******Add Navigation Drawer functions***********************/
        addNavigationDrawer();
        // Push extras are routed through PushNotificationDirectionClass only when the goToChat2
        // path is not going to handle them below.
        if (getIntent().getExtras() != null)
            if (!isGoToChat2) {
                PushNotificationDirectionClass.direction(this, getIntent().getExtras());
            }
        // A null or empty display name leaves the greeting blank.
        if (psychicName != null && !psychicName.equals(""))
            mNavTitle.setText("Hello, " + psychicName);
        else
            mNavTitle.setText("");

        if (isMoveVideo) {
            moveVideofragment();
        } else if (isPendingScreen) {
            setFragment(PendingMessagesFragment.newInstance(null));
            // Quiet refresh: no spinner, and the pending messages fragment just set is not
            // replaced, because isRefresh is false.
            getDashboard(false);
        } else if (isGoToChat2) {
            ActionOnChatorDMRequest(getIntent().getStringExtra("Type"));
        } else {
            // While isEndBreakTimerCall is set, neither the dashboard fragment nor the dashboard
            // request is started here.
            if(!StaticVarUtils.isEndBreakTimerCall) {
                setFragment(getDashBaordFragment());
                getDashboard(true);
            }
        }
        // Registered last, after every view the receiver touches has been bound.
        registerBroadcast();
    }

    /**
     * Both branches show chat2Fragment with the same toolbar; only the title differs.
     * "NewPsychicDirectMessageRequest" gives Pending Messages, and any other value gives Active
     * Chat. RequestType must be non-null.
     */
    public void ActionOnChatorDMRequest(String RequestType) {
        if (RequestType.equalsIgnoreCase("NewPsychicDirectMessageRequest")) {
            mTitle.setText(MenuItemNames.PENDING_MESSAGES);
            updateToolBar(false, true);
            setFragment(chat2Fragment);
        } else {
            mTitle.setText(MenuItemNames.ACTIVE_CHAT);
            updateToolBar(false, true);
            setFragment(chat2Fragment);
        }
    }


    /**
     * Only calls super and never calls setIntent, so getIntent keeps returning the intent that
     * first launched the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Looks up the title at pos in mNavMenuItems and dispatches on the string. For example, pos 3
     * gives "Active Chat", which calls clickOnActiveChat. Positions out of range and titles with
     * no case do nothing, and exceptions are swallowed.
     */
    public void onMenuItemClick(int pos) {
        try {
            if (pos < mNavMenuItems.size()) {
                String title = mNavMenuItems.get(pos).title;
                switch (title) {
                    case "Dashboard":
                        clickOnDashbaord();
                        break;
                    case "Pending Messages":
                        clickOnPandingMSG(title);
                        break;
                    case "Active Chat":
                        clickOnActiveChat(title);
                        break;
                    case "News":
                        clickOnNews(title);
                        break;
                    case "Manage My Profile":
                        clickOnProfile(title);
                        break;
                    case "Video Bio":
                        clickOnVideoBio();
                        break;
                    case "Debug":
                        clickOnReportAnIssue(title);
                        break;
                    case "Manage My Schedule":
                        clickOnMySchedule(title);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows HomeFragment under a plain text title with the status row hidden. The title is written
     * only when Validation.isEmailValid rejects it, a check every click handler shares.
     */
    private void clickOnReportAnIssue(String title) {
        // isMyschedule must be set before updateToolBar, which reads it to pick the toolbar
        // layout.
        isMyschedule = false;
        if (!Validation.isEmailValid(title)) {
            mTitle.setText(title);
        }
        fragment = new HomeFragment();
        updateToolBar(false, false);
        setFragment(fragment);
    }

    /**
     * When both the per-user and the global chat platform IDs equal 2, the shared chat2Fragment is
     * shown. Otherwise a new ActiveChatFragment is shown, with the status row visible.
     */
    private void clickOnActiveChat(String title) {

        isMyschedule = false;
        if (!Validation.isEmailValid(title)) {
            mTitle.setText(title);
        }
        if (AppPreferences.getChatPlatform(getApplicationContext()) == 2 && AppPreferences.getChatPlatfromIDGlobal(getApplicationContext()) == 2) {
            updateToolBar(false, true);
            if (chat2Fragment != null) {
                setFragment(chat2Fragment);
            } else {
                // This fallback instance is not stored in chat2Fragment, so setFragment gives it
                // no tag and onSaveInstanceState will not save it.
                fragment = new ChatSPAFragment();
                setFragment(fragment);
            }
        } else {

            fragment = new ActiveChatFragment();
            updateToolBar(true, true);
            setFragment(fragment);
        }

    }

    /**
     * The only handler that sets isMyschedule to true, which makes updateToolBar show the schedule
     * toolbar layout instead of the default one.
     */
    private void clickOnMySchedule(String title) {
        isMyschedule = true;
        if (!Validation.isEmailValid(title)) {
            mTitle.setText(title);
        }
        fragment = new MyScheduleFragment();
        updateToolBar(true, true);
        setFragment(fragment);
    }

    /**
     * Uses the psychic's display name as the toolbar title rather than a menu label.
     */
    private void clickOnVideoBio() {
        isMyschedule = false;
        mTitle.setText(psychicName);
        fragment = new VideoBioFragmentNew();
        updateToolBar(false, false);
        setFragment(fragment);
    }

    private void clickOnProfile(String title) {
        isMyschedule = false;
        if (!Validation.isEmailValid(title)) {
            mTitle.setText(title);
        }
        fragment = new ProfileFragment();
        updateToolBar(false, false);
        setFragment(fragment);
    }

    private void clickOnNews(String title) {
        isMyschedule = false;
        if (!Validation.isEmailValid(title)) {
            mTitle.setText(title);
        }
        fragment = new NewsFragment();
        updateToolBar(false, true);
        setFragment(fragment);
    }

    /**
     * With both platform IDs at 2, this shows the same chat2Fragment as Active Chat. Otherwise it
     * starts a quiet dashboard refresh and shows a new PendingMessagesFragment with the image
     * title and the status row.
     */
    private void clickOnPandingMSG(String title) {

        isMyschedule = false;
        if (!Validation.isEmailValid(title)) {
            mTitle.setText(title);
        }
        if (AppPreferences.getChatPlatform(getApplicationContext()) == 2 && AppPreferences.getChatPlatfromIDGlobal(getApplicationContext()) == 2) {
            updateToolBar(false, true);
            setFragment(chat2Fragment);
        } else {

            getDashboard(false);
            fragment = new PendingMessagesFragment();
            updateToolBar(true, false);
            setFragment(fragment);
        }
    }

    /**
     * Public so it can be reached from outside; the drawer's group 1 calls it with menuClientHub
     * as the title.
     */
    public void clickOnPsychicInbox(String title) {
        isMyschedule = false;
        if (!Validation.isEmailValid(title)) {
            mTitle.setText(title);
        }
        getDashboard(false);
        fragment = new ChatSPAPsychicInboxFragment();
        updateToolBar(false, true);
        setFragment(fragment);
    }

    /**
     * The two branches differ only in the refresh flag. Without the break-timer flag the request
     * shows the spinner and rebuilds the dashboard fragment with the response; with it, the
     * refresh is quiet.
     */
    private void clickOnDashbaord() {
        isMyschedule = false;
        mTitle.setText("My Status");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        if (!StaticVarUtils.isEndBreakTimerCall) {
            updateToolBar(true, true);
            setFragment(getDashBaordFragment());
            getDashboard(true);
        } else {
            updateToolBar(true, true);
            setFragment(getDashBaordFragment());
            getDashboard(false);
        }

    }

    /**
     * Returns the current fragment when it is already a DashboardFragment, otherwise a new one
     * with null arguments. Either way the result is kept in fragment, so repeated dashboard clicks
     * reuse one instance.
     */
    private Fragment getDashBaordFragment() {
        if (fragment == null || !(fragment instanceof DashboardFragment))
            fragment = DashboardFragment.newInstance(null);
        return fragment;
    }

    /**
     * Same screen as clickOnVideoBio, but isMyschedule is left as it is.
     */
    public void moveVideofragment() {

        mTitle.setText(psychicName);
        fragment = new VideoBioFragmentNew();
        updateToolBar(false, false);
        setFragment(fragment);
    }

    /**
     * Opens the schedule as its own activity instead of swapping the container.
     */
    public void moveMyScheduleFragment() {
        startActivity(new Intent(this, MyScheduleActivity.class));
    }


    /**
     * Stores the global chat platform ID that the menu and chat routing compare against. A failure
     * is ignored, so the previously stored value stays in effect.
     */
    private void getVersion() {
        GetVersionRequest.getInstance().send(getApplicationContext(), new Listener<VersionResponseModel>() {
            @Override
            public void onSuccess(VersionResponseModel response) {
                AppPreferences.saveChatPlatfromIDGlobal(response.chatPlatformID, getApplicationContext());
            }

            @Override
            public void onFailure(int errorCode, VolleyError error) {
            }
        });
    }

    /**
     * Replaces the contents of baseContainer; only chat2Fragment gets the "ChatSPAFragment" tag.
     * commitAllowingStateLoss lets calls that arrive from network callbacks after the state is
     * saved go through instead of throwing. A null fragment is ignored, and the drawer closes
     * after every switch.
     */
    private void setFragment(Fragment fragment) {
        try {
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.baseContainer, fragment, fragment == chat2Fragment ? "ChatSPAFragment" : null);
                fragmentTransaction.commitAllowingStateLoss();
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        } catch (Exception e) {
            if (getApplicationContext() != null)
                LogManager.e(getApplicationContext(), "BaseActivity, setFragment : " + e.toString());
        }
    }

    /**
     * Links the toolbar's drawer button to the drawer, and adds a listener that hides the keyboard
     * while the drawer slides and refreshes the dashboard when it opens.
     */
    private void addNavigationDrawer() {
        Toolbar toolbar =  findViewById(R.id.toolbar);

        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        drawer.setDrawerElevation(0F);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // setDrawerListener is called before addDrawerListener, so the toggle and the anonymous
        // listener both stay registered.
        drawer.setDrawerListener(toggle);
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float slideOffset) {
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                // Each opening triggers a quiet refresh, whose success handler rebuilds the menu
                // with the current unread count.
                getDashboard(false);

            }

            @Override
            public void onDrawerClosed(@NonNull View view) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        toggle.syncState();
    }


    //Add Navaigation Drawer Listitems
    private void addDrawerItems(int unreadPsychicNotificationCount) {
        LinkedHashMap<MenuItems, List<MenuItems>> expandableListDetail = ExpandableListDataItems.getData();
        ArrayList<MenuItems> expandableListTitle = new ArrayList<>(expandableListDetail.keySet());
        mMenuListView = findViewById(R.id.nav_drawer_recycler_view);
        mMenuAdapter = new ExpandableMenuAdapter(BaseActivity.this, expandableListTitle, expandableListDetail, unreadPsychicNotificationCount);
        mMenuListView.setAdapter(mMenuAdapter);
        // Groups 0 and 4 are the two groups with child entries that childMenuClick handles; both
        // are expanded with animation.
        mMenuListView.expandGroup(0, true);
        mMenuListView.expandGroup(4, true);

        mMenuListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Log.e("Menu_item_Click", "C1 - " + groupPosition + " C2 " + childPosition);
                childMenuClick(groupPosition, childPosition);
                // Returning false leaves the list's default child-click handling in place.
                return false;
            }
        });

        mMenuListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.e("Menu_item_Click", "P1 - " + groupPosition + " P2 " + id);
                // Returning true consumes the click, so the list skips its default expand or
                // collapse and groups 0 and 4 stay open.
                if (groupPosition == 0 || groupPosition == 4)
                    return true;
                // When a dashboard is loaded and client notifications are disabled, clicking group
                // 1 does nothing. Before any dashboard loads, group 1 opens the inbox.
                if (dashboardResponseModelP != null) {
                    if (!dashboardResponseModelP.result.clientNotificationsEnabled) {
                        if (groupPosition == 1)
                            return false;
                    }
                }
                groupMenuItemClick(groupPosition);
                return false;
            }
        });
        setupMenu();
        setVersion();

    }

    /**
     * Maps children to screens. Group 0 children 0, 1 and 2 open the dashboard, pending messages
     * and active chat; group 4 children 0 and 1 open video bio and profile. Any other pair does
     * nothing.
     */
    private void childMenuClick(int groupPosition, int childPosition) {
        switch (groupPosition) {
            case 0:
                if (childPosition == 0) {
                    clickOnDashbaord();
                } else if (childPosition == 1) {
                    clickOnPandingMSG(MenuItemNames.PENDING_MESSAGES);
                } else if (childPosition == 2) {
                    clickOnActiveChat(MenuItemNames.ACTIVE_CHAT);
                }
                break;

            case 4:
                if (childPosition == 0) {
                    clickOnVideoBio();
                } else if (childPosition == 1) {
                    clickOnProfile(MenuItemNames.MY_PROFILE);
                }
                break;
        }
    }

    /**
     * Group 1 opens the inbox, 2 the schedule, 3 news and 5 report an issue. Groups 0 and 4 never
     * arrive here because their clicks are consumed.
     */
    private void groupMenuItemClick(int groupPosition) {
        switch (groupPosition) {
            case 1:
                clickOnPsychicInbox(menuClientHub);
                break;
            case 2:
                clickOnMySchedule(MenuItemNames.MANAGE_MY_SCHEDULE);
                break;
            case 3:
                clickOnNews("News");
                break;
            case 5:
                clickOnReportAnIssue(MenuItemNames.DEBUG);
                break;
        }
    }

    /**
     * One listener serves the logout button and the close icon of the cancel-DM dialog, which
     * cancelDmOverlayPopUp wires to this activity.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_logout) {
            psychicImageUrl = "";
            logout();
        } else if (id == R.id.img_close) {
            dismissCancelDMDialog();
        }
    }

    /**
     * A true flag from a fragment closes the cancel-DM dialog and refreshes the dashboard with the
     * spinner.
     */
    @Override
    public void passDataToActivity(boolean flag) {
        if (flag) {
            dismissCancelDMDialog();
        }
    }

    /**
     * Lets a caller push a dashboard it already holds: the static model is replaced and the icons
     * are repainted without a network call.
     */
    @Override
    public void updateIconStatus(DashboardResponseModelP dashboardResponseModelP) {
        BaseActivity.dashboardResponseModelP = dashboardResponseModelP;
        updateChatStatus(dashboardResponseModelP);
    }

    /**
     * Clears the static break-timer flag so the next launch shows the dashboard. The receiver is
     * unregistered from the base context, the same context it was registered on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (StaticVarUtils.isEndBreakTimerCall) {
            StaticVarUtils.isEndBreakTimerCall = false;
        }
        if (broadcast_reciever != null) {
            getBaseContext().unregisterReceiver(broadcast_reciever);
        }
    }

    /**
     * Fills mNavMenuItems with 10 entries in a fixed order. Index 1 is the dashboard, 2 pending
     * messages, 3 active chat, 4 the schedule, 7 video bio, 8 profile and 9 debug; onMenuItemClick
     * depends on these positions.
     */
    private void setupMenu() {
        mNavMenuItems.clear();
        NavigationMenuItemModel model = new NavigationMenuItemModel(ContextCompat.getDrawable(getApplicationContext(), R.drawable.common_google_signin_btn_icon_dark), MenuItemNames.Chats_OM_Notifications, "");
        mNavMenuItems.add(model);
        model = new NavigationMenuItemModel(ContextCompat.getDrawable(getApplicationContext(), R.drawable.common_google_signin_btn_icon_dark), MenuItemNames.DASHBOARD, "subCat");
        mNavMenuItems.add(model);
        model = new NavigationMenuItemModel(ContextCompat.getDrawable(getApplicationContext(), R.drawable.common_google_signin_btn_icon_dark), MenuItemNames.PENDING_MESSAGES, "subCat");
        mNavMenuItems.add(model);
        model = new NavigationMenuItemModel(ContextCompat.getDrawable(getApplicationContext(), R.drawable.common_google_signin_btn_icon_dark), MenuItemNames.ACTIVE_CHAT, "subCat");
        mNavMenuItems.add(model);
        model = new NavigationMenuItemModel(ContextCompat.getDrawable(getApplicationContext(), R.drawable.common_google_signin_btn_icon_dark), MenuItemNames.MANAGE_MY_SCHEDULE, "");
        mNavMenuItems.add(model);
        model = new NavigationMenuItemModel(ContextCompat.getDrawable(getApplicationContext(), R.drawable.common_google_signin_btn_icon_dark), MenuItemNames.NEWS, "");
        mNavMenuItems.add(model);
        model = new NavigationMenuItemModel(ContextCompat.getDrawable(getApplicationContext(), R.drawable.common_google_signin_btn_icon_dark), MenuItemNames.Settings, "");
        mNavMenuItems.add(model);
        model = new NavigationMenuItemModel(ContextCompat.getDrawable(getApplicationContext(), R.drawable.common_google_signin_btn_icon_dark), MenuItemNames.VIDEO_VIO, "subCat");
        mNavMenuItems.add(model);
        model = new NavigationMenuItemModel(ContextCompat.getDrawable(getApplicationContext(), R.drawable.common_google_signin_btn_icon_dark), MenuItemNames.MY_PROFILE, "subCat");
        mNavMenuItems.add(model);
        model = new NavigationMenuItemModel(ContextCompat.getDrawable(getApplicationContext(), R.drawable.common_google_signin_btn_icon_dark), MenuItemNames.DEBUG, "");
        mNavMenuItems.add(model);
        mMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Toolbar titles. PushData and the broadcast receiver compare the toolbar text with
     * ACTIVE_CHAT and PENDING_MESSAGES to tell whether a chat screen is already showing.
     */
    private static class MenuItemNames {
        static String NEWS = "My Status Dashboard";
        static String Chats_OM_Notifications = "Chats, OM & Notifications";
        static String DASHBOARD = "My Status Dashboard";
        static String PENDING_MESSAGES = "Pending Messages";
        static String ACTIVE_CHAT = "Active Chat";
        static String MANAGE_MY_SCHEDULE = "Manage My Schedule";
        static String Settings = "Settings";
        static String VIDEO_VIO = "Video Bio";
        static String MY_PROFILE = "Manage My Profile";
        static String DEBUG = "Report an Issue";
    }

    /**
     * Shows the txt_version string followed by the installed versionName; a missing package is
     * only logged.
     */
    private void setVersion() {

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            mVersionName.setText(getResources().getString(R.string.txt_version) + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by each click handler before it calls updateToolBar, and read there to choose the
     * toolbar layout.
     */
    private boolean isMyschedule;

    /**
     * With isFilterNeeded the status row is shown, and centerTxt chooses the text title (true) or
     * the image title (false). Without it only the text title shows and the status row is hidden,
     * though INVISIBLE keeps its space. For example, (true, false) gives the image title plus the
     * status icons, as on the pending messages screen.
     */
    private void updateToolBar(boolean isFilterNeeded, boolean centerTxt) {
        if (isFilterNeeded) {
            // These two settings are always overwritten by the centerTxt branch just below.
            mTitle.setVisibility(View.INVISIBLE);
            mNavTitleImage.setVisibility(View.VISIBLE);
            if (centerTxt) {
                mTitle.setVisibility(View.VISIBLE);
                mNavTitleImage.setVisibility(View.INVISIBLE);
            } else {
                mTitle.setVisibility(View.INVISIBLE);
                mNavTitleImage.setVisibility(View.VISIBLE);
            }

            mChatStatusLL.setVisibility(View.VISIBLE);
        } else {
            mNavTitleImage.setVisibility(View.INVISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            mChatStatusLL.setVisibility(View.INVISIBLE);
        }
        // Runs for every call, so the schedule layout follows isMyschedule even when the other
        // visibility settings are unchanged.
        if (isMyschedule) {
            mLayMySchedule.setVisibility(View.VISIBLE);
            mLayDefault.setVisibility(View.GONE);
        } else {
            mLayMySchedule.setVisibility(View.GONE);
            mLayDefault.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With isRefresh true the spinner is shown, and on success the DashboardFragment is rebuilt
     * and the intent's extras are consumed. With false only the shared model, menu and icons are
     * updated. Both modes may redirect to a chat screen.
     */
    public void getDashboard(boolean isRefresh) {
        isForDashboar = isRefresh;
        // screenIdentifier is set only when psychicId is empty.
        if (Validation.isEmptyString(psychicId)) StaticVarUtils.screenIdentifier = "BaseActivity";

        if (isForDashboar)
            progressBarHandler.show();

        DashboardRequest.getInstance().send(getBaseContext(), true, psychicId, new Listener<DashboardResponseModelP>() {
            @Override
            public void onSuccess(DashboardResponseModelP dashResponse) {
                try {
                    // Hidden on every success, even after a quiet refresh that never showed it.
                    progressBarHandler.hide();
                    if (dashResponse != null) {
                        dashboardResponseModelP = dashResponse;
                        if (mDashBoardDataMainViewModel != null) {
                            mDashBoardDataMainViewModel.setDashBoardData(dashboardResponseModelP);
                        }
                        addDrawerItems(dashResponse.result.unreadPsychicNotificationCount);
                        // Reads the third entry of the image URL list.
                        psychicImageUrl = dashResponse.result.psychicImageURL.get(2);
                        // Stores the per-user chat platform ID, which the chat menu handlers
                        // compare with the global one.
                        AppPreferences.saveChatPlatfrom(dashResponse.result.chatPlatformID, getBaseContext());
                        //New Chat Request
                        if (dashResponse.result.lastChatStatus == IntEnum.newChatRequest) {
                            // Clearing the flag stops the block below from replacing the container
                            // with the dashboard after this redirect.
                            isForDashboar = false;
                            if (AppPreferences.getChatPlatform(getApplicationContext()) == 2 && AppPreferences.getChatPlatfromIDGlobal(getApplicationContext()) == 2) {
                                onMenuItemClick(3);
                            } else {
                                // Passes the last chat's identifiers as strings; the
                                // twi_message_id and CustomerName extras are sent empty.
                                startActivity(new Intent(BaseActivity.this, ChatRequestActivity.class)
                                        .putExtra("ChannelSid", String.valueOf(dashResponse.result.lastChatChannelSid))
                                        .putExtra("twi_message_id", "")
                                        .putExtra("ChatSessionId", String.valueOf(dashResponse.result.lastChatSessionID))
                                        .putExtra("ChatRequestId", String.valueOf(dashResponse.result.lastChatRequestID))
                                        .putExtra("CustId", String.valueOf(dashResponse.result.lastChatCustId))
                                        .putExtra("ExtId", String.valueOf(dashResponse.result.extId))
                                        .putExtra("Message", dashResponse.result.lastChatInitialMessage)
                                        .putExtra("CustomerName", ""));
                            }
                        } else if (dashResponse.result.lastChatStatusDesc.equalsIgnoreCase("started")
                                || dashResponse.result.lastChatStatusDesc.equalsIgnoreCase("InProgress")) {
                            //Restart Active Chat Screen
                            if (dashResponse.result.chatPlatformID == 2 && AppPreferences.getChatPlatfromIDGlobal(getApplicationContext()) == 2) {
                                // Skipped when Active Chat is already the title, so repeated
                                // polling does not replace the container again during a running
                                // chat.
                                if (!mTitle.getText().toString().equalsIgnoreCase(MenuItemNames.ACTIVE_CHAT)) {
                                    // Index 3 of mNavMenuItems is "Active Chat", so this routes
                                    // through clickOnActiveChat.
                                    onMenuItemClick(3);
                                }
                            } else if (dashResponse.result.lastChatStatusDesc.equalsIgnoreCase("InProgress"))
                                new AppCommonUtils(BaseActivity.this, false).openChat(dashboardResponseModelP);
                        }
                        // Always true here, since it was just assigned a non-null response.
                        if (dashboardResponseModelP != null) {
                            if (isForDashboar) {
                                // The Type extra from the launching intent is passed to the new
                                // DashboardFragment when it is not empty.
                                type = getIntent() != null ? getIntent().getStringExtra("Type") : null;
                                bundle = new Bundle();
                                bundle.putParcelable("dashboard", dashboardResponseModelP);
                                if (!Validation.isEmptyString(type)) {
                                    bundle.putString("Type", type);
                                }
                                // While the break-timer flag is set, the current fragment is kept
                                // and only the title and icons change.
                                if(!StaticVarUtils.isEndBreakTimerCall) {
                                    fragment = DashboardFragment.newInstance(bundle);
                                    setFragment(fragment);
                                }

                                mTitle.setText("My Status");
                                if (getIntent() != null) {
                                    if (getIntent().getStringExtra("Type") != null) {
                                        type = getIntent().getStringExtra("Type");
                                        // isMessage with any type other than CanceledDirectMessage
                                        // opens the chat for the intent's CustId. No isMessage
                                        // with CanceledDirectMessage shows the cancel dialog.
                                        // Other combinations do nothing.
                                        if (getIntent().getBooleanExtra("isMessage", false) && !type.equalsIgnoreCase("CanceledDirectMessage")) {
                                            final int custId = getIntent().getIntExtra("CustId", 0);
                                            getMessageList(custId);
                                            updateToolBar(true, false);
                                        } else if (!getIntent().getBooleanExtra("isMessage", false) && type.equalsIgnoreCase("CanceledDirectMessage")) {
                                            cancelDmOverlayPopUp();
                                        }
                                    }
                                    // Clears the extras, action, data and flags so later refresh
                                    // calls, which read getIntent again, do not repeat this
                                    // routing.
                                    getIntent().replaceExtras(new Bundle());
                                    getIntent().setAction("");
                                    getIntent().setData(null);
                                    getIntent().setFlags(0);
                                }
                            }
                            // Icons are repainted on every successful response, whether or not
                            // isRefresh was set.
                            updateChatStatus(dashboardResponseModelP);
                        }
                    }
                } catch (Exception e) {
                    // Any exception is swallowed after the spinner has already been hidden, which
                    // leaves the state partly updated.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, VolleyError error) {
                // On failure only the spinner is hidden; the previous static model, menu and icons
                // stay as they were.
                progressBarHandler.hide();
                Log.e("failed", "dashboard_failed");
            }
        });
    }

    /**
     * Fetches the direct-message history for the current user. Every entry whose custId matches is
     * marked read and opened in ChatActivity, so two matching entries start two activities.
     */
    private void getMessageList(final int custId) {
        progressBarHandler.show();

        DirectMessagesHistoryRequestModel mMessagesHistoryRequestModel = new DirectMessagesHistoryRequestModel(AppPreferences.getTokens(getApplicationContext()).userName, 0, 20);
        DirectMessagesHistoryRequest.getInstance().send(getApplicationContext(), mMessagesHistoryRequestModel, new Listener<DirectMessageResponseModel>() {
            @Override
            public void onSuccess(DirectMessageResponseModel directMessageResponseModel) {
                progressBarHandler.hide();
                // An empty result opens nothing; the spinner was already hidden.
                if (directMessageResponseModel.result.size() > 0) {
                    for (int i = 0; i < directMessageResponseModel.result.size(); i++) {
                        if (custId == directMessageResponseModel.result.get(i).custId) {
                            markMessageAsRead(directMessageResponseModel.result.get(i).chatSessionId);
                            Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                            intent.putExtra("ChannelSid", directMessageResponseModel.result.get(i).channelSID);
                            intent.putExtra("ChatSessionId", directMessageResponseModel.result.get(i).chatSessionId);
                            intent.putExtra("CustomerName", directMessageResponseModel.result.get(i).customerName);
                            intent.putExtra("DMResponseCount", directMessageResponseModel.result.get(i).totalCount);
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, VolleyError error) {
                progressBarHandler.hide();
            }
        });
    }

    /**
     * The request is only logged on success or failure, so the caller goes on without waiting.
     */
    public void markMessageAsRead(String chatSessionId) {
        ReadMessageRequestModel mReadMessageRequestModel = new ReadMessageRequestModel(chatSessionId);
        ReadMessageRequest.getInstance().send(getApplicationContext(), mReadMessageRequestModel, new Listener<ReadMessageResponseModel>() {
            @Override
            public void onSuccess(ReadMessageResponseModel response) {
                Log.v("read message", "success");
            }

            @Override
            public void onFailure(int errorCode, VolleyError error) {
                Log.v("read message", "failed");
            }
        });
    }

    /**
     * Ignores a null dashboard or result. Chat and phone statuses each map to an icon, and a
     * status that matches no branch leaves its icon unchanged.
     */
    private void updateChatStatus(DashboardResponseModelP mDashboard) {
        if (mDashboard != null && mDashboard.result != null) {
            // The log-off-during-call preference is cleared whenever the phone status is anything
            // other than BUSY.
            if (!mDashboard.result.phoneStatus.equals(DashboardFragment.CallStatusType.BUSY)) {
                AppPreferences.savelogOffDuringCall(false, BaseActivity.this);
            }
            if (mDashboard.result.chatStatus.equals(DashboardFragment.ChatStatusType.AVAILABLE) ||
                    mDashboard.result.chatStatus.equals(DashboardFragment.ChatStatusType.PENDING) ||
                    mDashboard.result.chatStatus.equals(DashboardFragment.ChatStatusType.ONLINE)) {
                mNavChatIv.setImageDrawable(getResources().getDrawable(R.drawable.chat_active));
            } else if (mDashboard.result.chatStatus.equals(DashboardFragment.ChatStatusType.BUSY)) {
                // A busy chat status keeps the active chat icon, unlike the phone, which has its
                // own busy icon.
                mNavChatIv.setImageDrawable(getResources().getDrawable(R.drawable.chat_active));
            } else if (mDashboard.result.chatStatus.equals(DashboardFragment.ChatStatusType.OFFLINE) ||
                    mDashboard.result.chatStatus.equals(DashboardFragment.ChatStatusType.ON_BREAK)) {
                    mNavChatIv.setImageDrawable(getResources().getDrawable(R.drawable.chat_inactive));
            }
            if (mDashboard.result.phoneStatus.equals(DashboardFragment.CallStatusType.AVAILABLE) ||
                    mDashboard.result.phoneStatus.equals(DashboardFragment.CallStatusType.PENDING) ||
                    mDashboard.result.phoneStatus.equals(DashboardFragment.CallStatusType.ONLINE)) {
                mNavCallIv.setImageDrawable(getResources().getDrawable(R.drawable.talk_active));
            } else if (mDashboard.result.phoneStatus.equals(DashboardFragment.CallStatusType.BUSY)) {
                mNavCallIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_busy));
            } else if (mDashboard.result.phoneStatus.equals(DashboardFragment.CallStatusType.OFFLINE) ||
                    mDashboard.result.phoneStatus.equals(DashboardFragment.CallStatusType.ON_BREAK)) {
                    mNavCallIv.setImageDrawable(getResources().getDrawable(R.drawable.talk_icon_inactive));
            }
            // The message icon appears only when messages are enabled and chat is OFFLINE; in
            // every other case it is gone.
            if (mDashboard.result.isMessagesEnabled) {
                if (mDashboard.result.chatStatus.equals(DashboardFragment.ChatStatusType.OFFLINE)) {
                    mNavMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.dm_active_new));
                    mNavMsgIv.setVisibility(View.VISIBLE);
                } else {
                    mNavMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.dm_inactive));
                    mNavMsgIv.setVisibility(View.GONE);
                }
            } else {
                mNavMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.dm_inactive));
                mNavMsgIv.setVisibility(View.GONE);
            }
            // Runs after the base mapping. A chat ON_BREAK with a non-empty break end time first
            // gets chat_inactive and is then overwritten with chat_icon_break; the phone check
            // below works the same way.
            if (mDashboard.result.chatStatus.equals(DashboardFragment.ChatStatusType.ON_BREAK) &&
                    !mDashboard.result.chatBreakEndTime.equals("")) {
                mNavChatIv.setImageDrawable(getResources().getDrawable(R.drawable.chat_icon_break));
            } if (mDashboard.result.phoneStatus.equals(DashboardFragment.CallStatusType.ON_BREAK) &&
                    !mDashboard.result.phoneBreakEndTime.equals("")) {
                mNavCallIv.setImageDrawable(getResources().getDrawable(R.drawable.talk_icon_break));
            }
        }
    }

    /**
     * Clears all stored preferences, starts the login screen in a new task and finishes this
     * activity. Any exception is only printed.
     */
    private void logout() {
        try {
            progressBarHandler.show();
            AppPreferences.Clear();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set in onPause so the next onResume makes one immediate quiet refresh. The first resume
     * skips that refresh, because init has already requested the dashboard.
     */
    boolean isStopHandler;
    private Handler handler;
    private Runnable runnable;


    /**
     * Registers this activity as the foreground push listener. The runnable refreshes and re-posts
     * itself every dashboardCallInterval milliseconds, so polling continues until onPause removes
     * it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //Foreground push register here..
        OneSignalHelper.getInstance().SetPushDataForground(this);
        if (isStopHandler) {
            isStopHandler = false;
            getDashboard(false);
        }
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                getDashboard(false);
                handler.postDelayed(this, StaticVarUtils.dashboardCallInterval);
            }
        };
        handler.postDelayed(runnable, StaticVarUtils.dashboardCallInterval);
    }

    /**
     * handler is never null here, because onResume always runs before onPause. Removing the
     * runnable stops the polling loop while the activity is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isStopHandler = true;
        handler.removeCallbacks(runnable);
    }

    /**
     * The body is empty and super is not called, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Builds a new untitled dialog each time, which touches outside it cannot dismiss. Its close
     * icon routes to onClick, which dismisses it and refreshes the dashboard.
     */
    public void cancelDmOverlayPopUp() {
        mCancelDmOverlayDialog = new Dialog(BaseActivity.this, R.style.MyAlertView);
        mCancelDmOverlayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCancelDmOverlayDialog.setContentView(R.layout.overlay_cancel_dm);
        mCancelDmOverlayDialog.setCanceledOnTouchOutside(false);
        ImageView mImageViewClose = mCancelDmOverlayDialog.findViewById(R.id.img_close);
        mImageViewClose.setOnClickListener(this);
        mCancelDmOverlayDialog.show();
    }

    /**
     * The refresh shows the spinner, and on success rebuilds the dashboard fragment, because
     * isRefresh is true.
     */
    private void dismissCancelDMDialog() {
        if (mCancelDmOverlayDialog != null) {
            mCancelDmOverlayDialog.dismiss();
        }
        getDashboard(true);
    }

    /**
     * Listens for the two local actions "chat2Notification" and "CanceledDirectMessage". Failures
     * during setup are printed and leave the receiver unregistered.
     */
    void registerBroadcast() {
        //broad cast receiver
        try {
            broadcast_reciever = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // If neither chat screen title is showing, NewPsychicChatRequest opens active
                    // chat through childMenuClick(0, 2) and any other type opens pending messages
                    // through (0, 1). If one is showing, only the title text changes.
                    if (intent.getAction().equalsIgnoreCase("chat2Notification")) {
                        try {
                            String type = intent.getStringExtra("Type");

                            if (!mTitle.getText().toString().equalsIgnoreCase(MenuItemNames.ACTIVE_CHAT) &&
                                    !mTitle.getText().toString().equalsIgnoreCase(MenuItemNames.PENDING_MESSAGES)) {
                                if (type.equalsIgnoreCase("NewPsychicChatRequest")) {
                                    childMenuClick(0, 2);
                                } else {
                                    childMenuClick(0, 1);
                                }
                            } else {
                                if (type.equalsIgnoreCase("NewPsychicChatRequest")) {
                                    mTitle.setText(MenuItemNames.ACTIVE_CHAT);
                                } else
                                    mTitle.setText(MenuItemNames.PENDING_MESSAGES);
                            }
                        } catch (Exception e) {
                            Log.e("TAG", "Chat_2_Notification_Error");
                        }
                    } else if (intent.getAction().equalsIgnoreCase("CanceledDirectMessage")) {
                        cancelDmOverlayPopUp();
                    }
                }
            };
            IntentFilter filter = new IntentFilter("chat2Notification");
            filter.addAction("CanceledDirectMessage");
            // API 33 (TIRAMISU) adds the export flag overload; RECEIVER_NOT_EXPORTED limits
            // delivery to broadcasts from this app. Older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getBaseContext().registerReceiver(broadcast_reciever, filter, RECEIVER_NOT_EXPORTED);
            } else {
                getBaseContext().registerReceiver(broadcast_reciever, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the push helper registered in onResume. A null or empty Type is ignored, and the
     * work is moved onto the UI thread because it changes views and fragments.
     */
    @Override
    public void PushData(String Type) {
        if (!Validation.isEmptyString(Type)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("OSNotificationData", "PushData:" + Type);
                    try {
                        // CanceledDirectMessage always falls to the else branch, where it shows
                        // the cancel dialog. For example, with News showing, NewPsychicChatRequest
                        // opens active chat, while with Active Chat showing it only resets the
                        // title.
                        if (!mTitle.getText().toString().equalsIgnoreCase(MenuItemNames.ACTIVE_CHAT) &&
                                !mTitle.getText().toString().equalsIgnoreCase(MenuItemNames.PENDING_MESSAGES) && !Type.equalsIgnoreCase("CanceledDirectMessage")) {
                            if (Type.equalsIgnoreCase("NewPsychicChatRequest")) {
                                childMenuClick(0, 2);
                            } else {
                                childMenuClick(0, 1);
                            }
                        } else {
                            if (Type.equalsIgnoreCase("CanceledDirectMessage")) {
                                cancelDmOverlayPopUp();
                            } else if (Type.equalsIgnoreCase("NewPsychicChatRequest")) {
                                mTitle.setText(MenuItemNames.ACTIVE_CHAT);
                            } else
                                mTitle.setText(MenuItemNames.PENDING_MESSAGES);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("TAG", "Chat_2_Notification_Error");
                    }
                }
            });
        }

    }
}
