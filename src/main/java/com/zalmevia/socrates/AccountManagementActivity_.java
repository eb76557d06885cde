package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import app.callbacks.MenuActivity;
import compat.ContextUtils;
import helpers.AppUtils;
import imagecache.CacheStrategy;
import injection.ViewInjector;
import views.LifecycleAware;
import views.ViewHolder;

/**
 * Activity whose view fields are filled in by the ViewInjector bound in each setContentView
 * override.
 */
public final class AccountManagementActivity_ extends MenuActivity implements ViewHolder, LifecycleAware {

    public final ViewInjector injector = new ViewInjector(1);

    public AccountManagementActivity_() {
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
        setSupportActionBar(this.toolbar = (Toolbar) container.findView(R.id.toolbar));
        configureToolbar(toolbar, "");
        String logoUrl = AppPrefs.getUserLogo(this);
        // Empty or absent logo URLs skip loading, so the layout's own icon stays.
        if (logoUrl != null && logoUrl.length() > 0) {
                // If the remote logo load throws anywhere, the view falls back to the default
                // account icon.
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
        // The injector is current only during super.onCreate. The previous one is restored right
        // after, so the swap doesn't outlive this call.
        ViewInjector previousInjector = ViewInjector.current;
        ViewInjector.current = injector;
        ViewInjector.register(this);
        super.onCreate(savedInstanceState);
        ViewInjector.current = previousInjector;
        // The layout is set after the injector is restored, and that setContentView call performs
        // the binding.
        setContentView(R.layout.fragment_accountview);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.bind(this);
    }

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
