/*
 * Base event for recordings, keyed by an id that subclasses pass through this constructor.
 * toString prints the id before the parent Event text.
 */
package recording;

import messaging.Event;
import util.LogUtils;

public class RecordingEvent extends Event {
    public String eventId;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RecordingEvent{id='");
        LogUtils.appendValue(sb, this.eventId, '\'', "} ");
        sb.append(super.toString());
        return sb.toString();
    }

    public RecordingEvent(String id) {
        this.eventId = id;
    }
}
