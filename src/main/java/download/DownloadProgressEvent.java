/*
 * Event carrying a download's id and its stored DownloadState, posted by the task listener after
 * each progress update is written.
 */
package download;

import com.zalmevia.nfxutils.network.internal.realm.models.DownloadState;

public final class DownloadProgressEvent extends DownloadEvent {
    public DownloadState state;

    @Override
    public String toString() {
        return "DownloadProgressEvent{" +
                "state=" + state +
                "} " + super.toString();
    }

    public DownloadProgressEvent(String eventId, DownloadState state) {
        super(eventId);
        this.state = state;
    }

}
