/*
 * Bottom-sheet menu action that, when picked, passes the stored activity and event id to
 * EventOpener.open; it keeps no other state.
 */
package app.callbacks;

import app.helpers.BottomSheetHelper;
import bottomsheet.EventOpener;
import com.zalmevia.socrates.EventActivity;

public final class EventCalendarApplier implements BottomSheetHelper.MenuAction {
    public final EventActivity activity;
    public final String eventId;

    public EventCalendarApplier(EventActivity activity, String eventId) {
        this.activity = activity;
        this.eventId = eventId;
    }

    @Override
    public final void apply() {
        EventOpener.open(activity, eventId);
    }
}
