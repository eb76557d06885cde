/*
 * Background thread that sends one request to a fixed ad ping endpoint, with each map entry
 * appended as a query parameter. The response code is read and the connection is closed in all
 * cases, and neither non-2xx codes nor caught I/O or runtime failures are reported further.
 */
package app.timing;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class BeaconSender extends Thread {
    public final Map params;

    public BeaconSender(HashMap params) {
        this.params = params;
    }

    @Override
    public final void run() {
        Uri.Builder builder = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
        // Keys and values are cast to String, and a non-String entry throws here, outside the try,
        // ending the thread.
        for (String str : (Set<String>) this.params.keySet()) {
            builder.appendQueryParameter(str, (String) this.params.get(str));
        }
        String url = builder.build().toString();
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Reading the response code is what sends the request.
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode < 200 || responseCode >= 300) {
                    new StringBuilder(65 + String.valueOf(url).length());
                }
            }
            finally {
                // Runs even when reading the code throws.
                httpURLConnection.disconnect();
            }
        }
        catch (IndexOutOfBoundsException e) {
            String message = e.getMessage();
            new StringBuilder(32 + String.valueOf(url).length() + String.valueOf(message).length());
        }
        catch (IOException | RuntimeException e) {
            String message = e.getMessage();
            new StringBuilder(27 + String.valueOf(url).length() + String.valueOf(message).length());
        }
    }
}
