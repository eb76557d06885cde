package download;

/**
 * Downloader command to start a download using the supplied {@link DownloadRequest}.
 */

public final class StartDownloadCommand extends DownloaderCommand {
    public DownloadRequest options;

    @Override
    public String toString() {
        return "StartDownloadCommand{"
                + ", options=" + options +
                "} " + super.toString();
    }

    /**
     * options holds the DownloadRequest to start; cmdId becomes the command id.
     */
    public StartDownloadCommand(String cmdId, DownloadRequest options) {
        super(cmdId);
        this.options = options;
    }
}
