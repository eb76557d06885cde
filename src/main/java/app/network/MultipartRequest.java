/*
 * Builds a multipart/form-data body in memory. Cleaned string params come first, then readable
 * files, and a closing delimiter always ends the body. The boundary is fixed per instance, so
 * getBodyContentType and getBody always agree. Headers, timeout and JSON parsing are inherited
 * unchanged from JsonParamsRequest.
 */
package app.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import logging.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * API request with a multipart/form-data body: one part per string param, then one part per
 * file (read whole, with its file name and a content type guessed from the extension). Files
 * that are null or cannot be read are left out. Headers and JSON reply as JsonParamsRequest.
 */
public class MultipartRequest extends JsonParamsRequest {

    /**
     * Multipart header lines and part endings must use CR LF, not a bare newline.
     */
    private static final String CRLF = "\r\n";

    protected final Map<String, File> files;
    /**
     * A fixed prefix plus 32 hex digits from a random UUID, so the marker is very unlikely to
     * occur inside file data.
     */
    private final String boundary = "----SocratesBoundary" + UUID.randomUUID().toString().replace("-", "");

    /**
     * The public form passes a null context, so headers use ApiClient.context.
     */
    public MultipartRequest(int method, String url, Map<String, String> params, Map<String, File> files, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(method, null, url, params, files, listener, errorListener);
    }

    protected MultipartRequest(int method, Context context, String url, Map<String, String> params, Map<String, File> files, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, context, url, params, listener, errorListener);
        this.files = files;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // getParams has already dropped null keys and values, so each part always has both.
            for (Map.Entry<String, String> entry : getParams().entrySet()) {
                // Each text part is written as the boundary line, the disposition, the content
                // type, a blank line, the value and CRLF. For example, {"n": "x"} yields that
                // five-line block with x as the body.
                write(out, "--" + boundary + CRLF);
                write(out, "Content-Disposition: form-data; name=\"" + quote(entry.getKey()) + "\"" + CRLF);
                write(out, "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF);
                write(out, entry.getValue());
                write(out, CRLF);
            }
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    File file = entry.getValue();
                    // Entries with a null name or file are skipped rather than written as empty
                    // parts.
                    if (entry.getKey() == null || file == null) {
                        continue;
                    }
                    byte[] data;
                    try {
                        // The file is read before any of its header is written, so a read failure
                        // leaves no half-written part.
                        data = readFile(file);
                    } catch (IOException e) {
                        Logger.w("Socrates::MultipartRequest", "file part " + entry.getKey() + " left out: " + e);
                        continue;
                    }
                    write(out, "--" + boundary + CRLF);
                    write(out, "Content-Disposition: form-data; name=\"" + quote(entry.getKey()) + "\"; filename=\"" + quote(file.getName()) + "\"" + CRLF);
                    write(out, "Content-Type: " + contentType(file.getName()) + CRLF + CRLF);
                    out.write(data);
                    write(out, CRLF);
                }
            }
            // Written even when there are no parts, so this body is never null, unlike the
            // empty-params case of the parent.
            write(out, "--" + boundary + "--" + CRLF);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String text) {
        // Quotes become %22 and CR and LF are dropped, so a name stays inside its quoted header
        // value. For example, a"b followed by a newline becomes a%22b.
        return text.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }

    /**
     * Reads the whole file into memory in 8 KB chunks; the stream is closed even when a read
     * throws.
     */
    private static byte[] readFile(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** Content type from the file name's extension; application/octet-stream when unknown. */
    public static String contentType(String name) {
        // Locale.ROOT makes the lowercasing independent of the device language, so PHOTO.JPG still
        // maps to image/jpeg.
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".m4a") || lower.endsWith(".mp4")) return "audio/mp4";
        if (lower.endsWith(".wav")) return "audio/wav";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        // Names not matched above go to the platform's file-name table.
        String guessed = URLConnection.guessContentTypeFromName(name);
        return guessed != null ? guessed : "application/octet-stream";
    }
}
