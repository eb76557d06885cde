package com.zalmevia.socrates.api;

import logging.Logger;
import app.screens.StringCallback;

import com.zalmevia.socrates.api.SocratesApi.Callback;
import com.zalmevia.socrates.api.SocratesApi.ErrorType;

import org.json.JSONObject;

/**
 * On "ok", stores the checked auth code along with the returned institution and passes the
 * institution to the callback.
 */
public final class AuthCodeResponseListener implements k2.p_2.b_2<JSONObject> {

	public final String authCode;
	public final Callback callback;

	public AuthCodeResponseListener(final String authCode, final StringCallback callback) {
		this.authCode = authCode;
		this.callback = callback;
	}

	@Override
	public void b(final JSONObject res) {

		final ErrorType error = ErrorType.E_GENERIC;

		try {
			Logger.info(SocratesApi.TAG, "checkAuthcode response=" + res.toString());

			// A reply without "status" gets no callback at all.
			if (res.has("status")) {
				final String status = res.getString("status");
				if (status.equals("ok")) {
					// A missing "institution" throws before the editor is touched, so nothing is
					// stored and a generic error follows.
					final String institution = res.getString("institution");
					final w4.a_2 prefs = SessionStore.getPreferences(SocratesApi.context);
					final w4.a_2.a_3 editor = prefs.new a_3();
					editor.putString("key_auth_code", this.authCode);
					editor.putString("key_auth_institution", institution);
					editor.commit();
					if (this.callback != null) {
						this.callback.onSuccess(institution);
					}
				} else {
					if (res.has("code")) {
						// throws when the code is not numeric
						res.getInt("code");
						// The value of "code" does not pick the error type; every failure is
						// E_GENERIC. The message falls back to an empty string.
						String message = "";
						if (res.has("message")) {
							message = res.getString("message");
						}

						if (this.callback != null) {
							this.callback.onError(error, message);
						}
					} else {
						// Without "code", the message is null rather than empty.
						if (this.callback != null) {
							this.callback.onError(error, null);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(SocratesApi.TAG, e);
			if (this.callback != null) {
				this.callback.onError(error, null);
			}
		}
	}
}
