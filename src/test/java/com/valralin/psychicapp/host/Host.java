package com.valralin.psychicapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.HostPushService;
import com.valralin.psychicapp.models.others.MenuItems;
import com.valralin.psychicapp.notifications.MyFirebaseMessagingService;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import standin.ReadingServiceStandIn;

/**
 * Android's part for the app under Robolectric: starts the LAUNCHER activity, follows each
 * activity the app starts or finishes, runs the main looper while the network answers, and reads
 * out what the screen shows. The start command and the tests drive the app through it.
 */
public class Host {
    /** Quiet for this long, in real time and on the app's clock, the app is settled. */
    private static final long QUIET_MS = 400, VIDEO_QUIET_MS = 1500, CLOCK_QUIET_MS = 1500, SETTLE_LIMIT_MS = 20000;
    /**
     * These are fixed device values, so tests can compare requests against them.
     */
    public static final String ANDROID_ID = "6f1c2a9be0d34e57";
    public static final String FCM_TOKEN = "fcm-token-of-this-device", PLAYER_ID = "11111111-aaaa-4bbb-8ccc-222222222222";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The first element is the activity on top. A new activity is always added at the front.
     */
    private final LinkedList<ActivityController<? extends Activity>> stack = new LinkedList<>();
    /**
     * This list is kept parallel to the stack: the same index holds the intent that started that
     * activity.
     */
    private final List<Intent> startIntents = new LinkedList<>();
    /**
     * Activities here have been paused and stopped. This guards against stopping or pausing twice.
     */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** Intents the app handed to other apps (dialer, mail, SMS, browser). */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * These are drained by screen(), so each event is reported once.
     */
    private final List<String> events = new ArrayList<>();
    private int toastsSeen;
    private MyFirebaseMessagingService messaging;

    /** The device: shared storage mounted, and its Android ID. */
    public Host() {
        // Shared storage is mounted, so the app sees it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    /**
     * Starts the app as the launcher does, in a new task, and waits until its first screen
     * settles. The device is online with the push services: FCM has handed the app its token and
     * OneSignal has given the device its player id.
     */
    public Host launch() {
        // The token is handed over before launch, so the app's first screen already has it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(FCM_TOKEN);
        HostPushService.assignPlayerId(PLAYER_ID);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setComponent(new ComponentName(app.getPackageName(), info.activityInfo.name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        start(main);
        settle();
        return this;
    }

    public Activity activity() {
        // This returns null once the app has finished all its activities.
        return stack.isEmpty() ? null : stack.getFirst().get();
    }

    /**
     * Runs the main looper, with a little clock, until no activity has started or finished and
     * the backend has seen no request for a while (its answers have then been delivered, and
     * short delays have run out).
     */
    public Host settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The limit is 20 s of real time. When it is reached, settle() returns without failing.
        long end = System.currentTimeMillis() + SETTLE_LIMIT_MS, quietSince = System.currentTimeMillis();
        long clockQuietSince = SystemClock.uptimeMillis();
        // Starting at -1 makes the first pass count as busy.
        int requestsSeen = -1;
        while (System.currentTimeMillis() < end) {
            // Each pass moves the app's clock 50 ms and runs whatever falls due in that time.
            looper.idleFor(Duration.ofMillis(50));
            for (View root : roots()) frame(root);
            List<Map<String, String>> requests = ReadingServiceStandIn.start().requests();
            int calls = 0;
            // Video polls are left out, so the once-a-second poll never keeps settle() busy.
            for (Map<String, String> request : requests) if (!isVideoPoll(request)) calls++;
            // A plain | makes follow() run on every pass, even when the count has already changed.
            boolean busy = follow() | calls != requestsSeen;
            requestsSeen = calls;
            // a video session hears of its archives by polling about once a second: wait for one poll
            long quiet = !requests.isEmpty() && isVideoPoll(requests.get(requests.size() - 1)) ? VIDEO_QUIET_MS : QUIET_MS;
            if (busy) {
                quietSince = System.currentTimeMillis();
                clockQuietSince = SystemClock.uptimeMillis();
            } else if (System.currentTimeMillis() - quietSince > quiet && SystemClock.uptimeMillis() - clockQuietSince > CLOCK_QUIET_MS) {
                break;
            }
            // A short real sleep lets network threads deliver their answers.
            sleep(10);
        }
        return this;
    }

    private static boolean isVideoPoll(Map<String, String> request) {
        return request.get("path").endsWith("/archive-events");
    }

    /** Lets the given time pass on the app's clock (polls, countdowns), settling as it goes. */
    public Host advance(Duration time) {
        // Time is run in steps of 1000 ms: 2500 ms becomes 1000, 1000, 500. Frames and activity
        // changes are handled between steps.
        for (long left = time.toMillis(); left > 0; left -= 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(1000, left)));
            for (View root : roots()) frame(root);
            follow();
            sleep(30);
        }
        return settle();
    }

    /** What the display does before it draws a frame: scrolling views (drawers, pagers) move on. */
    private static void frame(View view) {
        // Only groups scroll here: leaf views are not asked to compute a scroll.
        if (view instanceof ViewGroup) {
            view.computeScroll();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) frame(((ViewGroup) view).getChildAt(i));
        }
    }

    private boolean follow() {
        boolean changed = false;
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            // The index is taken before removal, because startIntents shares it.
            if (controller.get().isFinishing()) {
                int index = stack.indexOf(controller);
                Intent started = startIntents.remove(index);
                // An activity already stopped is not paused or stopped again before it is
                // destroyed.
                if (!stopped.remove(controller)) controller.pause().stop();
                controller.destroy();
                it.remove();
                // After removal, the index points at the activity that was below the finished one,
                // which is its caller. A finished bottom activity hands back nothing.
                if (index < stack.size()) deliverResult(controller.get(), stack.get(index).get(), started);
                changed = true;
            }
        }
        Intent next;
        // This drains every activity the app started during this pass, in order.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
            changed = true;
        }
        // The activity now on top was stopped when another covered it, so it is brought back to
        // resumed and focused.
        if (changed && !stack.isEmpty() && stopped.remove(stack.getFirst())) {
            stack.getFirst().restart().resume().windowFocusChanged(true);
        }
        return changed;
    }

    private void deliverResult(Activity finished, Activity caller, Intent started) {
        try {
            // A RuntimeException from receiveResult is taken as a start that did not ask for a
            // result.
            shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException notStartedForResult) {
            // a plain start: nothing to hand back
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        // Intents with no component, or for another package, are only recorded, never run.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            outside.add(intent);
            // A permission request shows up as an event naming the permissions, instead of a
            // generic other-app line.
            String[] permissions = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            events.add(permissions != null ? "the system asks to allow " + String.join(", ", permissions) : "opens another app: " + describe(intent));
            return;
        }
        // Either flag empties the whole stack here, destroying every activity and forgetting its
        // intent and stopped state.
        if ((intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0) {
            for (ActivityController<? extends Activity> controller : stack) {
                if (!stopped.contains(controller)) controller.pause().stop();
                controller.destroy();
            }
            stack.clear();
            startIntents.clear();
            stopped.clear();
        } else if (!stack.isEmpty() && stopped.add(stack.getFirst())) {
            stack.getFirst().windowFocusChanged(false);
            stack.getFirst().pause().stop();
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            stack.addFirst(Robolectric.buildActivity(type, intent));
            // Index 0 keeps this list parallel to the stack.
            startIntents.add(0, intent);
            // setup() takes the activity through create, start and resume.
            stack.getFirst().setup().windowFocusChanged(true);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) text.append(' ').append(intent.getData());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                // Extras are printed with the android.intent.extra. prefix cut. Arrays are joined
                // by commas and nested intents are shown in brackets, e.g.
                // "android.intent.action.SEND TEXT=hi".
                text.append(' ').append(key.replace("android.intent.extra.", "")).append('=')
                        .append(value instanceof String[] ? String.join(",", (String[]) value)
                                : value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
            }
        }
        return text.toString();
    }

    // ---- what the user does ----

    public Host type(String id, String text) {
        ((EditText) view(id)).setText(text);
        return settle();
    }

    /**
     * Taps the view with this id name, or the first one on screen showing this text, as a finger
     * does: a disabled or not-clickable view takes the tap and nothing happens.
     */
    public Host click(String idOrText) {
        View view = find(idOrText);
        if (view == null) throw new IllegalArgumentException("nothing on screen is " + idOrText);
        // The tap goes to the nearest clickable ancestor, as a touch inside a row reaches the row.
        // If there is none, the found view is tapped and may throw.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.hasOnClickListeners()) {
                view = v;
                break;
            }
        }
        tap(view, idOrText);
        return settle();
    }

    private void tap(View view, String idOrText) {
        // For link text that holds the target but does not equal it, the clickable span under
        // those words is run. With no such span, the view is tapped as usual.
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned && !idOrText.contentEquals(((TextView) view).getText())) {
            Spanned text = (Spanned) ((TextView) view).getText();
            int at = text.toString().indexOf(idOrText);
            ClickableSpan[] spans = text.getSpans(at, at + idOrText.length(), ClickableSpan.class);
            if (spans.length > 0) {
                spans[0].onClick(view);
                return;
            }
        }
        // The test fails loudly here, where a real tap would silently do nothing.
        if (!view.isEnabled() || !view.isClickable()) {
            throw new IllegalStateException(idOrText + " is " + (view.isEnabled() ? "not clickable" : "disabled") + ": the tap does nothing");
        }
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, so it reads as a short tap, not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the view with this id name in the list row whose texts read this, e.g. "2 pm". */
    public Host clickIn(String id, String rowText) {
        // A row matches when all its visible texts, joined by single spaces, equal rowText
        // exactly, e.g. "2 pm Free".
        View row = row(top(), rowText);
        if (row == null) throw new IllegalArgumentException("no row reads " + rowText);
        tap(withId(row, app.getResources().getIdentifier(id, "id", app.getPackageName())), id);
        return settle();
    }

    private static View row(View view, String rowText) {
        if (!onScreen(view) || !(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only direct children of a RecyclerView or AbsListView count as rows.
            if ((group instanceof RecyclerView || group instanceof AbsListView) && rowText.equals(texts(child, new StringBuilder()).toString().trim())) return child;
            View found = row(child, rowText);
            if (found != null) return found;
        }
        return null;
    }

    private static StringBuilder texts(View view, StringBuilder text) {
        if (!onScreen(view)) return text;
        // Blank texts are skipped. Each text is preceded by a space, and the caller trims the
        // result.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            text.append(' ').append(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), text);
        }
        return text;
    }

    /** Opens the navigation drawer and picks an entry by its title. */
    public Host menu(String title) {
        openDrawer();
        ExpandableListView list = (ExpandableListView) view("nav_drawer_recycler_view");
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            if (title.equals(menuTitle(adapter.getGroup(group)))) {
                // Groups are checked before their children. The click goes by flat list position,
                // as a tap on that row would.
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
                return settle();
            }
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                if (title.equals(menuTitle(adapter.getChild(group, child)))) {
                    // A child only has a flat position once its group is expanded.
                    list.expandGroup(group);
                    long packed = ExpandableListView.getPackedPositionForChild(group, child);
                    list.performItemClick(null, list.getFlatListPosition(packed), child);
                    return settle();
                }
            }
        }
        throw new IllegalArgumentException("no menu entry " + title);
    }

    private static String menuTitle(Object item) {
        return ((MenuItems) item).getTitle();
    }

    public Host openDrawer() {
        ((DrawerLayout) view("drawer_layout")).openDrawer(GravityCompat.START, false);
        return settle();
    }

    /** Scrolls a list so that its row at this position is on screen. */
    public Host scroll(String id, int position) {
        View list = view(id);
        if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(position);
        else ((AbsListView) list).setSelection(position);
        return settle();
    }

    /** Touches a spinner and picks its entry at this position. */
    public Host select(String id, int position) {
        AbsSpinner spinner = (AbsSpinner) view(id);
        long now = SystemClock.uptimeMillis();
        // A down then a cancel marks the spinner as touched, but the gesture ends without a click.
        // The selection is then set directly.
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        spinner.setSelection(position);
        return settle();
    }

    /** Presses Back: the top dialog gets it first (it closes if cancelable), else the activity. */
    public Host back() {
        List<Dialog> dialogs = dialogs();
        if (dialogs.isEmpty()) {
            activity().onBackPressed();
        } else {
            Dialog dialog = dialogs.get(dialogs.size() - 1);
            // Back is sent as both down and up, since a dialog acts on the up that follows a
            // tracked down.
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        return settle();
    }

    /** Delivers a data message as the push service hands it to the app's messaging service. */
    public Host push(Map<String, String> data) {
        // One service instance serves every push; tapNotification() reads its notifications, so it
        // needs a push first.
        if (messaging == null) messaging = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        messaging.onMessageReceived(new RemoteMessage.Builder("psychicapp@fcm.googleapis.com").setData(data).build());
        return settle();
    }

    /** A OneSignal notification arrives while the app is on screen: the SDK's foreground handler gets it. */
    public Host oneSignal(Map<String, String> data) {
        try {
            HostPushService.receive(app, data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return settle();
    }

    /** The user taps a notification that OneSignal showed. */
    public Host openOneSignal(Map<String, String> data) {
        try {
            HostPushService.open(activity(), data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return settle();
    }

    /** The user leaves for the home screen: the app's activity stops. */
    public Host home() {
        // Nothing happens if the top activity is already stopped.
        if (stopped.add(stack.getFirst())) {
            stack.getFirst().windowFocusChanged(false);
            stack.getFirst().pause().stop();
        }
        return settle();
    }

    /** The user turns the device: the activity on top is recreated from its saved state, as for any configuration change. */
    public Host rotate() {
        Configuration config = new Configuration(stack.getFirst().get().getResources().getConfiguration());
        // Any orientation other than landscape becomes landscape.
        config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        stack.getFirst().configurationChange(config).visible().windowFocusChanged(true);
        return settle();
    }

    /** The user taps the newest notification the app's messaging service posted. */
    public Host tapNotification() {
        List<Notification> shown = shadowOf((NotificationManager) messaging.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest notification is last. Its saved intent is started as if the system delivered
        // it.
        start(shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent());
        return settle();
    }

    /** The web page on screen gets an HTTP error for one of its requests, as a WebView reports it. */
    public Host webError(final String url, int status) {
        WebView web = null;
        // This takes the first WebView on screen, searching the activity's window before any
        // dialog.
        for (View root : roots()) web = web != null ? web : (WebView) first(root, v -> v instanceof WebView);
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            // The error is for a sub-resource, not the page itself.
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request, new WebResourceResponse("application/json", "utf-8", status, "Error", new HashMap<>(), null));
        return settle();
    }

    // ---- what the screen shows ----

    /**
     * The view with this id name, or with a path of them ("address_layout/et_email"), in the top
     * dialog while one shows, else in the activity.
     */
    public View view(String id) {
        View view = top();
        for (String part : id.split("/")) {
            // Each path part is searched for inside the view the previous part matched.
            view = view == null ? null : withId(view, app.getResources().getIdentifier(part, "id", app.getPackageName()));
        }
        if (view == null) throw new IllegalArgumentException("no view " + id + " on screen");
        return view;
    }

    private View find(String idOrText) {
        int resId = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        // The argument is tried as an id only when it names an id resource. Otherwise it is
        // matched as text.
        View top = top(), view = resId != 0 ? withId(top, resId) : null;
        return view != null ? view : withText(top, idOrText);
    }

    /** Only the page a ViewPager has selected is on screen. */
    private static boolean isCurrentPage(ViewPager pager, View page) {
        // A page is current when its left edge sits at item × (width + margin). For example, width
        // 1080, margin 0, item 2 gives left 2160.
        return page.getLeft() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
    }

    private static boolean onScreen(View view) {
        if (!view.isShown()) return false;
        // The pager check is applied at every level, so a view inside a nested off-screen page is
        // hidden too.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof ViewPager && !isCurrentPage((ViewPager) v.getParent(), v)) return false;
        }
        return true;
    }

    /** The first view on screen, from this one down, that is wanted. */
    private static View first(View view, Predicate<View> wanted) {
        if (!onScreen(view)) return null;
        if (wanted.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A text view showing this text, or a link text holding it. */
    private static View withText(View view, String text) {
        return first(view, v -> v instanceof TextView && (text.contentEquals(((TextView) v).getText())
                || ((TextView) v).getText() instanceof Spanned && ((TextView) v).getText().toString().contains(text)));
    }

    private static View withId(View view, int id) {
        return first(view, v -> v.getId() == id);
    }

    /** The dialogs the activity on screen shows, the top one last. */
    private List<Dialog> dialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
            if (dialog.isShowing() && activity() != null && owner == activity()) dialogs.add(dialog);
        }
        return dialogs;
    }

    /** The activity's window, then each dialog shown over it. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (activity() != null) roots.add(activity().getWindow().getDecorView());
        for (Dialog dialog : dialogs()) roots.add(dialog.getWindow().getDecorView());
        return roots;
    }

    /** The window that takes taps and typing: the top dialog while one shows, else the activity's. */
    private View top() {
        List<View> roots = roots();
        if (roots.isEmpty()) throw new IllegalStateException("no activity on screen");
        return roots.get(roots.size() - 1);
    }

    /** What the screen shows, one line a view, dialogs last, then toasts and other apps opened. */
    public String screen() {
        // The header names the activity on top, or "(no activity)".
        StringBuilder text = new StringBuilder("== ").append(activity() == null ? "(no activity)" : activity().getClass().getSimpleName()).append('\n');
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) text.append("-- dialog --\n");
            read(roots.get(i), text);
        }
        List<CharSequence> toasts = new ArrayList<>();
        // Only toasts shown since the last call count, and only the latest is reported.
        for (int i = toastsSeen; i < ShadowToast.shownToastCount(); i++) toasts.add(ShadowToast.getTextOfLatestToast());
        if (!toasts.isEmpty()) events.add("toast: " + toasts.get(toasts.size() - 1));
        toastsSeen = ShadowToast.shownToastCount();
        for (String event : events) text.append("** ").append(event).append('\n');
        // Events are cleared after printing, so each is reported once.
        events.clear();
        return text.toString();
    }

    private void read(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Only the app's own ids, whose top byte is 0x7f, are named. Framework and generated ids
        // get no prefix.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? app.getResources().getResourceEntryName(view.getId()) : null;
        String line = null;
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            // An empty field shows its hint in parentheses, e.g. "(Email)".
            line = edit.getText().length() > 0 ? "\"" + edit.getText() + "\"" : "(" + (edit.getHint() == null ? "" : edit.getHint()) + ")";
        } else if (view instanceof CompoundButton) {
            line = (((CompoundButton) view).isChecked() ? "[on] " : "[off] ") + ((CompoundButton) view).getText();
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line = ((TextView) view).getText().toString().replace('\n', ' ');
        } else if (view instanceof ImageView && (view.hasOnClickListeners() || drawableName((ImageView) view) != null)) {
            line = "[" + (drawableName((ImageView) view) == null ? "image" : drawableName((ImageView) view)) + "]";
        } else if (view instanceof WebView) {
            String loaded = shadowOf((WebView) view).getLastLoadedUrl();
            if (loaded == null && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
                // Loaded HTML is shown as its text, with tags removed and whitespace collapsed.
                loaded = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
            }
            line = "web: " + loaded;
        } else if (view instanceof AbsSpinner && ((AbsSpinner) view).getSelectedItem() != null) {
            line = "[" + ((AbsSpinner) view).getSelectedItem() + "]";
        }
        if (line != null) {
            if (!view.isEnabled()) line += " (disabled)";
            text.append(id == null ? "" : id + ": ").append(line).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Closed drawers are skipped. The content child has gravity 0 and is always read.
                if (group instanceof DrawerLayout && ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != 0
                        && !((DrawerLayout) group).isDrawerOpen(child)) continue;
                if (group instanceof ViewPager && !isCurrentPage((ViewPager) group, child)) continue;
                read(child, text);
            }
        }
    }

    /** The app's drawable an image shows, by its resource name. */
    private String drawableName(ImageView view) {
        // No drawable gives id 0, whose top byte is not 0x7f, so the name is null.
        int id = view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
        return id >>> 24 == 0x7f ? app.getResources().getResourceEntryName(id) : null;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored for the caller.
            Thread.currentThread().interrupt();
        }
    }
}
