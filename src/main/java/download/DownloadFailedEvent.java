/*
 * Event carrying a failed download's id and the DownloadState read back from the store, posted by
 * the task listener's error and warn handlers once the error is recorded.
 */
package download;

import com.zalmevia.nfxutils.network.internal.realm.models.DownloadState;

/**
 * Event posted when a download fails.
 */

public final class DownloadFailedEvent extends DownloadEvent {
    public DownloadState state;

    @Override
    public String toString() {
        return "DownloadFailedEvent{" +
                "state=" + state +
                "} " + super.toString();
    }

    public DownloadFailedEvent(String eventId, DownloadState state) {
        super(eventId);
        this.state = state;
    }


}
