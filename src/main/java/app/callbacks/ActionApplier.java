/*
 * Runs one calendar event action picked from a bottom-sheet menu. apply() first shows a
 * please-wait dialog on the activity. It then asks the API client to perform the action for the
 * event and hands the result to an EventRequestCallback, which dismisses that dialog and reports
 * the outcome.
 */
package app.callbacks;

import com.zalmevia.socrates.EventActivity;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.realm.models.Action;
import com.zalmevia.socrates.realm.models.CalendarEvent;

import app.helpers.BottomSheetHelper;
import app.ui2.DialogHelper;
import app.text.TypeUtils;

public final class ActionApplier implements BottomSheetHelper.MenuAction {
    public final EventActivity activity;
    public final CalendarEvent event;
    public final Action action;

    public ActionApplier(EventActivity activity, CalendarEvent event, Action action) {
        this.activity = activity;
        this.event = event;
        this.action = action;
    }

    @Override
    public final void apply() {
        String eventId = event.getId();
        String actionId = action.getId();
        // The current UTC time is taken once, when the user picks the action, and is passed to
        // doAction as its second argument.
        long mStartTime = TypeUtils.getUtcTimestamp();
        String message = activity.getResources().getString(R.string.please_wait);
        DialogHelper.showProgressDialog(activity, message);
        // The wait dialog has to be showing before this request, because the callback dismisses it
        // on both success and error.
        ApiClient.getInstance(activity).doAction(actionId, mStartTime, eventId, true, new EventRequestCallback(activity));
    }
}
