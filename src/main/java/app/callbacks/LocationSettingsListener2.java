/*
 * Dialog listener for the check-in screen that opens the system location settings when the user
 * confirms; the dialog id and result are ignored, and cancel or text input do nothing.
 */
package app.callbacks;

import android.content.Intent;
import android.provider.Settings;

import app.dialog2.AlertDialogFragment;
import com.zalmevia.socrates.CheckinActivity;

public class LocationSettingsListener2
        implements AlertDialogFragment.DialogListener
{
    private final CheckinActivity activity;

    public LocationSettingsListener2(CheckinActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirmed(int id, String result)
    {
        activity.startActivity(new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public void onCancelled() { /* Not used */ }

    @Override
    public void onInput(String text) { /* Not used */ }
}
