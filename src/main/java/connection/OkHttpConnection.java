/*
 * Adapts one OkHttp call to FileDownloader's connection contract. Headers and the method go into a
 * request builder, execute() builds the request once and runs it synchronously, and the body
 * stream, code and headers are then read from the stored response. Callers must call execute()
 * before the response getters, which throw or return null otherwise, and ending() releases the
 * body. The nested Creator builds one client on first use and gives it to every connection.
 */
package connection;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * FileDownloader connection over OkHttp 3 (FileDownloader 1.7.7 ships only the
 * HttpURLConnection one). Creator builds one shared client from the builder SocratesApp
 * configures with its timeouts.
 */
public class OkHttpConnection implements FileDownloadConnection {

    public final OkHttpClient client;
    public final Request.Builder requestBuilder;
    /**
     * Built from requestBuilder by the first call to getRequestHeaderFields() or execute();
     * headers added after that are not in it.
     */
    public Request request;
    public Response response;

    public OkHttpConnection(String url, OkHttpClient client) {
        this.client = client;
        // The back-end setting points the app's hosts at the configured server (ServerSetting).
        this.requestBuilder = new Request.Builder().url(app.network.ServerSetting.rewrite(url));
    }

    @Override
    public void addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);
    }

    @Override
    public boolean dispatchAddResumeOffset(String etag, long offset) {
        // Always reports false; no offset is applied here.
        return false;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (response == null) {
            throw new IOException("Please invoke #execute first!");
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("No body found on response!");
        }
        return body.byteStream();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        if (request == null) {
            request = requestBuilder.build();
        }
        return request.headers().toMultimap();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return response == null ? null : response.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return response == null ? null : response.header(name);
    }

    @Override
    public boolean setRequestMethod(String method) throws ProtocolException {
        // A null body means only body-less methods such as GET work; OkHttp rejects a null body
        // for methods that need one, such as POST.
        requestBuilder.method(method, null);
        return true;
    }

    @Override
    public void execute() throws IOException {
        // Reuses a request already built for getRequestHeaderFields(), so the headers reported
        // earlier are the ones sent.
        if (request == null) {
            request = requestBuilder.build();
        }
        Call call = client.newCall(request);
        // This is a blocking call on the caller's thread, and a network failure surfaces as
        // IOException.
        response = call.execute();
    }

    @Override
    public int getResponseCode() throws IOException {
        if (response == null) {
            throw new IllegalStateException("Please invoke #execute first!");
        }
        return response.code();
    }

    @Override
    public void ending() {
        // Clearing both fields makes the getters behave again as they did before execute(), and
        // closing the body releases its connection.
        request = null;
        if (response != null && response.body() != null) {
            response.body().close();
        }
        response = null;
    }

    /** Connection creator handed to FileDownloader.setupOnApplicationOnCreate(...). */
    public static final class Creator implements FileDownloadHelper.ConnectionCreator {

        public OkHttpClient client;
        public OkHttpClient.Builder builder;

        public Creator() {
        }

        public Creator(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        @Override
        public FileDownloadConnection create(String url) throws IOException {
            // The first call builds the client from the supplied builder, or a default client when
            // none was given, then drops the builder; later calls reuse that client.
            if (client == null) {
                synchronized (Creator.class) {
                    if (client == null) {
                        client = builder != null ? builder.build() : new OkHttpClient();
                        builder = null;
                    }
                }
            }
            return new OkHttpConnection(url, client);
        }
    }
}
