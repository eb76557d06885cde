/*
 * Event carrying a pending download's id and its stored DownloadState, posted by the task listener
 * after its state update completes.
 */
package download;

import com.zalmevia.nfxutils.network.internal.realm.models.DownloadState;

public final class DownloadPendingEvent extends DownloadEvent {

    public DownloadState state;

    @Override
    public String toString() {
        return "DownloadPendingEvent{" +
                "state=" + state +
                "} " + super.toString();
    }

    public DownloadPendingEvent(String eventId, DownloadState state) {
        super(eventId);
        this.state = state;
    }
}
