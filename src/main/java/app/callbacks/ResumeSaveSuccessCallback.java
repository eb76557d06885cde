/*
 * Realm async-transaction success callback that logs the PDF activity's resume position together
 * with the timestamp captured at construction.
 */
package app.callbacks;

import com.zalmevia.socrates.SocratesPDFActivity;

import io.realm.Realm;

import logging.Logger;

public final class ResumeSaveSuccessCallback implements Realm.Transaction.OnSuccess {
    public final SocratesPDFActivity activity;
    public final long timestamp;

    public ResumeSaveSuccessCallback(SocratesPDFActivity pdfActivity, long ts) {
        this.activity = pdfActivity;
        this.timestamp = ts;
    }

    @Override
    public final void onSuccess() {
        // resumePosition is read when the callback runs, not when it was created, so it shows any
        // change made since the save began.
        Logger.i("Socrates::SocratesPDFActivity", "DocItem successfully updated with resume position (" + activity.resumePosition + ") and timestamp (" + timestamp + ")");
    }
}
