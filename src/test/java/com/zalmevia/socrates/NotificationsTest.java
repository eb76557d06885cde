/*
 * Drives the notification features end to end against TestEnv's server. logIn writes a session
 * into AppPrefs. Each test then builds the viewer activity, the FCM service or the sync service
 * under Robolectric. It checks what reaches the server's recorded submissions, the Realm store,
 * the tray or the queue of started activities. Asynchronous work is awaited through
 * TestEnv.waitFor, and frame() advances the paused main looper between polls so the list can lay
 * out rows. The @Before step puts the process lifecycle back in the background before every test,
 * so a push counts as foreground only when the test itself starts an activity.
 */
package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.db.RealmUtil;
import app.screens.NotificationListFragment;
import app.ui.NotificationAdapter;
import app.ui.NotificationItem;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.firebase.messaging.RemoteMessage;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.notifications.FcmMessagingService;
import com.zalmevia.socrates.realm.models.Notification;
import com.zalmevia.socrates.services.SyncService;

import io.realm.Realm;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7 (notification list and filters), J8 (push messages), B2 (push-triggered sync), B4 (push token). */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppTest {

    /**
     * The process starts in the background, as a new process would: the system starts the
     * manifest's lifecycle-process provider (Robolectric leaves providers out); ProcessLifecycleOwner
     * is one object for the whole test run, and activities an earlier test left started still count.
     */
    @Before
    public void inTheBackground() throws ReflectiveOperationException {
        // Running the provider by hand initialises ProcessLifecycleOwner against this application,
        // which the manifest's provider entry would otherwise do at process start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        LifecycleOwner process = ProcessLifecycleOwner.get();
        // Zeroing both counters forgets activities that earlier tests left started or resumed;
        // otherwise a new start would not be the first and would never move the owner forward.
        for (String counter : new String[] {"mStartedCounter", "mResumedCounter"}) setField(process, counter, 0);
        // With both flags true the owner treats pause and stop as already dispatched, so the next
        // activity start and resume dispatch ON_START and ON_RESUME again.
        for (String sent : new String[] {"mPauseSent", "mStopSent"}) setField(process, sent, true);
        ((LifecycleRegistry) process.getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
    }

    /**
     * The field is looked up only on the object's own runtime class, so a field declared in a
     * superclass throws NoSuchFieldException; setAccessible lets the test write private library
     * fields.
     */
    private static void setField(Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** Logs in at the stand-in and keeps the session it issued, as the login form does. */
    private static void logIn(String institution, String user, String password) throws IOException {
        // setDoOutput turns the request into a POST whose body is the form fields written below.
        HttpURLConnection login = (HttpURLConnection) new URL(TestEnv.server.baseUrl() + "/login").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write(("institution=" + institution + "&user=" + user + "&pass=" + password)
                .getBytes(StandardCharsets.UTF_8));
        // The reply's "login" object supplies the identity fields; if the server leaves it out,
        // getAsJsonObject returns null and the next statement throws, failing the test.
        JsonObject reply = JsonParser.parseString(new String(login.getInputStream().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("login");
        // The session id comes from the server's own record for the user, not from the reply; user
        // id, hid and name come from the reply, and the last two arguments are null.
        AppPrefs.saveSession(RuntimeEnvironment.getApplication(), TestEnv.server.sessionOf(user),
                reply.get("user_id").getAsString(), reply.get("user_hid").getAsString(),
                reply.get("name").getAsString(), null, null);
    }

    /** Lets the next frame draw (the list lays out its rows on a frame). */
    private static boolean frame() {
        // Advancing the paused main looper by 20 ms runs posted layout and frame callbacks. It
        // returns true so it can lead an && chain inside waitFor and always run before the real
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    private static NotificationListFragment shownList(NotificationViewerActivityAlt_ viewer) {
        // Null until the pager adapter has created the list fragment, which is why the first test
        // waits on it before pulling.
        return viewer.pagerAdapter.listFragment;
    }

    /** The ids of the notifications the list on screen shows (its rows laid out). */
    private static List<String> shownIds(NotificationViewerActivityAlt_ viewer) {
        List<String> ids = new ArrayList<>();
        NotificationListFragment list = shownList(viewer);
        // Returns an empty list while the fragment, its adapter or the recycler view is missing or
        // hidden, so a waitFor comparing sets keeps polling instead of throwing.
        if (list == null || list.adapter == null || list.recyclerView.getVisibility() != View.VISIBLE) return ids;
        // Only NotificationItem entries count, so any other kind of adapter item is skipped.
        for (Object item : list.adapter.getCurrentItems())
            if (item instanceof NotificationItem) ids.add(((NotificationItem) item).notification.getId());
        return ids;
    }

    /**
     * Linear search of the adapter's current items by notification id; returns null when none
     * matches, and the caller then gets no valid position.
     */
    private static NotificationItem itemOf(NotificationListFragment list, String id) {
        for (Object item : list.adapter.getCurrentItems())
            if (item instanceof NotificationItem && ((NotificationItem) item).notification.getId().equals(id))
                return (NotificationItem) item;
        return null;
    }

    /** The user's pull on the list. */
    private static void pull(NotificationListFragment list) throws ReflectiveOperationException {
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called directly. setRefreshing(true) first leaves the spinner as a real drag would. A
        // fragment that registered no listener would make the cast call throw.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        list.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.refreshLayout)).onRefresh();
    }

    private static List<String> idsOnServer(String user, String type) {
        List<String> ids = new ArrayList<>();
        // Keeps entries whose "users" array holds the user and, when type is non-null, whose
        // data.type equals it; a null type keeps all of the user's notifications, in the server
        // array's order.
        for (JsonElement e : TestEnv.server.data().getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (n.getAsJsonArray("users").contains(new JsonPrimitive(user))
                    && (type == null || type.equals(n.getAsJsonObject("data").get("type").getAsString())))
                ids.add(n.get("id").getAsString());
        }
        return ids;
    }

    @Test
    public void pulledListShowsTheServersNotificationsTabsAndFiltersNarrowItAndAButtonOpensItsScreen() throws Exception {
        // The check-in is added before logging in, so the first pull already fetches it.
        JsonObject params = new JsonObject();
        params.addProperty("title", "Morning check-in");
        String checkin = TestEnv.server.addNotification("alice", "Please check in", "checkin", params);
        logIn("demo", "alice", "secret1");
        NotificationViewerActivityAlt_ viewer = Robolectric.buildActivity(NotificationViewerActivityAlt_.class).setup().get();
        assertTrue(TestEnv.waitFor(() -> shownList(viewer) != null && shownList(viewer).refreshLayout != null));
        pull(shownList(viewer));
        List<String> all = idsOnServer("alice", null);
        // Compared as sets because the list orders rows its own way; shownIds stays empty until
        // rows are laid out, so the poll simply repeats.
        assertTrue(TestEnv.waitFor(() -> frame() && new HashSet<>(shownIds(viewer)).equals(new HashSet<>(all))));
        // After a fresh login the first get_notifications request must carry an empty last_sync.
        assertEquals("", lastOf("get_notifications").get("last_sync"));

        // a tap on the check-in shows its button, which opens the check-in screen and marks it read
        NotificationListFragment list = shownList(viewer);
        // The recycler only holds view holders for rows on screen, so the row is scrolled into
        // view and awaited; for other rows findViewHolderForAdapterPosition returns null.
        int row = list.adapter.getGlobalPositionOf(itemOf(list, checkin));
        list.recyclerView.scrollToPosition(row);
        assertTrue(TestEnv.waitFor(() -> frame() && list.recyclerView.findViewHolderForAdapterPosition(row) != null));
        // After this tap the test expects a NotificationViewHolder at the next adapter position,
        // row + 1, and reads its action button.
        list.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertTrue(TestEnv.waitFor(() -> frame() && list.recyclerView.findViewHolderForAdapterPosition(row + 1)
                instanceof NotificationAdapter.NotificationViewHolder));
        Button open = ((NotificationAdapter.NotificationViewHolder) list.recyclerView
                .findViewHolderForAdapterPosition(row + 1)).actionButton;
        assertEquals("OPEN", open.getText().toString());
        open.performClick();
        assertEquals(CheckinActivity_.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        // The regex requires one JSON object, with no closing brace between them, that holds this
        // id and then "status":3, so a status for a different notification does not match.
        assertTrue(TestEnv.waitFor(() -> TestEnv.server.submissions("update_notifications").stream()
                .anyMatch(m -> m.get("notifications").matches(".*\\{[^}]*\"id\":\"" + checkin + "\"[^}]*\"status\":3.*"))));

        // the Unread tab leaves it out; the form filter from the bottom sheet keeps only the form
        viewer.tabLayout.getTabAt(1).select();
        // The expected Unread rows are all of alice's notifications minus the one just opened.
        List<String> unread = new ArrayList<>(all);
        unread.remove(checkin);
        // Checking filterStatus 2 as well ensures the tab change reached the fragment before the
        // ids are compared.
        assertTrue(TestEnv.waitFor(() -> frame() && shownList(viewer).filterStatus == 2
                && new HashSet<>(shownIds(viewer)).equals(new HashSet<>(unread))));
        // The filter item exists only after the toolbar menu is inflated, so the test waits before
        // invoking it.
        assertTrue(TestEnv.waitFor(() -> frame() && viewer.toolbar.getMenu().findItem(R.id.action_filter) != null));
        viewer.toolbar.getMenu().performIdentifierAction(R.id.action_filter, 0);
        // Opening the filter shows the scrim; the editIcon click picks the form filter and must
        // hide it again.
        assertEquals(View.VISIBLE, viewer.scrim.getVisibility());
        viewer.editIcon.performClick();
        assertEquals(View.GONE, viewer.scrim.getVisibility());
        // Compared as an ordered list, so the shown rows must match the server's array order as
        // well as its content.
        assertEquals(idsOnServer("alice", "form"), shownIds(viewer));
    }

    /**
     * Returns the newest recorded submission for the endpoint, or null when none exists; callers
     * inside waitFor test for null before reading fields.
     */
    private static Map<String, String> lastOf(String endpoint) {
        List<Map<String, String>> sent = TestEnv.server.submissions(endpoint);
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /** A push as FCM hands it over: msg, and data {id, payload (JSON text: type, params, sync)}. */
    private static RemoteMessage push(String id, String msg, String type, String params, int sync) throws Exception {
        // The payload is serialised before it goes into data, so the service receives the payload
        // as JSON text nested inside the data JSON text. params must be valid JSON or the
        // JSONObject constructor throws.
        JSONObject payload = new JSONObject().put("type", type).put("params", new JSONObject(params)).put("sync", sync);
        JSONObject data = new JSONObject().put("id", id).put("payload", payload.toString());
        return new RemoteMessage.Builder("1234@fcm.googleapis.com").addData("msg", msg)
                .addData("data", data.toString()).build();
    }

    private static Notification stored(String id) {
        // Opens a Realm, returns the first Notification with the id or null, and closes the Realm
        // before returning.
        Realm realm = RealmUtil.getInstance().openRealm(RuntimeEnvironment.getApplication());
        Notification found = realm.where(Notification.class).equalTo("id", id).findFirst();
        realm.close();
        return found;
    }

    @Test
    public void pushInTheBackgroundIsStoredAndPostsATrayNotificationOpeningItsScreen() throws Exception {
        logIn("demo", "alice", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        // onMessageReceived is called directly on a created service; no activity is started here,
        // so with the @Before state the app is in the background.
        FcmMessagingService service = Robolectric.buildService(FcmMessagingService.class).create().get();
        service.onMessageReceived(push("7001", "Please fill in the wellbeing form", "form",
                "{\"title\":\"Weekly wellbeing\",\"form_id\":1}", 0));

        // Storage may finish after onMessageReceived returns, so the test polls for the record.
        assertTrue(TestEnv.waitFor(() -> stored("7001") != null));
        assertEquals("form", stored("7001").getType());
        // getNotification returns null when nothing was posted under that id, so a missing tray
        // entry fails on the next line.
        android.app.Notification tray = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(2001);
        assertEquals("alpha_forms", tray.getChannelId());
        // getSavedIntent reads back the intent that the content PendingIntent wraps; form_id 1
        // from the params must arrive as the string extra "1".
        Intent opens = shadowOf(tray.contentIntent).getSavedIntent();
        assertEquals(FeedbackActivity_.class.getName(), opens.getComponent().getClassName());
        assertEquals("1", opens.getStringExtra("com.zalmevia.socrates.feedback_id"));
    }

    @Test
    public void newPushTokenIsSentToTheServer() throws Exception {
        logIn("demo", "bob", "secret2");
        Robolectric.buildService(FcmMessagingService.class).create().get().onNewToken("token-bob-1");
        // The request to update_push_id may be sent after onNewToken returns, so both it and the
        // local save are polled.
        assertTrue(TestEnv.waitFor(() -> lastOf("update_push_id") != null
                && "token-bob-1".equals(lastOf("update_push_id").get("push_token"))));
        // The server records _user from the session, proving the token was sent under bob's login.
        assertEquals("bob", lastOf("update_push_id").get("_user"));
        assertTrue(TestEnv.waitFor(() -> "token-bob-1".equals(AppPrefs.getPrefs(RuntimeEnvironment.getApplication())
                .getString("key_gcm_token", null))));
    }

    @Test
    public void pushInTheForegroundAsksInADialogAndItsButtonOpensTheScreenAndMarksItRead() throws Exception {
        logIn("demo", "alice", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        // setup() starts and resumes the viewer, which the ProcessLifecycleOwner prepared in
        // @Before now counts as a foreground activity.
        Robolectric.buildActivity(NotificationViewerActivityAlt_.class).setup();
        // Drops intents queued during the viewer's own setup, so the next one taken is the one the
        // push starts.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildService(FcmMessagingService.class).create().get()
                .onMessageReceived(push("7002", "Time to check in", "checkin", "{\"title\":\"Check in\"}", 0));

        // In the foreground the push starts NotificationActivity rather than posting to the tray;
        // its dialog_tag extra must be 305.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(305, ask.getIntExtra("com.zalmevia.socrates.dialog_tag", 0));
        assertTrue(TestEnv.waitFor(() -> stored("7002") != null));
        // The host is built from the captured intent, so it sees the same extras the service put
        // on it.
        NotificationActivity dialogHost = Robolectric.buildActivity(NotificationActivity.class, ask).setup().get();
        DialogFragment options = (DialogFragment) dialogHost.getSupportFragmentManager().findFragmentByTag("fragment_options_dialog");
        assertEquals("Time to check in", options.getArguments().getString("message"));
        ((AlertDialog) options.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button may start the next screen asynchronously, so the test waits before
        // taking it.
        assertTrue(TestEnv.waitFor(() -> shadowOf(dialogHost).peekNextStartedActivity() != null));
        assertEquals(CheckinActivity_.class.getName(), shadowOf(dialogHost).getNextStartedActivity().getComponent().getClassName());
        // The stored status reaches 3 only after the click, and possibly later, hence the poll.
        assertTrue(TestEnv.waitFor(() -> stored("7002").getStatus() == 3));
    }

    @Test
    public void typeXIsStoredButNotShownAndItsSyncFlagStartsTheSyncService() throws Exception {
        logIn("demo", "alice", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        // An empty message and sync flag 1 on type x.
        Robolectric.buildService(FcmMessagingService.class).create().get()
                .onMessageReceived(push("7003", "", "x", "{\"title\":\"\"}", 1));

        assertTrue(TestEnv.waitFor(() -> stored("7003") != null));
        // Nothing may reach the tray and no activity may start, yet SyncService must be the next
        // started service.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
    }

    @Test
    public void syncServiceSyncsWithTheServerAndLeavesTheForegroundWhenDone() throws Exception {
        logIn("demo", "bob", "secret2");
        // Counting get_apps submissions first makes the check independent of earlier tests that
        // share the server.
        int appsBefore = TestEnv.server.submissions("get_apps").size();
        // startCommand(0, 1) delivers flags 0 and start id 1 to onStartCommand.
        SyncService service = Robolectric.buildService(SyncService.class, new Intent()).create().startCommand(0, 1).get();
        assertEquals("alpha_sync_service", shadowOf(service).getLastForegroundNotification().getChannelId());
        // isForegroundStopped becomes true once the service calls stopForeground after the sync.
        assertTrue(TestEnv.waitFor(() -> shadowOf(service).isForegroundStopped()));
        // Exactly one get_apps request must result from this start.
        assertEquals(appsBefore + 1, TestEnv.server.submissions("get_apps").size());
        assertEquals("bob", lastOf("get_apps").get("_user"));
    }
}
