package download;

/**
 * Event posted when a download completes.
 */

public final class DownloadCompletedEvent extends DownloadEvent {
    /**
     * Carries only the download id; the listener posts it only when the temporary file existed at
     * completion.
     */
    public DownloadCompletedEvent(String eventId) {
        super(eventId);
    }
}
