package download;

/**
 * Downloader command to abort the download identified by its id.
 */

public final class AbortDownloadCommand extends DownloaderCommand {
    @Override
    public String toString() {
        return "AbortDownloadCommand{} " + super.toString();
    }

    /**
     * The id names the download to abort and is stored unchanged as commandId.
     */
    public AbortDownloadCommand(String commandId) {
        super(commandId);
    }
}
