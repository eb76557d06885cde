/*
 * Polls CheckinActivity for a location fix on a Handler. Once lastLocation is set, each run
 * submits the check-in; until then it posts itself again one second later. The retry count lives
 * in a one-element array that the creator passes in, so the count survives from post to post. Once
 * the count goes past 14, the progress dialog is closed and a location error alert is shown
 * instead of retrying.
 */
package app.callbacks;

import android.os.Handler;

import app.ui2.DialogHelper;
import com.zalmevia.socrates.CheckinActivity;
import com.zalmevia.socrates.R;

import logging.Logger;

public final class CountdownRunnable implements Runnable {
    /**
     * A one-element array holding the retry count, changed in place so the caller's array sees
     * every increment; starting from 0, the alert comes on the sixteenth run.
     */
    public final int[] counter;
    public final CheckinActivity activity;
    public final Handler handler;


    public CountdownRunnable(CheckinActivity activity, int[] counter, Handler handler) {
        this.activity = activity;
        this.counter = counter;
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (activity.lastLocation == null) {
            // Poll once a second, up to 15 times, for a location fix
            if (counter[0] <= 14) {
                counter[0]++;

                Logger.debug(CheckinActivity.TAG, "counting " + counter[0]);
                handler.postDelayed(this, 1000);
            } else {
                // Guarded so the dialog is only dismissed when it is actually up.
                if (DialogHelper.isProgressDialogShowing(activity)) {
                    DialogHelper.dismissProgressDialog(activity);
                }

                DialogHelper.showAlert(activity,
                        activity.getString(R.string.location_error_title),
                        activity.getString(R.string.location_error_message));
            }
        } else {
            activity.submitCheckin();
        }
    }
}
