/*
 * Handles the login reply. On status "ok" it reads the session and user fields, plus the optional
 * logo, nimbl token and PIN, saves them as the session, sets the job queue's stream name from the
 * stored user id and calls onSuccess(null). A failed login is reported by its code: 104 gives
 * E_CREDENTIALS, 105 gives E_SERVER, and any other code gives E_GENERIC. Every error path,
 * including a missing status, reaches the callback.
 */
package com.zalmevia.socrates.api;

import app.helpers.AppUtils;
import logging.Logger;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import org.json.JSONObject;

public final class LoginResponseListener implements com.android.volley.Response.Listener<JSONObject> {

	public final Callback callback;

	public LoginResponseListener(final Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(final JSONObject res) {

		final ErrorType error = ErrorType.E_GENERIC;

		// optString yields an empty string rather than throwing when status is absent, so this log
		// call can sit outside the try.
		Logger.info(ApiClient.TAG, "res status:" + res.optString("status"));
		try {
			if (res.has("status")) {
				if (res.getString("status").equals("ok")) {
					final JSONObject obj = res.getJSONObject("login");
					final String session = obj.getString("session");
					final String userId = obj.getString("user_id");
					final String userHid = obj.getString("user_hid");
					// These four reads all come before any save, so a missing field throws into
					// the catch and nothing is persisted.
					final String userName = obj.getString("name");

					String logo = null;
					if (AppUtils.hasNonNullKey("logo", obj))  {
						logo = obj.getString("logo");
					}
					if (AppUtils.hasNonNullKey("nimbl_token", obj))  {
						String nimblApiToken = obj.getString("nimbl_token");
						AppPrefs.saveNimblToken(ApiClient.context, nimblApiToken);
					} else {
						AppPrefs.saveNimblToken(ApiClient.context, null);
					}
					String pin = null;
					if (AppUtils.hasNonNullKey("pin", obj))  {
						pin = obj.getString("pin");
					}

					// The PIN is null when the reply lacks it. The save must come before the
					// stream name is set, because that line reads the user id back from
					// preferences.
					AppPrefs.saveSession(ApiClient.context, session, userId, userHid, userName, logo, pin);

					// re-assign userId to be saved on the job queue
					ApiClient.jobQueue.streamName = AppPrefs.getUserId(ApiClient.context);

					if (this.callback != null) {
						this.callback.onSuccess(null);
					}
				}
				// login failed
				else {
					if (res.has("code")) {

						final int code = res.getInt("code");
						String message = "";
						if (res.has("message")) {
							message = res.getString("message");
						}
						// For example, {"status":"error","code":104,"message":"bad password"}
						// gives onError(E_CREDENTIALS, "bad password"), code 105 gives E_SERVER,
						// and code 7 gives E_GENERIC with its message.
						switch (code) {
							case 104:
								// invalid credentials
								if (this.callback != null) {
									this.callback.onError(ErrorType.E_CREDENTIALS, message);
								}
								break;
							case 105:
								// server error
								if (this.callback != null) {
									this.callback.onError(ErrorType.E_SERVER, message);
								}
								break;
							default:
								if (this.callback != null) {
									this.callback.onError(error, message);
								}
								break;
						}
					} else {
						if (this.callback != null) {
							this.callback.onError(error, null);
						}
					}
				}
			} else {
				// A reply with no status key is reported as E_GENERIC with a null message.
				if (this.callback != null) {
					this.callback.onError(error, null);
				}
			}
		} catch (Exception e) {
			if (this.callback != null) {
				this.callback.onError(error, null);
			}
			Logger.error(ApiClient.TAG, e);
		}
	}
}
