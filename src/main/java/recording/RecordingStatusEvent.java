/*
 * Progress report for a recording, holding the elapsed milliseconds and an amplitude reading.
 * toString prints both before the inherited id.
 */
package recording;

public final class RecordingStatusEvent extends RecordingEvent {
    public int amplitude;
    public long elapsedMillis;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RecordingStatusEvent{elapsedMillis=");
        sb.append(this.elapsedMillis);
        sb.append(", amplitude=");
        sb.append(this.amplitude);
        sb.append("} ");
        sb.append(super.toString());
        return sb.toString();
    }

    /**
     * The arguments come in the order elapsed time, amplitude, id.
     */
    public RecordingStatusEvent(long elapsedMillis, int amplitude, String id) {
        super(id);
        this.elapsedMillis = elapsedMillis;
        this.amplitude = amplitude;
    }
}
