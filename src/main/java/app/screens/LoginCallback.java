/*
 * Handles the login API result for the registration fragment. Success dismisses the progress
 * dialog, logs a Login event, clears the profile-show preference, starts the home screen as a
 * fresh task with the complete-profile extra set, and finishes the current activity; failure
 * dismisses the dialog and shows an error chosen by error type.
 */
package app.screens;

import android.content.Intent;

import app.helpers.AppUtils;
import app.ui2.DialogHelper;
import com.zalmevia.socrates.HomeScreen_;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.UserProfile;

public final class LoginCallback implements ApiClient.Callback<UserProfile> {
    public final RegisterFragment owner;

    public LoginCallback(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(UserProfile result) {
        DialogHelper.dismissProgressDialog(owner.getActivity());

        AppUtils.logEvent(owner.getActivity(), "Login", null);

        AppPrefs.setProfileShow(owner.getActivity().getApplicationContext(), false);
        Intent homeActivity = new Intent(owner.getActivity(), HomeScreen_.class);
        // NEW_TASK together with CLEAR_TASK drops the existing back stack, so going back from the
        // home screen does not return to registration.
        homeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        homeActivity.putExtra("com.zalmevia.socrates.complete_profile", true);
        owner.startActivity(homeActivity);

        owner.getActivity().finish();
    }

    @Override
    public final void onError(ApiClient.ErrorType errorType, String s) {
        DialogHelper.dismissProgressDialog(owner.getActivity());

        switch(errorType.ordinal()) {
            case 2:
                // A null message falls back to the unknown-error text; error types other than the
                // two cases here show no dialog at all.
                if(s == null)
                    s = owner.getString(R.string.err_unknown);
                AppUtils.showErrorDialog(owner.getActivity(),s, owner.getString(2131821975));
                break;
            case 3:
                AppUtils.showNetworkErrorDialog(owner.getActivity(),owner.getString(2131821975));
                break;
        }
    }
}
