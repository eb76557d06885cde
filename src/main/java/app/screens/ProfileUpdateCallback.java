/*
 * Handles the result of a profile update made during registration. On success it requests a
 * push-message instance id when no token is registered yet, saves the e-mail and token as the
 * login, and then either uploads the selected photo, with ReloadCallback continuing afterwards, or
 * refreshes the registration directly. On failure it dismisses the progress dialog and shows a
 * network or general error.
 */
package app.screens;

import app.helpers.AppUtils;
import app.ui2.DialogHelper;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.notifications.IIDManagerService;

import java.io.File;

public final class ProfileUpdateCallback implements ApiClient.Callback<Void> {
    public final RegisterFragment owner;
    public final String email;
    public final String token;
    public ProfileUpdateCallback(RegisterFragment owner, String email, String token) {
        this.owner = owner;
        this.email = email;
        this.token = token;
    }

    @Override
    public final void onSuccess(Void result) {

        // Register for push messages if not done yet
        if (!AppPrefs.isTokenRegistered(owner.getActivity()))
            IIDManagerService.requestInstanceId(owner.getActivity());
        AppPrefs.saveLogin(owner.getActivity(), email, token);
        // prepareUpload runs whenever a photo was selected, even when photoUri turns out null and
        // the registration is refreshed without an upload.
        if (owner.photoSelected) {
            AppUtils.prepareUpload(owner.getContext());
            if (owner.photoUri != null) {
                ApiClient.getInstance(owner.getActivity()).uploadProfileImage(new File(owner.photoUri.getPath()), new ReloadCallback(this));
            }
            else
                RegisterFragment.refreshRegistration(owner);
        }
        else
            RegisterFragment.refreshRegistration(owner);
    }

    @Override
    public final void onError(ApiClient.ErrorType errorType, String s) {
        DialogHelper.dismissProgressDialog(owner.getActivity());

        // Ordinal 3 gets the network dialog; every other type shows the message, or the
        // unknown-error text when it is null.
        switch(errorType.ordinal()) {
            case 3:
                AppUtils.showNetworkErrorDialog(owner.getActivity(), owner.getString(R.string.error_default_title));
                break;
            default:
                if(s == null)
                    s = owner.getString(R.string.err_unknown);
                AppUtils.showErrorDialog(owner.getActivity(), s, owner.getString(R.string.error_default_title));
                break;
        }
    }
}
