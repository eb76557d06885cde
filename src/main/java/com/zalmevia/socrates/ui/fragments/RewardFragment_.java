package com.zalmevia.socrates.ui.fragments;

import app.screens.RewardListFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import injection.ViewInjector;

import viewevents.HasViews;
import viewevents.OnViewChangedListener;

/**
 * Fragment subclass that inflates its layout into rootView and answers view lookups from it.
 * onViewChanged binds nothing here, so view setup is left to initViews.
 */
public final class RewardFragment_
    extends RewardListFragment
    implements HasViews, OnViewChangedListener
{

    public final ViewInjector onViewChangedNotifierUnused = new ViewInjector(1);
    public View rootView;

    public RewardFragment_() {
        new HashMap();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
    }

    @Override
    public final View H(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        super.H(layoutinflater, viewgroup, bundle);
        rootView = null;
        // rootView is cleared before inflating, so if inflate throws, no earlier view is kept.
        rootView = layoutinflater.inflate(0x7f0d0088, viewgroup, false);
        return rootView;
    }

    @Override
    public final void J() {
        super.J();
        // From here on internalFindViewById returns null until the layout is inflated again.
        rootView = null;
    }

    @Override
    public final void U(View view) {
        initViews();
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
    public final void G(Bundle savedInstanceState) {
        // This fragment's notifier is current only while the base class is created
        final ViewInjector presave = ViewInjector.currentNotifier;
        ViewInjector.currentNotifier = this.onViewChangedNotifierUnused;
        ViewInjector.registerOnViewChangedListener(this);
        super.G(savedInstanceState);
        ViewInjector.currentNotifier = presave;
    }

}
