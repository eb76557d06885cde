/*
 * Binds a contact list screen to its inflated layout and fills it with every stored contact sorted
 * by name. The fragment registers with its own notifier in onCreate, inflates and keeps the root
 * view in onCreateView, and fires the notifier in onViewCreated, which runs onViewChanged to find
 * the views, query Realm and build the adapter. onDestroyView drops the root and every found view.
 */
package com.zalmevia.socrates.ui.fragments;

import app.screens.ContactListFragment;
import app.screens.ContactSelectionListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.nfxutils.ui.views.AutoResizeTextView;
import com.zalmevia.socrates.realm.models.Contact;
import com.zalmevia.socrates.ui.views.FastScroller;

import app.db.RealmUtil;

import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashMap;

import app.storage.ui.ContactListAdapter;

import org.androidannotations.api.view.OnViewChangedNotifier;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class ContactFragment_
    extends ContactListFragment
    implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifierUnused = new OnViewChangedNotifier();
    public View rootView;

    public ContactFragment_() {
        new HashMap();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Lookups go through internalFindViewById, so they search the rootView inflated in
        // onCreateView.
        recyclerView = (RecyclerView)hasViews.internalFindViewById(0x7f0a0109);
        fastScroller = (FastScroller)hasViews.internalFindViewById(0x7f0a019a);
        emptyView = (AutoResizeTextView)hasViews.internalFindViewById(0x7f0a017a);
        // The base class's layoutManager drives the list, and the fast scroller is bound to the
        // same recycler view to follow its scrolling.
        recyclerView.setLayoutManager(layoutManager);
        fastScroller.setRecyclerView(recyclerView);
        RealmUtil.getInstance();
        // Queries every Contact and sorts by the name field ascending, so list order follows names
        // rather than storage order.
        RealmResults results = realm.where(Contact.class).findAll().sort("name", Sort.ASCENDING);
        RealmList reallist = new RealmList();
        // Copies the query results into a standalone RealmList, which is what the adapter
        // receives.
        reallist.addAll(results);
        // Together with the next check this turns an empty copy into a fresh empty list, so the
        // adapter never gets null: zero contacts gives size 0, then null, then a new empty
        // RealmList.
        if (reallist.size() <= 0)
        {
            reallist = null;
        }
        if (reallist == null)
        {
            reallist = new RealmList();
        }
        // Selections in the list are reported back to this fragment through the wrapping listener.
        contactAdapter = new ContactListAdapter(getActivity(), reallist, new ContactSelectionListener(this));
        recyclerView.setAdapter(contactAdapter);
        // No contacts hides the list (4 is View.INVISIBLE) and shows emptyView (0 is
        // View.VISIBLE); the fast scroller's visibility is left as the layout set it.
        if (reallist.isEmpty()) {
            recyclerView.setVisibility(4);
            emptyView.setVisibility(0);
            return;
        } else {
            recyclerView.setVisibility(0);
            emptyView.setVisibility(4);
            return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        super.onCreateView(layoutinflater, viewgroup, bundle);
        rootView = null;
        rootView = layoutinflater.inflate(0x7f0d0079, viewgroup, false);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // marks the lifecycle callback as handled
        super.onDestroyView();
        // Clearing these drops references to the destroyed layout; onViewChanged fills them again
        // for the next view.
        rootView = null;
        recyclerView = null;
        fastScroller = null;
        emptyView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs onViewChanged with this fragment as the view source; the base class's onViewCreated
        // is not called here.
        onViewChangedNotifierUnused.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        T t;
        // Null before onCreateView and after onDestroyView.
        if (rootView == null) {
            t = null;
        } else
        {
            t = (T)rootView.findViewById(i);
        }
        return t;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while the base class is created
        final OnViewChangedNotifier presave = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifierUnused);
        // Registration goes to the notifier made current just above, so the notify in
        // onViewCreated reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(presave);
    }

}
