/*
 * Shows a web page in a WebView with toolbar items for back, forward, stop and reload. onCreate
 * takes the URL from the "com.zalmevia.socrates.url" extra. The hardware back key and the back
 * item both move through the WebView's history before the activity itself is left. Each time the
 * menu is prepared, updateNavigationButtons sets which items are enabled. The WebView is destroyed
 * in onDestroy, and cancelling a dialog stops loading.
 */
package com.zalmevia.socrates;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import util.LogUtils;

/**
 * Displays a web page.
 **/

public class WebViewActivity extends HomeActivity
		implements DialogInterface.OnCancelListener {

	public static final String TAG = LogUtils.buildTag(WebViewActivity.class, new StringBuilder("Socrates::"));

	public ProgressBar progressBar;
	public WebView webView;
	public MenuItem stopItem;
	public MenuItem backItem;
	public MenuItem forwardItem;
	public MenuItem reloadItem;
	public String url;
	public Toolbar toolbar;
	public ImageView imageView;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Requested before super.onCreate, because Android accepts window features only before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		Intent i = getIntent();

		if(null != i) {
			Bundle b = i.getExtras();

			if(null != b) {
				// Without extras, url stays null.
				url = b.getString("com.zalmevia.socrates.url");
			}
		}


	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only while there is history to go back to. Otherwise the default
		// handling runs and leaves the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_web_view, menu);
		backItem = menu.findItem(R.id.menu_back);
		forwardItem = menu.findItem(R.id.menu_forward);
		stopItem = menu.findItem(R.id.menu_stop);
		// Stop starts visible and reload hidden. The reload handler restores this same pair.
		stopItem.setVisible(true);
		reloadItem = menu.findItem(R.id.menu_reload);
		reloadItem.setVisible(false);

		return true;
	}



	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		if (itemId == R.id.menu_forward) {
			if(webView.canGoForward())
				webView.goForward();
		} else if (itemId == R.id.menu_back) {
			if(webView.canGoBack())
				webView.goBack();
		} else if (itemId == R.id.menu_stop) {

			webView.stopLoading();
		} else if (itemId == R.id.menu_reload) {

			// Reload loads the URL from the intent, under the same server setting as the first load,
			// not the page currently shown, and swaps the reload and stop items.
			webView.loadUrl(app.network.ServerSetting.rewrite(url));
			reloadItem.setVisible(false);
			stopItem.setVisible(true);
		}

		// Every item also goes to the superclass, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// Runs before the superclass each time the menu is about to be shown, so the enabled state
		// follows the current history.
		updateNavigationButtons();
		super.onPrepareOptionsMenu(menu);
		return true;
	}


	/**
	 * Updates the web browsing button on the menu.
	 */

	public final void updateNavigationButtons() {
		// All four items are null until onCreateOptionsMenu has run, and until then this method
		// does nothing.
		boolean isAvailable = (stopItem != null && reloadItem != null && forwardItem != null && backItem != null);

		if (isAvailable) {
			// With no WebView, back and forward are disabled and stop and reload are hidden.
			if (webView != null) {
				forwardItem.setEnabled(webView.canGoForward());
				backItem.setEnabled(webView.canGoBack());
			}
			else {
				backItem.setEnabled(false);
				forwardItem.setEnabled(false);
				reloadItem.setVisible(false);
				stopItem.setVisible(false);
			}
		}


	}

	@Override
	public final void onDestroy() {
		if (webView != null) {
			// Destroyed before super.onDestroy, then cleared so a later updateNavigationButtons
			// call takes the no-WebView branch.
			webView.destroy();
			webView = null;
		}

		super.onDestroy();
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling the dialog stops the page load in progress.
		webView.stopLoading();
	}

}
