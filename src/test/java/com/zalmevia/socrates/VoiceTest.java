/*
 * Robolectric tests of voice enrolment and voice verification against the back end. Each test logs
 * in through CheckinTest.logIn, clears the server's submissions and opens screens through open(),
 * so that tearDown can close them. record() finds the RecorderService the dialog started, creates
 * it once per test, and plays the microphone's part by writing a zero-filled file of a chosen
 * size. Assertions read the server's recorded submissions through last() and check the result and
 * the fields the app sent.
 */
package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalmevia.nfxutils.media.services.RecorderService;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.dialog2.RecordDialogFragment;

/** J24: voice enrolment and verification, recording through the app's recorder, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFusedLocationClient.class)
public class VoiceTest extends AppTest {
    /**
     * Created by the first record() call and reused by later calls in the same test; destroyed in
     * tearDown.
     */
    private ServiceController<RecorderService> recorder;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // Granted before each test, so the app is allowed to record.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // Screens are taken through pause, stop and destroy in the order they were opened, and
        // then the recorder service is destroyed.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        if (recorder != null) recorder.destroy();
    }

    /**
     * Records one sample in the screen's recorder dialog: the dialog starts RecorderService (which
     * the system then creates), the first tap starts recording, the microphone fills the file with
     * {@code size} bytes, the second tap stops.
     */
    private void record(FragmentActivity activity, int size) throws Exception {
        assertTrue(TestEnv.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_recorder") != null));
        RecordDialogFragment dialog = (RecordDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_recorder");
        if (recorder == null) {
            Intent started;
            // Started-service intents are consumed in order, and any that are not for
            // RecorderService are skipped. Running out leaves null, which fails the assertion.
            do {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            } while (started != null && !RecorderService.class.getName().equals(started.getComponent().getClassName()));
            assertNotNull(started);
            // Only onCreate runs here; onStartCommand is not called with the started intent.
            recorder = Robolectric.buildService(RecorderService.class, started).create();
        }
        dialog.recordButton.performClick();
        // The service's recorder field becomes non-null once the first tap has started recording.
        assertTrue(TestEnv.waitFor(() -> recorder.get().recorder != null));
        // The dialog's file is overwritten with size zero bytes, and the server reports that
        // length back as data.size.
        Files.write(Paths.get(dialog.filePath), new byte[size]);
        dialog.recordButton.performClick();
    }

    /** Opens a screen as the user would reach it; it is closed when the test ends. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned. A
        // null intent leaves Robolectric to use its default one.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Returns the most recent submission to the endpoint, or null while none has arrived, so
     * waitFor can poll it.
     */
    private static Map<String, String> last(String endpoint) {
        List<Map<String, String>> sent = TestEnv.server.submissions(endpoint);
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    private static String alertTitle(FragmentActivity activity) {
        TestEnv.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_alertdialog") != null);
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alertdialog");
        // Null when no alert fragment appeared within the wait. A missing title becomes the string
        // "null" through String.valueOf.
        return alert == null ? null : String.valueOf(alert.getArguments().getCharSequence("title"));
    }

    @Test
    public void enrolmentPostsTheRecordingAndAsksForAnotherSample() throws Exception {
        CheckinTest.logIn("demo", "bob", "secret2");
        // Submissions are cleared after login, so last() sees only what this screen sends.
        TestEnv.server.clearSubmissions();
        VoiceEnrolmentActivity activity = open(VoiceEnrolmentActivity.class, null);
        activity.findViewById(R.id.record).performClick();
        record(activity, 4000);

        assertTrue(TestEnv.waitFor(() -> last("enrol") != null));
        Map<String, String> sent = last("enrol");
        assertEquals("ok", sent.get("_result"));
        assertEquals("bob", sent.get("_user"));
        assertEquals("VOICE", sent.get("type"));
        // The first sample is attempt 0. Once the server accepts it, the screen moves to attempt
        // index 1 and shows the retry subtitle.
        assertEquals("0", sent.get("attempt"));
        assertEquals("4000", sent.get("data.size"));
        assertTrue(TestEnv.waitFor(() -> activity.getAttemptIndex() == 1));
        assertEquals(activity.getString(R.string.voice_enrolment_subtitle_retry_message),
                ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
        // The remaining-attempts text is only checked to contain the digit 3.
        assertTrue(((TextView) activity.findViewById(R.id.remaining_attempts)).getText().toString().contains("3"));
    }

    @Test
    public void rejectedEnrolmentRecordingShowsTheErrorAndKeepsTheScreen() throws Exception {
        CheckinTest.logIn("demo", "bob", "secret2");
        TestEnv.server.clearSubmissions();
        VoiceEnrolmentActivity activity = open(VoiceEnrolmentActivity.class, null);
        activity.findViewById(R.id.record).performClick();
        // With a 100-byte sample the server records result 161 instead of ok. The screen must then
        // show the error title, stay open and remain at attempt 0.
        record(activity, 100);

        assertTrue(TestEnv.waitFor(() -> last("enrol") != null));
        assertEquals("161", last("enrol").get("_result"));
        assertEquals(activity.getString(R.string.voice_enrolment_error_title), alertTitle(activity));
        assertFalse(activity.getFinishOnDismiss());
        assertFalse(activity.isFinishing());
        assertEquals(0, activity.getAttemptIndex());
    }

    @Test
    public void voiceCheckinSendsTheTokenThatVerificationReturned() throws Exception {
        // The server's data is changed in place. The first user's profile gets voice_enrolment 2,
        // and a check-in option with id 9 that requires voice is appended. The finally block
        // undoes both, so other tests see the original data.
        JsonObject profile = TestEnv.server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("profile");
        JsonArray options = TestEnv.server.data().getAsJsonArray("checkin_options");
        JsonObject voiceOption = new JsonObject();
        voiceOption.addProperty("id", "9");
        voiceOption.addProperty("name", "Voice check-in");
        JsonObject requires = new JsonObject();
        requires.addProperty("voice", true);
        voiceOption.add("requires", requires);
        profile.addProperty("voice_enrolment", 2);
        options.add(voiceOption);
        try {
            CheckinTest.logIn("demo", "alice", "secret1");
            TestEnv.server.clearSubmissions();
            CheckinActivity_ checkin = open(CheckinActivity_.class, null);
            // The spinner is ready when it lists every option, including the new one, which comes
            // last.
            assertTrue(TestEnv.waitFor(() -> checkin.optionSpinner.getCount() == options.size()));
            checkin.optionSpinner.setSelection(options.size() - 1);
            assertTrue(TestEnv.waitFor(() -> "9".equals(checkin.selectedOptionId)));
            checkin.findViewById(R.id.btnSave).performClick();

            // Saving an option that needs voice starts VoiceVerificationActivity for a result, and
            // the test opens that screen itself with the same intent.
            ShadowActivity.IntentForResult verify = shadowOf(checkin).getNextStartedActivityForResult();
            assertEquals(VoiceVerificationActivity.class.getName(), verify.intent.getComponent().getClassName());
            VoiceVerificationActivity verification = open(VoiceVerificationActivity.class, verify.intent);
            record(verification, 4000);
            assertTrue(TestEnv.waitFor(verification::isFinishing));
            assertEquals("ok", last("verify").get("_result"));
            assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());

            // The verification's result intent is handed back to the check-in screen. Four seconds
            // of looper time then let its delayed work run before verified is checked.
            shadowOf(checkin).receiveResult(verify.intent, Activity.RESULT_OK, shadowOf(verification).getResultIntent());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertTrue(checkin.verified);
            // The second save, now verified, sends the check-in together with the token that
            // verification returned.
            checkin.findViewById(R.id.btnSave).performClick();
            assertTrue(TestEnv.waitFor(() -> last("send_checkin") != null));
            assertEquals("ok", last("send_checkin").get("_result"));
            assertEquals("Voice check-in", last("send_checkin").get("activity"));
            assertNotNull(last("send_checkin").get("verification_token"));
        } finally {
            options.remove(voiceOption);
            profile.remove("voice_enrolment");
        }
    }
}
