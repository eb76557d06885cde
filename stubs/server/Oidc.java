// Stand-in for the app's back end (which can't be had), answering the endpoints the client calls.
// This part is the OpenID Connect provider of app/auth (issuer path /auth/realms/app, Keycloak
// layout): discovery, an authorization endpoint that redirects straight back with a code (user from
// login_hint, default the first user), a token endpoint (PKCE checked) issuing an opaque access
// token, a refresh token and an unsigned id_token with claim institution_code, userinfo and logout.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.StandInServer.obj;
import static server.StandInServer.str;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Oidc {
    private static final String P = "/protocol/openid-connect/";
    private final StandInServer s;
    volatile String issuer;
    private final Map<String, JsonObject> codes = new HashMap<>();
    private final Map<String, JsonObject> accessTokens = new HashMap<>();
    private final Map<String, JsonObject> refreshTokens = new HashMap<>();

    Oidc(StandInServer s) { this.s = s; }

    String issuer() { return issuer != null ? issuer : s.issuerDefault(); }

    StandInServer.Reply route(Req r, String sub) throws Exception {
        switch (sub) {
            case "": case "/": return StandInServer.json(200, obj("realm", "app"));
            case "/.well-known/openid-configuration": return discovery();
            case P + "auth": return authorize(r);
            case P + "token": return token(r);
            case P + "userinfo": return userinfo(r);
            // An empty key set, so nothing can verify a signature against it; Keycloak publishes
            // the keys that sign its tokens here.
            case P + "certs": return StandInServer.json(200, obj("keys", new JsonArray()));
            case P + "logout": {
                String back = r.f("post_logout_redirect_uri");
                if (back == null) return StandInServer.html("<html><body><h1>Signed out</h1></body></html>");
                return StandInServer.redirect(back + (r.f("state") == null ? "" : (back.contains("?") ? "&" : "?") + "state=" + enc(r.f("state"))));
            }
            default: return StandInServer.json(404, StandInServer.error(404, "Unknown OpenID path"));
        }
    }

    private StandInServer.Reply discovery() {
        String ep = s.baseUrl() + StandInServer.ISSUER_PATH + P;
        return StandInServer.json(200, obj("issuer", issuer(), "authorization_endpoint", ep + "auth", "token_endpoint", ep + "token",
                "userinfo_endpoint", ep + "userinfo", "end_session_endpoint", ep + "logout", "jwks_uri", ep + "certs",
                "response_types_supported", arr("code"), "subject_types_supported", arr("public"),
                "id_token_signing_alg_values_supported", arr("none", "RS256"),
                "scopes_supported", arr("openid", "email", "profile", "offline_access"),
                "grant_types_supported", arr("authorization_code", "refresh_token"),
                "code_challenge_methods_supported", arr("plain", "S256"),
                "token_endpoint_auth_methods_supported", arr("none", "client_secret_basic", "client_secret_post"),
                "claims_supported", arr("sub", "iss", "name", "email", "preferred_username", "institution_code")));
    }

    /** Redirects at once to redirect_uri with a code (or an error); login_hint names the user
     *  ("alice" or "demo/alice"); a given password must match. */
    private StandInServer.Reply authorize(Req r) {
        // The redirect_uri is never checked against a registered client, unlike Keycloak, which
        // rejects unregistered ones before redirecting.
        String redirect = r.f("redirect_uri");
        if (redirect == null || redirect.isEmpty()) return StandInServer.json(400, StandInServer.error(400, "redirect_uri missing"));
        String state = r.f("state");
        String sep = redirect.contains("?") ? "&" : "?";
        String tail = state == null ? "" : "&state=" + enc(state);
        if (!"code".equals(r.f("response_type"))) return StandInServer.redirect(redirect + sep + "error=unsupported_response_type" + tail);
        JsonObject u = pickUser(r.f("login_hint", r.f("username", "")));
        String pw = r.f("password");
        if (u == null || (pw != null && !pw.equals(str(u, "password"))))
            return StandInServer.redirect(redirect + sep + "error=access_denied" + tail);
        String code = s.newToken();
        JsonObject c = obj("user_id", str(u, "user_id"));
        for (String k : List.of("client_id", "redirect_uri", "nonce", "code_challenge", "code_challenge_method", "scope"))
            if (r.f(k) != null) c.addProperty(k, r.f(k));
        codes.put(code, c);
        return StandInServer.redirect(redirect + sep + "code=" + code + tail);
    }

    private JsonObject pickUser(String hint) {
        String h = hint == null ? "" : hint.trim();
        int cut = Math.max(h.indexOf('/'), h.indexOf(':'));
        String inst = cut > 0 ? h.substring(0, cut) : null;
        String name = cut > 0 ? h.substring(cut + 1) : h;
        for (var e : s.data().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (name.isEmpty()) return u;
            if (str(u, "username").equalsIgnoreCase(name)
                    && (inst == null || str(u, "institution").equalsIgnoreCase(inst))) return u;
        }
        return null;
    }

    private StandInServer.Reply token(Req r) throws Exception {
        String grant = r.f("grant_type", "");
        JsonObject c;
        if (grant.equals("authorization_code")) {
            // Codes are single use, as in Keycloak, but never expire here, whereas Keycloak's
            // lapse after a short lifespan.
            c = codes.remove(r.f("code", ""));
            if (c == null) return oauthError("invalid_grant", "Unknown or used code");
            if (c.has("redirect_uri") && r.f("redirect_uri") != null && !str(c, "redirect_uri").equals(r.f("redirect_uri")))
                return oauthError("invalid_grant", "redirect_uri mismatch");
            if (c.has("code_challenge")) {
                String v = r.f("code_verifier", "");
                String want = str(c, "code_challenge");
                String got = "S256".equals(str(c, "code_challenge_method"))
                        ? Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(v.getBytes(StandardCharsets.US_ASCII)))
                        : v;
                if (!want.equals(got)) return oauthError("invalid_grant", "PKCE verification failed");
            }
        } else if (grant.equals("refresh_token")) {
            c = refreshTokens.get(r.f("refresh_token", ""));
            if (c == null) return oauthError("invalid_grant", "Unknown refresh token");
            c = c.deepCopy();
            c.remove("nonce");
        } else {
            return oauthError("unsupported_grant_type", grant);
        }
        // Client credentials are never checked, though discovery lists client_secret_basic and
        // client_secret_post; Keycloak checks a confidential client's secret here.
        if (!c.has("client_id") && r.f("client_id") != null) c.addProperty("client_id", r.f("client_id"));
        JsonObject u = s.user(str(c, "user_id"));
        long now = System.currentTimeMillis() / 1000;
        // Keycloak's access tokens are JWTs a client can decode; these are opaque, meaning
        // something only to userOfToken.
        String access = s.newToken(), refresh = s.newToken();
        synchronized (this) {
            accessTokens.put(access, obj("user_id", str(u, "user_id"), "exp", now + 3600));
            refreshTokens.put(refresh, c);
        }
        return StandInServer.json(200, obj("access_token", access, "token_type", "Bearer", "expires_in", 3600, "refresh_token", refresh,
                "scope", c.has("scope") ? str(c, "scope") : "openid email profile offline_access", "id_token", jwt(claims(u, c, now))));
    }

    private JsonObject claims(JsonObject u, JsonObject c, long now) {
        JsonObject p = u.getAsJsonObject("profile");
        String client = c.has("client_id") ? str(c, "client_id") : "app";
        return obj("iss", issuer(), "sub", str(u, "user_id"), "aud", client, "azp", client, "iat", now, "auth_time", now,
                "exp", now + 3600, "nonce", c.has("nonce") ? str(c, "nonce") : null, "preferred_username", str(u, "username"),
                "name", (str(p, "first_name") + " " + str(p, "last_name")).trim(), "email", str(p, "email"),
                "institution_code", str(u, "institution"));
    }

    private StandInServer.Reply userinfo(Req r) {
        String a = r.header("Authorization");
        String userId = userOfToken(a != null && a.startsWith("Bearer ") ? a.substring(7).trim() : "");
        if (userId == null) return oauthError("invalid_token", "Unknown access token");
        return StandInServer.json(200, claims(s.user(userId), new JsonObject(), System.currentTimeMillis() / 1000));
    }

    /** The user of a live access token, or null for a missing, unknown or expired one. */
    synchronized String userOfToken(String token) {
        JsonObject at = token == null ? null : accessTokens.get(token);
        if (at == null || at.get("exp").getAsLong() < System.currentTimeMillis() / 1000) return null;
        return str(at, "user_id");
    }

    private static StandInServer.Reply oauthError(String error, String description) {
        return StandInServer.json(400, obj("error", error, "error_description", description));
    }

    /** An unsigned JWT ("alg":"none"); the signature part is a fixed placeholder. */
    static String jwt(JsonObject claims) {
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        String head = b.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        return head + "." + b.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + "." + b.encodeToString("unsigned".getBytes(StandardCharsets.UTF_8));
    }

    private static JsonArray arr(String... v) {
        JsonArray a = new JsonArray();
        for (String x : v) a.add(x);
        return a;
    }

    private static String enc(String v) { return URLEncoder.encode(v, StandardCharsets.UTF_8); }
}
