package app.map.lifecycle;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * A simple OnClickListener that (tries to) launch a new activity with a given
 * intent.
 */
public final class OpenIntentListener implements View.OnClickListener {
    public final Context context;
    public final Intent intent;

    public OpenIntentListener(Context context, Intent intent) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK on the intent.
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void onClick(View v) {
        // A missing target activity is swallowed, so the tap then does nothing.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
