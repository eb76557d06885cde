/*
 * Event reporting a saved recording file. It carries a path, a file name and the elapsed time in
 * milliseconds beside the id. toString lists these three fields first and then the inherited id
 * text.
 */
package recording;

import util.LogUtils;

public final class RecordingFileSavedEvent extends RecordingEvent {
    public long elapsedMillis;
    public String file;
    public String path;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RecordingFileSavedEvent{path='");
        LogUtils.appendValue(sb, this.path, '\'', ", file='");
        LogUtils.appendValue(sb, this.file, '\'', ", elapsedMillis=");
        sb.append(this.elapsedMillis);
        sb.append("} ");
        sb.append(super.toString());
        return sb.toString();
    }

    /**
     * The arguments come in the order elapsed time, id, path, file, which differs from the order
     * toString prints, so callers must match positions.
     */
    public RecordingFileSavedEvent(long elapsedMillis, String id, String path, String file) {
        super(id);
        this.path = path;
        this.file = file;
        this.elapsedMillis = elapsedMillis;
    }
}
