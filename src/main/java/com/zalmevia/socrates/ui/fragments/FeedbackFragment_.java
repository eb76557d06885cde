/*
 * Wraps the base feedback list fragment so its view is inflated from a fixed layout resource and
 * it joins view-change notification. onCreate registers the fragment with its own notifier,
 * onCreateView inflates and keeps the root view, and onViewCreated fires the notifier, whose
 * callback here binds no views. internalFindViewById works only while a root view exists.
 */
package com.zalmevia.socrates.ui.fragments;

import app.screens.FeedbackListFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedNotifier;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class FeedbackFragment_
    extends FeedbackListFragment
    implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifierUnused = new OnViewChangedNotifier();
    /**
     * Set by onCreateView and cleared by onDestroyView; every lookup searches only inside it.
     */
    public View rootView;

    public FeedbackFragment_() {
        new HashMap();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        super.onCreateView(layoutinflater, viewgroup, bundle);
        rootView = null;
        // The base call's view is not used; the layout is inflated without attaching to the
        // container because the fragment manager adds the returned view.
        rootView = layoutinflater.inflate(0x7f0d007c, viewgroup, false);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Afterwards internalFindViewById returns null until a new view is inflated.
        rootView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on listeners registered with this notifier, passing this fragment as
        // the view source.
        onViewChangedNotifierUnused.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        T t;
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
        // Must follow replaceNotifier, since registration goes to whichever notifier is current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(presave);
    }

}
