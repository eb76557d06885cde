/*
 * Recording event that adds an error message to the id. toString prints the message first and then
 * the RecordingEvent text, which holds the id.
 */
package recording;

import util.LogUtils;

public final class RecordingErrorEvent extends RecordingEvent {
    public String message;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RecordingErrorEvent{message='");
        LogUtils.appendValue(sb, this.message, '\'', "} ");
        sb.append(super.toString());
        return sb.toString();
    }

    public RecordingErrorEvent(String id, String message) {
        super(id);
        this.message = message;
    }
}
