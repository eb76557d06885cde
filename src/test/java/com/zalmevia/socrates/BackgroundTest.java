/*
 * Robolectric tests of background work: a help request made offline waits in the task queue until
 * a scheduled job restarts the replay service once the network is back, and the self-updater both
 * refuses a download whose checksum differs and builds an installer notification. Offline is
 * simulated in two ways at once: the active network reports disconnected, and the
 * "socrates.server" property points at a closed port. tearDown restores that property after every
 * test. A shadow DownloadManager keeps requests and statuses in static maps, which the update test
 * reads and edits to do the system's part. Each test that edits TestEnv.server's data sets it back
 * in a finally block.
 */
package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmevia.nfxutils.utils.stickyback.realm.models.Task;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.ApiStickyTaskService;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.services.TaskJobService;
import com.zalmevia.socrates.updater.UpdateAlarmReceiver;
import com.zalmevia.socrates.updater.UpdateService;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.tasks.TaskStore;
import io.realm.Realm;

/** B1: requests made offline are queued and replayed once the network returns; B3: self-update. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundTest.PhoneDownloadManager.class)
public class BackgroundTest extends AppTest {

    /** The download manager as a phone reports it: row ids from 1, each download's status and file. */
    @Implements(DownloadManager.class)
    public static class PhoneDownloadManager {
        /**
         * Requests by id, in insertion order; ids come from the map size, so they stay 1, 2, 3…
         * only while nothing is removed.
         */
        static final Map<Long, DownloadManager.Request> requests = new LinkedHashMap<>();
        static final Map<Long, Integer> statuses = new HashMap<>();

        /**
         * Robolectric calls this between tests; without it the static maps would carry over, and a
         * later test's first id would not be 1.
         */
        @Resetter
        public static void reset() {
            requests.clear();
            statuses.clear();
        }

        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            // Example: after two earlier enqueues the map holds 2 entries, so this request gets id
            // 3.
            long id = requests.size() + 1;
            requests.put(id, request);
            // Every download starts pending; the update test moves it to successful by writing
            // into statuses directly.
            statuses.put(id, DownloadManager.STATUS_PENDING);
            return id;
        }

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // The reason column is always 0.
            MatrixCursor rows = new MatrixCursor(new String[] {"_id", "status", "reason", "uri", "local_uri", "local_filename"});
            // The ids of a DownloadManager.Query are only reachable by reflection on its private
            // field; a query built without ids would yield null here and fail.
            for (long id : (long[]) ReflectionHelpers.getField(query, "mIds")) {
                // Unknown ids are skipped, so a stale id gives an empty cursor rather than a row
                // with a null status.
                if (!requests.containsKey(id)) continue;
                ShadowDownloadManager.ShadowRequest r = Shadow.extract(requests.get(id));
                // local_uri is the request's destination Uri and local_filename its path, so the
                // app finds the file where the test writes it.
                rows.addRow(new Object[] {id, statuses.get(id), 0, r.getUri().toString(), r.getDestination().toString(),
                        r.getDestination().getPath()});
            }
            return rows;
        }
    }

    @After
    public void tearDown() {
        // If an assertion fails before goOnline runs, this still points later tests back at the
        // test server.
        System.setProperty("socrates.server", TestEnv.server.baseUrl());
    }

    /** Logs the user in at the stand-in and keeps the session it issues, as the login screen does. */
    static void loginAs(String institution, String user, String password) throws Exception {
        // Posts the credentials as a form and saves the session fields from the reply's "login"
        // object.
        HttpURLConnection c = (HttpURLConnection) new URL(TestEnv.server.baseUrl() + "/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // Values are joined without URL encoding, so callers must pass values that need none.
            out.write(("institution=" + institution + "&user=" + user + "&pass=" + password).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject login;
        try (InputStream in = c.getInputStream()) {
            login = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("login");
        }
        AppPrefs.saveSession(RuntimeEnvironment.getApplication(), login.get("session").getAsString(),
                login.get("user_id").getAsString(), login.get("user_hid").getAsString(), login.get("name").getAsString(), null, null);
    }

    /** The phone loses its network: no active connection, and the back end can't be reached. */
    private static void goOffline() throws Exception {
        // Connectivity checks now see a disconnected Wi-Fi network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket leaves it unused, so requests
        // are refused at once instead of timing out.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        System.setProperty("socrates.server", "http://127.0.0.1:" + closedPort);
    }

    private static void goOnline() {
        // The server address is restored before connectivity is reported, so any code reacting to
        // the connected state reaches the test server.
        System.setProperty("socrates.server", TestEnv.server.baseUrl());
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static List<Task> queued() {
        // Opens a realm on each call and closes it in finally, because waitFor calls this
        // repeatedly.
        Realm realm = TaskStore.getInstance().getRealm(RuntimeEnvironment.getApplication());
        try {
            // A null filter returns every queued task, whichever user queued it.
            return TaskStore.getTasks(realm, null);
        } finally {
            realm.close();
        }
    }

    /** The newest start of the replay service (other services the screens started are passed over). */
    private static Intent startedReplay(Application app) {
        Intent found = null;
        // Drains every recorded service start and keeps the last replay start, so a later call
        // sees only starts made after this one.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService())
            if (ApiStickyTaskService.class.getName().equals(i.getComponent().getClassName())) found = i;
        assertNotNull(found);
        return found;
    }

    @Test
    public void helpRequestSentOfflineIsReplayedForTheCurrentUserWhenTheNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        loginAs("demo", "alice", "secret1");
        HelpActivity_ help = Robolectric.buildActivity(HelpActivity_.class).setup().get();
        Spinner options = help.findViewById(R.id.option_spinner);
        assertTrue(TestEnv.waitFor(() -> options.getAdapter() != null && options.getAdapter().getCount() > 0));
        // A request another user left in the queue on this phone.
        Map<String, String> bobs = new HashMap<>();
        bobs.put("topic", "Other");
        bobs.put("message", "from bob");
        bobs.put("contact", "");
        bobs.put("timestamp", "1");
        // A queued task for stream 1002. At the end of the test it must still be queued, because
        // the replay sends only the current user's tasks.
        ApiClient.queueRequest(3, "send_help_request", "1002", bobs);

        goOffline();
        ((EditText) help.findViewById(R.id.subject_edit)).setText("Locked out");
        ((EditText) help.findViewById(R.id.description_edit)).setText("Please help, offline");
        help.findViewById(R.id.send_button).performClick();
        // Two tasks: the one queued above plus the help request just sent.
        assertTrue(TestEnv.waitFor(() -> queued().size() == 2));
        assertTrue(TestEnv.waitFor(() -> help.submitted));
        // The pending job with id 1 must exist, and it may run on any network.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertNotNull(job);
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        // Counting first lets the final check require exactly one new submission.
        int sentBefore = TestEnv.server.submissions("send_help_request").size();
        // Saving started the replay service at once; offline its try fails and the task stays.
        ServiceController<ApiStickyTaskService> service =
                Robolectric.buildService(ApiStickyTaskService.class, startedReplay(app)).create().startCommand(0, 1);
        // The offline attempt has ended, yet both tasks are still queued.
        assertTrue(TestEnv.waitFor(() -> !service.get().running));
        assertEquals(2, queued().size());

        // The network is back: the system runs the job, which starts the replay service again.
        goOnline();
        // The job service is called with null parameters; what counts is that it starts the replay
        // service again, which startedReplay then picks up.
        Robolectric.buildService(TaskJobService.class).create().get().onStartJob(null);
        // Reuses the first service controller with the new start intent and start id 2.
        service.withIntent(startedReplay(app)).startCommand(0, 2);

        // Only the current user's task is sent, so one task is left.
        assertTrue(TestEnv.waitFor(() -> queued().size() == 1));
        List<Map<String, String>> sent = TestEnv.server.submissions("send_help_request");
        assertEquals(sentBefore + 1, sent.size());
        Map<String, String> last = sent.get(sent.size() - 1);
        assertEquals("Please help, offline", last.get("message"));
        // The submission carries the current user's name and an accepted result.
        assertEquals("alice", last.get("_user"));
        assertEquals("ok", last.get("_result"));
        // The task left is the one for stream 1002.
        assertEquals("1002", queued().get(0).getStream());
    }

    @Test
    public void updateWhoseDownloadDoesNotMatchTheAnnouncedMd5IsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject update = TestEnv.server.data().getAsJsonObject("update");
        JsonObject apk = TestEnv.server.data().getAsJsonObject("files").getAsJsonObject("socrates-1.13.2.apk");
        String original = apk.get("text").getAsString();
        // Announces build 63; finally sets it back to 62.
        update.addProperty("build", 63);
        // The VM's agent string, which a phone's runtime always sets.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Pixel 8 Build/AP4A)");
        try {
            // The update alarm fires: the service asks the stand-in and starts the download.
            new UpdateAlarmReceiver().onReceive(app, new Intent(app, UpdateAlarmReceiver.class));
            Intent check = shadowOf(app).getNextStartedService();
            assertEquals(UpdateService.class.getName(), check.getComponent().getClassName());
            // onHandleIntent is called directly, so the check and the enqueue have finished before
            // the next line.
            Robolectric.buildService(UpdateService.class, check).create().get().onHandleIntent(check);
            SharedPreferences prefs = app.getSharedPreferences("app_update_prefs", Context.MODE_PRIVATE);
            // A positive id means the updater saved the download it enqueued.
            long id = prefs.getLong("download_id", 0);
            assertTrue(id > 0);
            assertEquals(1, TestEnv.server.submissions("appupdate").size());

            // The download manager fetches a file other than the one announced, and reports it done.
            apk.addProperty("text", "not the announced apk");
            // Looks up the request the updater enqueued, by its saved id, in the shadow's map.
            ShadowDownloadManager.ShadowRequest request = Shadow.extract(PhoneDownloadManager.requests.get(id));
            // The update may download over Wi-Fi only.
            assertEquals(DownloadManager.Request.NETWORK_WIFI, request.getAllowedNetworkTypes());
            File target = new File(request.getDestination().getPath());
            // Does the download manager's part: it fetches the request's Uri, which now serves the
            // altered text, and writes it to the destination.
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.write(target.toPath(), in.readAllBytes());
            }
            PhoneDownloadManager.statuses.put(id, DownloadManager.STATUS_SUCCESSFUL);
            // The app's completion receiver answers this broadcast by starting UpdateService with
            // the download id.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            assertTrue(TestEnv.waitFor(() -> shadowOf(app).peekNextStartedService() != null));
            Intent done = shadowOf(app).getNextStartedService();
            assertEquals(id, done.getLongExtra("extra_download_id", -1));
            Robolectric.buildService(UpdateService.class, done).create().get().onHandleIntent(done);

            // After the checksum mismatch, no update file is recorded, the file is deleted, the id
            // is reset to 0 and no notification is shown.
            assertEquals("", prefs.getString("update_file", ""));
            assertTrue(!target.exists());
            assertEquals(0, prefs.getLong("download_id", -1));
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(0, shadowOf(nm).getAllNotifications().size());
        } finally {
            // Restores the property and the shared server data, so later tests see the usual
            // update.
            System.clearProperty("http.agent");
            update.addProperty("build", 62);
            apk.addProperty("text", original);
        }
    }

    /** A stored update's notification hands the installer a content Uri that it may read. */
    @Test
    public void storedUpdateNotificationOpensTheInstallerOnAContentUri() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the cached path so the update directory is derived from this test's application.
        UpdateService.updatePath = null; // each test's app has its own files folder
        app.getSharedPreferences("app_update_prefs", Context.MODE_PRIVATE).edit()
                .putString("update_file", UpdateService.getUpdateDirectory(app) + "/update.apk").commit();
        // Shows the notification directly, with an update file recorded in the preferences.
        Robolectric.buildService(UpdateService.class).create().get().showUpdateNotification();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The saved intent is the one the notification's PendingIntent would launch.
        Intent install = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("content", install.getData().getScheme());
        // The installer must be granted read access to the content Uri.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
