package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.zalmevia.socrates.InitialActivity;
import com.zalmevia.socrates.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthManager;
import app.auth.AuthStateUpdater;
import app.auth.Callback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.ClientAuthentication;

/**
 * Handles the result of the authorization activity and exchanges the returned code for a token.
 */
public final class AuthResultHandler implements ActivityResultCallback, Callback {

	public final AuthFragment fragment;

	/**
	 * @param fragment the fragment that started the authorization
	 */
	public AuthResultHandler(final AuthFragment fragment) {
		this.fragment = fragment;
	}

	/** {@inheritDoc} */
	@Override
	public final void accept(Object o) {
		AuthFragment fragment = this.fragment;
		// o must be an Exception, or this throws ClassCastException.
		Exception e = (Exception) o;
		String tag = AuthFragment.TAG;

		e.getMessage();
		// The exception itself is not passed on.
		fragment.getActivity().runOnUiThread(new AuthUnavailableRunnable(fragment));
	}


	/** {@inheritDoc} */
	@Override
	public final void onActivityResult(Object o) {
		AuthFragment fragment = this.fragment;
		ActivityResult result = (ActivityResult) o;
		String tag = AuthFragment.TAG;

		// A cancelled result only shows a message and the account prompt; stored auth state stays
		// unchanged.
		if (result.getResultCode() == Activity.RESULT_CANCELED) {
			Snackbar.make(fragment.getActivity().findViewById(R.id.container), "Authorisation cancelled", Snackbar.LENGTH_SHORT).show();
			View accountPrompt = fragment.getActivity().findViewById(R.id.login_account_prompt);
			accountPrompt.setVisibility(View.VISIBLE);
			return;
		}

		fragment.showStatus("");

		// Result extras are copied here; with no result intent both lookups below find nothing and
		// the error path runs.
		Intent data = new Intent(fragment.getActivity(), InitialActivity.class);

		Bundle extras = null;
		if (result.getData() != null) {
			data.putExtras(result.getData().getExtras());
			extras = result.getData().getExtras();
		}

		AuthManager authManager = fragment.authManager;

		// extras is null when the result carried no intent.
		LoginTokenCallback callback = new LoginTokenCallback(fragment, extras);

		// acquire token
		// A missing response leaves it null; a malformed one throws IllegalArgumentException
		// instead of reaching the callback.
		AuthorizationResponse response = AuthorizationResponse.fromIntent(data);

		// Processed errors can now be parsed out
		AuthorizationException ex = AuthorizationException.fromIntent(data);

		// Stored state is updated whenever either a response or an error came back.
		if (response != null || ex != null) {
			authManager.authStateStore.updateAfterAuthorization(response, ex);
		}

		if (null != response && null != response.authorizationCode) {
			authManager.authStateStore.updateAfterAuthorization(response, ex);

			AuthStateUpdater updater = new AuthStateUpdater(authManager, callback);

			try {
				ClientAuthentication clientAuth = authManager.authStateStore.getAuthState().getClientAuthentication();
				// A disposed service throws before any request starts. The exchange request takes the
				// code, redirect URI and code verifier of the original request.
				// The exchange result reaches callback through updater, not through this method.
				authManager.authService.performTokenRequest(response.createTokenExchangeRequest(), clientAuth, updater);
				return;
			} catch (ClientAuthentication.UnsupportedAuthenticationMethod error2) {
				// An unsupported client authentication method ends in a RuntimeException.
				throw new RuntimeException("Auth method not supported", error2);
			}
		}

		// With no code and no reported error, a reauthorization error is built so the callback
		// always gets a non-null exception.
		if (ex == null) {
			ex = new AuthorizationException(78, 7878, "No authorization state retained - reauthorization required", null, null, null);
		}

		// No token on this path; the callback gets only the error.
		callback.onTokenRequestCompleted(null, ex);

	}
}
