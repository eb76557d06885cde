/*
 * Completes the photo-upload step chained from ShareFileCallback. On success it records a photo
 * version number derived from the clock. In either outcome it finishes editing on the owner's
 * fragment.
 */
package app.screens;

import androidx.annotation.Nullable;

import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.ApiClient;

public final class TimestampUpdater implements ApiClient.Callback<Void> {
    public final ShareFileCallback owner;

    public TimestampUpdater(ShareFileCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(@Nullable Void result) {
        // Store the last nine digits of the current time in seconds as the photo version.
        String sec = String.valueOf(System.currentTimeMillis() / 1000L);
        // For example, 1234567890 seconds has ten digits, so "234567890" is kept; nine digits
        // always fit in an int.
        int lastNine = Integer.parseInt(sec.length() >= 9 ? sec.substring(sec.length() - 9) : sec);
        AppPrefs.saveProfilePhotoVersion(owner.fragment.getContext(), lastNine);
        EditProfileFragment.finishEditing(owner.fragment);
    }

    @Override
    public void onError(ApiClient.ErrorType error, @Nullable String errorMessage) {
        // The error is not reported; editing closes the same way as on success, only without the
        // version update.
        EditProfileFragment.finishEditing(owner.fragment);
    }
}
