/*
 * Handles the result of a profile save started by the edit-profile screen. On success it either
 * uploads the new photo, chaining a TimestampUpdater that finishes editing afterwards, or finishes
 * editing at once when no new image is pending. On failure it dismisses the progress dialog and
 * shows an alert chosen by the kind of error.
 */
package app.screens;

import androidx.annotation.Nullable;

import java.io.File;

import app.ui2.DialogHelper;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.ApiClient;
import app.util.NetworkUtils;

public final class ShareFileCallback implements ApiClient.Callback<Void> {
    public final EditProfileFragment fragment;

    public ShareFileCallback(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable Void result) {
        // Both checks are needed: if the changed flag is set but the URI is null, editing is
        // finished without any upload.
        if (fragment.imageChanged && fragment.photoUri != null) {
            ApiClient.getInstance(fragment.getActivity()).uploadProfileImage(
                    new File(fragment.photoUri.getPath()),
                    new TimestampUpdater(this));
        } else {
            EditProfileFragment.finishEditing(fragment);
        }
        // This runs in both branches, so the flag is cleared as soon as the save succeeds, even
        // while the photo upload is still pending.
        fragment.optionsChanged = false;
    }

    @Override
    public void onError(ApiClient.ErrorType error, @Nullable String errorMessage) {
        DialogHelper.dismissProgressDialog(fragment.getActivity());
        // The switch uses the constant's declaration position, so reordering ErrorType constants
        // changes which alert appears.
        switch (error.ordinal()) {
            case 1:
            case 2:
                // Positions 1 and 2 prefer the server's message and fall back to the generic
                // network text when it is null.
                NetworkUtils.showAlert(fragment.getActivity(), (errorMessage != null) ? errorMessage : fragment.getString(R.string.error_network_message), fragment.getString(R.string.btn_ok));
                break;
            case 3:
                NetworkUtils.showSignedOutAlert(fragment.getActivity(), fragment.getString(R.string.btn_ok));
                break;
            default:
                // Every other position, including 0, ignores errorMessage and shows the generic
                // network text.
                NetworkUtils.showAlert(fragment.getActivity(), fragment.getString(R.string.error_network_message), fragment.getString(R.string.btn_ok));
                break;
        }
    }
}
