/*
 * Runs the change-password screen, where the user types the current, new and confirmation
 * passwords and submits them to the server. The new-password watcher stores the typed value in the
 * shared fields newPassword and newPasswordLength. It scores that value with zxcvbn and shows the
 * score as a tinted bar and a label. The confirmation watcher reads those fields to flag a
 * mismatch, and the submit click sends the stored newPassword without reading the input again.
 * Both watchers and the focus listener call updateSubmitButton, which keeps the button disabled
 * until all three inputs are filled and the new password matches the confirmation.
 */
package com.zalmevia.socrates;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.ConnectionErrorListener;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.UpdatePasswordListener;
import com.zalmevia.socrates.realm.models.UserProfile;
import com.nulabinc.zxcvbn.Strength;
import com.nulabinc.zxcvbn.Zxcvbn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import app.callbacks.UpdatePasswordCallback;

import app.db.RealmUtil;

import app.helpers.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.core.content.res.ResourcesCompat;
import app.util.NetworkUtils;
import app.ui2.DialogHelper;
import app.network.JsonPostRequest;
import app.network.RequestQueueHolder;
import androidx.core.content.ContextCompat;

public class UpdatePasswordActivity extends HomeActivity {

	/**
	 * currentPassword is set (trimmed) only when submit is clicked. newPassword is reassigned on
	 * every edit of the new-password input and stays null until the first edit.
	 */
	public String currentPassword, newPassword;
	/**
	 * Cached length of newPassword that the confirmation watcher uses to decide when a comparison
	 * is meaningful.
	 */
	public int newPasswordLength;
	/**
	 * Result of the most recent zxcvbn measurement of the new password.
	 */
	public Strength strength;

	public ImageView imageView;
	public Toolbar toolbar;
	public TextInputEditText currentPasswordInput, newPasswordInput, confirmPasswordInput;
	public TextInputLayout currentPasswordLayout, newPasswordLayout, confirmPasswordLayout;
	public Button submitButton;
	public ProgressBar strengthProgress;
	public TextView strengthText, forgotPasswordLink;
	/**
	 * Progress drawable of the strength bar, fetched again on each score change so that its layer
	 * at index 2 can be tinted.
	 */
	public LayerDrawable progressLayers;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_update_password);

		AppUtils.prepareActivity(this);

		ConstraintLayout container = findViewById(R.id.container);
		imageView = findViewById(R.id.imageView);
		toolbar = findViewById(R.id.toolbar);
		currentPasswordLayout = findViewById(R.id.currentPasswordLayout);
		currentPasswordInput = findViewById(R.id.currentPassword);
		newPasswordLayout = findViewById(R.id.newPasswordLayout);
		newPasswordInput = findViewById(R.id.newPassword);
		confirmPasswordLayout = findViewById(R.id.confirmPasswordLayout);
		confirmPasswordInput = findViewById(R.id.confirmPassword);
		submitButton = findViewById(R.id.button);
		strengthProgress = findViewById(R.id.password_progress);
		strengthText = findViewById(R.id.strength_text);
		forgotPasswordLink = findViewById(R.id.forgot_password_link);

		Typeface typeface = ResourcesCompat.getFont(this, R.font.asap);
		currentPasswordLayout.setTypeface(typeface);
		newPasswordLayout.setTypeface(typeface);
		confirmPasswordLayout.setTypeface(typeface);

		// A connection type of 0 triggers the connection alert; the screen still finishes setting
		// up either way.
		if (NetworkUtils.getConnectionType(this) == 0) {
			DialogHelper.showAlert(this, "Internet Connection Required",
				"Please check that you are connected to the internet.");
		}

		setSupportActionBar(toolbar);
		configureToolbar(toolbar, "");

		// One checker instance is captured by the new-password watcher and reused for every
		// keystroke.
		Zxcvbn passwordStrengthChecker = new Zxcvbn();

		currentPasswordInput.setSelectAllOnFocus(true);
		newPasswordInput.setSelectAllOnFocus(true);
		confirmPasswordInput.setSelectAllOnFocus(true);

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				currentPassword = String.valueOf(currentPasswordInput.getText()).trim();

				DialogHelper.showProgressDialog(UpdatePasswordActivity.this, getResources().getString(R.string.password_update_message));

				ApiClient api = ApiClient.getInstance(UpdatePasswordActivity.this);
				// updated is the value last stored by the new-password watcher, so it is null if
				// that input was never edited.
				String current = currentPassword;
				String updated = newPassword;

				// The same callback is handed to both the success and the error listener, so
				// either outcome reports through it.
				UpdatePasswordCallback updatePasswordCallback = new UpdatePasswordCallback(UpdatePasswordActivity.this);

				// Only non-empty values are sent to the server
				HashMap<String, String> params = new HashMap<>();
				// TextUtils.isEmpty treats null and "" alike, so a missing or empty value leaves
				// its key out of the request entirely.
				if (!TextUtils.isEmpty(current)) {
					params.put("current_password", current);
				}
				if (!TextUtils.isEmpty(updated)) {
					params.put("password", updated);
				}

				JsonPostRequest request = new JsonPostRequest(ApiClient.appContext,
					"https://api.app.example/update_user_password", params,
					new UpdatePasswordListener(api, updatePasswordCallback),
					new ConnectionErrorListener(updatePasswordCallback));
				RequestQueueHolder.getInstance(ApiClient.appContext).add(request);
			}
		});

		String appLogoUrl = AppPrefs.getLogoUrl(this);
		// A null or empty logo URL skips loading and keeps whatever image the layout defines.
		if (appLogoUrl != null && appLogoUrl.length() > 0) {
			try {
				Glide.with(this)
					.load(AppUtils.resolveImageUrl(appLogoUrl))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.circleCrop()
					.into(imageView);
			} catch (Exception e) {
				// Only exceptions thrown while the Glide request is being set up reach this
				// fallback to the drawer icon.
				imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawer_menu_icon));
			}
		}

		UserProfile userProfile = RealmUtil.getInstance().getUserProfile(this);

		// Profile values are passed to zxcvbn as user inputs, so a new password that contains the
		// username or a name scores lower.
		final ArrayList<String> userInputs = new ArrayList<>(Arrays.asList(userProfile.getUsername(),
			userProfile.getFirstName(),
			userProfile.getLastName(),
			userProfile.getInstitutionRef()));
		// Arrays.asList keeps null entries, and this call strips every one of them before the list
		// reaches the checker.
		userInputs.removeAll(Collections.singletonList(null));

		final TextWatcher newPasswordTextWatcher = new TextWatcher() {
			@Override
			public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Do nothing
			}

			@Override
			public final void onTextChanged(CharSequence s, int start, int before, int count) {
				newPassword = String.valueOf(s);

				newPasswordLength = newPassword.length();

				strength = passwordStrengthChecker.measure(newPassword, userInputs);

				// zxcvbn scores range from 0 to 4. Each score maps to a bar level (4→100, 3→75,
				// 2→50, 1→25, 0→5) plus a matching colour and label. For example, a score of 3
				// fills the bar to 75 and uses the strong colour.
				int score = strength.getScore();
				switch (score) {
					case 4:
						strengthProgress.setProgress(100);

						progressLayers = (LayerDrawable) strengthProgress.getProgressDrawable();
						PorterDuffColorFilter colorVeryStrong = new PorterDuffColorFilter(
							ContextCompat.getColor(UpdatePasswordActivity.this, R.color.password_strength_level_very_strong_text),
							PorterDuff.Mode.SRC_IN);

						// SRC_IN replaces the colour of layer 2 while keeping its shape, so only
						// the filled part of the bar changes colour.
						progressLayers.getDrawable(2).setColorFilter(colorVeryStrong);

						strengthText.setText(R.string.password_strength_level_very_strong_text);
						strengthText.setTextColor(ContextCompat.getColor(UpdatePasswordActivity.this,
							R.color.password_strength_level_very_strong_text));

						strengthProgress.setVisibility(View.VISIBLE);
						strengthText.setVisibility(View.VISIBLE);
						break;

					case 3:
						strengthProgress.setProgress(75);

						progressLayers = (LayerDrawable) strengthProgress.getProgressDrawable();
						final PorterDuffColorFilter colorStrong = new PorterDuffColorFilter(
							ContextCompat.getColor(UpdatePasswordActivity.this, R.color.password_strength_level_strong_text),
							PorterDuff.Mode.SRC_IN);

						progressLayers.getDrawable(2).setColorFilter(colorStrong);

						strengthText.setText(R.string.password_strength_level_strong_text);
						strengthText.setTextColor(ContextCompat.getColor(UpdatePasswordActivity.this,
							R.color.password_strength_level_strong_text));

						strengthProgress.setVisibility(View.VISIBLE);
						strengthText.setVisibility(View.VISIBLE);
						break;

					case 2:
						strengthProgress.setProgress(50);

						progressLayers = (LayerDrawable) strengthProgress.getProgressDrawable();
						final PorterDuffColorFilter colorOk = new PorterDuffColorFilter(
							ContextCompat.getColor(UpdatePasswordActivity.this, R.color.password_strength_level_ok_text),
							PorterDuff.Mode.SRC_IN);

						progressLayers.getDrawable(2).setColorFilter(colorOk);

						strengthText.setText(R.string.password_strength_level_ok_text);
						strengthText.setTextColor(ContextCompat.getColor(UpdatePasswordActivity.this,
							R.color.password_strength_level_ok_text));

						strengthProgress.setVisibility(View.VISIBLE);
						strengthText.setVisibility(View.VISIBLE);
						break;

					case 1:
						strengthProgress.setProgress(25);

						progressLayers = (LayerDrawable) strengthProgress.getProgressDrawable();
						final PorterDuffColorFilter colorWeak = new PorterDuffColorFilter(
							ContextCompat.getColor(UpdatePasswordActivity.this, R.color.password_strength_level_weak_text),
							PorterDuff.Mode.SRC_IN);

						progressLayers.getDrawable(2).setColorFilter(colorWeak);

						strengthText.setText(R.string.password_strength_level_weak_text);
						strengthText.setTextColor(ContextCompat.getColor(UpdatePasswordActivity.this,
							R.color.password_strength_level_weak_text));

						strengthProgress.setVisibility(View.VISIBLE);
						strengthText.setVisibility(View.VISIBLE);
						break;

					case 0:
						// An empty field hides the strength indicator
						if (newPasswordInput.getText() != null) {
							if (newPasswordInput.getText().length() == 0) {
								strengthProgress.setVisibility(View.GONE);
								strengthText.setVisibility(View.GONE);

								return;
							}
						}

						// A non-empty password that scores 0 gets 5 instead of 0, so a sliver of
						// the bar stays visible.
						strengthProgress.setProgress(5);

						progressLayers = (LayerDrawable) strengthProgress.getProgressDrawable();
						final PorterDuffColorFilter colorVeryWeak = new PorterDuffColorFilter(
							ContextCompat.getColor(UpdatePasswordActivity.this, R.color.password_strength_level_very_weak_text),
							PorterDuff.Mode.SRC_IN);

						progressLayers.getDrawable(2).setColorFilter(colorVeryWeak);

						strengthText.setText(R.string.password_strength_level_very_weak_text);
						strengthText.setTextColor(ContextCompat.getColor(UpdatePasswordActivity.this,
							R.color.password_strength_level_very_weak_text));

						strengthProgress.setVisibility(View.VISIBLE);
						strengthText.setVisibility(View.VISIBLE);
						break;
				}
			}

			@Override
			public final void afterTextChanged(Editable s) {
				// Update submit button state
				updateSubmitButton();
			}
		};

		TextWatcher confirmPasswordTextWatcher = new TextWatcher() {
			@Override
			public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Do nothing
			}

			@Override
			public final void onTextChanged(CharSequence s, int start, int before, int count) {
				// Compare only once the confirmation is at least as long as the new password
				if (newPasswordLength > 0 && newPasswordLength <= s.length()) {
					if (!newPassword.equals(String.valueOf(s))) {
						confirmPasswordLayout.setError("The passwords entered don't match");
						return;
					}
				}

				// Reached when the confirmation is still shorter than the new password, when the
				// new password is empty, or when the two match.
				confirmPasswordLayout.setError(null);
			}

			@Override
			public final void afterTextChanged(Editable s) {
				// Update submit button state
				updateSubmitButton();
			}
		};

		newPasswordInput.addTextChangedListener(newPasswordTextWatcher);
		confirmPasswordInput.addTextChangedListener(confirmPasswordTextWatcher);

		View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public final void onFocusChange(View v, boolean hasFocus) {
				// Any focus change, whether gained or lost, re-evaluates the submit button.
				updateSubmitButton();

				if (!hasFocus) {
					// v is the view losing focus; the keyboard is hidden only when none of the
					// three inputs holds focus.
					if (!newPasswordInput.hasFocus()
						&& !confirmPasswordInput.hasFocus()
						&& !currentPasswordInput.hasFocus()) {
						AppUtils.hideKeyboard(v);
					}
				}
			}
		};

		currentPasswordInput.setOnFocusChangeListener(onFocusChangeListener);
		newPasswordInput.setOnFocusChangeListener(onFocusChangeListener);
		confirmPasswordInput.setOnFocusChangeListener(onFocusChangeListener);

		forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				String safeUrl = "https://go.app.example/reset_password";
				Uri webPage = Uri.parse(safeUrl);
				// The reset-password address is passed as the url extra to WebActivity_, which
				// shows it in a web view.
				Intent intent = new Intent(UpdatePasswordActivity.this, WebActivity_.class);
				intent.putExtra("com.zalmevia.socrates.url", webPage.toString());
				startActivity(intent);
			}
		});

		// Sets the button state from the inputs once, before any text or focus event has fired.
		this.updateSubmitButton();
	}

	/**
	 * Reads the three inputs directly rather than the cached fields, and does not trim them. The
	 * new password and confirmation must be equal character for character, and any empty input
	 * disables the button.
	 */
	public final void updateSubmitButton() {
		String currentPassword = String.valueOf(currentPasswordInput.getText());
		String newPassword = String.valueOf(newPasswordInput.getText());
		String repeatNewPassword = String.valueOf(confirmPasswordInput.getText());

		int currentLength = currentPassword.length();
		int newLength = newPassword.length();
		int repeatLength = repeatNewPassword.length();

		if (currentLength == 0 || newLength == 0 || repeatLength == 0 || !newPassword.equals(repeatNewPassword)) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();

		// Forwards the start event to AppUtils, paired with onActivityStop in onStop.
		AppUtils.onActivityStart(this);
	}

	@Override
	public final void onStop() {
		super.onStop();

		AppUtils.onActivityStop(this);
	}
}
