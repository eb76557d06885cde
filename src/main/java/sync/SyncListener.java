/*
 * Receives the outcome of one full sync and runs the same finish step on success and on failure;
 * only the log line differs. Finishing marks all four flags on service, then asks SyncService to
 * end the foreground state for owner.
 */
package sync;

import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.services.SyncService;

import logging.Logger;

/**
 * Listener SyncService hands to ApiClient.syncAll. The sync is one pass, so when it reports back
 * (either way) every sync flag of the service is set and the service leaves the foreground.
 */
public class SyncListener implements ApiClient.Callback<Object> {

    public final SyncService owner;
    public final SyncService service;

    public SyncListener(SyncService owner, SyncService service) {
        this.owner = owner;
        this.service = service;
    }

    @Override
    public void onSuccess(Object data) {
        Logger.debug("Socrates::SyncListener", "sync done");
        finish();
    }

    @Override
    public void onError(ApiClient.ErrorType errorType, String message) {
        Logger.warn("Socrates::SyncListener", "sync failed: " + errorType + " " + message);
        finish();
    }

    /**
     * The flags are set before the stop check, so the check sees all four set whichever way the
     * sync ended.
     */
    private void finish() {
        service.profileSynced = true;
        service.dataSynced = true;
        service.eventsSynced = true;
        service.filesSynced = true;
        SyncService.stopForegroundIfDone(owner);
    }
}
