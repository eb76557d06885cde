/*
 * Receives the result of the auth code check started by AuthCodeFragment, and both paths first
 * close that fragment's progress dialog. On success it clears the code field and asks
 * InitialActivity to show the register fragment. On error it shows a message dialog, or only a
 * title dialog for the error type at ordinal 3.
 */
package app.screens;

import com.zalmevia.socrates.InitialActivity;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.ApiClient;

import app.util.NetworkUtils;

import app.ui2.DialogHelper;

public final class AuthCodeCallback implements ApiClient.Callback{
	
	public final AuthCodeFragment fragment;

	public AuthCodeCallback(AuthCodeFragment authCodeFragment) {
        this.fragment = authCodeFragment;
	}

	@Override
	public final void onSuccess(Object object) {
		String token = (String) object;
		fragment.codeInput.setText("");
		DialogHelper.dismissProgressDialog(fragment.getActivity());
		((InitialActivity) this.fragment.getActivity()).showFragment("fragment_register");
	}

	@Override
	public final void onError(ApiClient.ErrorType errorType, String errorMessage) {
		DialogHelper.dismissProgressDialog(fragment.getActivity());
		if (errorType.ordinal() != 3) {
			// A null errorMessage falls back to the generic auth_failed string.
			NetworkUtils.showMessageDialog(fragment.getActivity(),
					errorMessage != null ?
							errorMessage :
							this.fragment.getString(R.string.auth_failed),
					this.fragment.getString(R.string.auth_title));
		} else {
			NetworkUtils.showTitleDialog(fragment.getActivity(), fragment.getString(R.string.auth_title));
		}
	}

}
