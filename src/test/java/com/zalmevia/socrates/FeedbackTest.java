/*
 * Robolectric tests for questionnaires. Each test logs in by posting the login form with
 * HttpURLConnection, then runs SyncService so the served forms are stored in Realm. It then builds
 * FeedbackActivity_ from a feedback id, fills the field views looked up by question key, and
 * checks what the test server recorded for send_feedback or do_action. Submissions are cleared
 * before every test, so get(0) always reads the current test's own request. Waits go through
 * eventually, which allows the first sync or send of a run up to three wait periods.
 */
package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;

import app.db.RealmUtil;
import app.form.FormField;
import app.form.RadioField;
import app.form.SelectField;
import app.form.TextField;
import app.ui.ActionButtonView;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.services.SyncService;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J10: questionnaires served by the back-end stand-in, filled in and sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTest {

    @Before
    public void setUp() {
        // Without this, isEmpty and get(0) could see requests sent by an earlier test.
        TestEnv.server().clearSubmissions();
    }

    /** Logs in on the stand-in as the login form would and keeps the session it issued. */
    static void logIn(String institution, String user, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpURLConnection c = (HttpURLConnection) new URL(TestEnv.server().baseUrl() + "/login").openConnection();
        // Enabling output turns the request into a POST with the form body written below. Only the
        // password is URL-encoded.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("institution=" + institution + "&user=" + user + "&pass=" + URLEncoder.encode(password, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        JSONObject login;
        // Reading the input stream sends the request; the whole body is parsed and its "login"
        // object kept.
        try (InputStream in = c.getInputStream()) {
            login = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("login");
        }
        // The same session fields as in DocumentsTest are saved; the last two are null.
        AppPrefs.saveSession(app, login.getString("session"), login.getString("user_id"), login.getString("user_hid"),
                login.getString("name"), null, null);
    }

    /** Logs in and runs the app's background sync (SyncService), which stores the served lists. */
    static void logInAndSync(String institution, String user, String password) throws Exception {
        logIn(institution, user, password);
        // Only create() is called and no start command is sent; the callers then poll Realm until
        // the forms are stored.
        Robolectric.buildService(SyncService.class).create();
    }

    /** The first sync or send of a run loads much of the app and may outlast one wait on a busy machine. */
    static boolean eventually(BooleanSupplier stored) {
        // Each waitFor runs only if the one before it returned false, so it returns true at the
        // first success and false after three failed waits.
        return TestEnv.waitFor(stored) || TestEnv.waitFor(stored) || TestEnv.waitFor(stored);
    }

    private static FormField field(FeedbackActivity_ form, String key) {
        // Question keys map to the views built for them; a view that is not a FormField makes the
        // cast throw.
        return (FormField) form.answerViews.get(key);
    }

    private static void choose(SelectField select, String label) {
        // Chooses by the label shown; the adapter position of that label is the spinner index.
        select.selectView.setSelection(select.adapter.getPosition(label));
    }

    private static FeedbackActivity_ openForm(String feedbackId) {
        Application app = RuntimeEnvironment.getApplication();
        // The form must be in Realm before the activity is built, since the activity loads it by
        // id.
        assertTrue(eventually(() -> RealmUtil.findFeedback(RealmUtil.openRealm(app), feedbackId) != null));
        Intent intent = new Intent(app, FeedbackActivity_.class).putExtra("com.zalmevia.socrates.feedback_id", feedbackId);
        return Robolectric.buildActivity(FeedbackActivity_.class, intent).setup().get();
    }

    @Test
    public void aFormFromTheListIsFilledInAndTheServerHoldsTheAnswers() throws Exception {
        logInAndSync("demo", "alice", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(FeedbackTest.eventually(() -> RealmUtil.findFeedback(RealmUtil.openRealm(app), "1") != null));

        // The list screen takes the ids of the feedback groups to show; group "1" holds one form.
        ArrayList<String> groups = new ArrayList<>(List.of("1"));
        Intent listIntent = new Intent(app, FeedbacksActivity_.class).putStringArrayListExtra(
                "com.zalmevia.socrates.feedback_group_ids", groups);
        FeedbacksActivity_ list = Robolectric.buildActivity(FeedbacksActivity_.class, listIntent).setup().get();
        ListFragment fragment = (ListFragment) list.getSupportFragmentManager().findFragmentById(R.id.list_fragment);
        ListView listView = fragment.getListView();
        assertEquals(1, listView.getAdapter().getCount());
        // The fragment's click handler is called directly at position 0; no row view is passed.
        fragment.onListItemClick(listView, null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("com.zalmevia.socrates.feedback_id"));

        FeedbackActivity_ form = Robolectric.buildActivity(FeedbackActivity_.class, open).setup().get();
        ((RadioField) field(form, "mood")).buttons.get(2).performClick();
        ((TextField) field(form, "why")).editText.setText("Slept badly");
        choose((SelectField) field(form, "sleep"), "7 or more");
        // Clicking the date field shows the picker as a dialog fragment tagged "datepicker".
        field(form, "last_visit").fieldContainer.performClick();
        assertTrue(TestEnv.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("datepicker") != null));
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) form.getSupportFragmentManager()
                .findFragmentByTag("datepicker")).getDialog();
        // updateDate takes a zero-based month, so month 2 becomes "03" in the field's value.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field keeps its value as year-month-day with two-digit month and day.
        assertTrue(TestEnv.waitFor(() -> field(form, "last_visit").getValue().equals("2024-03-05")));
        form.submitButton.performClick();

        assertTrue(FeedbackTest.eventually(() -> !TestEnv.server.submissions("send_feedback").isEmpty()));
        Map<String, String> sent = TestEnv.server.submissions("send_feedback").get(0);
        // The server marks an accepted request with "_result" set to "ok".
        assertEquals("ok", sent.get("_result"));
        assertEquals("1", sent.get("feedback_id"));
        JSONObject answers = new JSONObject(sent.get("answers"));
        assertEquals("bad", answers.getString("mood"));
        assertEquals("Slept badly", answers.getString("why"));
        assertEquals("2024-03-05", answers.getString("last_visit"));
        // The label "7 or more" is sent as the value "8", not as its label.
        assertEquals("8", answers.getString("sleep"));
    }

    @Test
    public void anEmptyRequiredFieldBlocksTheSubmitWithTheFormsMessage() throws Exception {
        logInAndSync("demo", "alice", "secret1");
        FeedbackActivity_ form = openForm("1");
        SelectField sleep = (SelectField) field(form, "sleep");
        ((RadioField) field(form, "mood")).buttons.get(0).performClick();
        form.submitButton.performClick();
        // The condition never holds, so this only lets the full wait elapse; the result is
        // ignored.
        TestEnv.waitFor(() -> false);
        // The required-field message is written into the empty field's value view.
        assertEquals(form.getString(R.string.message_required_field), sleep.valueView.getText().toString());
        assertTrue(TestEnv.server.submissions("send_feedback").isEmpty());
        // The submitting flag is back to false, so a later tap can submit again, as the next steps
        // show.
        assertFalse(form.submitting);

        // Answering the missing field is enough for the same button to send the form.
        choose(sleep, "5 to 6");
        form.submitButton.performClick();
        assertTrue(FeedbackTest.eventually(() -> !TestEnv.server.submissions("send_feedback").isEmpty()));
    }

    @Test
    public void anActionButtonPostsTheActionWithTheAnswers() throws Exception {
        logInAndSync("demo", "alice", "secret1");
        FeedbackActivity_ form = openForm("2");
        // Form "2" has no submit button; it sends only through its action button.
        assertEquals(View.GONE, form.submitButton.getVisibility());
        choose((SelectField) field(form, "rating"), "Excellent");
        // The action button is the last view added to the form's content layout.
        ActionButtonView action = (ActionButtonView) form.contentLayout.getChildAt(form.contentLayout.getChildCount() - 1);
        assertEquals("Request a call back", action.actionButton.getText().toString());
        action.actionButton.performClick();
        // on mobile data (Robolectric's default network) the form asks before sending
        assertTrue(TestEnv.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("fragment_options_dialog") != null));
        AlertDialog ask = (AlertDialog) ((DialogFragment) form.getSupportFragmentManager()
                .findFragmentByTag("fragment_options_dialog")).getDialog();
        // Confirming the dialog sends the action.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(FeedbackTest.eventually(() -> !TestEnv.server.submissions("do_action").isEmpty()));
        Map<String, String> sent = TestEnv.server.submissions("do_action").get(0);
        assertEquals("fb_callback", sent.get("action_id"));
        assertEquals("ok", sent.get("_result"));
        JSONObject data = new JSONObject(sent.get("data"));
        // The label "Excellent" is sent as "5". The data also carries the content id of the form.
        assertEquals("5", data.getJSONObject("answers").getString("rating"));
        assertEquals("102", data.getString("feedback_content_id"));
    }

    @Test
    public void enteredAnswersSurviveARecreateWhileARequiredFieldIsEmpty() throws Exception {
        logInAndSync("demo", "alice", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(eventually(() -> RealmUtil.findFeedback(RealmUtil.openRealm(app), "1") != null));
        Intent intent = new Intent(app, FeedbackActivity_.class).putExtra("com.zalmevia.socrates.feedback_id", "1");
        // The controller is kept so the same activity can be recreated below.
        ActivityController<FeedbackActivity_> screen = Robolectric.buildActivity(FeedbackActivity_.class, intent).setup();
        ((RadioField) field(screen.get(), "mood")).buttons.get(2).performClick();
        ((TextField) field(screen.get(), "why")).editText.setText("Slept badly");
        // "sleep" (required) is still unanswered.
        screen.recreate();
        // Answers typed before the recreate reappear in the new views even though a required field
        // was still empty.
        assertEquals("bad", field(screen.get(), "mood").getValue());
        assertEquals("Slept badly", field(screen.get(), "why").getValue());
    }
}
