/*
 * Exercises the check-in screen against TestEnv.server, which records every request it gets. logIn
 * runs the app's own login request and then the profile fetch; openCheckin builds CheckinActivity_
 * and waits until its four options have loaded; select picks an option by its id; lastCheckin
 * reads the latest "send_checkin" submission. The tests cover a located check-in with a message, a
 * photo option that refuses to send until the camera has written a photo, a check-in queued as a
 * task when the network is gone, and a photo result delivered after the screen was recreated.
 * ShadowFusedLocationClient is installed through @Config so location fixes come from the shadowed
 * LocationManager.
 */
package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.DetailedErrorHandler;
import com.zalmevia.socrates.api.LoginResponseListener;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.db.RealmUtil;
import app.network.JsonParamsRequest;
import app.network.RequestQueueHolder;
import app.tasks.TaskStore;
import com.zalmevia.nfxutils.utils.stickyback.realm.models.Task;

/** J9: check in from the check-in screen, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFusedLocationClient.class)
public class CheckinTest extends AppTest {
    /**
     * Set by openCheckin and kept so tearDown can end whatever activity the test left open,
     * including the new instance after recreate.
     */
    private ActivityController<CheckinActivity_> screen;

    @After
    public void tearDown() {
        // Null when a test failed before opening the screen; the controller is driven through
        // pause, stop and destroy in lifecycle order.
        if (screen != null) screen.pause().stop().destroy();
    }

    /** Logs in through the app's login request and stores the profile the server sends. */
    static void logIn(String institution, String user, String password) {
        Application app = RuntimeEnvironment.getApplication();
        ApiClient.getInstance(app);
        Map<String, String> params = new HashMap<>();
        params.put("institution", institution);
        params.put("user", user);
        params.put("pass", password);
        // The response listener stores the session id, which the next step waits for; it must
        // exist before the profile can be fetched.
        RequestQueueHolder.getInstance(app).addToQueue(new JsonParamsRequest("https://api.example/login", params,
                new LoginResponseListener(null), new DetailedErrorHandler(null)));
        // The first request of a run (queue, TLS and pinning set-up) can outlast one wait.
        assertTrue(TestEnv.waitFor(() -> AppPrefs.getSessionId(app) != null) || TestEnv.waitFor(() -> AppPrefs.getSessionId(app) != null));
        // The profile is requested only after a session exists and is then awaited in Realm, since
        // the check-in screen reads the user from it.
        ApiClient.getInstance(app).getUserProfile(null);
        assertTrue(TestEnv.waitFor(() -> RealmUtil.getUserProfile(app) != null));
    }

    private CheckinActivity_ openCheckin() {
        screen = Robolectric.buildActivity(CheckinActivity_.class).setup();
        CheckinActivity_ activity = screen.get();
        // A count of four means the options list has loaded; the tests then select among ids "1"
        // to "3".
        assertTrue(TestEnv.waitFor(() -> activity.optionSpinner.getCount() == 4));
        return activity;
    }

    private static void select(CheckinActivity_ activity, String optionId) {
        Spinner spinner = activity.optionSpinner;
        for (int i = 0; i < spinner.getCount(); i++) {
            // Spinner items are option id strings, matched against optionId; the selection reaches
            // selectedOptionId after a delay, so it is awaited. The wait result is not asserted,
            // so a failed selection shows up only in later assertions.
            if (optionId.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        TestEnv.waitFor(() -> optionId.equals(activity.selectedOptionId));
    }

    private static Map<String, String> lastCheckin() {
        List<Map<String, String>> sent = TestEnv.server.submissions("send_checkin");
        // Returns null when nothing has been sent, so it can serve directly as a waitFor
        // condition.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void checkinWithLocationAndMessageReachesTheServer() throws Exception {
        logIn("demo", "alice", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and both providers are set before the screen opens, so it can ask for
        // location when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Clears what earlier requests left, so lastCheckin sees only this test's check-in.
        TestEnv.server.clearSubmissions();

        CheckinActivity_ activity = openCheckin();
        select(activity, "1");
        // The fix takes its wall time and elapsed realtime from the clocks at this moment, so it
        // counts as a current fix; accuracy is 8 metres.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        assertTrue(TestEnv.waitFor(() -> activity.lastLocation != null));

        ((EditText) activity.findViewById(R.id.checkin_message_input)).setText("Arrived for my appointment");
        activity.findViewById(R.id.btnSave).performClick();

        assertTrue(TestEnv.waitFor(() -> lastCheckin() != null));
        Map<String, String> sent = lastCheckin();
        assertEquals("ok", sent.get("_result"));
        assertEquals("alice", sent.get("_user"));
        // The option chosen by id "1" is sent as its label, "At the clinic".
        assertEquals("At the clinic", sent.get("activity"));
        assertEquals("Arrived for my appointment", sent.get("message"));
        // The location field is a JSON string whose "position" object holds "lat" and "long"; both
        // are compared to a tolerance of 1e-6.
        JSONObject position = new JSONObject(sent.get("location")).getJSONObject("position");
        assertEquals(51.5, position.getDouble("lat"), 1e-6);
        assertEquals(-0.12, position.getDouble("long"), 1e-6);
        assertNotNull(sent.get("timestamp"));
        // OK on the success alert closes the screen.
        assertEquals(activity.getString(R.string.checkin_success), alertTitle(activity));
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alertdialog");
        ((AlertDialog) alert.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the OK click posted, after which the activity must
        // be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The title of the alert the screen shows, once one shows. */
    private static String alertTitle(CheckinActivity_ activity) {
        // Waits for the alert fragment and returns its "title" argument, or null if no alert
        // appeared in time; String.valueOf turns a missing title into "null" rather than throwing.
        TestEnv.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_alertdialog") != null);
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alertdialog");
        return alert == null ? null : String.valueOf(alert.getArguments().getCharSequence("title"));
    }

    @Test
    public void photoOptionRefusesToSendWithoutAPhotoAndSendsTheCamerasPhoto() throws Exception {
        logIn("demo", "alice", "secret1");
        TestEnv.server.clearSubmissions();
        CheckinActivity_ activity = openCheckin();
        select(activity, "3");
        activity.findViewById(R.id.btnSave).performClick();
        // Saving the photo option without a photo shows the photo_required alert and sends nothing
        // to the server.
        assertEquals(activity.getString(R.string.photo_required), alertTitle(activity));
        assertTrue(TestEnv.server.submissions("send_checkin").isEmpty());

        // The camera screen gets the file to write; it writes the photo there and reports OK.
        activity.findViewById(R.id.checkin_photo_preview).performClick();
        // The camera is started for a result with request code 101, and its intent carries the
        // path to write in the "output" extra.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SocratesCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(101, camera.requestCode);
        BufferedImage photo = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        // Writes a 640x480 JPEG to that path before reporting RESULT_OK, as the camera screen
        // would.
        ImageIO.write(photo, "jpg", new File(camera.intent.getStringExtra("output")));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        activity.findViewById(R.id.btnSave).performClick();
        assertTrue(TestEnv.waitFor(() -> lastCheckin() != null));
        assertEquals("ok", lastCheckin().get("_result"));
        assertEquals("Photo check-in", lastCheckin().get("activity"));
        // A positive photo.size shows that the file's contents were uploaded with the check-in.
        assertTrue(Integer.parseInt(lastCheckin().get("photo.size")) > 0);
    }

    @Test
    public void withoutNetworkTheCheckinIsQueued() throws Exception {
        logIn("demo", "alice", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        TestEnv.server.clearSubmissions();
        CheckinActivity_ activity = openCheckin();
        select(activity, "2");
        ((EditText) activity.findViewById(R.id.checkin_message_input)).setText("Home again");

        // The phone loses its network: no active connection, and the back end can't be reached.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network makes the phone appear offline to the app.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The server address is saved to be restored later. ServerSocket(0) takes a free port and
        // is closed when its block ends, so the address then points at a port nothing listens on.
        String backEnd = System.getProperty("socrates.server");
        try (ServerSocket unused = new ServerSocket(0)) {
            System.setProperty("socrates.server", "http://127.0.0.1:" + unused.getLocalPort());
        }
        try {
            activity.findViewById(R.id.btnSave).performClick();
            assertEquals(activity.getString(R.string.checkin_queued), alertTitle(activity));
        } finally {
            System.setProperty("socrates.server", backEnd);
        }

        // The failed send is stored as a Task: type 2, name "send_checkin", and params holding the
        // message and the option's label; nothing reached the server, and at least one job is
        // pending in JobScheduler.
        assertTrue(TestEnv.waitFor(() -> !TaskStore.getInstance().getRealm(app).where(Task.class).findAll().isEmpty()));
        Task task = TaskStore.getInstance().getRealm(app).where(Task.class).findAll().get(0);
        assertEquals(2, task.getType());
        assertEquals("send_checkin", task.getName());
        JSONObject params = new JSONObject(task.getParams());
        assertEquals("Home again", params.getString("message"));
        assertEquals("At home", params.getString("activity"));
        assertTrue(TestEnv.server.submissions("send_checkin").isEmpty());
        assertTrue(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size() > 0);
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedIsSent() throws Exception {
        logIn("demo", "alice", "secret1");
        TestEnv.server.clearSubmissions();
        // openCheckin also sets screen, which the rest of this test uses.
        select(openCheckin(), "3");
        screen.get().findViewById(R.id.checkin_photo_preview).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();

        // The screen is recreated while the camera is open; the camera then writes the photo and reports OK.
        screen.recreate();
        CheckinActivity_ activity = screen.get();
        assertTrue(TestEnv.waitFor(() -> activity.optionSpinner.getCount() == 4));
        // The new instance must load its options again, and the photo option is selected on it
        // afresh.
        select(activity, "3");
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(camera.intent.getStringExtra("output")));
        // The result is handed straight to the new instance; sending the photo after this requires
        // the output path to have survived the recreation.
        activity.onActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());

        activity.findViewById(R.id.btnSave).performClick();
        assertTrue(TestEnv.waitFor(() -> lastCheckin() != null));
        assertEquals("ok", lastCheckin().get("_result"));
        assertTrue(Integer.parseInt(lastCheckin().get("photo.size")) > 0);
    }
}
