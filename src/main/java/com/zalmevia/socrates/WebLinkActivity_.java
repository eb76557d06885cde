package com.zalmevia.socrates;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import injection.ViewInjector;
import views.OnViewsReadyListener;
import views.ViewHolder;
import cache.DiskCachePolicy;
import resources.ColorUtils;
import util.AppUtils;

/**
 * Same view-injection pattern as the web screen. It also sets the title from the launching intent.
 */
public final class WebLinkActivity_ extends WebLinkActivity implements ViewHolder, OnViewsReadyListener {

	public final ViewInjector injectionHelper = new ViewInjector(1);

	@Override
	public final <T extends View> T findView(int viewId) {
		return this.findViewById(viewId);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		ViewInjector injectionHelper = this.injectionHelper;
		// Global injector swapped only around super.onCreate, then restored for other activities.
		ViewInjector localInjectionHelper = ViewInjector.current;
		ViewInjector.current = injectionHelper;
		ViewInjector.register(this);
		super.onCreate(bundle);
		ViewInjector.current = localInjectionHelper;
		// Triggers onViewsReady through the overridden setContentView.
		this.setContentView(R.layout.activity_weblink);
	}

	@Override
	public final void setContentView(int l) {
		super.setContentView(l);
		this.injectionHelper.notifyViewsReady(this);
	}

	@Override
	public void setContentView(View v) {
		super.setContentView(v);
		this.injectionHelper.notifyViewsReady(this);
	}

	@Override
	public final void setContentView(View v, ViewGroup.LayoutParams vl) {
		super.setContentView(v, vl);
		this.injectionHelper.notifyViewsReady(this);
	}

	@Override
	public final void onViewsReady(ViewHolder viewHolder) {
		ViewGroup container = viewHolder.findView(R.id.container);
		imageView = viewHolder.findView(R.id.imageView);
		this.toolbar = viewHolder.findView(R.id.toolbar);
		titleText = viewHolder.findView(R.id.title_text);
		setSupportActionBar(this.toolbar);
		configureToolbar(this.toolbar, "");
		String appLogoUrl = AppPrefs.getLogoUrl(this);
		if (appLogoUrl != null && appLogoUrl.length() > 0) {
			try {
				com.bumptech.glide.b_2.c(this).c(this)
					.l(AppUtils.resolveImageUrl(appLogoUrl))
					.d(DiskCachePolicy.DEFAULT)
					.e()
					.x(this.imageView);
			} catch (Exception e) {
				// Fallback when the logo load chain throws.
				this.imageView.setImageDrawable(ColorUtils.Drawables.getDrawable(this, R.drawable.drawer_menu_icon));
			}
		}
		Intent localIntent = getIntent();
		// The title is replaced only when the intent carries a screen-name extra. Otherwise the
		// layout's text stays.
		if (localIntent != null) {
			String screenName = localIntent.getStringExtra("com.zalmevia.socrates.screen_name");
			if (screenName != null) {
				this.titleText.setText(screenName);
				// The same text is reused as the accessibility description.
				this.titleText.setContentDescription(screenName);
			}
		}
	}

	public WebLinkActivity_() {
		new HashMap<>();
	}
}
