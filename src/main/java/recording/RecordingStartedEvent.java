/*
 * Marks the start of the recording with the given id and carries no other data.
 */
package recording;

public final class RecordingStartedEvent extends RecordingEvent {
    public RecordingStartedEvent(String id) {
        super(id);
    }
}
