/*
 * Realm async-transaction error callback that only logs a fixed message about the failed
 * resume-position save.
 */
package app.callbacks;

import io.realm.Realm;

import logging.Logger;

public final class ResumeSaveErrorCallback implements Realm.Transaction.OnError {
    @Override
    public final void onError(Throwable err) {
        Logger.e("Socrates::SocratesPDFActivity", "DocItem failed to update with resume position and timestamp");
    }
}
