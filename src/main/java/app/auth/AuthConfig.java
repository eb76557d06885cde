package app.auth;

import android.net.Uri;

public final class AuthConfig {
    /**
     * The discovery path segments are appended to this issuer URI.
     */
    public static final Uri issuerUri = Uri.parse("https://auth.app.example/auth/realms/app");
    /**
     * The OAuth client the requests are made for; must match the client registered at the issuer.
     */
    public static final String clientId = "mobile-app";
    public static final Uri redirectUri = Uri.parse("com.example.app:/oauth2redirect");
}
