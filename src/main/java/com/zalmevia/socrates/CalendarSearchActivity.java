/*
 * Shows a searchable list of calendar events on top of HomeActivity's PIN lock, update and service
 * handling. The options menu builds a SearchView whose query text, on every change and on submit,
 * goes to the filter of listFragment's adapter. Choosing an event opens EventActivity, and
 * confirming a dialog with request code 1000 opens CheckinActivity_. In both cases the event id is
 * passed as a String extra under the same key. listFragment must be assigned before the first
 * query arrives, because the listener reads it without a null check.
 */
package com.zalmevia.socrates;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.zalmevia.socrates.realm.models.CalendarEvent;

import app.storage.ui.CalendarEventAdapter;
import app.helpers.AppUtils;
import app.audio.player.SignOutCallbacks;
import app.dialog2.AlertDialogFragment;
import app.callbacks.CollapseFocusListener;
import app.callbacks.ProfileClickListener;
import app.screens.CalendarFragment;

public class CalendarSearchActivity extends HomeActivity
	implements CalendarFragment.OnEventSelectedListener,
	DialogInterface.OnDismissListener, AlertDialogFragment.DialogListener {

	public ImageView imageView;
	public Toolbar toolbar;
	public CalendarFragment listFragment;
	public SearchView searchView;

	@Override
	public final void onEventSelected(CalendarEvent event) {
		// The id is turned into a String, the same type onConfirm passes under this key, so
		// EventActivity gets one extra type from either path.
		AppUtils.trackEvent(this, "CalendarEvent - View", event.getTitle());
		Intent intent = new Intent(this, EventActivity.class);
		intent.putExtra("com.zalmevia.socrates.calendar_event_id", String.valueOf(event.getId()));
		startActivity(intent);

	}

	@Override
	public final void onCancel() {

	}

	@Override
	public final void onDismiss(String s) {

	}

	@Override
	public final void onConfirm(int requestCode, String calendarEventId) {
		// Any other request code is ignored, so only confirmations for 1000 lead to the check-in
		// screen.
		if (requestCode == 1000) {
			Intent intent = new Intent(this, CheckinActivity_.class);
			intent.putExtra("com.zalmevia.socrates.calendar_event_id", calendarEventId);
			startActivity(intent);
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after HomeActivity's onCreate, so the realm, the secure window flag and the
		// update receiver already exist.
		AppUtils.initialize(this);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(2131623939, menu);

		// Configure the search info and add any event listeners
		MenuItem searchItem = menu.findItem(R.id.action_search);
		// The view is kept in a field because both query callbacks below clear its focus later.
		searchView = (SearchView) searchItem.getActionView();

		searchView.setIconifiedByDefault(true);
		// The current options are read and ORed so that flags already set on the view survive
		// alongside the three added here.
		int imeOptions = searchView.getImeOptions();
		imeOptions |= 3;  //EditorInfo.IME_ACTION_SEARCH
		imeOptions |= 0x10000000;  //EditorInfo.IME_FLAG_NO_EXTRACT_UI
		imeOptions |= 0x2000000;  //EditorInfo.IME_FLAG_NO_FULLSCREEN;
		searchView.setImeOptions(imeOptions);

		searchView.setOnSearchClickListener(new ProfileClickListener(0, this));
		searchView.setOnCloseListener(new SignOutCallbacks(this));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public final boolean onQueryTextChange(String query) {

				// An emptied query drops focus, but filtering still runs below, so the empty
				// string also reaches the adapter filter.
				if (query.equals("")) {
					searchView.clearFocus();
				}

				// Only the adapter may be null here, and then the query is simply dropped;
				// listFragment itself is dereferenced unchecked.
				CalendarEventAdapter adapter = listFragment.adapter;

				// Filter the listview on a background thread if the adapter is not null
				if (adapter != null) {
					adapter.getFilter()
						.filter(query);
				}
				// Returning true marks the change as handled, so SearchView takes no default
				// action of its own.
				return true;
			}

			@Override
			public final boolean onQueryTextSubmit(String query) {

				CalendarEventAdapter adapter = listFragment.adapter;

				// Filter the listview on a background thread if the adapter is not null
				if (adapter != null) {
					adapter.getFilter()
						.filter(query);
				}

				// Submitting filters exactly as a text change does, then drops focus, whether or
				// not an adapter was present.
				searchView.clearFocus();
				return true;
			}
		});
		searchView.setOnQueryTextFocusChangeListener(new CollapseFocusListener(searchItem));

		return true;
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Reporting follows the parent's onStart, which has already bound RunService.
		AppUtils.reportActivityStart(this);
	}

	@Override
	public final void onStop() {
		super.onStop();
		AppUtils.reportActivityStop(this);
	}
}
