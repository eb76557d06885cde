package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import app.callbacks.ContactActivity;
import compat.ContextUtils;
import helpers.AppUtils;
import imagecache.CacheStrategy;
import injection.ViewInjector;
import app.screens.ContactListFragment;
import views.LifecycleAware;
import views.ViewHolder;

/**
 * Contacts screen. Its view fields and list fragment reference are filled in by the ViewInjector.
 */
public final class ContactsActivity_ extends ContactActivity implements ViewHolder, LifecycleAware {

    public final ViewInjector injector = new ViewInjector(1);

    public ContactsActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public final void injectViews(ViewHolder container) {
        ViewGroup clLayout = container.findView(R.id.clLayout);
        this.logoView = (ImageView) container.findView(R.id.iv_icon);
        // toolbar is assigned here so setSupportActionBar below receives the injected view.
        this.toolbar = (Toolbar) container.findView(R.id.toolbar);
        this.listFragment = ((ContactListFragment) R().D(2131362056));

        setSupportActionBar(this.toolbar);
        configureToolbar(toolbar, "");

        String logoUrl = AppPrefs.getUserLogo(this);
        // A null or empty logo URL leaves the icon from the layout.
        if (logoUrl != null && logoUrl.length() > 0) {
            // Any exception while loading the logo falls back to the default account icon.
            try {
                ((com.bumptech.glide.g_2) ((com.bumptech.glide.g_2) com.bumptech.glide.b_2.c(this).c(this)
                        .l(AppUtils.toImageUrl(logoUrl)).d(CacheStrategy.DEFAULT)).e()).x(logoView);
            } catch (Exception ignored) {
                this.logoView.setImageDrawable(ContextUtils.ResourceHelper.getDrawable(this, R.drawable.ic_account_circle_white_24dp));
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This activity's injector is current only for super.onCreate, then the previous injector
        // is restored.
        ViewInjector previousInjector = ViewInjector.current;
        ViewInjector.current = injector;
        ViewInjector.register(this);
        super.onCreate(savedInstanceState);
        ViewInjector.current = previousInjector;
        // The layout is set last, and the override binds the injector to it.
        setContentView(R.layout.fragment_contactlist);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.bind(this);
    }

    /**
     * Each setContentView variant binds only after the content is in place.
     */
    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        injector.bind(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.bind(this);
    }
}
