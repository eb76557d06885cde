/*
 * Shows web links stored in Realm as a selectable list, filtered by the resource group ids found
 * in the host activity's intent. onCreateView opens a Realm, queries it, and gives the adapter a
 * copy of the results; onDestroyView closes that Realm. A click looks up the link at that position
 * and passes it to the host, but only when the host implements WebLinkListener.
 */
package app.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.zalmevia.socrates.realm.models.WebLink;

import app.db.RealmUtil;
import app.form.ChoiceArrayAdapter;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import logging.Logger;

import java.util.ArrayList;

public class WebLinkListFragment extends ListFragment
{
    /**
     * Created in onCreateView and read by onListItemClick, so click handling depends on the view
     * having been created first.
     */
    public ChoiceArrayAdapter adapter = null;

    /**
     * Opened in each onCreateView and closed and cleared in onDestroyView; the links held by the
     * adapter come from this instance.
     */
    public Realm realm;

    public WebLinkListener listener;

    /* Explicit Constructor*/
    public WebLinkListFragment()
    {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, and clicks are then
        // ignored.
        if (context instanceof WebLinkListener) {
            listener = (WebLinkListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        realm = RealmUtil.getInstance().openRealm(getActivity());
// Get the resource group ids to filter the results on
        Intent intent = getActivity().getIntent();
        ArrayList<String> resourceGroupIds = null;
        if (intent != null) {
            resourceGroupIds = intent.getStringArrayListExtra("com.zalmevia.socrates.resource_group_ids");
        }
        // Without the intent extra, the filter falls back to the single group id "0".
        if (resourceGroupIds == null) {
            resourceGroupIds = new ArrayList<>();
            resourceGroupIds.add("0");
        }
        // Match any of the resource group ids
        RealmQuery<WebLink> query = realm.where(WebLink.class);
        // An empty id list from the intent adds no condition, so every WebLink matches.
        if (resourceGroupIds.size() > 0) {
            query = query.equalTo("resourceGroupId", resourceGroupIds.get(0));
            // For example, ids ["a", "b"] build resourceGroupId == "a" OR resourceGroupId == "b".
            for (int i = 1; i < resourceGroupIds.size(); i++) {
                query = query.or().equalTo("resourceGroupId", resourceGroupIds.get(i));
            }
        }
        RealmResults<WebLink> realmChoiceList = query.findAll();
        RealmList<WebLink> choiceList = null;
        if (realmChoiceList != null) {
            choiceList = new RealmList<>();
            choiceList.addAll(realmChoiceList);
            // An empty copy is set to null here and then replaced by a fresh empty list just
            // below, so the adapter always receives a non-null list.
            if (choiceList.size() <= 0) { choiceList = null; }
        }
        if (choiceList == null) {
            choiceList = new RealmList<>();
        }

        adapter = new ChoiceArrayAdapter(
                getActivity(),
                android.R.layout.simple_list_item_1,
                choiceList,
                1);
        setListAdapter(adapter);
        return null;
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
    public void onListItemClick(ListView listView, View v, int position, long id) {
        Logger.logView(listView);
        WebLink choice = (WebLink) adapter.getItem(position);

        if (listener != null) {
            listener.onWebLinkSelected(choice);
        }
    }

    public interface WebLinkListener {
        void onWebLinkSelected(WebLink userChoice);
    }
}
