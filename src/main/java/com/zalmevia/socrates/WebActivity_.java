/*
 * Shows a web page inside this activity: it binds the toolbar, logo, WebView and progress bar,
 * then loads the inherited url field after passing it through ServerSetting.rewrite. All setup
 * happens in onViewChanged, which runs each time a layout is set. onCreate must therefore register
 * this activity with its notifier before setting the layout.
 */
package com.zalmevia.socrates;

import com.bumptech.glide.Glide;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedNotifier;
import app.callbacks.SocratesWebViewClient;
import app.callbacks.SocratesWebChromeClient;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.util.NetworkUtils;
import androidx.core.content.ContextCompat;
import app.helpers.AppUtils;

/**
 * Binds views through OnViewChangedNotifier once any setContentView overload runs, then sets up the
 * toolbar, logo and web view.
 */
public final class WebActivity_ extends WebViewActivity implements HasViews, OnViewChangedListener {

	/**
	 * Holds this activity as its listener, and each setContentView overload calls it to trigger
	 * onViewChanged.
	 */
	public final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

	@Override
	public final <T extends View> T internalFindViewById(int viewId) {
		return this.findViewById(viewId);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		// During super.onCreate, this instance's notifier is made current so that
		// registerOnViewChangedListener attaches this activity to it; the previous notifier is
		// restored afterwards.
		OnViewChangedNotifier injectionHelper = this.injectionHelper;
		OnViewChangedNotifier localInjectionHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(bundle);
		OnViewChangedNotifier.replaceNotifier(localInjectionHelper);
		// The layout is set only after super.onCreate, so binding and page loading follow the
		// superclass setup.
		this.setContentView(R.layout.activity_web);
	}

	@Override
	public final void setContentView(int l) {
		super.setContentView(l);
		this.injectionHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View v) {
		super.setContentView(v);
		this.injectionHelper.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View v, ViewGroup.LayoutParams vl) {
		super.setContentView(v, vl);
		this.injectionHelper.notifyViewChanged(this);
	}

	@Override
	public final void onViewChanged(HasViews viewHolder) {
		imageView = viewHolder.internalFindViewById(R.id.imageView);
		toolbar = viewHolder.internalFindViewById(R.id.toolbar);
		this.webView = viewHolder.internalFindViewById(R.id.webview);
		progressBar = viewHolder.internalFindViewById(R.id.chat_progress);
		setSupportActionBar(toolbar);
		this.configureToolbar(toolbar, "");

		// The logo comes from getUserLogo, and a null or empty value leaves the layout's image in
		// place.
		String appLogoUrl = AppPrefs.getUserLogo(this);
		if (appLogoUrl != null && appLogoUrl.length() > 0) {
			try {
				Glide.with(this)
					.load(AppUtils.resolveImageUrl(appLogoUrl))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.circleCrop()
					.into(imageView);
			} catch (Exception e) {
				imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawer_menu_icon));
			}
		}

		// A maximum of 100 matches the 0–100 progress scale that WebView reports, and the vertical
		// scale of 3 makes the bar thicker.
		progressBar.setMax(100);
		progressBar.setScaleY(3f);

		WebSettings mWebSettings = webView.getSettings();

		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setSupportMultipleWindows(true);
		mWebSettings.setGeolocationEnabled(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setDatabaseEnabled(true);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Offline: prefer cached content; online: start with a fresh cache
		if (!NetworkUtils.isConnected(this)) {
			mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			webView.clearCache(true);
		}

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new SocratesWebViewClient(this));
		webView.setWebChromeClient(new SocratesWebChromeClient(this));
		// Binding ends by loading the page, so every setContentView call reloads it.
		webView.loadUrl(app.network.ServerSetting.rewrite(url));
	}

	public WebActivity_() {
		new HashMap<>();
	}
}
