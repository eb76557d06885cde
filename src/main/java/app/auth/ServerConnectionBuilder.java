/*
 * Opens AppAuth connections after rewriting each URL through ServerSetting.rewrite. A rewritten
 * http URL under the configured server, whose host resolves to this machine, gets a plain
 * HttpURLConnection with fixed timeouts. Every other URL goes to DefaultConnectionBuilder. The
 * class has no fields, so one shared instance serves every caller.
 */
package app.auth;

import android.net.Uri;

import app.network.ServerSetting;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import net.openid.appauth.connectivity.ConnectionBuilder;
import net.openid.appauth.connectivity.DefaultConnectionBuilder;

/**
 * AppAuth connection builder that follows the back-end setting (ServerSetting): URLs on the app's
 * hosts (the issuer's too) go to the configured server. Plain http is allowed only for that server
 * and only when it is on this machine; every other URL goes through AppAuth's default builder,
 * which takes https only.
 */
public final class ServerConnectionBuilder implements ConnectionBuilder {

    public static final ServerConnectionBuilder INSTANCE = new ServerConnectionBuilder();

    private ServerConnectionBuilder() {
    }

    @Override
    public HttpURLConnection openConnection(Uri uri) throws IOException {
        // The scheme check and the local test both act on the rewritten URL, the one actually
        // opened.
        Uri target = Uri.parse(ServerSetting.rewrite(uri.toString()));
        if ("http".equals(target.getScheme()) && isLocalServer(target)) {
            HttpURLConnection conn = (HttpURLConnection) new URL(target.toString()).openConnection();
            // Timeouts are 15 s to connect and 10 s to read, converted to milliseconds.
            conn.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(15));
            conn.setReadTimeout((int) TimeUnit.SECONDS.toMillis(10));
            // A 3xx reply is handed back to AppAuth as it is, not followed to another location.
            conn.setInstanceFollowRedirects(false);
            return conn;
        }
        // Both https URLs and http URLs that fail the local test arrive here.
        return DefaultConnectionBuilder.INSTANCE.openConnection(target);
    }

    /** True when target lies on the configured server and that server is this machine. */
    static boolean isLocalServer(Uri target) {
        String server = ServerSetting.getServer();
        if (server == null || !target.toString().startsWith(server + "/")) {
            return false;
        }
        try {
            // Resolving the host may need a name lookup; a failed lookup (UnknownHostException is
            // an IOException) counts as not local.
            InetAddress address = InetAddress.getByName(Uri.parse(server).getHost());
            return address.isLoopbackAddress() || address.isAnyLocalAddress()
                    || NetworkInterface.getByInetAddress(address) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
