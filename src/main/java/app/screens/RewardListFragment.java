/*
 * List fragment that loads the stored rewards from Realm into a RewardAdapter when its view is
 * created and hands the tapped reward to the host activity, if the host implements
 * RewardSelectedListener. The Realm is opened in onCreateView and closed in onDestroyView, so each
 * view creation opens its own.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import app.db.RealmUtil;
import logging.Logger;
import app.storage.ui.RewardAdapter;
import com.zalmevia.socrates.realm.models.Reward;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * Lists the stored rewards and reports the one the user picks
 */
public class RewardListFragment extends ListFragment {
    public interface RewardSelectedListener {
        public void onRewardSelected(Reward reward);
    }

    public Realm realm;
    public RewardSelectedListener listener;
    public RewardAdapter adapter = null;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RewardSelectedListener) {
            this.listener = (RewardSelectedListener)context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setRetainInstance(true);

        this.realm = RealmUtil.getInstance().openRealm(this.getActivity());
        RealmUtil.getInstance();
        RealmResults<Reward> results = this.realm.where(Reward.class).findAll();

        // Copying the query results into a new RealmList means the adapter's list does not grow or
        // shrink with later database changes.
        RealmList<Reward> list = new RealmList<Reward>();
        list.addAll(results);

        if (list == null || list.size() <= 0)
            list = new RealmList<Reward>();

        this.adapter = new RewardAdapter(getActivity(), list);
        setListAdapter(this.adapter);

        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting realm to null after closing makes a repeated call skip the close.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        Logger.logClick(l);
        // The reward is read from the adapter by row position and passed on only when a listener
        // was attached.
        Reward reward = this.adapter.getItem(position);
        RewardSelectedListener listener = this.listener;
        if (listener != null) {
            listener.onRewardSelected(reward);
        }
    }

}
