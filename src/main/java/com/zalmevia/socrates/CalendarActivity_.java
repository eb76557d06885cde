package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import compat.ContextUtils;
import helpers.AppUtils;
import imagecache.CacheStrategy;
import injection.ViewInjector;
import app.screens.CalendarFragment;
import views.LifecycleAware;
import views.ViewHolder;

/**
 * Calendar screen. Its view fields and fragment reference are filled in by the ViewInjector.
 */
public final class CalendarActivity_ extends CalendarActivity implements ViewHolder, LifecycleAware {

    public final ViewInjector injector = new ViewInjector(1);

    public CalendarActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public final void injectViews(ViewHolder container) {
        ViewGroup clLayout = container.findView(R.id.clLayout);
        this.imageView = (ImageView) container.findView(R.id.iv_icon);
        // toolbar must be assigned before it is passed to setSupportActionBar below.
        this.toolbar = (Toolbar) container.findView(R.id.toolbar);
        this.listFragment = ((CalendarFragment) R().D(2131361986));

        setSupportActionBar(this.toolbar);
        configureToolbar(toolbar, "");

        String logoUrl = AppPrefs.getUserLogo(this);
        // An empty or null logo URL leaves the layout's own icon in place.
        if (logoUrl != null && logoUrl.length() > 0) {
            // Any exception during the logo load shows the default account icon instead.
            try {
                ((com.bumptech.glide.g_2) ((com.bumptech.glide.g_2) com.bumptech.glide.b_2.c(this).c(this)
                        .l(AppUtils.toImageUrl(logoUrl)).d(CacheStrategy.DEFAULT)).e()).x(imageView);
            } catch (Exception ignored) {
                this.imageView.setImageDrawable(ContextUtils.ResourceHelper.getDrawable(this, R.drawable.ic_account_circle_white_24dp));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's injector only for super.onCreate, then put the previous one
        // back.
        ViewInjector previousInjector = ViewInjector.current;
        ViewInjector.current = injector;
        ViewInjector.register(this);
        super.onCreate(savedInstanceState);
        ViewInjector.current = previousInjector;
        // Setting the layout here triggers injector.bind through the override below.
        setContentView(R.layout.fragment_calendarlist);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.bind(this);
    }

    /**
     * Every setContentView variant binds after the content exists, so lookups run against the new
     * layout.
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
