/*
 * Click handler that treats the stored eventId as a URI and opens it with ACTION_VIEW in a maps
 * app. It targets the lite maps package when that is installed and the full package otherwise.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalmevia.socrates.EventActivity;

import app.helpers.AppUtils;

public final class MapsClickListener implements View.OnClickListener {
    public final EventActivity activity;
    public final String eventId;

    public MapsClickListener(EventActivity activity, String eventId) {
        this.activity = activity;
        this.eventId = eventId;
    }

    @Override
    public final void onClick(View view) {
        // A null id makes the click do nothing.
        if (eventId != null) {
            Uri uri = Uri.parse(eventId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Prefer Maps Go when it is installed
            intent.setPackage(!AppUtils.isPackageInstalled(activity, "com.google.android.apps.mapslite")
                    ? "com.google.android.apps.maps"
                    : "com.google.android.apps.mapslite");
            // resolveActivity is null when the targeted package cannot handle the URI. In that
            // case the click is dropped instead of raising ActivityNotFoundException.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }
}
