/*
 * Handles the skip dialog opened by VoiceVerificationCallback. The confirm and neutral answers
 * both finish VoiceVerificationActivity with RESULT_FIRST_USER and the current attempt count in
 * the attempt extra. Only the neutral answer adds skip set to true, so the caller can tell the two
 * apart by that extra. Cancel leaves the activity open.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;

import com.zalmevia.socrates.VoiceVerificationActivity;
import app.dialog2.AlertDialogFragment;

public final class VoiceVerificationSkipListener implements AlertDialogFragment.DialogListener {

    public final VoiceVerificationActivity activity;

    public VoiceVerificationSkipListener(VoiceVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(int dialogId, String s) {
        Intent data2 = new Intent();
        data2.putExtra("attempt", activity.attemptCount);
        activity.setResult(Activity.RESULT_FIRST_USER, data2);
        activity.finish();
    }

    @Override
    public final void onNeutral(String s) {
        Intent data2 = new Intent();
        data2.putExtra("attempt", activity.attemptCount);
        data2.putExtra("skip", true);
        activity.setResult(Activity.RESULT_FIRST_USER, data2);
        activity.finish();
    }

    @Override
    public final void onCancel() {}
}
