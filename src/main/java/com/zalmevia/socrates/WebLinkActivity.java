package com.zalmevia.socrates;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.nfxutils.ui.views.AutoResizeTextView;
import com.zalmevia.socrates.realm.models.WebLink;

import app.screens.WebLinkListFragment;
import app.ui2.DialogHelper;

import app.util.NetworkUtils;
import helpers.LinkHelper;
import app.helpers.AppUtils;
import util.LogUtils;
import logging.Logger;

/**
 * Opens the web links selected from the link list.
 **/
public class WebLinkActivity extends HomeActivity
		implements WebLinkListFragment.WebLinkListener {

	public static String TAG = LogUtils.buildTag(WebLinkActivity.class,
			new StringBuilder("Socrates::"));

	public ImageView imageView;
	public Toolbar toolbar;
	public AutoResizeTextView titleText;


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setupActivity(this);
	}

	@Override
	public final void onWebLinkSelected(WebLink link) {

		SocratesApp app = (SocratesApp) NetworkUtils.cast(SocratesApp.class, getApplication());

		AppUtils.trackEvent(this, "Web - View", link.getTitle());

		String initialUrl = link.getUrl();
		String linkTag = LinkHelper.tag;

		// Links without a scheme default to http
		if (!initialUrl.toLowerCase().matches("^\\w+://.*")) {
			initialUrl = "http://" + initialUrl;
		}

		// app:// links launch the installed app named by the host
		if (initialUrl.toLowerCase().matches("^app://.*")) {
			final Uri uri = Uri.parse(initialUrl);

			if (uri != null && uri.toString().length() > 0) {
				// This is null when no installed package with that name has a launch activity,
				// which leads to the unable-to-open alert below.
				final Intent intent = getPackageManager().getLaunchIntentForPackage(uri.getHost());
				if (intent != null) {
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						Logger.error(TAG, "Unable to launch item - " + ex.getLocalizedMessage());
						DialogHelper.showAlertWithButton(this, 302,
								this.getString(R.string.app_dialog_title_unable_to_open_link),
								this.getString(R.string.app_dialog_message_unable_to_open_link),
								this.getResources().getString(R.string.app_dialog_action_ok));
					}
				} else {
					Logger.warn(TAG, "Unable to find launch intent for " + uri.getHost());
					DialogHelper.showAlertWithButton(this, 302,
							this.getString(R.string.app_dialog_title_unable_to_open_link),
							this.getString(R.string.app_dialog_message_unable_to_open_link),
							this.getResources().getString(R.string.app_dialog_action_ok));
				}
			}
		} else if (Patterns.WEB_URL.matcher(initialUrl).matches()) {

			// Web URLs are handed to WebActivityNew under the extra key
			// "com.zalmevia.socrates.url".
			final Intent intent = new Intent(this, WebActivityNew.class);
			intent.putExtra("com.zalmevia.socrates.url", initialUrl);
			startActivity(intent);

		} else {
			// Reached for URLs the pattern rejects, for example one containing spaces.
			DialogHelper.showAlertWithButton(this, 302,
					getResources().getString(R.string.app_dialog_title_invalid_url),
					getResources().getString(R.string.app_dialog_message_invalid_url),
					getResources().getString(R.string.app_dialog_action_ok));
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Paired with onActivityStopped in onStop.
		AppUtils.onActivityStarted(this);
	}

	@Override
	public final void onStop() {
		super.onStop();
		AppUtils.onActivityStopped(this);
	}

}
