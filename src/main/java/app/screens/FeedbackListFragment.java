/*
 * Lists stored Feedback records. onCreateView opens a Realm, finds the Feedback whose groupId
 * matches any id from the launching intent, and hands them to a FeedbackAdapter. Item clicks go to
 * the hosting context when it implements FeedbackSelectListener. The Realm opened in onCreateView
 * is closed in onDestroyView.
 */
package app.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import app.db.RealmUtil;
import logging.Logger;
import app.storage.ui.FeedbackAdapter;
import com.zalmevia.socrates.realm.models.Feedback;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Feedback list fragment
 */
public class FeedbackListFragment extends ListFragment {

	/**
	 * Set in onAttach only when the host implements the interface; otherwise it stays null and
	 * clicks are ignored.
	 */
	public FeedbackSelectListener listener;
	public Realm realm;

	public interface FeedbackSelectListener {
		public void onFeedbackSelected(Feedback feedback);
	}
	
	public FeedbackAdapter adapter = null;

	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setRetainInstance(true);

		// Opened here and closed in onDestroyView; the query below reads from this instance.
		realm = RealmUtil.getInstance().openRealm(getActivity());

		Intent intent = getActivity().getIntent();
		ArrayList<String> groupIds = null;
		if (intent != null) {
			groupIds = intent.getStringArrayListExtra("com.zalmevia.socrates.feedback_group_ids");
		}
		// With no extra on the intent, the list falls back to the single group id "0".
		if (groupIds == null) {
			groupIds = new ArrayList<>();
			groupIds.add("0");
		}

		RealmQuery<Feedback> query = realm.where(Feedback.class);
		// Builds an OR chain: ids [a, b, c] give groupId == a OR groupId == b OR groupId == c. An
		// empty list adds no filter, so every Feedback matches.
		if (groupIds.size() > 0) {
			query = query.equalTo("groupId", groupIds.get(0));
			for (int i = 1; i < groupIds.size(); i++) {
				query = query.or().equalTo("groupId", groupIds.get(i));
			}
		}
		RealmResults<Feedback> results = query.findAll();
		// The results are copied into a RealmList, and an empty result still reaches the adapter
		// as an empty list, not null.
		RealmList<Feedback> feedback = new RealmList<>();
		feedback.addAll(results);
		if (feedback.size() <= 0) {
			feedback = null;
		}
		if (feedback == null) {
			feedback = new RealmList<>();
		}
		adapter = new FeedbackAdapter(getActivity(), feedback);
		setListAdapter(adapter);

		return null;
	}

	@Override
	public final void onAttach(Context _activity) {
		super.onAttach(_activity);

		if (_activity instanceof FeedbackSelectListener) {
			listener = (FeedbackSelectListener) _activity;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (realm != null) {
			realm.close();
			realm = null;
		}
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
		Logger.logClick(l);

		Feedback feedback = adapter.getItem(position);

		if (listener != null) {
			listener.onFeedbackSelected(feedback);
		}
	}
}
