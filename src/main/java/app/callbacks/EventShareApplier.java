/*
 * Bottom-sheet menu action whose apply() does exactly what EventCalendarApplier does: it passes
 * the stored activity and event id to EventOpener.open.
 */
package app.callbacks;

import app.helpers.BottomSheetHelper;
import bottomsheet.EventOpener;
import com.zalmevia.socrates.EventActivity;

public final class EventShareApplier implements BottomSheetHelper.MenuAction {
    public final EventActivity activity;
    public final String eventId;

    public EventShareApplier(EventActivity activity, String eventId) {
        this.activity = activity;
        this.eventId = eventId;
    }

    @Override
    public final void apply() {
        EventOpener.open(activity, eventId);
    }
}
