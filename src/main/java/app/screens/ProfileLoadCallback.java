/*
 * Completes token-based login for AuthFragment after the profile has loaded. It requests an
 * instance id when needed, stores the institution_code claim through the secure editor, and writes
 * the encrypted first-login marker. It then starts HomeScreen_ with the original extras and
 * finishes the activity. On error it shows a Snackbar and calls signOutRemote.
 */
package app.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import com.google.android.material.snackbar.Snackbar;
import com.zalmevia.socrates.HomeScreen_;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.SocratesApp;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;
import com.zalmevia.socrates.notifications.IIDManagerService;
import com.zalmevia.socrates.realm.models.UserProfile;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import net.openid.appauth.AuthState;
import net.openid.appauth.IdToken;

import org.json.JSONException;

import app.auth.AuthManager;
import app.crypto.CryptoException;
import app.db.RealmUtil;
import app.prefs.PrefsStore;
import app.helpers.AppUtils;
import app.util.NetworkUtils;

/**
 * Callback to handle the loading of the user's profile
 */
public final class ProfileLoadCallback implements Callback {

    /**
     * Source of the fragment and of the extras forwarded to HomeScreen_.
     */
    public final TokenExchangeCallback tokenExchange;

    public ProfileLoadCallback(TokenExchangeCallback tokenExchange) {
        this.tokenExchange = tokenExchange;
    }

    @Override
    public final void onSuccess(Object result) {
        UserProfile profile = (UserProfile) result;
        if (!AppPrefs.isGcmRegistered(tokenExchange.fragment.getActivity())) {
            IIDManagerService.requestInstanceId(tokenExchange.fragment.getActivity());
        }
        boolean changingConfigurations = SocratesApp.changingConfigurations;
        // Save the institution code from the ID token claims
        String institution_code;
        // The code becomes the empty string in four cases: no AuthManager, an unauthorized state,
        // no parsed ID token, or no institution_code claim.
        AuthManager authManager = tokenExchange.fragment.authManager;
        if (authManager != null) {
            AuthState authState = authManager.authStateStore.getAuthState();
            IdToken idToken = authState.getParsedIdToken();
            Map<String,Object> id_token;
            // Claims are read only when authState.isAuthorized() holds and the token parsed.
            if (authState.isAuthorized() && idToken != null) {
                id_token = idToken.additionalClaims;
            } else {
                id_token = Collections.emptyMap();
            }
            if (id_token != null && id_token.containsKey("institution_code")) {
                // The claim value must be a String for this cast to succeed.
                institution_code = (String) id_token.get("institution_code");
            } else {
                institution_code = "";
            }
        } else {
            institution_code = "";
        }
        PrefsStore loginPrefs = AppPrefs.getPrefs(tokenExchange.fragment.getActivity());
        PrefsStore.SecureEditor loginEditor = loginPrefs.new SecureEditor();
        // When no claim is found, an empty string overwrites any institution stored before.
        loginEditor.putString("key_login_institution", institution_code);
        loginEditor.commit();
        PrefsStore prefs = AppPrefs.getPrefs(tokenExchange.fragment.getActivity());
        SharedPreferences.Editor editor = prefs.sharedPreferences.edit();
        byte[] accessValue;
        try {
            // Same one-byte encrypted marker as the password path. An encryption failure only
            // skips the marker.
            accessValue = prefs.cipher.encrypt(new byte[]{0}, prefs.cipherKey);
        } catch (IOException | CryptoException e) {
            e.printStackTrace();
            accessValue = null;
        }
        if (accessValue != null) {
            editor.putString("first_login_HBE", Base64.encodeToString(accessValue, Base64.NO_WRAP));
            editor.commit();
        }
        editor.commit();
        AppUtils.trackEvent(tokenExchange.fragment.getActivity(), "Login", null);
        Intent i = new Intent(tokenExchange.fragment.getActivity(), HomeScreen_.class);
        // Reuses the extras from the token callback, or a new Bundle when there are none. Adding
        // complete_profile below also changes that passed-in Bundle.
        Bundle b = tokenExchange.extras != null ? tokenExchange.extras : new Bundle();
        // The profile is reloaded from Realm; the callback result is not used for the check.
        profile = RealmUtil.getInstance().loadUserProfile(tokenExchange.fragment.getContext());
        if (profile != null && profile.shouldCompleteProfileOnLogin()
                && !NetworkUtils.isProfileCompletionBlocked(tokenExchange.fragment.getContext())) {
            b.putBoolean("com.zalmevia.socrates.complete_profile", true);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // All extras, including any complete_profile flag, are copied onto the intent at once.
        i.putExtras(b);
        tokenExchange.fragment.startActivity(i);
        tokenExchange.fragment.getActivity().finish();
    }

    @Override
    public final void onError(ErrorType type, String errorMessage) {
        // Only a credentials error that has a message shows the server text; every other case
        // shows the generic login-failed text. Both paths then sign out remotely.
        if (type == ErrorType.E_CREDENTIALS && errorMessage != null) {
            Snackbar.make(tokenExchange.fragment.getActivity().findViewById(R.id.main_layout), errorMessage, Snackbar.LENGTH_SHORT)
                    .show();
        } else {
            Snackbar.make(tokenExchange.fragment.getActivity().findViewById(R.id.main_layout),
                    tokenExchange.fragment.getString(R.string.message_login_failed),
                    Snackbar.LENGTH_SHORT).show();
        }
        tokenExchange.fragment.signOutRemote();
    }
}
