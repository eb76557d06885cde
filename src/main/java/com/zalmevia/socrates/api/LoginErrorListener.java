package com.zalmevia.socrates.api;

import logging.Logger;
import app.screens.StringCallback;

import com.zalmevia.socrates.api.SocratesApi.Callback;
import com.zalmevia.socrates.api.SocratesApi.ErrorType;

/**
 * Reports to the callback given at construction. A failure of type k2.k_2 becomes E_CONNECTION,
 * and anything else becomes E_GENERIC.
 */
public final class LoginErrorListener implements k2.p_2.a_2 {

	public final Callback callback;

	public LoginErrorListener(final StringCallback callback) {
		this.callback = callback;
	}

	@Override
	public void c(final k2.t_2 error) {
		Logger.error(SocratesApi.TAG, "response error=" + error);
		if (error instanceof k2.k_2) {
			if (this.callback != null) {
				this.callback.onError(ErrorType.E_CONNECTION, null);
			}
		} else {
			if (this.callback != null) {
				this.callback.onError(ErrorType.E_GENERIC, null);
			}
		}
	}
}
