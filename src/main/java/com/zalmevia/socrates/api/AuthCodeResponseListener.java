/*
 * Handles the JSON reply to an auth-code check. On status "ok" it stores the checked code and the
 * returned institution in preferences, then passes the institution to the callback. Any other
 * status, or any JSON error, reaches the callback as an E_GENERIC error. The callback may be null,
 * and each call on it is guarded.
 */
package com.zalmevia.socrates.api;

import app.prefs.PrefsStore;
import logging.Logger;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import org.json.JSONObject;

public final class AuthCodeResponseListener implements com.android.volley.Response.Listener<JSONObject> {

	/**
	 * The code that was sent for checking; it is written to preferences only when the server
	 * answers "ok".
	 */
	public final String authCode;
	public final Callback callback;

	public AuthCodeResponseListener(final String authCode, final Callback callback) {
		this.authCode = authCode;
		this.callback = callback;
	}

	@Override
	public void onResponse(final JSONObject res) {

		final ErrorType error = ErrorType.E_GENERIC;

		try {
			Logger.info(ApiClient.TAG, "checkAuthcode response=" + res.toString());

			// A reply with no status key invokes no callback at all.
			if (res.has("status")) {
				final String status = res.getString("status");
				if (status.equals("ok")) {
					final String institution = res.getString("institution");
					final PrefsStore prefs = AppPrefs.getPreferences(ApiClient.context);
					final PrefsStore.Editor editor = prefs.new Editor();
					editor.putString("key_auth_code", this.authCode);
					editor.putString("key_auth_institution", institution);
					// Both values are committed before onSuccess runs, so the callback is only
					// reached after the stored code and institution have been written.
					editor.commit();
					if (this.callback != null) {
						this.callback.onSuccess(institution);
					}
				} else {
					if (res.has("code")) {
						// throws when the code is not numeric
						res.getInt("code");
						// The message stays an empty string, not null, when the reply has a code
						// but no message. A reply with no code at all gives the callback null
						// instead.
						String message = "";
						if (res.has("message")) {
							message = res.getString("message");
						}

						if (this.callback != null) {
							this.callback.onError(error, message);
						}
					} else {
						if (this.callback != null) {
							this.callback.onError(error, null);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(ApiClient.TAG, e);
			if (this.callback != null) {
				this.callback.onError(error, null);
			}
		}
	}
}
