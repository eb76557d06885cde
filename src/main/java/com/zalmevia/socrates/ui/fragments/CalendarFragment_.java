/*
 * Binds a calendar event list screen to its inflated layout. onCreate registers the fragment with
 * its own notifier; after onCreateView inflates the root view, onViewCreated fires that notifier,
 * and onViewChanged looks up the list, fast scroller and header text, loads events from Realm and
 * picks which views to show. onDestroyView clears the root and every looked-up view so nothing
 * from the old layout is kept.
 */
package com.zalmevia.socrates.ui.fragments;

import app.screens.CalendarEventClickListener;
import app.screens.CalendarFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.ui.CalendarEventAdapter;

import com.zalmevia.nfxutils.ui.views.AutoResizeTextView;
import com.zalmevia.socrates.ui.views.FastScroller;

import app.db.RealmUtil;

import io.realm.RealmList;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedNotifier;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class CalendarFragment_
    extends CalendarFragment
    implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifierUnused = new OnViewChangedNotifier();
    public View rootView;

    public CalendarFragment_() {
        new HashMap();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById, which searches the rootView set by
        // onCreateView.
        recyclerView = (RecyclerView)hasViews.internalFindViewById(0x7f0a00c3);
        fastScroller = (FastScroller)hasViews.internalFindViewById(0x7f0a019a);
        headerText = (AutoResizeTextView)hasViews.internalFindViewById(0x7f0a017a);
        // The base class's layoutManager drives the list, and the fast scroller is tied to the
        // same recycler view so it follows its scroll position.
        recyclerView.setLayoutManager(layoutManager);
        fastScroller.setRecyclerView(recyclerView);
        RealmList list = RealmUtil.getInstance().getCalendarEvents(attachedContext, realm, false);
        // The click listener wraps this fragment, so taps on an event are handed back to it.
        adapter = new CalendarEventAdapter(getActivity(), list, new CalendarEventClickListener(this));
        recyclerView.setAdapter(adapter);
        // With no events the list and fast scroller are hidden (4 is View.INVISIBLE, which keeps
        // their layout space) and the header text is shown (0 is View.VISIBLE); with one or more
        // events it is the reverse.
        if (list.isEmpty()) {
            recyclerView.setVisibility(4);
            headerText.setVisibility(0);
            fastScroller.setVisibility(4);
            return;
        } else {
            recyclerView.setVisibility(0);
            headerText.setVisibility(4);
            fastScroller.setVisibility(0);
            return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        super.onCreateView(layoutinflater, viewgroup, bundle);
        rootView = null;
        rootView = layoutinflater.inflate(0x7f0d0075, viewgroup, false);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // marks the lifecycle callback as handled
        super.onDestroyView();
        // Clearing these drops references to the destroyed layout; the next view creation fills
        // them again through onViewChanged.
        rootView = null;
        recyclerView = null;
        fastScroller = null;
        headerText = null;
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
        // Registration goes to the notifier made current just above, which is what lets the notify
        // in onViewCreated reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(presave);
    }

}
