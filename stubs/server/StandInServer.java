// Stand-in for the app's back end (which can't be had), answering the endpoints the client calls.
// Plain JDK HTTP server on 127.0.0.1; data from the class-path resource server/data.json; every
// submission is kept in memory and shows in later reads. Routing is by the path's last segment, so
// https://api.service.example/get_apps rewritten to http://127.0.0.1:PORT/get_apps lands here.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    static final String ISSUER_PATH = "/auth/realms/app";
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String ZERO_DATE = "0000-00-00 00:00:00";
    /** Keys whose value is JSON text on the wire; data.json may hold them as objects. */
    static final Set<String> JSON_TEXT_KEYS = Set.of("form", "config", "options_schema", "options", "requires", "reminder_config", "data");
    /** Keys used only inside the stand-in, never sent. */
    static final Set<String> PRIVATE_KEYS = Set.of("institution", "users", "content_type", "base64", "text");

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    final Oidc oidc = new Oidc(this);

    // in-memory state
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, List<Record>> records = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> noteState = new HashMap<>();   // user_id -> notification id -> state
    private final Map<String, Map<String, Integer>> feedbackStatus = new HashMap<>(); // user_id -> feedback id -> status
    private final Map<String, Req.Part> profileImages = new HashMap<>();
    private final Map<String, Integer> voiceSamples = new HashMap<>();
    private final Set<String> verifyTokens = new HashSet<>();
    private final Map<String, String> policyAccepted = new HashMap<>();
    private final Map<String, JsonObject> docsById = new LinkedHashMap<>();
    private final Map<String, String> docRoot = new HashMap<>();                      // doc id -> top-level id
    private long sessionTtlMs = 8 * 3600_000L;
    private int nextId = 5000;
    private String recUser;

    record Session(String token, String userId, long expires) {}

    record Record(Map<String, String> fields, Map<String, Req.Part> files) {}

    /** One reply: status code, content type, body, optional Location, and "ok"/error code for the records. */
    record Reply(int code, String type, byte[] body, String location, String result) {}

    // ------------------------------------------------------------------ lifecycle

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        data = loadData(base);
        indexDocs();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stand-in server listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    private static JsonObject loadData(String base) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/server/data.json")) {
            if (in == null) throw new IOException("resource server/data.json not on the class path");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${base}", base);
            Matcher m = Pattern.compile("\\$\\{day([+-]\\d+)?(?: (\\d{1,2}):(\\d{2}))?}").matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                LocalDate day = LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
                LocalDateTime t = day.atTime(m.group(2) == null ? 0 : Integer.parseInt(m.group(2)), m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
                m.appendReplacement(sb, t.format(TS));
            }
            m.appendTail(sb);
            return JsonParser.parseString(sb.toString()).getAsJsonObject();
        }
    }

    private void indexDocs() {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("docs").entrySet())
            for (JsonElement it : e.getValue().getAsJsonArray()) indexDoc(it.getAsJsonObject(), "/" + e.getKey(), null);
    }

    private void indexDoc(JsonObject item, String parentPath, String root) {
        String pathId = parentPath + "/" + str(item, "name");
        String id = item.has("id") ? str(item, "id") : pathId;
        String top = root == null ? id : root;
        docsById.put(id, item);
        docsById.putIfAbsent(pathId, item);
        docRoot.put(id, top);
        docRoot.putIfAbsent(pathId, top);
        if (item.has("contents"))
            for (JsonElement c : item.getAsJsonArray("contents")) indexDoc(c.getAsJsonObject(), pathId, top);
    }

    // ------------------------------------------------------------------ accessors for tests

    /** Every request seen for an endpoint (last path segment), oldest first: its fields plus
     *  "_user" (user name or ""), "_result" ("ok" or the error code) and, per file part P,
     *  "P" = file name, "P.size" = byte count, "P.type" = content type. */
    public synchronized List<Map<String, String>> submissions(String endpoint) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Record r : records.getOrDefault(endpoint, List.of())) {
            Map<String, String> m = new LinkedHashMap<>(r.fields());
            r.files().forEach((k, p) -> {
                m.put(k, p.filename);
                m.put(k + ".size", String.valueOf(p.bytes.length));
                m.put(k + ".type", String.valueOf(p.contentType));
            });
            out.add(m);
        }
        return out;
    }

    /** The bytes of file part {@code part} in the index-th request to endpoint, or null. */
    public synchronized byte[] uploadedFile(String endpoint, int index, String part) {
        List<Record> l = records.getOrDefault(endpoint, List.of());
        if (index < 0 || index >= l.size()) return null;
        Req.Part p = l.get(index).files().get(part);
        return p == null ? null : p.bytes;
    }

    public synchronized void clearSubmissions() { records.clear(); }

    /** The newest live session token of a user name (any institution), or null. */
    public synchronized String sessionOf(String username) {
        JsonObject u = userByName(username);
        String found = null;
        for (Session s : sessions.values())
            if (u != null && s.userId().equals(str(u, "user_id")) && s.expires() > System.currentTimeMillis()) found = s.token();
        return found;
    }

    /** Marks every session of the user expired: later calls answer code 102. */
    public synchronized void expireSessions(String username) {
        JsonObject u = userByName(username);
        if (u != null) sessions.replaceAll((t, s) -> s.userId().equals(str(u, "user_id")) ? new Session(t, s.userId(), 0) : s);
    }

    public synchronized void setSessionTtl(long millis) { sessionTtlMs = millis; }

    /** The profile as get_user_profile would send it, or null for an unknown user name. */
    public synchronized JsonObject profile(String username) {
        JsonObject u = userByName(username);
        return u == null ? null : profileOut(u);
    }

    /** The live data (users, lists, ...); changes show in later replies. */
    public JsonObject data() { return data; }

    /** Adds a notification for one user name and returns its id. */
    public synchronized String addNotification(String username, String msg, String type, JsonObject params) {
        String id = String.valueOf(nextId++);
        JsonArray users = new JsonArray();
        users.add(username);
        data.getAsJsonArray("notifications").add(obj("id", id, "users", users, "msg", msg, "sent", nowUtc(),
                "data", obj("type", type, "params", params == null ? new JsonObject() : params, "sync", 0)));
        return id;
    }

    /** The OIDC issuer to announce (default baseUrl + /auth/realms/app). */
    public void setIssuer(String issuer) { oidc.issuer = issuer; }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        Reply rep;
        String ep = "";
        try {
            Req r = Req.read(ex);
            String[] segs = Arrays.stream(r.path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
            ep = segs.length == 0 ? "" : segs[segs.length - 1];
            synchronized (this) {
                recUser = null;
                rep = route(r, segs, ep);
                records.computeIfAbsent(ep, k -> new ArrayList<>()).add(new Record(record(r, rep), r.files));
            }
        } catch (Exception e) {
            e.printStackTrace();
            rep = error(105, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", rep.type());
        if (rep.location() != null) ex.getResponseHeaders().set("Location", rep.location());
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean noBody = rep.body().length == 0 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(rep.code(), noBody ? -1 : rep.body().length);
        if (!noBody) try (OutputStream os = ex.getResponseBody()) { os.write(rep.body()); }
        ex.close();
    }

    private Map<String, String> record(Req r, Reply rep) {
        Map<String, String> m = new LinkedHashMap<>(r.query);
        m.putAll(r.fields);
        m.put("_user", recUser == null ? "" : recUser);
        m.put("_result", rep.result());
        return m;
    }

    private Reply route(Req r, String[] segs, String ep) throws Exception {
        if (r.path.startsWith(ISSUER_PATH + "/") || r.path.equals(ISSUER_PATH)) return oidc.route(r, r.path.substring(ISSUER_PATH.length()));
        if (segs.length >= 2 && segs[0].equals("files")) return file(ep);
        if (segs.length >= 2 && segs[0].equals("pages")) return page(ep);
        switch (ep) {
            case "login": return login(r);
            case "token_login": return tokenLogin(r);
            case "check_authcode": return checkAuthcode(r);
            case "register_user": return registerUser(r);
            case "appupdate": return appUpdate(r);
            case "reset_password": return resetPassword(r);
            case "logout": return logout(r);
            default: break;
        }
        Object s = session(r);
        if (s instanceof Reply) return (Reply) s;
        JsonObject u = user(((Session) s).userId());
        recUser = str(u, "username");
        if (segs.length >= 2 && segs[0].equals("docs")) return download(u, r.path.substring("/docs/".length()));
        switch (ep) {
            case "get_user_profile": return ok("profile", profileOut(u), "privacy_policy", privacyPolicyOut(u));
            case "update_user_profile": return updateProfile(u, r);
            case "register_user_profile": return registerProfile(u, r);
            case "upload_profile_image": return uploadImage(u, r);
            case "get_profile_image": return profileImage(u);
            case "update_user_password": return updatePassword(u, r);
            case "update_user_pin": return updatePin(u, r);
            case "update_device_id": case "update_push_id": return ok();
            case "accept_privacy_policy": return acceptPolicy(u, r);
            case "get_notifications": return notifications(u, r);
            case "update_notifications": return updateNotifications(u, r);
            case "send_activity_logs": return activityLogs(r);
            case "get_calendar": return list(u, "calendar", "calendar");
            case "get_checkin_options": return list(u, "checkin_options", "checkin_options");
            case "get_contacts": return list(u, "contacts", "contacts");
            case "get_document_actions": return list(u, "document_actions", "actions");
            case "get_feedbacks": return feedbacks(u);
            case "get_rewards": return list(u, "rewards", "rewards");
            case "get_help_options": return list(u, "help_options", "help_options");
            case "get_resources": return list(u, "resources", "resources");
            case "get_apps": return list(u, "apps", "apps");
            case "get_docs": return docs(u);
            case "get_document": return download(u, r.f("id", r.f("document_id", r.f("path", ""))));
            case "do_action": return doAction(r);
            case "send_feedback": return sendFeedback(u, r);
            case "send_checkin": return sendCheckin(r);
            case "send_help_request": return helpRequest(r);
            case "check_for_updates": return checkForUpdates(r);
            case "enrol": return enrol(u, r);
            case "verify": return verify(u, r);
            case "get_call_access": return callAccess(r);
            default: return json(404, error(404, "Unknown endpoint: " + ep));
        }
    }

    /** The caller's session, or the error reply: 101 unknown/missing, 102 expired. */
    private Object session(Req r) {
        String token = r.header("X-SOCRATES-SESSION");
        if (token == null || token.isEmpty()) token = r.f("session");
        if (token == null || token.isEmpty()) return error(101, "No session");
        Session s = sessions.get(token);
        if (s == null) return error(101, "Invalid session");
        if (s.expires() <= System.currentTimeMillis()) return error(102, "Session expired, please log in again");
        return s;
    }

    // ------------------------------------------------------------------ login and account

    private Reply login(Req r) {
        JsonObject u = userBy(r.f("institution", "").trim(), r.f("user", "").trim());
        if (u == null || !str(u, "password").equals(r.f("pass", "").trim()))
            return error(104, "Invalid institution, user name or password");
        return loginReply(u, r);
    }

    private Reply tokenLogin(Req r) {
        // The user of the provider's access token sent as "Authorization: Bearer <token>".
        String token = r.header("Authorization");
        String userId = token != null && token.regionMatches(true, 0, "Bearer ", 0, 7) ? oidc.userOfToken(token.substring(7).trim()) : null;
        if (userId == null) return error(104, "Invalid or expired token");
        return loginReply(user(userId), r);
    }

    private Reply loginReply(JsonObject u, Req r) {
        String token = newToken();
        sessions.put(token, new Session(token, str(u, "user_id"), System.currentTimeMillis() + sessionTtlMs));
        recUser = str(u, "username");
        for (String k : List.of("udid", "device_name", "device_id")) if (r.f(k) != null) u.addProperty(k, r.f(k));
        JsonObject p = u.getAsJsonObject("profile"), inst = institution(str(u, "institution"));
        return ok("login", obj("session", token, "user_id", str(u, "user_id"), "user_hid", str(u, "user_hid"),
                "name", (str(p, "first_name") + " " + str(p, "last_name")).trim(),
                "logo", inst != null && inst.has("logo") ? str(inst, "logo") : null,
                "nimbl_token", has(u, "nimbl_token") ? str(u, "nimbl_token") : null, "pin", has(u, "pin") ? str(u, "pin") : null));
    }

    private Reply logout(Req r) {
        String token = r.header("X-SOCRATES-SESSION");
        Session s = token == null ? null : sessions.remove(token);
        if (s != null) recUser = str(user(s.userId()), "username");
        return ok();
    }

    private Reply checkAuthcode(Req r) {
        JsonObject code = authCode(r.f("authcode"));
        if (code == null) return error(107, "Unknown authorisation code");
        return ok("institution", str(code, "institution"), "institution_name", str(institution(str(code, "institution")), "name"));
    }

    private Reply registerUser(Req r) {
        String inst = r.f("institution", "").trim();
        String code = r.f("authcode");
        if (code != null && !code.isEmpty() && !code.equals("null")) {
            JsonObject c = authCode(code);
            if (c == null) return error(107, "Unknown authorisation code");
            if (!inst.isEmpty() && !inst.equalsIgnoreCase(str(c, "institution"))) return error(108, "Code does not belong to institution " + inst);
            inst = str(c, "institution");
        }
        if (institution(inst) == null) return error(108, "Unknown institution");
        for (String k : List.of("first_name", "last_name", "username", "email", "password"))
            if (r.f(k, "").trim().isEmpty()) return error(110, "Missing field: " + k);
        Reply bad = checkAccountFields(r.f("email"), r.f("password"));
        if (bad != null) return bad;
        String username = r.f("username").trim();
        if (userBy(inst, username) != null) return error(106, "User name already taken");
        String id = String.valueOf(nextId++);
        JsonObject p = obj("config", data.get("default_config").deepCopy(), "external_tokens", new JsonArray());
        for (String k : List.of("first_name", "last_name", "nickname", "email", "institution_ref"))
            if (r.f(k) != null && !r.f(k).isEmpty()) p.addProperty(k, r.f(k));
        JsonObject u = obj("institution", str(institution(inst), "code"), "username", username, "password", r.f("password"),
                "user_id", id, "user_hid", "R-" + id, "profile", p);
        data.getAsJsonArray("users").add(u);
        return loginReply(u, r);
    }

    private Reply checkAccountFields(String email, String password) {
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(150, "Invalid e-mail address");
        if (password != null && password.length() < 6) return error(154, "The password must have at least 6 characters");
        return null;
    }

    private Reply resetPassword(Req r) {
        String email = r.f("email");
        String body = email == null
                ? "<h1>Reset password</h1><form method='post'><input name='email' type='email'/><button type='submit'>Send link</button></form>"
                : "<h1>Check your e-mail</h1><p>If an account exists for " + email.replace("<", "&lt;") + ", a reset link has been sent.</p>";
        return html("<html><head><title>Reset password</title></head><body>" + body + "</body></html>");
    }

    // ------------------------------------------------------------------ profile

    private JsonObject profileOut(JsonObject u) {
        JsonObject p = out(u.getAsJsonObject("profile"));
        p.addProperty("username", str(u, "username"));
        return p;
    }

    private Reply updateProfile(JsonObject u, Req r) {
        JsonObject p = u.getAsJsonObject("profile");
        Reply bad = checkAccountFields(r.f("email"), r.f("password"));
        if (bad != null) return bad;
        String username = r.f("username");
        if (username != null && !username.isEmpty() && !username.equalsIgnoreCase(str(u, "username"))) {
            if (userBy(str(u, "institution"), username) != null) return error(106, "User name already taken");
            u.addProperty("username", username);
        }
        if (r.f("password") != null && !r.f("password").isEmpty()) u.addProperty("password", r.f("password"));
        for (String k : List.of("first_name", "last_name", "nickname", "email", "institution_ref", "gender", "dob", "skype", "phone", "options"))
            if (r.f(k) != null) p.addProperty(k, r.f(k));
        return ok();
    }

    private Reply registerProfile(JsonObject u, Req r) {
        JsonObject p = u.getAsJsonObject("profile");
        for (String k : List.of("gender", "dob", "phone", "skype")) if (r.f(k) != null) p.addProperty(k, r.f(k));
        return ok();
    }

    private Reply uploadImage(JsonObject u, Req r) {
        Req.Part img = r.files.get("image");
        if (img == null || img.bytes.length == 0) return error(110, "No image received");
        profileImages.put(str(u, "user_id"), img);
        return ok();
    }

    private Reply profileImage(JsonObject u) {
        Req.Part img = profileImages.get(str(u, "user_id"));
        if (img != null) return new Reply(200, img.contentType == null ? "image/jpeg" : img.contentType, img.bytes, null, "ok");
        return file("avatar.png");
    }

    private Reply updatePassword(JsonObject u, Req r) {
        if (!str(u, "password").equals(r.f("current_password", ""))) return error(153, "The current password is wrong");
        String pw = r.f("password", "");
        Reply bad = checkAccountFields(null, pw);
        if (bad != null) return bad;
        u.addProperty("password", pw);
        return ok();
    }

    private Reply updatePin(JsonObject u, Req r) {
        String pin = r.f("pin", "");
        if (pin.isEmpty()) { u.remove("pin"); return ok(); }
        if (!pin.matches("\\d{4,8}")) return error(110, "The PIN must be 4 to 8 digits");
        u.addProperty("pin", pin);
        return ok();
    }

    private Reply acceptPolicy(JsonObject u, Req r) {
        JsonObject pp = data.getAsJsonObject("privacy_policy");
        if (!str(pp, "id").equals(r.f("policy_id"))) return error(110, "Unknown privacy policy");
        policyAccepted.put(str(u, "user_id"), r.f("accepted", ""));
        return ok();
    }

    /** The policy in force, with the user's acceptance time; the app gets it in the get_user_profile reply. */
    private JsonObject privacyPolicyOut(JsonObject u) {
        JsonObject pp = data.getAsJsonObject("privacy_policy").deepCopy();
        String acc = policyAccepted.get(str(u, "user_id"));
        if (acc != null) pp.addProperty("accepted", acc);
        return pp;
    }

    // ------------------------------------------------------------------ notifications

    private Reply notifications(JsonObject u, Req r) {
        String since = r.f("last_sync", "");
        Map<String, JsonObject> st = noteState.computeIfAbsent(str(u, "user_id"), k -> new HashMap<>());
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (!visible(n, u)) continue;
            JsonObject s = st.get(str(n, "id"));
            String changed = s == null ? str(n, "sent") : str(s, "changed");
            if (!since.isEmpty() && str(n, "sent").compareTo(since) < 0 && changed.compareTo(since) < 0) continue;
            JsonObject o = out(n);
            o.add("received", s != null && has(s, "received") ? s.get("received") : JsonNull.INSTANCE);
            o.addProperty("read", s != null && has(s, "read") ? str(s, "read") : ZERO_DATE);
            o.addProperty("status", s != null && s.has("status") ? s.get("status").getAsInt() : n.has("status") ? n.get("status").getAsInt() : 1);
            list.add(o);
        }
        return ok("time", nowUtc(), "notifications", list);
    }

    private Reply updateNotifications(JsonObject u, Req r) {
        JsonArray arr = parseArray(r.f("notifications"));
        if (arr == null) return error(110, "notifications must be a JSON array");
        Map<String, JsonObject> st = noteState.computeIfAbsent(str(u, "user_id"), k -> new HashMap<>());
        Set<String> mine = new HashSet<>();
        for (JsonElement e : data.getAsJsonArray("notifications"))
            if (visible(e.getAsJsonObject(), u)) mine.add(str(e.getAsJsonObject(), "id"));
        for (JsonElement e : arr) {
            JsonObject n = e.getAsJsonObject();
            if (!mine.contains(str(n, "id"))) continue;
            JsonObject s = st.computeIfAbsent(str(n, "id"), k -> new JsonObject());
            if (has(n, "status")) s.addProperty("status", n.get("status").getAsInt());
            for (String k : List.of("received", "read"))
                if (has(n, k) && !str(n, k).equals(ZERO_DATE)) s.addProperty(k, str(n, k));
            s.addProperty("changed", nowUtc());
        }
        return ok();
    }

    // ------------------------------------------------------------------ lists

    private Reply list(JsonObject u, String key, String replyKey) {
        return ok(replyKey, visibleList(data.getAsJsonArray(key), u));
    }

    private JsonArray visibleList(JsonArray items, JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) if (visible(e.getAsJsonObject(), u)) out.add(out(e.getAsJsonObject()));
        return out;
    }

    private Reply feedbacks(JsonObject u) {
        JsonArray list = visibleList(data.getAsJsonArray("feedbacks"), u);
        Map<String, Integer> st = feedbackStatus.getOrDefault(str(u, "user_id"), Map.of());
        for (JsonElement e : list) {
            Integer s = st.get(str(e.getAsJsonObject(), "feedback_id"));
            if (s != null) e.getAsJsonObject().addProperty("status", s);
        }
        return ok("feedbacks", list);
    }

    private Reply docs(JsonObject u) {
        JsonObject docs = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("docs").entrySet()) {
            JsonArray arr = new JsonArray();
            for (JsonElement it : e.getValue().getAsJsonArray())
                if (visible(it.getAsJsonObject(), u)) arr.add(docOut(it.getAsJsonObject()));
            docs.add(e.getKey(), arr);
        }
        return ok("docs", docs);
    }

    private JsonObject docOut(JsonObject item) {
        JsonObject o = out(item);
        if ("file".equals(str(item, "type")) && !item.has("size")) o.addProperty("size", docBytes(item).length); // a declared size stands (a very large file)
        if (item.has("contents")) {
            JsonArray c = new JsonArray();
            for (JsonElement e : item.getAsJsonArray("contents")) c.add(docOut(e.getAsJsonObject()));
            o.add("contents", c);
        }
        return o;
    }

    private Reply download(JsonObject u, String idOrPath) {
        String key = java.net.URLDecoder.decode(idOrPath, StandardCharsets.UTF_8);
        JsonObject item = docsById.get(key);
        if (item == null) item = docsById.get("/" + key);
        if (item == null && key.startsWith("/")) item = docsById.get(key.substring(1));
        if (item == null || !"file".equals(str(item, "type"))) return json(404, error(170, "Unknown document"));
        JsonObject root = docsById.get(docRoot.getOrDefault(key, docRoot.getOrDefault("/" + key, key)));
        if (root != null && !visible(root, u)) return json(404, error(170, "Unknown document"));
        return new Reply(200, item.has("content_type") ? str(item, "content_type") : "application/octet-stream", docBytes(item), null, "ok");
    }

    private static byte[] docBytes(JsonObject item) {
        if (item.has("base64")) return Base64.getDecoder().decode(str(item, "base64"));
        if (item.has("text")) return str(item, "text").getBytes(StandardCharsets.UTF_8);
        return new byte[0];
    }

    private Reply file(String name) {
        JsonObject f = data.getAsJsonObject("files").getAsJsonObject(name);
        if (f == null) return json(404, error(404, "No such file"));
        return new Reply(200, str(f, "content_type"), docBytes(f), null, "ok");
    }

    private Reply page(String name) {
        JsonElement p = data.getAsJsonObject("pages").get(name);
        return p == null ? json(404, error(404, "No such page")) : html(p.getAsString());
    }

    // ------------------------------------------------------------------ submissions

    private Reply activityLogs(Req r) {
        JsonArray arr = parseArray(r.f("activity_logs"));
        if (arr == null) return error(110, "activity_logs must be a JSON array");
        for (JsonElement e : arr)
            if (!e.isJsonObject() || !has(e.getAsJsonObject(), "id") || !has(e.getAsJsonObject(), "type"))
                return error(110, "Each activity log needs id and type");
        return ok();
    }

    private Reply doAction(Req r) {
        String id = r.f("action_id", "");
        String label = null;
        for (JsonElement e : allActions()) if (str(e.getAsJsonObject(), "action_id").equals(id)) label = str(e.getAsJsonObject(), "label");
        if (label == null) return error(120, "Unknown action");
        return ok("response", label + ": done");
    }

    private JsonArray allActions() {
        JsonArray all = new JsonArray();
        all.addAll(data.getAsJsonArray("document_actions"));
        for (String k : List.of("calendar", "feedbacks"))
            for (JsonElement e : data.getAsJsonArray(k))
                if (e.getAsJsonObject().has("actions")) all.addAll(e.getAsJsonObject().getAsJsonArray("actions"));
        return all;
    }

    private Reply sendFeedback(JsonObject u, Req r) {
        JsonObject fb = find("feedbacks", "feedback_id", r.f("feedback_id", ""));
        if (fb == null || !visible(fb, u)) return error(130, "Unknown feedback");
        JsonObject answers;
        try {
            answers = JsonParser.parseString(r.f("answers", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(110, "answers must be a JSON object");
        }
        boolean completed = "1".equals(r.f("completed"));
        if (completed) {
            JsonObject form = fb.get("form").isJsonObject() ? fb.getAsJsonObject("form") : JsonParser.parseString(str(fb, "form")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> q : form.entrySet()) {
                if (!q.getValue().isJsonObject() || !q.getValue().getAsJsonObject().has("required")) continue;
                if (!q.getValue().getAsJsonObject().get("required").getAsBoolean()) continue;
                JsonElement a = answers.get(q.getKey());
                if (a == null || a.isJsonNull() || (a.isJsonPrimitive() && a.getAsString().isEmpty()))
                    return error(131, "Please answer: " + str(q.getValue().getAsJsonObject(), "label"));
            }
        }
        feedbackStatus.computeIfAbsent(str(u, "user_id"), k -> new HashMap<>()).put(str(fb, "feedback_id"), completed ? 2 : 1);
        return ok();
    }

    private Reply sendCheckin(Req r) {
        String activity = r.f("activity");
        if (activity != null && !activity.isEmpty()) {
            JsonObject opt = find("checkin_options", "name", activity);
            if (opt == null) return error(140, "Unknown check-in option");
            JsonObject req = opt.has("requires") && opt.get("requires").isJsonObject() ? opt.getAsJsonObject("requires") : new JsonObject();
            if (flag(req, "photo") && !r.files.containsKey("photo")) return error(141, "A photo is required");
            // "voice" asks for a voice check (the app sends the token that verify issued), not a recording
            if (flag(req, "voice") && r.f("verification_token", "").isEmpty()) return error(142, "Voice verification is required");
            if (flag(req, "location") && r.f("location", "").isEmpty()) return error(143, "Your location is required");
        }
        String vt = r.f("verification_token");
        if (vt != null && !vt.isEmpty() && !verifyTokens.contains(vt)) return error(144, "Voice verification is not valid");
        return ok();
    }

    private Reply helpRequest(Req r) {
        if (r.f("topic", "").isEmpty()) return error(110, "Missing field: topic");
        if (r.f("message", "").isEmpty()) return error(110, "Missing field: message");
        return ok();
    }

    private Reply checkForUpdates(Req r) {
        JsonObject up = data.getAsJsonObject("update");
        if (up.get("build").getAsInt() <= intOr(r.f("app_build"), 0)) return ok();
        return ok("update", obj("version", str(up, "version"), "url", str(up, "url"), "force_update", str(up, "force_update")));
    }

    private Reply appUpdate(Req r) throws Exception {
        JsonObject up = data.getAsJsonObject("update");
        if (up.get("build").getAsInt() <= intOr(r.f("app:version_code"), 0))
            return json(200, obj("payload", obj("success", false, "message", "No update available")));
        String url = str(up, "url");
        JsonObject f = data.getAsJsonObject("files").getAsJsonObject(url.substring(url.lastIndexOf('/') + 1));
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(f == null ? new byte[0] : docBytes(f))) md5.append(String.format("%02x", b));
        return json(200, obj("payload", obj("success", true, "update", url, "checksum", md5.toString(), "force", "1".equals(str(up, "force_update")))));
    }

    // voice biometrics: each recording must be at least voice.min_bytes long; enrolment needs
    // voice.samples_required accepted recordings ("more_data" until then).
    private Reply enrol(JsonObject u, Req r) {
        JsonObject v = data.getAsJsonObject("voice");
        Req.Part rec = r.files.get("data");
        if (rec == null) return error(158, "No recording received");
        if (rec.bytes.length < v.get("min_bytes").getAsInt()) return error(161, "The recording is too short");
        if (voiceSamples.merge(str(u, "user_id"), 1, Integer::sum) < v.get("samples_required").getAsInt()) return ok("message", "more_data");
        u.getAsJsonObject("profile").addProperty("voice_enrolment", 2);
        return ok("message", "enrolled");
    }

    private Reply verify(JsonObject u, Req r) {
        JsonObject p = u.getAsJsonObject("profile");
        if (!p.has("voice_enrolment") || p.get("voice_enrolment").getAsInt() != 2) return error(159, "No voice enrolment for this user");
        Req.Part rec = r.files.get("data");
        if (rec == null) return error(159, "No recording received");
        if (rec.bytes.length < data.getAsJsonObject("voice").get("min_bytes").getAsInt()) return error(162, "The recording is too short");
        String token = "vt-" + newToken();
        verifyTokens.add(token);
        return ok("token", token);
    }

    private Reply callAccess(Req r) {
        String call = r.f("call_id", "");
        JsonObject ev = call.isEmpty() ? null : find("calendar", "call_id", call);
        if (ev == null) return error(110, "Unknown call");
        String room = "m-" + call;
        return ok("access", obj("meeting_id", room, "meeting_name", str(ev, "title"),
                "jwt", Oidc.jwt(obj("room", room, "exp", System.currentTimeMillis() / 1000 + 3600)),
                "meeting_url", base + "/pages/meeting.html?room=" + URLEncoder.encode(room, StandardCharsets.UTF_8)));
    }

    // ------------------------------------------------------------------ helpers

    /** The first item of data list {@code list} whose keys equal the given values (ignoring case). */
    JsonObject find(String list, String... keyValues) {
        next:
        for (JsonElement e : data.getAsJsonArray(list)) {
            for (int i = 0; i + 1 < keyValues.length; i += 2)
                if (!str(e.getAsJsonObject(), keyValues[i]).equalsIgnoreCase(String.valueOf(keyValues[i + 1]).trim())) continue next;
            return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject user(String userId) { return find("users", "user_id", userId); }

    JsonObject userByName(String username) { return find("users", "username", username); }

    private JsonObject userBy(String institution, String username) { return find("users", "institution", institution, "username", username); }

    JsonObject institution(String code) { return find("institutions", "code", code); }

    private JsonObject authCode(String code) { return find("auth_codes", "code", code); }

    /** An item restricted by "institution" or "users" shows only to those. */
    private static boolean visible(JsonObject item, JsonObject u) {
        if (item.has("institution") && !str(item, "institution").equalsIgnoreCase(str(u, "institution"))) return false;
        if (item.has("users")) {
            for (JsonElement e : item.getAsJsonArray("users")) if (e.getAsString().equalsIgnoreCase(str(u, "username"))) return true;
            return false;
        }
        return true;
    }

    /** A copy fit to send: private keys dropped, JSON-text keys turned into strings. */
    private static JsonObject out(JsonObject item) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : item.entrySet()) {
            if (PRIVATE_KEYS.contains(e.getKey())) continue;
            JsonElement v = e.getValue();
            if (JSON_TEXT_KEYS.contains(e.getKey()) && (v.isJsonObject() || v.isJsonArray())) v = new JsonPrimitive(v.toString());
            o.add(e.getKey(), v.deepCopy());
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean has(JsonObject o, String key) { return o.has(key) && !o.get(key).isJsonNull(); }

    private static boolean flag(JsonObject o, String key) { return has(o, key) && o.get(key).getAsBoolean(); }

    private static int intOr(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; }
    }

    private static JsonArray parseArray(String s) {
        try {
            JsonElement e = JsonParser.parseString(s == null ? "" : s);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String nowUtc() { return LocalDateTime.now(ZoneOffset.UTC).format(TS); }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String issuerDefault() { return base + ISSUER_PATH; }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    static JsonObject okJson(Object... kv) {
        Object[] all = new Object[kv.length + 2];
        all[0] = "status";
        all[1] = "ok";
        System.arraycopy(kv, 0, all, 2, kv.length);
        return obj(all);
    }

    static Reply ok(Object... kv) { return json(200, okJson(kv)); }

    static Reply error(int code, String message) { return json(200, obj("status", "error", "code", code, "message", message)); }

    static Reply json(int httpCode, JsonObject o) {
        String result = o.has("code") ? str(o, "code") : o.has("error") ? str(o, "error") : "ok";
        return new Reply(httpCode, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8), null, result);
    }

    static Reply json(int httpCode, Reply errorReply) {
        return new Reply(httpCode, errorReply.type(), errorReply.body(), null, errorReply.result());
    }

    static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null, "ok");
    }

    static Reply redirect(String location) {
        return new Reply(302, "text/plain", new byte[0], location, "redirect");
    }
}
