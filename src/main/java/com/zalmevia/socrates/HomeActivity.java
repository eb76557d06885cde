/*
 * Base activity that opens a Realm for its whole lifetime, reads the shared-device flag from the
 * stored profile, marks the window secure and binds RunService from onStart to onStop. A local
 * receiver is registered only between onResume and onPause, and shows a non-cancelable dialog when
 * an UPDATE_NEEDED broadcast arrives. Both onResume and the service connection check device
 * support through RootDetector. If the device is not supported, an InitialActivity handles it in
 * place, or the task is restarted at InitialActivity with a not-supported extra. startActivity,
 * startActivityForResult and startActivityAnimated add forward transitions; back presses and
 * onDestroy add back transitions.
 */
package com.zalmevia.socrates;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalmevia.socrates.realm.models.UserProfile;
import com.zalmevia.socrates.services.IRunService;
import com.zalmevia.socrates.services.RunService;

import app.db.RealmUtil;
import app.helpers.RootDetector;
import io.realm.Realm;
import app.callbacks.DialogCancelListener;
import app.callbacks.DialogOkListener;
import app.callbacks.SwitchClickListener;
import logging.Logger;
import util.LogUtils;

public class HomeActivity extends PinLockBaseActivity {
	public static final String LOG_TAG2 = LogUtils.buildTag(HomeActivity.class, new StringBuilder("Socrates::"));

	/**
	 * Stays false unless a stored profile exists and reports a shared device.
	 */
	public boolean sharedDevice;
	public BroadcastReceiver updateReceiver;
	public IntentFilter updateFilter;
	public LocalBroadcastManager receiverManager;

	public Realm realm;

	public boolean serviceBound;
	/**
	 * Set on each connection; onStop and disconnects reset serviceBound but leave this reference
	 * as it was, so callers must check serviceBound first.
	 */
	public IRunService runService;

	public ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {

			IRunService boundService;
			// A null binder still marks the service as bound, with runService null.
			if (service == null) {
				boundService = null;
			} else {
				// Use the local implementation when the service runs in this process
				IInterface localInterface = service.queryLocalInterface("com.zalmevia.socrates.services.IRunService");
				// queryLocalInterface returns the object only for a Binder in this process
				// registered under that descriptor; otherwise a proxy wraps the binder for
				// cross-process calls.
				boundService = localInterface != null && localInterface instanceof IRunService
					? (IRunService) localInterface : new IRunService.RunServiceStub.RunServiceProxy(service);
			}
			runService = boundService;
			serviceBound = true;
			Logger.debug(LOG_TAG2, "Service bound");
			// The connection callback arrives asynchronously after binding, so the same support
			// check as in onResume is repeated here.
			boolean doCheckCompatibility = !RootDetector.isDeviceSupported(HomeActivity.this);
			if (doCheckCompatibility) {
				InitialActivity initActivity = null;
				Class<InitialActivity> initActivityClass = InitialActivity.class;
				// When this activity is itself an InitialActivity, it handles the case directly
				// instead of starting another InitialActivity.
				if (initActivityClass.isAssignableFrom(HomeActivity.this.getClass())) {
					initActivity = initActivityClass.cast(HomeActivity.this);
				}

				if (initActivity != null) {
					initActivity.handleNotSupported();
				} else {
					Intent intent = new Intent(HomeActivity.this, InitialActivity.class);
					// NEW_TASK together with CLEAR_TASK discards the current task, so back
					// navigation cannot return to the screens that were open.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("com.zalmevia.socrates.not_supported", true);
					HomeActivity.this.startActivity(intent);
				}
			}

		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {

			serviceBound = false;
			Logger.debug(LOG_TAG2, "Service Unbound");
		}
	};

	/**
	 * A non-null text selects the back-enabled mode, but the text's content is never used; title
	 * and subtitle are cleared in both modes.
	 */
	public final void configureToolbar(Toolbar toolbar, String text) {

		if (text != null) {
			// Back-enabled mode

			try {

				// SRC_IN tints the back arrow with the colour resource while keeping its shape.
				Drawable drawable = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
				drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, 2131100400),
					PorterDuff.Mode.SRC_IN));
				this.getDelegate().invalidateOptionsMenu();
				toolbar.setNavigationIcon(drawable);
				toolbar.setNavigationContentDescription(2131820606);
				toolbar.setTitle(null);
				toolbar.setSubtitle(null);
				toolbar.setNavigationOnClickListener(new SwitchClickListener(0, HomeActivity.this));

			} catch (Exception e) {

				// Any exception, such as a null drawable, is only logged, and the steps before it
				// may already have changed the toolbar.
				Logger.error(LOG_TAG2, e);
			}
		} else {
			// Back-disabled mode

			try {
				this.getDelegate().invalidateOptionsMenu();
				toolbar.setNavigationIcon(null);
				// A resource id of 0 clears the navigation content description.
				toolbar.setNavigationContentDescription(0);
				toolbar.setTitle(null);
				toolbar.setSubtitle(null);
				toolbar.setNavigationOnClickListener(null);

			} catch (Exception e) {

				Logger.error(LOG_TAG2, e);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Paired with the unregister in onPause, so the update dialog can only appear while the
		// activity is in the foreground.
		receiverManager.registerReceiver(updateReceiver, updateFilter);

		boolean doCheckCompatibility = !RootDetector.isDeviceSupported(this);
		if (doCheckCompatibility) {
			InitialActivity initActivity = null;
			Class<InitialActivity> initActivityClass = InitialActivity.class;
			if (initActivityClass.isAssignableFrom(this.getClass())) {
				initActivity = initActivityClass.cast(this);
			}

			if (initActivity != null) {
				initActivity.handleNotSupported();
			} else {
				Intent intent = new Intent(this, InitialActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("com.zalmevia.socrates.not_supported", true);
				this.startActivity(intent);
			}
		}

	}

	/** setupToolbar(toolbar) = setSupportActionBar; setupToolbar(toolbar, text) = configureToolbar. */
	public final void setupToolbar(Toolbar toolbar) {
		setSupportActionBar(toolbar);
	}

	public final void setupToolbar(Toolbar toolbar, String text) {
		configureToolbar(toolbar, text);
	}

	public void goBack() {

		// Routing through onBackPressed means the back transition below is applied here too.
		onBackPressed();
	}

	/**
	 * Calls super directly, skipping this class's startActivity override, yet applies the same
	 * forward transition, so the visible effect is identical.
	 */
	public final void startActivityAnimated(Intent intent) {

		super.startActivity(intent);
		overridePendingTransition(R.anim.screen_enter_forward, R.anim.screen_exit_forward);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

		// overridePendingTransition only takes effect right after the call that starts or finishes
		// an activity, which is why it follows super.
		overridePendingTransition(R.anim.screen_enter_back, R.anim.screen_exit_back);

	}

	@Override
	public final void startActivity(Intent intent) {

		super.startActivity(intent);
		overridePendingTransition(R.anim.screen_enter_forward, R.anim.screen_exit_forward);
	}

	@Override
	public final void startActivityForResult(Intent intent, int requestCode) {

		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.screen_enter_forward, R.anim.screen_exit_forward);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Realm stays open until onDestroy closes it.
		realm = RealmUtil.getInstance().openRealm(this);

		UserProfile profile = RealmUtil.getInstance().findUserProfile(realm);
		if (profile != null) {
			this.sharedDevice = profile.isSharedDevice();
		}

		// FLAG_SECURE blocks screenshots and hides the window content on non-secure displays.
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_SECURE,
			WindowManager.LayoutParams.FLAG_SECURE
		);

		// Receiver for new version requirements...
		updateReceiver = new BroadcastReceiver() {

			@Override
			public final void onReceive(Context context, Intent intent) {

				Logger.debug(LOG_TAG2, "intentReceiver awakened");
				String action = intent.getAction();

				if ("UPDATE_NEEDED".equals(action)) {

					Logger.debug(LOG_TAG2, "intentReceiver awakened intent update needed");
					// A missing extra yields null, which String.format prints as the text "null"
					// in the message.
					String version = intent.getStringExtra("com.zalmevia.socrates.version_required");
					Logger.debug(LOG_TAG2, "onAppUpdateNeeded");

					// Non-cancelable dialog telling the user which version is required
					AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
					builder.setTitle(HomeActivity.this.getString(2131822006));
					String message = String.format(HomeActivity.this.getString(2131821999), version);
					// params and buttonParams are the same builder object, so every setting lands
					// on one dialog.
					AlertDialog.Builder params = builder;
					params.setMessage(message);
					params.setCancelable(false);
					String okText = HomeActivity.this.getString(android.R.string.ok);
					DialogOkListener okListener = new DialogOkListener(HomeActivity.this);
					AlertDialog.Builder buttonParams = builder;
					buttonParams.setPositiveButton(okText, okListener);
					buttonParams.setOnCancelListener(new DialogCancelListener(HomeActivity.this));
					builder.create().show();
				}
			}
		};

		// Setup receiver manager
		receiverManager = LocalBroadcastManager.getInstance(this);

		updateFilter = new IntentFilter();
		updateFilter.addAction("UPDATE_NEEDED");
	}

	@Override
	public void onDestroy() {
		if (realm != null) {
			realm.close();
		}
		super.onDestroy();

		overridePendingTransition(R.anim.screen_enter_back, R.anim.screen_exit_back);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onPause() {

		// stop listening for UPDATE_NEEDED broadcasts
		receiverManager.unregisterReceiver(updateReceiver);

		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();

		// bind the service in onStart() and unbind in onStop()
		getApplicationContext().bindService(new Intent(this, RunService.class),
			serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onStop() {

		// Unbinding uses the application context because that is the context that bound the
		// service. onServiceDisconnected is not called on a normal unbind, so the flag is reset by
		// hand.
		getApplicationContext().unbindService(serviceConnection);
		serviceBound = false;
		super.onStop();
	}
}
