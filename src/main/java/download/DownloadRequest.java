/*
 * Holds one download's URL, target location, overwrite flag and headers. fromOptions builds it
 * from stored options, and the task listener uses it to locate the temporary and final files.
 */
package download;

import com.zalmevia.nfxutils.network.internal.realm.models.DownloadOptions;
import com.zalmevia.nfxutils.network.internal.realm.models.HeaderParam;

import java.util.HashMap;

/**
 * Download data built from the stored {@link DownloadOptions}.
 */

public final class DownloadRequest {
    public String url;
    public String destinationDir;
    public String filePath;
    public String fileName;
    public boolean overwrite;
    /**
     * Header names mapped to values; the constructor keeps the map it is given by reference rather
     * than copying it.
     */
    public HashMap<String, String> headerParams;

    public DownloadRequest(String url,
                           String destinationDir,
                           String filePath,
                           String fileName,
                           boolean overwrite,
                           HashMap<String, String> headerParams) {
        this.url = url;
        this.destinationDir = destinationDir;
        this.filePath = filePath;
        this.fileName = fileName;
        this.overwrite = overwrite;
        this.headerParams = headerParams;
    }

    /**
     * The temporary path is filePath, a slash, fileName and the .download suffix, and
     * destinationDir plays no part; for example, filePath /data/dl with fileName a.zip gives
     * /data/dl/a.zip.download.
     */
    public String tempFilePath() {
        return filePath + "/" + fileName + ".download";
    }

    public static DownloadRequest fromOptions(DownloadOptions d) {
        HashMap<String, String> headers = new HashMap<>();

        // Headers are copied into a new map, and if two params share a key the later one in the
        // list wins.
        for (HeaderParam p : d.getHeaderParams()) headers.put(p.getKey(), p.getValue());

        return new DownloadRequest(
                d.getUrl(),
                d.getDestinationDir(),
                d.getFilePath(),
                d.getFileName(),
                d.isOverwrite(),
                headers);
    }

    @Override
    public String toString() {
        return "DownloadOptions{" +
                "url='" + url + '\'' +
                ", destinationDir='" + destinationDir + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", overwrite=" + overwrite +
                ", connectTimeout=" + 0 +
                ", readTimeout=" + 0 +
                ", headerParams=" + headerParams +
                '}';
    }
}
