/*
 * Command to start a recording to a path, with a maximum duration and audio settings. toString
 * lists the path, the duration and the audio settings, then appends the RecordingCommand text.
 */
package recording;

import util.LogUtils;

public final class StartRecordingCommand extends RecordingCommand {
    public String path;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StartRecordingCommand{");
        sb.append("id='");
        sb.append((String) null);
        sb.append('\'');
        sb.append(", path='");
        LogUtils.appendValue(sb, this.path, '\'', ", maxDuration=");
        sb.append(this.maxDuration);
        sb.append(", audioChannels=");
        sb.append(this.audioChannels);
        sb.append(", sampleRate=");
        sb.append(this.sampleRate);
        sb.append(", encodingBitRate=");
        sb.append(this.encodingBitRate);
        sb.append("} ");
        sb.append(super.toString());
        return sb.toString();
    }
    public int maxDuration;
    public int audioChannels;
    public int sampleRate;
    public int encodingBitRate;

    /**
     * This constructor leaves maxDuration, audioChannels, sampleRate and encodingBitRate at their
     * default of 0.
     */
    public StartRecordingCommand(String id, String path) {
        super(id);
        this.path = path;
    }

    /**
     * Besides the given maxDuration, fills in 1 audio channel, a sample rate of 44100 and an
     * encoding bit rate of 16000.
     */
    public StartRecordingCommand(String id, String path, int maxDuration) {
        super(id);
        this.path = path;
        this.maxDuration = maxDuration;
        this.audioChannels = 1;
        this.sampleRate = 44100;
        this.encodingBitRate = 16000;
    }
}
