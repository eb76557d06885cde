/*
 * Handles the older login reply. On status "ok" it reads the session and user fields from the
 * "login" object and saves them together with the optional logo and nimbl token. It then points
 * the job queue's stream name at the stored user id and calls onSuccess(null). A failed login with
 * a numeric code becomes E_SERVER for 105 and E_CREDENTIALS for any other code. A reply without a
 * status key invokes no callback.
 */
package com.zalmevia.socrates.api;

import app.helpers.AppUtils;
import logging.Logger;


import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import org.json.JSONObject;

public final class LegacyLoginResponseListener implements com.android.volley.Response.Listener<JSONObject> {

	public final Callback callback;

	public LegacyLoginResponseListener(final Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(final JSONObject res) {

		final ErrorType error = ErrorType.E_GENERIC;

		try {
			if (res.has("status")) {
				Logger.info(ApiClient.TAG, "response status:" + res.optString("status"));
				if (res.getString("status").equals("ok")) {
					final JSONObject obj = res.getJSONObject("login");
					final String session = obj.getString("session");
					final String userId = obj.getString("user_id");
					final String userHid = obj.getString("user_hid");
					// All four required fields are read before anything is saved, so if one is
					// missing the read throws into the catch and no preference is written.
					final String userName = obj.getString("name");

					String logo = null;
					if (AppUtils.hasNonNullKey("logo", obj))  {
						logo = obj.getString("logo");
					}
					if (AppUtils.hasNonNullKey("nimbl_token", obj))  {
						String nimblApiToken = obj.getString("nimbl_token");
						AppPrefs.saveNimblToken(ApiClient.context, nimblApiToken);
					} else {
						// When there is no token, saveNimblToken is still called, with null.
						AppPrefs.saveNimblToken(ApiClient.context, null);
					}

					// The last argument, the PIN, is always null for this reply. saveSession must
					// run before the stream name is set, because that assignment reads the user id
					// back from preferences.
					AppPrefs.saveSession(ApiClient.context, session, userId, userHid, userName, logo, null);

					// re-assign userId to be saved on the job queue
					ApiClient.jobQueue.streamName = AppPrefs.getUserId(ApiClient.context);

					if (this.callback != null) {
						this.callback.onSuccess(null);
					}
				}
				// login failed
				else {
					if (res.has("code")) {

						// A non-numeric code throws here and ends in the catch, which reports
						// E_GENERIC with a null message.
						final int code = res.getInt("code");
						String message = "";
						if (res.has("message")) {
							message = res.getString("message");
						}
						switch (code) {
							case 105:
								// server error
								if (this.callback != null) {
									this.callback.onError(ErrorType.E_SERVER, message);
								}
								break;
							default:
								// any other code counts as invalid credentials
								if (this.callback != null) {
									this.callback.onError(ErrorType.E_CREDENTIALS, message);
								}
								break;
						}
					} else {
						if (this.callback != null) {
							this.callback.onError(error, null);
						}
					}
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
