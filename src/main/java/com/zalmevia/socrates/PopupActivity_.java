package com.zalmevia.socrates;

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

import views.LifecycleAware;
import views.ViewHolder;

import injection.ViewInjector;

import compat.ColorUtils;
import helpers.AppUtils;
import imagecache.CachePolicy;
import utils.NetworkUtils;

/**
 * Shows this.url in a WebView under the standard header with the user's logo.
 */
public final class PopupActivity_ extends WebViewActivity implements ViewHolder, LifecycleAware {
    public final ViewInjector injector = new ViewInjector(1);

    @Override
    public final void onViewChanged(ViewHolder holder) {
        this.toolbar = (Toolbar) holder.findView(R.id.toolbar);
        this.webView = (WebView) holder.findView(R.id.popup_web_content);
        this.logoView = (ImageView) holder.findView(R.id.comp_header_logo);
        W(this.toolbar);
        configureToolbar(this.toolbar, "");
        String userLogo = AppPrefs.getUserLogo(this);
        // With no stored logo, the header keeps the layout's own image.
        if (userLogo != null && userLogo.length() > 0) {
            try {
                ((com.bumptech.glide.g_2) ((com.bumptech.glide.g_2) com.bumptech.glide.b_2.c(this).c(this)
                        .l(AppUtils.toImageSource(userLogo)).d(CachePolicy.DEFAULT)).e()).x(this.logoView);
            } catch (Exception e) {
                // If requesting the logo throws anything, the header falls back to a bundled
                // drawable.
                ImageView imageView = this.logoView;
                Object lock = ColorUtils.LOCK;
                imageView.setImageDrawable(ColorUtils.DrawableLoader.getDrawable(this, 2131231060));
            }
        }
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Scripts can run but cannot open windows on their own, and multiple windows are off, so
        // every page stays in this one view.
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(false);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        // -1 is WebSettings.LOAD_DEFAULT. When offline, 1 (LOAD_CACHE_ELSE_NETWORK) replaces it so
        // pages cached earlier can still show.
        settings.setCacheMode(-1);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            settings.setCacheMode(1);
        } else {
            // When online, the cache, including disk files, is dropped before loading, so the page
            // is fetched fresh.
            this.webView.clearCache(true);
        }
        // 33554432 is View.SCROLLBARS_OUTSIDE_OVERLAY.
        this.webView.setScrollBarStyle(33554432);
        // The URL loads last, after every setting above, so the first load already uses them.
        this.webView.loadUrl(this.url);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        ViewInjector previousInjector = ViewInjector.current;
        ViewInjector.current = this.injector;
        ViewInjector.register(this);
        super.onCreate(bundle);
        ViewInjector.current = previousInjector;
        setContentView(R.layout.activity_popup);
    }

    public PopupActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T findView(int i) {
        return findViewById(i);
    }

    @Override
    public final void setContentView(int i) {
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
