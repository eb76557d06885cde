/*
 * Parameters for an event notification: the inherited title plus the event id.
 */
package app.notification;

import app.params.BaseParams;

public final class EventParams extends BaseParams {

    public EventParams(String title, int eventId) {
        super(title);
        this.eventId = eventId;
    }

    public int eventId;
}
