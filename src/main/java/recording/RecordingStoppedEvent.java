/*
 * Marks the end of the recording with the given id and carries no other data.
 */
package recording;

public final class RecordingStoppedEvent extends RecordingEvent {
    public RecordingStoppedEvent(String id) {
        super(id);
    }
}
