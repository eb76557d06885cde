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
import auth.Callback;
import net.openid.appauth.Preconditions;
import oauth.AuthorizationRequest;
import oauth.AuthorizationResponse;
import oauth.CodeVerifierUtil;
import oauth.ParamsFilter;
import oauth.ServiceConfiguration;
import oauth.TokenRequest;
import tracing.AuthLogger;

/**
 * Handles the result of the authorization activity and exchanges the returned code for a token.
 */
public final class AuthResultHandler implements androidx.activity.result.b_2, Callback {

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
	public final void a(Object o) {
		AuthFragment fragment = this.fragment;
		androidx.activity.result.a_2 result = (androidx.activity.result.a_2) o;
		String tag = AuthFragment.TAG;

		// A cancelled result only shows a message and the account prompt; stored auth state stays
		// unchanged.
		if (result.e == Activity.RESULT_CANCELED) {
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
		if (result.f != null) {
			data.putExtras(result.f.getExtras());
			extras = result.f.getExtras();
		}

		AuthManager authManager = fragment.authManager;

		// extras is null when the result carried no intent.
		LoginTokenCallback callback = new LoginTokenCallback(fragment, extras);

		// acquire token
		AuthorizationResponse response = null;
		Set<String> responseKeys = AuthorizationResponse.KEYS;

		// A missing response leaves it null; a malformed one throws IllegalArgumentException
		// instead of reaching the callback.
		if (!data.hasExtra("net.openid.appauth.AuthorizationResponse")) {
			response = null;
		} else {
			try {
				response = AuthorizationResponse.fromJson(new JSONObject(data.getStringExtra("net.openid.appauth.AuthorizationResponse")));
			} catch (JSONException e) {
				throw new IllegalArgumentException("Intent contains malformed auth response", e);
			}
		}

		int exceptionType = net.openid.appauth.b_2.j;
		net.openid.appauth.b_2 ex;
		// Processed errors can now be parsed out
		if (!data.hasExtra("net.openid.appauth.AuthorizationException")) {
			ex = null;
		} else {
			try {
				String jsonStr = data.getStringExtra("net.openid.appauth.AuthorizationException");
				// A present but empty exception string is rejected here.
				Preconditions.checkNotEmpty("jsonStr cannot be null or empty", jsonStr);
				ex = net.openid.appauth.b_2.e(new JSONObject(jsonStr));
			} catch (JSONException error) {
				throw new IllegalArgumentException("Intent contains malformed exception data", error);
			}
		}

		// Stored state is updated whenever either a response or an error came back.
		if (response != null || ex != null) {
			authManager.authStateStore.update(response, ex);
		}

		if (null != response && null != response.authorizationCode) {
			authManager.authStateStore.update(response, ex);
			Map<String, String> additionalExchangeParameters = Collections.emptyMap();
			Preconditions.checkNotNull(additionalExchangeParameters, "additionalExchangeParameters cannot be null");
			if (response.authorizationCode == null) {
				throw new IllegalStateException("authorizationCode not available for exchange request");
			}
			AuthorizationRequest request = response.request;
			net.openid.appauth.d_2 configuration = request.configuration;
			String clientId = request.clientId;

			Preconditions.checkNotEmpty("clientId cannot be null or empty", clientId);
			LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
			Preconditions.checkNotEmpty("grantType cannot be null or empty", "authorization_code");
			Uri redirectUri = response.request.redirectUri;
			if (redirectUri != null) {
				Preconditions.checkNotNull(redirectUri.getScheme(), "redirectUri must have a scheme");
			}
			String codeVerifier = response.request.codeVerifier;
			if (codeVerifier != null) {
				CodeVerifierUtil.checkVerifier(codeVerifier);
			}
			String authorizationCode = response.authorizationCode;
			Preconditions.checkNullOrNotEmpty("authorization code must not be empty", authorizationCode);
			Map<String, String> additionalRequestParams = ParamsFilter.filter(additionalExchangeParameters, TokenRequest.KNOWN_PARAMS);
			String scope = response.request.scope;
			// An empty scope is sent as no scope rather than an empty value.
			if (TextUtils.isEmpty(scope)) {
				scope = null;
			}
			Preconditions.checkNotNull(authorizationCode, "authorization code must be specified for grant_type = authorization_code");
			// Without a redirect URI the exchange cannot be built; this throws instead of
			// reporting through the callback.
			if (redirectUri == null) {
				throw new IllegalStateException("no redirect URI specified on token request for code exchange");
			}
			TokenRequest tokenRequest = new TokenRequest(configuration, clientId, scope, "authorization_code", redirectUri, null, authorizationCode, null, codeVerifier, Collections.unmodifiableMap(additionalRequestParams));

			AuthStateUpdater updater = new AuthStateUpdater(authManager, callback);

			try {
				net.openid.appauth.f_2 clientAuth = authManager.authStateStore.getCurrent().getClientAuthentication();
				net.openid.appauth.c_2 service = authManager.authService;
				// A disposed service throws before any request starts.
				if (service.e) {
					throw new IllegalStateException("Service has been disposed and rendered inoperable");
				}
				AuthLogger.debug("Initiating code exchange request to %s", configuration.b);
				ServiceConfiguration clientConfiguration = service.b;
				// The exchange result reaches callback through updater, not through this method.
				new net.openid.appauth.c_2.a_2(tokenRequest, clientAuth, clientConfiguration.connectionBuilder, updater, clientConfiguration.skipIssuerHttpsCheck).execute(new Void[0]);
				return;
			} catch (net.openid.appauth.f_2.a_2 error2) {
				// An unsupported client authentication method ends in a RuntimeException.
				throw new RuntimeException("Auth method not supported", error2);
			}
		}

		// With no code and no reported error, a reauthorization error is built so the callback
		// always gets a non-null exception.
		if (ex == null) {
			ex = new net.openid.appauth.b_2(78, 7878, "No authorization state retained - reauthorization required", null, null, null);
		}

		// No token on this path; the callback gets only the error.
		callback.onTokenRequestCompleted(null, ex);

	}
}
