/*
 * Passes a tapped calendar item, cast to CalendarEvent, to the fragment's event-selected listener,
 * and ignores item-change notices.
 */
package app.screens;

import android.view.View;

import app.menu.ItemActionListener;

import com.zalmevia.socrates.realm.models.CalendarEvent;

public final class CalendarEventClickListener implements ItemActionListener<CalendarEvent> {
	public final CalendarFragment fragment;

	public CalendarEventClickListener(CalendarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(View view, Object event) {
		// The listener is read at tap time, so with no host listener the tap is dropped.
		CalendarFragment.OnEventSelectedListener listener = fragment.listener;
		if (listener != null) {
			listener.onEventSelected((CalendarEvent) event);
		}
	}

	@Override
	public final void onItemChanged(Object model) {

	}
}
