/*
 * Drives the calendar screens end to end under Robolectric: each test logs in and syncs, waits
 * until the served events are in Realm, then builds CalendarActivity_ or EventActivity and checks
 * the list, the search, the detail views, the reminder alarm and its notification. openCalendar
 * fixes the shared order of setup: sync, wait for event "502", build the activity, then wait for
 * its search view. eventRows counts only event rows, so other rows in the adapter don't skew the
 * counts. Tests that click list rows first measure and lay out the RecyclerView, because an
 * unlaid-out list has no child views to click.
 */
package com.zalmevia.socrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.RealmUtil;
import app.storage.ui.CalendarEventAdapter;
import app.db.SearchItem;
import com.zalmevia.socrates.realm.models.CalendarEvent;
import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** J11: the calendar the back-end stand-in serves, an event's details, and its reminder. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest extends AppTest {

    /**
     * Waits for event "502" to be stored before building the activity, so the list is filled from
     * synced data rather than an empty Realm; it then waits for searchView, which the search tests
     * need.
     */
    private static CalendarActivity_ openCalendar() throws Exception {
        FeedbackTest.logInAndSync("demo", "alice", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(FeedbackTest.eventually(() -> RealmUtil.findCalendarEvent(app, RealmUtil.openRealm(app), "502") != null));
        CalendarActivity_ calendar = Robolectric.buildActivity(CalendarActivity_.class).setup().get();
        TestEnv.waitFor(() -> calendar.searchView != null);
        return calendar;
    }

    /**
     * Counts only rows of view type 0. The adapter also holds rows of other types: when a search
     * leaves one event, that event sits at index 1, so index 0 is a row of another kind and is not
     * counted here.
     */
    private static int eventRows(CalendarEventAdapter adapter) {
        int n = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) if (adapter.getItemViewType(i) == 0) n++;
        return n;
    }

    @Test
    public void theCalendarListsTheServedEventsAndSearchNarrowsIt() throws Exception {
        CalendarActivity_ calendar = openCalendar();
        CalendarEventAdapter adapter = calendar.listFragment.adapter;
        // Two events are served, so before any filter there are two type-0 rows.
        assertEquals(2, eventRows(adapter));
        assertNotNull(calendar.searchView);
        // Passing true submits the query; the filtering is not done by the time setQuery returns,
        // so the count is polled with waitFor instead of being read at once.
        calendar.searchView.setQuery("group", true);
        assertTrue(TestEnv.waitFor(() -> eventRows(adapter) == 1));
        // With one event left, its row is at index 1; the row's value is a SearchItem whose
        // payload is the CalendarEvent itself.
        SearchItem left = (SearchItem) adapter.visibleRows.get(1).value;
        assertEquals("Group session", ((CalendarEvent) left.payload).getTitle());
    }

    @Test
    public void anEventOpensWithItsDetails() throws Exception {
        CalendarActivity_ calendar = openCalendar();
        RecyclerView list = calendar.listFragment.recyclerView;
        // Without measure and layout the RecyclerView creates no child views; a 480x800 area
        // leaves room for the first rows, and child 1 is the first event row after the non-event
        // row at 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TestEnv.waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // EventActivity itself from that intent to check what the tap would show.
        Intent open = shadowOf(calendar).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), open.getComponent().getClassName());

        EventActivity event = Robolectric.buildActivity(EventActivity.class, open).setup().get();
        assertEquals("Clinic appointment", ((TextView) event.findViewById(R.id.event_title)).getText().toString());
        assertEquals("Dr Jane Smith", ((TextView) event.findViewById(R.id.event_contact)).getText().toString());
        assertEquals("1 Example Street, London", ((TextView) event.findViewById(R.id.event_address)).getText().toString());
        // The map layout stays hidden for this event even though it has an address.
        assertEquals(View.GONE, event.findViewById(R.id.map_layout).getVisibility());
    }

    @Test
    public void anEventWithoutAddressOrLocationOpens() throws Exception {
        CalendarActivity_ calendar = openCalendar();
        // Filtering first leaves only the event that has no address, so child 1 of the laid-out
        // list is that event.
        calendar.searchView.setQuery("group", true);
        CalendarEventAdapter adapter = calendar.listFragment.adapter;
        assertTrue(TestEnv.waitFor(() -> eventRows(adapter) == 1));
        RecyclerView list = calendar.listFragment.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(1).performClick();
        EventActivity event = Robolectric.buildActivity(EventActivity.class, shadowOf(calendar).getNextStartedActivity()).setup().get();
        assertEquals("Group session", ((TextView) event.findViewById(R.id.event_title)).getText().toString());
        // Without an address the detail screen still shows a non-empty start date while the
        // address view is gone.
        assertEquals(View.VISIBLE, event.findViewById(R.id.event_start_date).getVisibility());
        assertFalse(((TextView) event.findViewById(R.id.event_start_date)).getText().toString().isEmpty());
        assertEquals(View.GONE, event.findViewById(R.id.event_address).getVisibility());
    }

    @Test
    public void aDailySeriesWhoseFirstStartLiesDaysAheadIsListedAtThatStart() throws Exception {
        // Repeats openCalendar's steps by hand, because the stored event must be changed after the
        // sync and before the activity reads it.
        FeedbackTest.logInAndSync("demo", "alice", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(FeedbackTest.eventually(() -> RealmUtil.findCalendarEvent(app, RealmUtil.openRealm(app), "502") != null));
        Realm realm = RealmUtil.openRealm(app);
        CalendarEvent stored = realm.where(CalendarEvent.class).equalTo("id", "502").findFirst();
        // Realm objects can only be changed inside a write transaction; setting the frequency
        // makes the stored event a series before the list is built.
        realm.executeTransaction(r -> stored.setFrequency(2));
        CalendarActivity_ calendar = Robolectric.buildActivity(CalendarActivity_.class).setup().get();
        TestEnv.waitFor(() -> calendar.searchView != null);
        calendar.searchView.setQuery("group", true);
        CalendarEventAdapter adapter = calendar.listFragment.adapter;
        assertTrue(TestEnv.waitFor(() -> eventRows(adapter) == 1));
        SearchItem row = (SearchItem) adapter.visibleRows.get(1).value;
        // The single listed row must carry the same start as the stored event, that is, the
        // series' first start lying days ahead.
        assertEquals(stored.getStart(), ((CalendarEvent) row.payload).getStart());
    }

    /** The alarm of an event's reminder (the app's start also sets the update check's alarm). */
    private static ShadowAlarmManager.ScheduledAlarm reminderAlarm(ShadowAlarmManager alarms) {
        // Skips every alarm whose pending intent targets a component whose name contains
        // UpdateAlarmReceiver and returns the first other one, or null while none is scheduled
        // yet, so callers can poll it. String.valueOf turns a null component into "null", so such
        // an alarm is not skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (!String.valueOf(shadowOf(alarm.operation).getSavedIntent().getComponent()).contains("UpdateAlarmReceiver")) return alarm;
        }
        return null;
    }

    @Test
    public void syncingSchedulesTheReminderAndFiringItPostsTheNotification() throws Exception {
        FeedbackTest.logInAndSync("demo", "alice", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(FeedbackTest.eventually(() -> RealmUtil.findCalendarEvent(app, RealmUtil.openRealm(app), "501") != null));
        // The reminder alarm is looked for only after the home screen has been set up following
        // the sync.
        Robolectric.buildActivity(HomeScreen_.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertTrue(FeedbackTest.eventually(() -> reminderAlarm(alarms) != null));
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm(alarms);
        // The reminder's trigger time must lie in the future, not at or before the moment of the
        // check.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        // Sending the PendingIntent by hand plays the part of the alarm firing; the notification
        // then appears later, so it is polled for.
        alarm.operation.send();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(TestEnv.waitFor(() -> shadowOf(manager).getNotification(1501) != null));
        Notification reminder = shadowOf(manager).getNotification(1501);
        assertEquals("Clinic appointment", shadowOf(reminder).getContentTitle().toString());
        // The notification's content intent is replayed into a fresh EventActivity to show that
        // tapping the reminder opens the same event.
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        EventActivity event = Robolectric.buildActivity(EventActivity.class, open).setup().get();
        assertEquals("Clinic appointment", ((TextView) event.findViewById(R.id.event_title)).getText().toString());
    }

    @Test
    public void theEventsButtonsOpenItsQuestionnaireAndPostItsActions() throws Exception {
        FeedbackTest.logInAndSync("demo", "alice", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        // Both the questionnaire "2" and event "501" must be stored, because the event's feedback
        // button opens that questionnaire.
        assertTrue(FeedbackTest.eventually(() -> RealmUtil.findFeedback(RealmUtil.openRealm(app), "2") != null
                && RealmUtil.findCalendarEvent(app, RealmUtil.openRealm(app), "501") != null));
        // Opens the event directly by its id extra, skipping the calendar list.
        Intent intent = new Intent(app, EventActivity.class).putExtra("com.zalmevia.socrates.calendar_event_id", "501");
        EventActivity event = Robolectric.buildActivity(EventActivity.class, intent).setup().get();

        // The feedback icon starts FeedbackActivity_; its title comes from the questionnaire and
        // its hint is the event's title.
        event.findViewById(R.id.feedback_icon).performClick();
        Intent questionnaire = shadowOf(event).getNextStartedActivity();
        FeedbackActivity_ form = Robolectric.buildActivity(FeedbackActivity_.class, questionnaire).setup().get();
        assertEquals("Appointment feedback", form.titleView.getText().toString());
        assertEquals("Clinic appointment", form.hintView.getText().toString());

        event.findViewById(R.id.actions_icon).performClick();
        // The actions icon shows a dialog holding a RecyclerView, which must be measured and laid
        // out before child 1, the row clicked, exists.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(1).performClick();
        assertTrue(FeedbackTest.eventually(() -> !TestEnv.server.submissions("do_action").isEmpty()));
        // Takes the newest "do_action" submission; it must carry action id "21", the event id
        // "501" as data, and the server's "ok" result.
        java.util.Map<String, String> sent = TestEnv.server.submissions("do_action").get(TestEnv.server.submissions("do_action").size() - 1);
        assertEquals("21", sent.get("action_id"));
        assertEquals("501", sent.get("data"));
        assertEquals("ok", sent.get("_result"));
    }
}
