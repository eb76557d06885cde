/*
 * Redirects URLs of the fixed host list to a server named by a system property. getServer reads
 * and normalises the property on every call. rewrite checks the host and replaces the URL's front,
 * keeping path and query. urlRewriter wraps that for Volley's HurlStack.
 */
package app.network;

import com.android.volley.toolbox.HurlStack;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Back-end setting. When the Java system property "socrates.server" is set (for example
 * http://127.0.0.1:8765), URLs on the app's own hosts (api.example, api.service.example,
 * api.app.example, api.app-backend.example, updates.example, portal.example, go.app.example and
 * the sign-in service auth.app.example) get their scheme and host replaced with that value,
 * keeping path and query. Without the property every URL stands as written. Volley uses it
 * through urlRewriter(); Glide, downloads, web views and AppAuth can call rewrite(url) for the
 * same setting.
 */
public final class ServerSetting {

    /** Name of the system property that holds the replacement server. */
    public static final String PROPERTY = "socrates.server";

    /** The hosts whose URLs are redirected. */
    public static final String[] HOSTS = {
            "api.example",
            "api.service.example",
            "api.app.example",
            "api.app-backend.example",
            "updates.example",
            "portal.example",
            "go.app.example",
            "auth.app.example"
    };

    private static final Pattern URL = Pattern.compile("^([A-Za-z][A-Za-z0-9+.-]*)://([^/?#:]+)(:\\d+)?(.*)$", Pattern.DOTALL);

    private ServerSetting() {
    }

    /**
     * The configured server without a trailing slash, or null when the property is unset or
     * empty.
     */
    public static String getServer() {
        // Read on every call with nothing cached, so changing the property takes effect
        // immediately.
        String server = System.getProperty(PROPERTY);
        if (server == null) {
            return null;
        }
        server = server.trim();
        // All trailing slashes are stripped. For example, S// becomes S, so the appended path does
        // not double the slash.
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // A value that is empty or only whitespace counts as unset.
        return server.isEmpty() ? null : server;
    }

    public static boolean isAppHost(String host) {
        if (host == null) {
            return false;
        }
        // Matching is exact and case-insensitive. API.Example matches api.example, but a subdomain
        // such as x.api.example does not.
        String lower = host.toLowerCase(Locale.ROOT);
        for (String appHost : HOSTS) {
            if (appHost.equals(lower)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns url with its scheme, host and port replaced by the configured server when the host
     * is one of HOSTS and the property is set; otherwise url unchanged.
     */
    public static String rewrite(String url) {
        String server = getServer();
        if (server == null || url == null) {
            return url;
        }
        Matcher m = URL.matcher(url);
        // Strings that do not fit the pattern, such as relative paths or mailto: links, come back
        // unchanged.
        if (!m.matches() || !isAppHost(m.group(2))) {
            return url;
        }
        String rest = m.group(4);
        // A query or fragment right after the host gets a leading slash. For example, ?q=1 becomes
        // S/?q=1, while an empty rest gives just S.
        if (!rest.isEmpty() && rest.charAt(0) != '/') {
            rest = "/" + rest;
        }
        return server + rest;
    }

    /** The Volley URL rewriter applying rewrite(). */
    public static HurlStack.UrlRewriter urlRewriter() {
        return new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(originalUrl);
            }
        };
    }
}
