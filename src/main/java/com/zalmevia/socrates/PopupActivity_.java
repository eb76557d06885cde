/*
 * Shows a web page in a popup screen with a toolbar and the user's header logo. onCreate swaps in
 * this activity's notifier around super.onCreate and then sets the layout, whose setContentView
 * override notifies listeners. onViewChanged then binds the toolbar, web view and logo, configures
 * the WebView settings, picks a cache mode from network availability and loads the inherited url
 * field. That field must therefore hold its value by the time setContentView runs in onCreate.
 */
package com.zalmevia.socrates;

import com.bumptech.glide.Glide;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import app.callbacks.WebViewActivity;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

import org.androidannotations.api.view.OnViewChangedNotifier;

import androidx.core.content.ContextCompat;
import app.helpers.AppUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.util.NetworkUtils;

public final class PopupActivity_ extends WebViewActivity implements HasViews, OnViewChangedListener {
    /**
     * Receives this activity's registration in onCreate and is notified by each setContentView
     * overload.
     */
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public final void onViewChanged(HasViews holder) {
        this.toolbar = (Toolbar) holder.internalFindViewById(R.id.toolbar);
        this.webView = (WebView) holder.internalFindViewById(R.id.popup_web_content);
        this.logoView = (ImageView) holder.internalFindViewById(R.id.comp_header_logo);
        setSupportActionBar(this.toolbar);
        configureToolbar(this.toolbar, "");
        String userLogo = AppPrefs.getUserLogo(this);
        if (userLogo != null && userLogo.length() > 0) {
            try {
                Glide.with(this)
                        .load(AppUtils.toImageSource(userLogo)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(this.logoView);
            } catch (Exception e) {
                ImageView imageView = this.logoView;
                imageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231060));
            }
        }
        // JavaScript, DOM storage, database storage, file access and geolocation are enabled.
        // Scripts may not open windows and multiple windows are not supported, so pages stay in
        // this single view.
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(false);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        // A default cache mode is set first and replaced only when no network is available. When
        // online, the cache is cleared instead, including disk files because of the true argument,
        // so an online visit starts without cached content.
        settings.setCacheMode(-1);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            settings.setCacheMode(1);
        } else {
            this.webView.clearCache(true);
        }
        this.webView.setScrollBarStyle(33554432);
        // Loading happens inside binding, so the page starts loading as soon as the layout is set.
        this.webView.loadUrl(this.url);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The prior notifier is held only for the duration of super.onCreate and restored right
        // after.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout here is what triggers onViewChanged and with it the page load.
        setContentView(R.layout.activity_popup);
    }

    public PopupActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public final void setContentView(int i) {
        // Calling through before notifying ensures the new views exist when onViewChanged searches
        // for them.
        super.setContentView(i);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.notifyViewChanged(this);
    }
}
