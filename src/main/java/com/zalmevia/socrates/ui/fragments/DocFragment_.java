/*
 * Binds a document browser screen to its layout and fills it with the children of one stored
 * document item. onCreate registers the fragment with its own notifier; onCreateView inflates the
 * root view, and onViewCreated fires the notifier so onViewChanged finds the views, reads the
 * user's offline-delete permission, resolves the item id from the activity's intent and builds an
 * option adapter over holders for that item's children. onDestroyView drops the root and found
 * views.
 */
package com.zalmevia.socrates.ui.fragments;

import app.screens.DocumentsFragment;
import app.screens.ScrollListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.ui.DocItemHolder;

import com.zalmevia.nfxutils.ui.views.AutoResizeTextView;
import com.zalmevia.socrates.realm.models.DocItem;
import com.zalmevia.socrates.realm.models.UserProfile;
import com.zalmevia.socrates.ui.views.FastScroller;

import app.db.RealmUtil;

import java.util.ArrayList;
import java.util.HashMap;

import app.storage.ui.OptionListAdapter;

import org.androidannotations.api.view.OnViewChangedNotifier;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class DocFragment_
    extends DocumentsFragment
    implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifierUnused = new OnViewChangedNotifier();
    public View rootView;

    public DocFragment_() {
        new HashMap();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Lookups go through internalFindViewById and so search the rootView inflated in
        // onCreateView.
        recyclerView = (RecyclerView)hasViews.internalFindViewById(0x7f0a014c);
        fastScroller = (FastScroller)hasViews.internalFindViewById(0x7f0a019a);
        titleText = (AutoResizeTextView)hasViews.internalFindViewById(0x7f0a017a);
        recyclerView.setLayoutManager(layoutManager);
        // Turning off change animations makes an item updated in place redraw directly instead of
        // cross-fading; animators of other types are left unchanged.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator)
        {
            ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
        }
        fastScroller.setRecyclerView(recyclerView);
        // When no profile is found, enabled keeps whatever value the base class gave it.
        UserProfile userprofile = RealmUtil.getInstance().findUserProfile(realm);
        if (userprofile != null)
        {
            enabled = userprofile.isAllowedOfflineDelete();
        }
        Intent intent = getActivity().getIntent();
        // Falls back to the root item when no id was passed
        String docItemId = intent != null && intent.hasExtra("com.zalmevia.socrates.docitem_id")
                ? intent.getStringExtra("com.zalmevia.socrates.docitem_id") : "/";
        items = new ArrayList();
        // An id with no stored item, or an item with no children, leaves items empty and so shows
        // the title text instead of the list; an item with three children yields three holders in
        // the same order.
        DocItem docItem = RealmUtil.getInstance().findDocItem(realm, docItemId);
        if (docItem != null) {
            for (DocItem child : docItem.getContents()) {
                items.add(new DocItemHolder(getContext(), child.getId()));
            }
        }
        OptionListAdapter optionAdapter = new OptionListAdapter();
        // The adapter holds this same items list as options, and optionsByKey is filled from it, so each holder
        // is reachable by position and by id.
        optionAdapter.options = items;
        // A duplicate id keeps both holders in options but only the later one in optionsByKey.
        for (DocItemHolder holder : (ArrayList<DocItemHolder>) items) {
            optionAdapter.optionsByKey.put(holder.docId, holder);
        }
        // Option clicks go back to this fragment.
        optionAdapter.clickListener = this;
        adapter = optionAdapter;
        recyclerView.setAdapter(optionAdapter);
        // 4 is View.INVISIBLE and 0 is View.VISIBLE, so exactly one of the list and the title text
        // is shown.
        if (items.isEmpty()) {
            recyclerView.setVisibility(4);
            titleText.setVisibility(0);
        } else {
            recyclerView.setVisibility(0);
            titleText.setVisibility(4);
        }
        // A new scroll listener is added each time onViewChanged runs, on the recycler view found
        // for that layout.
        recyclerView.addOnScrollListener(new ScrollListener());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        super.onCreateView(layoutinflater, viewgroup, bundle);
        rootView = null;
        rootView = layoutinflater.inflate(0x7f0d007a, viewgroup, false);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing these drops references to the destroyed layout; onViewChanged fills them again
        // for the next view.
        rootView = null;
        recyclerView = null;
        fastScroller = null;
        titleText = null;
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
