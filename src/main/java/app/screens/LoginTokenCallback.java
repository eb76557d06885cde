/*
 * Handles the result of an AppAuth token request for AuthFragment. A failure shows a status and
 * logs out. A success posts the device identifiers to the token login endpoint, and its listeners
 * report to a TokenExchangeCallback that carries the same fragment and extras.
 */
package app.screens;

import android.os.Bundle;

import app.device.DeviceUtils;
import app.network.JsonPostRequest;
import app.network.RequestDispatcher;
import com.zalmevia.socrates.api.TokenLoginErrorListener;
import com.zalmevia.socrates.api.TokenLoginListener;
import app.helpers.AppUtils;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.ApiClient;

import java.util.HashMap;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

/**
 * Callback for token exchange with server
 */
public final class LoginTokenCallback implements AuthorizationService.TokenResponseCallback {

    public final AuthFragment fragment;
    public final Bundle extras;

    public LoginTokenCallback(AuthFragment fragment, Bundle extras) {
        this.fragment = fragment;
        this.extras = extras;
    }

    @Override
    public final void onTokenRequestCompleted(TokenResponse response, AuthorizationException ex) {
        // Any AuthorizationException leads to logout, and the response is not read in that case.
        if (ex != null) {
            fragment.showStatus("Signing out...");
            fragment.logout();

        } else {
            // Authorised, proceed to the API token login.
            fragment.showStatus("Signing in...");
            AppUtils.hideKeyboard(fragment.getActivity());
            String deviceName = AppPrefs.getPrefs(fragment.getContext()).getString("key_device_name",
                    null);
            String deviceId = AppPrefs.getPrefs(fragment.getContext()).getString("key_device_id", null);
            // Called before ApiClient.appContext is read below; the returned client is not used.
            ApiClient.getInstance(fragment.getActivity());
            TokenExchangeCallback callback = new TokenExchangeCallback(fragment, extras);
            HashMap<String, String> params = new HashMap<>();
            // Only device identifiers are sent. device_name and device_id are added only when
            // stored in preferences.
            params.put("udid", DeviceUtils.getUdid(ApiClient.appContext));
            if (deviceName != null) {
                params.put("device_name", deviceName);
            }
            if (deviceId != null) {
                params.put("device_id", deviceId);
            }
            JsonPostRequest request = new JsonPostRequest(ApiClient.appContext, "https://api.example/token_login",
                    params, new TokenLoginListener(callback), new TokenLoginErrorListener(callback));
            // Sent through a RequestDispatcher constructed with 5. The extras go with the callback
            // so that HomeScreen_ finally receives them.
            new RequestDispatcher(5).dispatch(request);
        }
    }
}
