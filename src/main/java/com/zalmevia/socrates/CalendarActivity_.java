/*
 * Calendar screen activity that, after setContentView, assigns its image view, toolbar and
 * calendar list fragment in onViewChanged, installs the toolbar as the action bar and loads the
 * user's logo into the icon. onCreate limits listener registration to this activity's notifier
 * during super.onCreate, restores the previous notifier and then sets the layout, which starts the
 * binding through the setContentView overrides.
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

import androidx.core.content.ContextCompat;
import app.helpers.AppUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.androidannotations.api.view.OnViewChangedNotifier;
import app.screens.CalendarFragment;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

/**
 * Calendar screen. Its view fields and fragment reference are filled in by the OnViewChangedNotifier.
 */
public final class CalendarActivity_ extends CalendarSearchActivity implements HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public CalendarActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews container) {
        ViewGroup clLayout = container.internalFindViewById(R.id.clLayout);
        this.imageView = (ImageView) container.internalFindViewById(R.id.iv_icon);
        this.toolbar = (Toolbar) container.internalFindViewById(R.id.toolbar);
        // The fragment is found through the fragment manager, so it must already be attached from
        // the inflated layout; otherwise listFragment is null.
        this.listFragment = ((CalendarFragment) getSupportFragmentManager().findFragmentById(2131361986));

        setSupportActionBar(this.toolbar);
        configureToolbar(toolbar, "");

        String logoUrl = AppPrefs.getUserLogo(this);
        // Loading is skipped for a null or empty URL, and exceptions raised while starting the
        // Glide request fall back to the default account icon.
        if (logoUrl != null && logoUrl.length() > 0) {
            try {
                Glide.with(this)
                        .load(AppUtils.toImageUrl(logoUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(imageView);
            } catch (Exception ignored) {
                this.imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_account_circle_white_24dp));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Runs after the notifier has been restored; the overridden setContentView then notifies
        // listeners so that onViewChanged binds the new layout.
        setContentView(R.layout.fragment_calendarlist);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Each overload notifies after the base call, so the views exist before onViewChanged
        // looks them up.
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
