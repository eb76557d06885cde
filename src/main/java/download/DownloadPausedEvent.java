/*
 * Event carrying a paused download's id and its stored DownloadState, posted by the task listener
 * after the paused byte counts have been written to the store.
 */
package download;

import com.zalmevia.nfxutils.network.internal.realm.models.DownloadState;

/**
 * Event posted when a download is paused.
 */

public final class DownloadPausedEvent extends DownloadEvent {
    public DownloadState state;

    @Override
    public String toString() {
        return "DownloadPausedEvent{" +
                "state=" + state +
                "} " + super.toString();
    }

    public DownloadPausedEvent(String eventId, DownloadState state) {
        super(eventId);
        this.state = state;
    }

}
