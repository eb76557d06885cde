/*
 * Holds a calendar event list backed by a Realm that is opened in onCreateView and closed in
 * onDestroyView. If the host context implements the nested interface it becomes the listener,
 * which the click listener reads on each tap. onCreateView builds only the layout manager and
 * returns no view of its own.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.ui.CalendarEventAdapter;
import app.db.RealmUtil;

import com.zalmevia.nfxutils.ui.views.AutoResizeTextView;
import com.zalmevia.socrates.realm.models.CalendarEvent;
import com.zalmevia.socrates.ui.views.FastScroller;
import com.tonicartos.superslim.LayoutManager;

import io.realm.Realm;

public class CalendarFragment extends BaseFragment {
	public RecyclerView recyclerView;
	public CalendarEventAdapter adapter;
	public FastScroller fastScroller;
	public AutoResizeTextView headerText;
	public LayoutManager layoutManager;
	public Realm realm;
	public OnEventSelectedListener listener;

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// Hosts that don't implement the interface leave listener null, so taps do nothing.
		if (context instanceof OnEventSelectedListener) {
			listener = (OnEventSelectedListener) context;
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setRetainInstance(true);
		realm = RealmUtil.getInstance().openRealm(getActivity());
		layoutManager = new LayoutManager(getActivity());
		return null;
	}

	@Override
	public void onDestroyView() {
		if (realm != null && !realm.isClosed()) {
			realm.close();
		}
		// Cleared so that a retained instance opens a new Realm on its next onCreateView.
		realm = null;
		super.onDestroyView();
	}

	public interface OnEventSelectedListener {

		void onEventSelected(CalendarEvent event);

	}

}
