/*
 * Command to stop the recording with the given id. toString prints the id and then the
 * RecordingCommand text, which prints it again.
 */
package recording;

import util.LogUtils;

public final class StopRecordingCommand extends RecordingCommand {
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("StopRecordingCommand{id='");
        LogUtils.appendValue(sb, this.commandId, '\'', "} ");
        sb.append(super.toString());
        return sb.toString();
    }

    public StopRecordingCommand(String id) {
        super(id);
    }
}
