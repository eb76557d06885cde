package com.zalmevia.socrates.api;

import logging.Logger;

import com.zalmevia.socrates.api.SocratesApi.Callback;
import com.zalmevia.socrates.api.SocratesApi.ErrorType;

/**
 * A failure of type k2.k_2 is reported as E_CONNECTION, and every other failure as E_GENERIC. No
 * message text is passed.
 */
public final class ErrorResponseListener implements k2.p_2.a_2 {

	public final Callback callback;

	public ErrorResponseListener() {
		this.callback = null;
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
