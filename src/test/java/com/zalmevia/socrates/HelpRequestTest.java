/*
 * Drives the help form and the account-deletion flow through Robolectric activities, then checks
 * what the test server recorded for each send_help_request call. Each test logs in with
 * SignedInUser.loginAndSync and notes how many help requests the server already holds. It then
 * acts on the screen, and helpRequestAfter waits for one more request and reads the newest. alert
 * waits for the result dialog the activity shows afterwards. Counting first matters because
 * submissions from earlier steps may still be on the server, so a wait for any request at all
 * could match an older one.
 */
package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** J18 help request and J25 delete my account (a help request too), answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HelpRequestTest extends AppTest {

    /**
     * Fails the test unless the server ends up with more send_help_request submissions than the
     * given count, then returns the newest one. For example, with seen 2 it waits for a third and
     * returns index 2. The map holds the sent fields plus the _user and _result entries the tests
     * read.
     */
    private static Map<String, String> helpRequestAfter(int seen) {
        assertTrue(SignedInUser.waitLong(() -> TestEnv.server().submissions("send_help_request").size() > seen));
        List<Map<String, String>> sent = TestEnv.server().submissions("send_help_request");
        return sent.get(sent.size() - 1);
    }

    /**
     * Waits for the dialog fragment tagged fragment_alertdialog and returns it, so tests can read
     * its title and message from its arguments.
     */
    private static DialogFragment alert(FragmentActivity activity) {
        assertTrue(SignedInUser.waitLong(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_alertdialog") != null));
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alertdialog");
    }

    private static HelpActivity_ helpForm(String subject, String description) {
        // Counts get_help_options calls before the activity starts, so the wait below passes only
        // once this activity has fetched its own options and not on an earlier call.
        int asked = TestEnv.server().submissions("get_help_options").size();
        HelpActivity_ activity = Robolectric.buildActivity(HelpActivity_.class).setup().get();
        // Three adapter entries mean the fetched options are in. Position 1 is then picked, which
        // the first test expects to be sent as the topic Question about an appointment.
        assertTrue(SignedInUser.waitLong(() -> activity.optionsAdapter.getCount() == 3
                && TestEnv.server().submissions("get_help_options").size() > asked));
        activity.optionSpinner.setSelection(1);
        activity.subjectEdit.setText(subject);
        activity.messageEdit.setText(description);
        // Returns right after the click without waiting for the request, so callers count
        // submissions before calling and then wait with helpRequestAfter.
        activity.findViewById(R.id.send_button).performClick();
        return activity;
    }

    @Test
    public void aHelpRequestSendsTopicSubjectAndDescription() {
        SignedInUser.loginAndSync("demo", "alice", "secret1");
        int seen = TestEnv.server().submissions("send_help_request").size();
        HelpActivity_ activity = helpForm("Appointment time", "Can I come at ten?");

        Map<String, String> sent = helpRequestAfter(seen);
        assertEquals("Question about an appointment", sent.get("topic"));
        assertEquals("Can I come at ten?", sent.get("message"));
        // The subject field's text is sent under the contact key.
        assertEquals("Appointment time", sent.get("contact"));
        assertEquals("alice", sent.get("_user"));
        assertEquals("ok", sent.get("_result"));
        assertEquals(activity.getString(R.string.submitted), alert(activity).getArguments().getCharSequence("title"));
        assertTrue(activity.submitted);
    }

    @Test
    public void aHelpRequestWithoutDescriptionIsRefusedAndTheFormStays() {
        SignedInUser.loginAndSync("demo", "alice", "secret1");
        int seen = TestEnv.server().submissions("send_help_request").size();
        HelpActivity_ activity = helpForm("Appointment time", "");

        // An empty description still reaches the server, which answers with a result other than
        // ok. The app then shows the server's message in a failed dialog and keeps the form open.
        assertEquals("110", helpRequestAfter(seen).get("_result"));
        DialogFragment alert = alert(activity);
        assertEquals(activity.getString(R.string.failed), alert.getArguments().getCharSequence("title"));
        assertEquals("Missing field: message", alert.getArguments().getCharSequence("message"));
        assertFalse(activity.submitted);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deletingTheAccountSendsTheDeletionHelpRequest() {
        SignedInUser.loginAndSync("demo", "bob", "secret2");
        AccountManagementActivity_ account = Robolectric.buildActivity(AccountManagementActivity_.class).setup().get();
        ListView list = ((ListFragment) account.getSupportFragmentManager()
                .findFragmentById(R.id.list_fragment2)).getListView();
        // Clicking the first row of the second list fragment must start DeleteAccountActivity; the
        // intent is taken here and reused to build that activity.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(DeleteAccountActivity.class.getName(), next.getComponent().getClassName());

        DeleteAccountActivity activity = Robolectric.buildActivity(DeleteAccountActivity.class, next).setup().get();
        // Counted after the activity is up and before the delete click, so only the request sent
        // by the confirmation counts.
        int seen = TestEnv.server().submissions("send_help_request").size();
        activity.deleteButton.performClick();
        // The delete button only opens a confirmation dialog; nothing is sent until its positive
        // button, checked to read delete_yes, is clicked.
        assertTrue(SignedInUser.waitLong(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_options_dialog") != null));
        AlertDialog confirm = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_options_dialog")).getDialog();
        assertEquals(activity.getString(R.string.delete_yes), confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Map<String, String> sent = helpRequestAfter(seen);
        assertEquals("Account deletion request", sent.get("topic"));
        assertEquals("Please delete my account", sent.get("message"));
        // The deletion request goes out with a fixed topic and message and an empty contact,
        // unlike the form.
        assertEquals("", sent.get("contact"));
        assertEquals("bob", sent.get("_user"));
        assertEquals("ok", sent.get("_result"));
        // alert fails the test if no result dialog appears; its return value is not needed here.
        alert(activity);
        assertTrue(activity.finishOnDismiss);
    }
}
