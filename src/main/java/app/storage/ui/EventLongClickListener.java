/*
 * Turns a long press on an event card into onItemChanged for the bound event and returns true to
 * consume it. The constructor takes position, event and listener in that order.
 */
package app.storage.ui;

import android.view.View;

import app.menu.ItemActionListener;

import com.zalmevia.socrates.realm.models.CalendarEvent;

public final class EventLongClickListener implements View.OnLongClickListener {
    public final ItemActionListener<CalendarEvent> callback;
    public final CalendarEvent event;

    public EventLongClickListener(int i, CalendarEvent cl, ItemActionListener<CalendarEvent> cs) {
        callback=cs;
        event=cl;
    }

    @Override
    public boolean onLongClick(View view) {
        callback.onItemChanged(event);
        return true;
    }
}
