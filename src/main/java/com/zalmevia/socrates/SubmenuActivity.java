/*
 * Hosts a submenu screen. onCreate opens a Realm, reads the submenu id and name from the launching
 * intent and hands the rest of the setup to AppUtils. Each selected menu item goes to a new
 * MenuItemLauncher, together with the radial menu and that Realm. Dialog results with request code
 * 400 or 500 share the app using the returned message. A camera result under request code 100 is
 * only logged, and start and stop are reported to AppUtils.
 */
package com.zalmevia.socrates;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.nfxutils.ui.views.AutoResizeTextView;

import io.realm.Realm;

import app.callbacks.MenuItemLauncher;
import app.db.RealmUtil;
import app.dialog2.AlertDialogFragment;
import app.helpers.ShareHelper;
import app.menu.AppMenuItem;
import app.menu.RadialAppMenu;
import app.menu.SpringTouchListener;
import app.ui.AppMenuItemView;

import app.helpers.AppUtils;
import util.LogUtils;
import logging.Logger;

/**
 * This class displays the submenu
 **/
public class SubmenuActivity extends HomeActivity implements AlertDialogFragment.DialogListener, AppMenuItemView.OnItemSelectedListener, SpringTouchListener.OnSpringCompletedListener {

	/**
	 * Log tag built from the class and the "Socrates::" prefix.
	 */
	public static String TAG = LogUtils.buildTag(SubmenuActivity.class, new StringBuilder("Socrates::"));

	public RelativeLayout container;
	public AutoResizeTextView titleText;
	public Toolbar toolbar;
	public ImageView imageView;


	public RadialAppMenu playerController;
	public String submenuName;
	public int submenuId;
	/**
	 * Opened once in onCreate and handed to every MenuItemLauncher made in onItemSelected, so item
	 * selections depend on onCreate having run.
	 */
	public Realm realm8;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Realm is opened before the intent is read, so it exists even when the submenu extras
		// are missing.
		realm8 = RealmUtil.getInstance().openRealm(this);

		Intent i = getIntent();
		// Only the presence of the id extra is checked. Without it, submenuId keeps its default 0
		// and submenuName stays null.
		if (i != null && i.hasExtra("com.zalmevia.socrates.submenu_id")) {
			this.submenuId = i.getIntExtra("com.zalmevia.socrates.submenu_id", 0);
			this.submenuName = i.getStringExtra("com.zalmevia.socrates.submenu_name");
			final int radius = i.getIntExtra("com.zalmevia.socrates.submenu_item_radius", 0);


		}

		AppUtils.setupActivity(SubmenuActivity.this);
	}

	@Override
	public void onSpringCompleted(View view) {
	}

	@Override
	public final void onActionResult(int requestCode, String msg) {
		// Request codes 400 and 500 both share the app with msg as the text. Any other code is
		// ignored.
		if (requestCode == 400
				|| requestCode == 500) {
			ShareHelper.shareApp(this, msg);
		}
	}

	@Override
	public final void onDismissed() {
	}

	@Override
	public final void onNotified(String data) {
	}


	@Override
	public final void onItemSelected(AppMenuItem item) {
		// A new launcher is built for each selection, so no launcher state carries over between
		// items.
		MenuItemLauncher l = new MenuItemLauncher(this, playerController, realm8);
		l.launchMenuItem(item);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Clears the radial menu's lock each time the activity comes back to the foreground.
		playerController.isLocked = false;
	}



	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 100 is handled. The result code picks one of three log lines, and data
		// may be null, in which case null is logged in place of its URI.
		switch(requestCode) {

			case 100:
				if(resultCode == RESULT_OK) {
					// Image captured
					Logger.info(TAG, "Image capture saved at: " + (data != null ? data.getData() : null));
				} else if (resultCode == RESULT_CANCELED) {
					// User cancelled the image capture
					Logger.info(TAG, "Cancelled image capture");
				} else {
					// Image capture failed
					Logger.info(TAG, "Failed image capture");
				}
				break;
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
