/*
 * Contacts screen activity. Once its layout is set, onViewChanged binds the avatar view, toolbar
 * and contact list fragment, installs the toolbar as the action bar and loads the user's logo as a
 * circle. onCreate registers the activity on its own notifier during super.onCreate, restores the
 * previous one and then sets the layout. The setContentView overrides notify after each base call,
 * and that is what triggers the binding.
 */
package com.zalmevia.socrates;

import com.bumptech.glide.Glide;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import app.callbacks.ContactActivity;
import androidx.core.content.ContextCompat;
import app.helpers.AppUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.androidannotations.api.view.OnViewChangedNotifier;
import app.screens.ContactListFragment;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

/**
 * Contacts screen. Its view fields and list fragment reference are filled in by the OnViewChangedNotifier.
 */
public final class ContactsActivity_ extends ContactActivity implements HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public ContactsActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews container) {
        ViewGroup clLayout = container.internalFindViewById(R.id.clLayout);
        this.avatarImage = (ImageView) container.internalFindViewById(R.id.iv_icon);
        this.toolbar = (Toolbar) container.internalFindViewById(R.id.toolbar);
        // Looked up through the fragment manager by a raw resource id; if the layout has not
        // attached that fragment, contactList is null.
        this.contactList = ((ContactListFragment) getSupportFragmentManager().findFragmentById(2131362056));

        setSupportActionBar(this.toolbar);
        configureToolbar(toolbar, "");

        String logoUrl = AppPrefs.getUserLogo(this);
        // A null or empty logo URL skips loading, and an exception while starting the Glide
        // request shows the default account-circle icon instead.
        if (logoUrl != null && logoUrl.length() > 0) {
            try {
                Glide.with(this)
                        .load(AppUtils.toImageUrl(logoUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(avatarImage);
            } catch (Exception ignored) {
                this.avatarImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_account_circle_white_24dp));
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Must follow the notifier restore; the override then runs onViewChanged on the new
        // layout.
        setContentView(R.layout.fragment_contactlist);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Notifying after the base call ensures the views are in place when onViewChanged searches
        // them.
        injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }
}
