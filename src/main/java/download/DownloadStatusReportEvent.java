/*
 * Event pairing a download id with a DownloadState; the state is held as given, and toString
 * prints it ahead of the base event's id.
 */
package download;

import com.zalmevia.nfxutils.network.internal.realm.models.DownloadState;

/**
 * Event that reports the {@link DownloadState} of a download.
 */

public final class DownloadStatusReportEvent extends DownloadEvent {
    public DownloadState state;

    @Override
    public String toString() {
        return "DownloadStatusReportEvent{" +
                "state=" + state +
                "} " + super.toString();
    }

    public DownloadStatusReportEvent(String eventId, DownloadState state) {
        super(eventId);
        this.state = state;
    }

}
