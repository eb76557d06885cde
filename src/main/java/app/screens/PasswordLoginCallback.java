/*
 * Finishes password login once the user profile has loaded. It dismisses the progress dialog,
 * requests an instance id if GCM is not registered, and saves the sent institution and username.
 * It then writes an encrypted first-login marker and starts HomeScreen_, finishing the login
 * activity. The intent extras depend on the profile reloaded from Realm and on LoginFragment's
 * nimblPending flag. Errors dismiss the dialog and show a message chosen by the error type's
 * ordinal.
 */
package app.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import app.crypto.CryptoException;
import app.db.RealmUtil;
import app.prefs.PrefsStore;
import app.helpers.AppUtils;
import app.ui2.DialogHelper;
import app.util.NetworkUtils;
import com.zalmevia.socrates.HomeScreen_;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;
import com.zalmevia.socrates.notifications.IIDManagerService;
import com.zalmevia.socrates.realm.models.UserProfile;

import java.io.IOException;

/**
 * Callback class for the user profile load after password login
 */
public final class PasswordLoginCallback implements Callback {

    /**
     * Gives access to the fragment and to the institution and username captured when the request
     * was made.
     */
    public final LoginFragment.PasswordLoginRequest parent;

    public PasswordLoginCallback(LoginFragment.PasswordLoginRequest parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(Object result) {
        UserProfile user = (UserProfile) result;
        DialogHelper.dismissProgressDialog(parent.fragment.getActivity());
        if (!AppPrefs.isGcmRegistered(parent.fragment.getActivity())) {
            IIDManagerService.requestInstanceId(parent.fragment.getActivity());
        }

        // Saved from the request rather than the fields, so edits made while the request ran are
        // not recorded.
        AppPrefs.saveLogin(parent.fragment.getActivity(), parent.institution, parent.username);
        // Store an encrypted first-login marker
        PrefsStore prefs = AppPrefs.getPrefs(parent.fragment.getActivity());
        SharedPreferences.Editor editor = prefs.sharedPreferences.edit();
        byte[] accessValue;
        try {
            // Encrypts a one-byte value with the prefs cipher and key. If that fails, the stack
            // trace is printed and no marker is written, but login still continues.
            accessValue = prefs.cipher.encrypt(new byte[]{0}, prefs.cipherKey);
        } catch (IOException | CryptoException e) {
            e.printStackTrace();
            accessValue = null;
        }
        if (accessValue != null) {
            // NO_WRAP keeps the Base64 text on a single line for the stored string.
            editor.putString("first_login_HBE", Base64.encodeToString(accessValue, Base64.NO_WRAP));
            editor.commit();
        }
        editor.commit();
        AppUtils.trackEvent(parent.fragment.getActivity(), "Login", null);
        Intent i = new Intent(parent.fragment.getActivity(), HomeScreen_.class);

        // The profile is reloaded from Realm instead of using the callback result; a null load
        // skips the complete-profile check.
        user = RealmUtil.getInstance().loadUserProfile(parent.fragment.getContext());
        if (user != null && user.shouldCompleteProfileOnLogin()
                && !NetworkUtils.isProfileCompletionBlocked(parent.fragment.getContext())) {
            i.putExtra("com.zalmevia.socrates.complete_profile", true);
            // In the complete_profile case the task is also cleared, so HomeScreen_ starts as the
            // root of a new task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // open_nimbl is added only for the automatic login started from arguments, and only when a
        // key_nimbl_token is stored.
        if (parent.fragment.nimblPending && AppPrefs.getPrefs(parent.fragment.getActivity()).getString("key_nimbl_token", null) != null) {
            i.putExtra("com.zalmevia.socrates.open_nimbl", true);
        }
        parent.fragment.startActivity(i);
        // Finishing the host activity keeps back navigation from returning to the login screen.
        parent.fragment.getActivity().finish();
    }

    @Override
    public final void onError(ErrorType type, String errorMessage) {
        String message;
        DialogHelper.dismissProgressDialog(parent.fragment.getActivity());
        // Same ordinal mapping as PasswordLoginRequest.onError, except that no case uses the
        // connection-failure text. Ordinal 3 shows only a short message; the rest show an alert.
        switch (type.ordinal()) {
            case 2:
                message = (errorMessage != null ? errorMessage : parent.fragment.getString(R.string.message_login_error));
                NetworkUtils.showAlert(parent.fragment.getActivity(), message, parent.fragment.getString(R.string.message_login_failed));
                break;
            case 3:
                NetworkUtils.showMessage(parent.fragment.getActivity(), parent.fragment.getString(R.string.message_login_failed));
                break;
            default:
                message = parent.fragment.getString(R.string.message_login_error);
                NetworkUtils.showAlert(parent.fragment.getActivity(), message, parent.fragment.getString(R.string.message_login_failed));
                break;
        }
    }
}
