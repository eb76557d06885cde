/*
 * Base command for recording control. It carries an id that toString prints inside braces and
 * quotes, followed by the parent Command's own text.
 */
package recording;

import messaging.Command;
import util.LogUtils;

public class RecordingCommand extends Command {
    public String commandId;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RecordingCommand{id='");
        LogUtils.appendValue(sb, this.commandId, '\'', "} ");
        sb.append(super.toString());
        return sb.toString();
    }

    public RecordingCommand(String id) {
        this.commandId = id;
    }
}
