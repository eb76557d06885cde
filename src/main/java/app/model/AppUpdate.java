/*
 * Plain holder of update data; the no-argument constructor leaves both url and version null.
 */
package app.model;

/**
 * An available app update: the version name shown in the update notification and the URL the
 * notification opens.
 */
public class AppUpdate {
    public String url;
    public String version;

    public AppUpdate() {
    }

    public AppUpdate(String url, String version) {
        this.url = url;
        this.version = version;
    }
}
