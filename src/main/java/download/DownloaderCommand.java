package download;

import messaging.Command;

/**
 * Base downloader command carrying the id of the download it applies to.
 */

public class DownloaderCommand extends Command {
    public String commandId;

    @Override
    public String toString() {
        return "DownloaderCommand{" +
                "id='" + commandId + '\'' +
                "} " + super.toString();
    }

    /**
     * commandId may be null, as PlaceholderCommand passes; toString then shows id='null'.
     */
    public DownloaderCommand(String commandId) {
        this.commandId = commandId;
    }


}
