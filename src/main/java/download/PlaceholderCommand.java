package download;

/**
 * Downloader command without a download id.
 */
public final class PlaceholderCommand extends DownloaderCommand {
    /**
     * commandId is always null; the protected constructor in a final class limits creation to this
     * package.
     */
    protected PlaceholderCommand() {
        super(null);
    }
}
