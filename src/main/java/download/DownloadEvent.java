package download;

import messaging.Event;

/**
 * Base download event carrying the id of the download it belongs to.
 */

public class DownloadEvent extends Event {
    public String eventId;

    @Override
    public String toString() {
        return "DownloadEvent{" +
                "id='" + eventId + '\'' +
                "} " + super.toString();
    }

    /**
     * eventId is the download id the listener posts with each event, stored as given.
     */
    public DownloadEvent(String eventId) {
        this.eventId = eventId;
    }


}
