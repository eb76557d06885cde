/*
 * Binds the toolbar, logo image and title text each time a layout is set, using the same notifier
 * registration as WebActivity_. It also takes the screen title from the launching intent's
 * screen_name extra.
 */
package com.zalmevia.socrates;

import com.bumptech.glide.Glide;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.core.content.ContextCompat;
import app.helpers.AppUtils;

public final class WebLinkActivity_ extends WebLinkActivity implements HasViews, OnViewChangedListener {

	public final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

	@Override
	public final <T extends View> T internalFindViewById(int viewId) {
		return this.findViewById(viewId);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		// The notifier swap around super.onCreate attaches this activity as the listener; the
		// layout is set afterwards, which triggers onViewChanged.
		OnViewChangedNotifier injectionHelper = this.injectionHelper;
		OnViewChangedNotifier localInjectionHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(bundle);
		OnViewChangedNotifier.replaceNotifier(localInjectionHelper);
		this.setContentView(R.layout.activity_weblink);
	}

	@Override
	public final void setContentView(int l) {
		super.setContentView(l);
		// Each setContentView overload notifies, so binding reruns whenever the layout is
		// replaced.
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
		ViewGroup container = viewHolder.internalFindViewById(R.id.container);
		imageView = viewHolder.internalFindViewById(R.id.imageView);
		this.toolbar = viewHolder.internalFindViewById(R.id.toolbar);
		titleText = viewHolder.internalFindViewById(R.id.title_text);
		setSupportActionBar(this.toolbar);
		configureToolbar(this.toolbar, "");
		// The logo loads only for a non-empty getUserLogo value; setup failures fall back to the
		// drawer icon.
		String appLogoUrl = AppPrefs.getUserLogo(this);
		if (appLogoUrl != null && appLogoUrl.length() > 0) {
			try {
				Glide.with(this)
					.load(AppUtils.resolveImageUrl(appLogoUrl))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.circleCrop()
					.into(this.imageView);
			} catch (Exception e) {
				this.imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawer_menu_icon));
			}
		}
		// The title and its accessibility description change only when an intent carrying a
		// non-null screen_name extra exists; otherwise the layout's title text stays.
		Intent localIntent = getIntent();
		if (localIntent != null) {
			String screenName = localIntent.getStringExtra("com.zalmevia.socrates.screen_name");
			if (screenName != null) {
				this.titleText.setText(screenName);
				this.titleText.setContentDescription(screenName);
			}
		}
	}

	public WebLinkActivity_() {
		new HashMap<>();
	}
}
