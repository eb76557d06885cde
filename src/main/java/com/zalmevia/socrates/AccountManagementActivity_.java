/*
 * Account screen activity that binds its logo view and toolbar once its layout is set, then loads
 * the user's logo as a circular image. onCreate registers this activity with its own
 * OnViewChangedNotifier, puts the previous notifier back and sets the layout. Each setContentView
 * overload then fires notifyViewChanged, which calls onViewChanged to look up and configure the
 * views.
 */
package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import app.callbacks.MenuActivity;
import androidx.core.content.ContextCompat;
import app.helpers.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class AccountManagementActivity_ extends MenuActivity implements HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public AccountManagementActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews container) {
        ViewGroup clLayout = container.internalFindViewById(R.id.clLayout);
        // Views are read from the container passed in, so this only works after a layout holding
        // these ids has been set.
        this.logoView = (ImageView) container.internalFindViewById(R.id.iv_icon);
        setSupportActionBar(this.toolbar = (Toolbar) container.internalFindViewById(R.id.toolbar));
        configureToolbar(toolbar, "");
        String logoUrl = AppPrefs.getUserLogo(this);
        // A null or empty logo URL skips loading and leaves the image view as the layout defines
        // it.
        if (logoUrl != null && logoUrl.length() > 0) {
                try {
                    Glide.with(this)
                            .load(AppUtils.toImageUrl(logoUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(logoView);
                } catch (Exception ignored) {

                    // Only exceptions thrown while starting the Glide request land here, and the
                    // account-circle drawable is shown instead.
                    this.logoView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_account_circle_white_24dp));
                }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier while super.onCreate runs, then restoring the old
        // one, keeps the registration tied to this instance. setContentView has to come after the
        // restore so that the overrides below trigger onViewChanged.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        setContentView(R.layout.fragment_accountview);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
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
