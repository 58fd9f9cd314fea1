// Stand-in for the app's REST server: a small HTTP server on localhost (JDK HttpServer + Gson) that
// answers the paths the app calls from in-memory records seeded from a JSON file.
//
// Base URLs to configure in the app (one server serves them all):
//   REST, Java *Apis      R.string.release_rest_domain_name  = http://127.0.0.1:PORT/api/
//   REST, Kotlin v1/ APIs AppService host (and MediaV3Api PDF) = http://127.0.0.1:PORT/api/
//   media upload host     MediaV3Api / IMediaApis POST "/"   = http://127.0.0.1:PORT/
// Under /api/ an optional "v1/" is dropped, so Java "auth" and Kotlin "v1/auth" reach the same
// handler; Call.v1 tells a rule that the Kotlin (V3) client called (so the Java base stays
// .../api/, without v1/). Uploaded files are served from /files/..., and so are the seed's
// pictures (the files under files/ beside the seed file, at /files/<their path>);
// GET /_test/outbox lists the SMS/e-mail messages the server "sent".
// GET /json answers the default-country lookup of the app's geo-IP setting (R.string.geo_ip_url)
// in ip-api's shape, from the seed's "geoip" record.
//
// Replies: success bodies are plain JSON (an object, or an array with a "Total" header that
// AppService turns into {data,total,itemCount}). Errors are non-2xx with the body
// {"code":C,"message":M,"data":{"code":C,"message":M}}: AppDataCallback reads "data", a Gson
// BaseModel reads the top-level code and message. The billing stand-in's bank pages (a web view
// opens them) are HTML or redirects (Raw).
//
// Standalone: java -cp gson-2.8.5.jar:CLASSES stubserver.StubServer PORT SEED.json
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class StubServer {

    /** A handler for one method and path pattern (e.g. "feeds/{id}/like"); returns the reply. */
    public interface Rule {
        /** Return a JsonElement, a Store.Page (sent with the Total header), or null for {}. */
        Object handle(Call call);
    }

    /** A reply that is a web page rather than JSON; with a location, a redirect (302) there. */
    public static final class Raw {
        final String html, location;

        public Raw(String html, String location) {
            this.html = html;
            this.location = location;
        }
    }

    /** An error reply in the app's shape; codes are the app's (Constants.ErrorCode). */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int status;
        public final int code;

        public ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        JsonObject body() {
            JsonObject inner = new JsonObject();
            inner.addProperty("code", code);
            inner.addProperty("message", getMessage());
            JsonObject outer = inner.deepCopy();
            outer.add("data", inner);
            return outer;
        }
    }

    /** One request: path variables, query, body, multipart parts and the signed-in caller. */
    public static final class Call {
        public final String method;
        public final List<String> segments;
        public final Map<String, String> vars = new LinkedHashMap<>();
        public final Map<String, String> query;
        public final Headers headers;
        public final JsonElement body;
        public final List<Part> parts;
        public JsonObject user;
        /** Whether the path came with "v1/": the Kotlin (V3) client's API, not the Java one's. */
        public boolean v1;

        Call(String method, List<String> segments, Map<String, String> query, Headers headers, JsonElement body, List<Part> parts) {
            this.method = method;
            this.segments = segments;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.parts = parts;
        }

        public JsonObject body() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        public String var(String name) {
            return vars.get(name);
        }
    }

    /** One part of a multipart body. */
    public static final class Part {
        public final String name, fileName, contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** An SMS or e-mail the server would have sent (PINs, OTPs); kept for tests to read. */
    public static final class Message {
        public final String channel, to, subject, text, time;

        Message(String channel, String to, String subject, String text) {
            this.channel = channel;
            this.to = to;
            this.subject = subject;
            this.text = text;
            this.time = Store.now();
        }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("channel", channel);
            o.addProperty("to", to);
            o.addProperty("subject", subject);
            o.addProperty("text", text);
            o.addProperty("time", time);
            return o;
        }
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final boolean open;
        final Rule rule;

        Route(String method, String pattern, boolean open, Rule rule) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.open = open;
            this.rule = rule;
        }

        boolean match(Call c) {
            if (!method.equals(c.method) || pattern.length != c.segments.size()) return false;
            for (int i = 0; i < pattern.length; i++) {
                String p = pattern[i], s = c.segments.get(i);
                if (p.startsWith("{")) c.vars.put(p.substring(1, p.length() - 1), s);
                else if (!p.equals(s)) return false;
            }
            return true;
        }
    }

    private static final class Session {
        final String userId;
        volatile long expiresAt;

        Session(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<Message> outbox = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Part> files = new ConcurrentHashMap<>();
    /** The seed's pictures by their URL path ("/files/<id>/<name>"). */
    private final Map<String, Part> seedFiles = new ConcurrentHashMap<>();
    private volatile Duration tokenLifetime = Duration.ofDays(30);

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        store.declare("_media");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        registerRules();
    }

    // ---------------------------------------------------------------- API for tests and main

    /** Starts on 127.0.0.1:port (0 picks a free port) with records from the seed file (or none). */
    public static StubServer start(int port, Path seed) throws IOException {
        StubServer server = new StubServer(port, Store.load(seed));
        if (seed != null) server.loadSeedFiles(seed.resolveSibling("files"));
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The REST base for both R.string.release_rest_domain_name and AppService. */
    public String restBaseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** The media upload host (MediaV3Api / IMediaApis POST "/"). */
    public String mediaBaseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    /** Adds or overrides a rule; later rules win over earlier ones and over the generic store. */
    public void route(String method, String pattern, boolean open, Rule rule) {
        routes.add(0, new Route(method, pattern, open, rule));
    }

    /** Records an SMS ("sms") or e-mail ("email") as sent: logged and kept in the outbox. */
    public Message send(String channel, String to, String subject, String text) {
        Message m = new Message(channel, to, subject, text);
        outbox.add(m);
        System.out.println("[stub-server] outbox " + channel + " to " + to + ": " + (subject == null ? "" : subject + " | ") + text);
        return m;
    }

    public List<Message> outbox() {
        synchronized (outbox) {
            return new ArrayList<>(outbox);
        }
    }

    /** The latest message sent to an address or phone number, or null. */
    public Message lastMessageTo(String to) {
        List<Message> all = outbox();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).to.equalsIgnoreCase(to)) return all.get(i);
        return null;
    }

    /** Approves a user who waits for approval (what the condo manager does). */
    public void approveUser(String userId) {
        JsonObject change = new JsonObject();
        change.addProperty("userStatus", "Approve");
        store.update("users", userId, change);
    }

    /** Signs a user in without the app (a token for direct calls). */
    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(userId, System.currentTimeMillis() + tokenLifetime.toMillis()));
        return token;
    }

    /** Makes every token of a user expire, so its next call gets TOKEN_EXPIRE (1107). */
    public void expireSessions(String userId) {
        for (Session s : sessions.values()) if (s.userId.equals(userId)) s.expiresAt = 0;
    }

    public void setTokenLifetime(Duration lifetime) {
        tokenLifetime = lifetime;
    }

    /** The bytes of an uploaded file by the URL the server returned, or null. */
    public byte[] file(String url) {
        int i = url.indexOf("/files/");
        if (i < 0) return null;
        Part p = files.get(url.substring(i + 7).split("/")[0]);
        return p == null ? null : p.bytes;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: stubserver.StubServer PORT [SEED.json]");
            System.exit(2);
        }
        StubServer s = start(Integer.parseInt(args[0]), args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("[stub-server] REST base " + s.restBaseUrl() + " (Java and Kotlin), media host "
                + s.mediaBaseUrl() + ", outbox " + s.mediaBaseUrl() + "_test/outbox");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- rules the app relies on

    private void registerRules() {
        registerAccountRules();
        // Sign-in stand-in: the password is RSA-encrypted with a key whose private half nobody
        // has, so any encrypted password signs in the registered user with that e-mail or phone.
        route("POST", "auth", true, c -> {
            JsonObject b = c.body();
            String email = Store.str(b, "email"), phone = Store.str(b, "phoneNumber");
            if (blank(email) && blank(phone)) throw new ApiError(400, 1006, "Please enter a valid email address.");
            JsonObject user = store.find("users", u -> (!blank(email) && email.trim().equalsIgnoreCase(Store.str(u, "email")))
                    || (!blank(phone) && phone.trim().equals(Store.str(u, "phoneNumber"))));
            if (user == null) throw new ApiError(400, 1104, "Account not found.");
            boolean encrypted = bool(b, "isEncrypted") || bool(b, "encrypted");
            if (!encrypted || blank(Store.str(b, "password"))) throw new ApiError(400, 1105, "Wrong user name or password.");
            if (!b(user, "isEnable", true)) throw new ApiError(400, 1208, "Your account has been disabled.");
            // an imported account first updates its details (ImportUserRules): ACCOUNT_HAS_NOT_CHANGED_INFO
            if (bool(user, "isImported") && bool(user, "isNeedChangePass"))
                throw new ApiError(400, 1120, "Please update your e-mail, mobile number and password first.");
            return tokenReply(user);
        });
        route("GET", "me", false, c -> store.view("users", c.user, c.user));
        route("PUT", "me", false, c -> {
            JsonObject changes = new JsonObject();
            for (String k : Arrays.asList("firstName", "lastName", "avatarUrl", "phoneNumber", "areaCode"))
                if (c.body().has(k)) changes.add(k, c.body().get(k));
            return store.view("users", store.update("users", Store.id(c.user), changes), c.user);
        });
        // The device's push (FCM) token: kept on the caller's user record.
        route("PUT", "me/registra-id", false, c -> {
            JsonObject changes = new JsonObject();
            changes.add("registrarId", c.body().get("registrarId"));
            store.update("users", Store.id(c.user), changes);
            return new JsonObject();
        });
        route("POST", "users/logout", false, c -> {
            sessions.remove(bearer(c.headers));
            return new JsonObject();
        });
        // Firebase Auth stand-in: the custom token is the user id; signInWithCustomToken signs
        // that user in.
        route("POST", "auth/firebase", false, c -> {
            // Unlike Firebase, whose custom tokens are JWTs signed with a service account key, the
            // token here is the bare user id, so the real Firebase Auth would refuse it in
            // signInWithCustomToken.
            JsonObject o = new JsonObject();
            o.addProperty("token", Store.id(c.user));
            o.addProperty("userId", Store.id(c.user));
            return o;
        });
        // Uploads: "media/files" (PDF, Kotlin and Java), "media" (Java avatar); POST "/" on the
        // media host is handled in handle().
        route("POST", "media/files", false, c -> upload(c));
        route("POST", "media", false, c -> upload(c));
        route("POST", "me/avatar", false, c -> {
            JsonObject media = upload(c);
            JsonObject changes = new JsonObject();
            changes.add("avatarUrl", media.get("url"));
            return store.view("users", store.update("users", Store.id(c.user), changes), c.user);
        });
        FeedbackRules.register(this);
        SettingsRules.register(this);
        SocialRules.register(this);
        PaymentRules.register(this);
        BookingRules.register(this);
        OnlineFormRules.register(this);
        NotificationRules.register(this);
        ContactsRules.register(this);
        VisitorsRules.register(this);
        PropertyRules.register(this);
        OtpRules.register(this);
        CondoLinkRules.register(this);
        ImportUserRules.register(this);
    }

    // Registration, unit link and forgot password. A PIN is made per e-mail and "sent"
    // there, or by SMS to the phone on the V3 screens (outbox); the form waits in "_registrations"
    // until the PIN is verified, then the user is stored needing a condo. POST userunit links the
    // user's unit and leaves the user waiting for the condo's approval (approveUser, or the seed).
    private void registerAccountRules() {
        store.declare("_registrations");
        route("POST", "users/verify-email", true, c -> {
            JsonObject b = c.body();
            String email = trim(Store.str(b, "email")), phone = trim(Store.str(b, "phoneNumber"));
            if (blank(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                throw new ApiError(400, 1006, "Please enter a valid email address.");
            if (blank(phone)) throw new ApiError(400, 1013, "Please enter a valid phone number.");
            if (store.find("users", u -> email.equalsIgnoreCase(Store.str(u, "email"))) != null)
                throw new ApiError(400, 1008, "This email is already registered.");
            if (store.find("users", u -> phone.equals(Store.str(u, "phoneNumber"))) != null)
                throw new ApiError(400, 1013, "This phone number is already registered.");
            JsonObject form = new JsonObject();
            for (String k : Arrays.asList("firstName", "lastName", "phoneNumber", "areaCode", "avatarUrl"))
                if (b.has(k)) form.add(k, b.get(k));
            form.addProperty("email", email);
            form.addProperty("leftCount", 3);
            JsonObject old = registration(email);
            if (old != null) store.remove("_registrations", Store.id(old));
            JsonObject reg = store.insert("_registrations", form);
            sendPin(reg, c.v1);
            JsonObject o = new JsonObject();
            o.addProperty("leftCount", 3);
            return o;
        });
        route("POST", "users/send-pin", true, c -> {
            JsonObject reg = registration(trim(Store.str(c.body(), "email")));
            if (reg == null) throw new ApiError(400, 1104, "Please register this email first.");
            int left = reg.get("leftCount").getAsInt();
            if (left <= 0) throw new ApiError(400, 1116, "No more PINs can be sent to this email.");
            JsonObject change = new JsonObject();
            change.addProperty("leftCount", left - 1);
            sendPin(store.update("_registrations", Store.id(reg), change), false);
            JsonObject o = new JsonObject();
            o.addProperty("leftCount", left - 1);
            o.addProperty("expiryTime", Store.str(store.get("_registrations", Store.id(reg)), "pinExpiry"));
            return o;
        });
        route("POST", "users/verify-pin-register", true, c -> {
            JsonObject reg = registration(trim(Store.str(c.body(), "email")));
            if (reg == null) throw new ApiError(400, 1104, "Please register this email first.");
            if (!Store.str(reg, "pin").equals(trim(Store.str(c.body(), "pin"))))
                throw new ApiError(400, 1114, "The PIN is not correct.");
            store.remove("_registrations", Store.id(reg));
            JsonObject user = new JsonObject();
            for (String k : Arrays.asList("firstName", "lastName", "email", "phoneNumber", "areaCode", "avatarUrl"))
                if (reg.has(k)) user.add(k, reg.get(k));
            user.addProperty("roleId", "user");
            user.addProperty("userStatus", "NeedCondo");
            user.addProperty("isEnable", true);
            return tokenReply(store.insert("users", user));
        });
        // The unit of a condo by floor and stack (and block, when sent): {"value": unitId}.
        route("POST", "condo/verify-unit", false, c -> {
            JsonObject unit = findUnit(c.body());
            if (unit == null) throw new ApiError(400, 1014, "This unit is not found in the condo.");
            JsonObject o = new JsonObject();
            o.addProperty("value", Store.id(unit));
            return o;
        });
        route("POST", "userunit", false, c -> {
            JsonObject b = c.body();
            JsonObject unit = store.get("unit", Store.str(b, "unitId"));
            if (unit == null || !Store.eq(unit.get("condoId"), Store.str(b, "condoId")))
                throw new ApiError(400, 1014, "This unit is not found in the condo.");
            JsonObject floor = store.get("floor", Store.str(unit, "floorId"));
            JsonObject block = floor == null ? null : store.get("block", Store.str(floor, "blockId"));
            JsonObject change = new JsonObject();
            change.addProperty("condoId", Store.str(unit, "condoId"));
            change.addProperty("unitId", Store.id(unit));
            change.addProperty("roleId", blank(Store.str(b, "roleId")) ? "tenant" : Store.str(b, "roleId"));
            change.addProperty("userStatus", "WaitingApprove");
            change.addProperty("stackNumber", Store.str(unit, "stackNumber"));
            if (floor != null) change.addProperty("floorNumber", Store.str(floor, "floorNumber"));
            if (block != null) change.addProperty("blockNumber", Store.str(block, "blockNumber"));
            if (b.has("proofUrls")) change.add("proofUrls", b.get("proofUrls"));
            JsonObject user = store.update("users", Store.id(c.user), change);
            JsonObject o = new JsonObject();
            o.addProperty("token", bearer(c.headers));
            o.addProperty("userId", Store.id(user));
            o.add("user", store.view("users", user, user));
            return o;
        });
        route("POST", "users/forgotpassword", true, c -> {
            String email = trim(Store.str(c.body(), "email"));
            JsonObject user = blank(email) ? null : store.find("users", u -> email.equalsIgnoreCase(Store.str(u, "email")));
            if (user == null) throw new ApiError(400, 1104, "This email is not registered.");
            return sendReset(user);
        });
        // V3: the e-mail and the mobile number must belong to the same account.
        route("POST", "users/forgot-password-v2", true, c -> {
            JsonObject b = c.body();
            String email = trim(Store.str(b, "email")), phone = digits(Store.str(b, "phoneNumber"));
            JsonObject user = blank(email) ? null : store.find("users", u -> email.equalsIgnoreCase(Store.str(u, "email")));
            if (user == null || (!blank(phone) && !phone.equals(digits(Store.str(user, "phoneNumber")))))
                throw new ApiError(400, 1514, "This email and mobile number do not match an account.");
            return sendReset(user);
        });
    }

    private JsonObject registration(String email) {
        return blank(email) ? null : store.find("_registrations", r -> email.equalsIgnoreCase(Store.str(r, "email")));
    }

    /**
     * A new 4-digit PIN for a registration: by SMS to its phone for the V3 screens (the v1 API,
     * whose OTP screen says so), else e-mailed to its address (the Pontiac PIN screen).
     */
    private void sendPin(JsonObject reg, boolean bySms) {
        String pin = String.format("%04d", new java.security.SecureRandom().nextInt(10000));
        JsonObject change = new JsonObject();
        change.addProperty("pin", pin);
        change.addProperty("pinExpiry", Store.now());
        store.update("_registrations", Store.id(reg), change);
        if (bySms) send("sms", trim(Store.str(reg, "areaCode")) + digits(Store.str(reg, "phoneNumber")), null,
                pin + " is your code to finish registering.");
        else send("email", Store.str(reg, "email"), "Your verification PIN", "Your PIN to finish registering is " + pin + ".");
    }

    private JsonObject sendReset(JsonObject user) {
        send("email", Store.str(user, "email"), "Reset your password",
                "Follow the link to set a new password: http://127.0.0.1:" + port() + "/reset/" + UUID.randomUUID());
        // no "code" here: in a reply body the V3 converter reads a code as an error
        JsonObject o = new JsonObject();
        o.addProperty("message", "We have sent you an email to reset your password.");
        return o;
    }

    private JsonObject findUnit(JsonObject b) {
        String condo = Store.str(b, "condoId"), block = Store.str(b, "blockNumber");
        String floorNo = Store.str(b, "floorNumber"), stack = Store.str(b, "stackNumber");
        return store.find("unit", u -> {
            if (!Store.eq(u.get("condoId"), condo) || !sameNumber(Store.str(u, "stackNumber"), stack)) return false;
            JsonObject floor = store.get("floor", Store.str(u, "floorId"));
            if (floor == null || !sameNumber(Store.str(floor, "floorNumber"), floorNo)) return false;
            JsonObject bl = store.get("block", Store.str(floor, "blockId"));
            return blank(block) || (bl != null && sameNumber(Store.str(bl, "blockNumber"), block));
        });
    }

    /** "05" and "5" name the same floor or stack. */
    private static boolean sameNumber(String a, String b) {
        if (blank(a) || blank(b)) return false;
        String x = a.trim().replaceFirst("^0+(?=.)", ""), y = b.trim().replaceFirst("^0+(?=.)", "");
        return x.equalsIgnoreCase(y);
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static String digits(String s) {
        return s == null ? null : s.replaceAll("[^0-9]", "");
    }

    private JsonObject tokenReply(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("token", issueToken(Store.id(user)));
        o.addProperty("userId", Store.id(user));
        o.add("user", store.view("users", user, user));
        return o;
    }

    /** Stores the first file part; returns the MediaModel shape {id,url,path,name,mimeType,size}. */
    private JsonObject upload(Call c) {
        Part part = null;
        for (Part p : c.parts) if (p.fileName != null) part = part == null ? p : part;
        if (part == null) throw new ApiError(400, 400, "No file was uploaded.");
        String type = part.contentType == null || part.contentType.startsWith("multipart/")
                ? URLConnection.guessContentTypeFromName(part.fileName) : part.contentType;
        part = new Part(part.name, part.fileName, type == null ? "application/octet-stream" : type, part.bytes);
        JsonObject rec = new JsonObject();
        rec.addProperty("name", part.fileName);
        rec.addProperty("mimeType", part.contentType);
        rec.addProperty("size", part.bytes.length);
        if (c.user != null) rec.addProperty("userId", Store.id(c.user));
        rec = store.insert("_media", rec);
        String id = Store.id(rec);
        files.put(id, part);
        String path = "files/" + id + "/" + enc(part.fileName);
        JsonObject changes = new JsonObject();
        changes.addProperty("path", path);
        changes.addProperty("url", mediaBaseUrl() + path);
        JsonObject stored = store.update("_media", id, changes);
        stored.remove("userId");
        return stored;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getRawPath();
        int status = 200;
        Object reply;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            List<Part> parts = type != null && type.toLowerCase().startsWith("multipart/") ? multipart(type, raw) : new ArrayList<>();
            JsonElement body = parts.isEmpty() ? json(raw) : JsonNull.INSTANCE;
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (method.equals("GET") && path.startsWith("/files/")) {
                serveFile(ex, path);
                return;
            } else if (method.equals("GET") && path.equals("/json")) {
                // geo-IP lookup (R.string.geo_ip_url, ip-api's shape): the seed's "geoip" record
                List<JsonObject> geo = store.all("geoip");
                if (geo.isEmpty()) throw notFound();
                // Unlike ip-api, which answers with the location of the address the request came
                // from, this answers with the first "geoip" record of the seed whoever calls, and
                // a seed without such a record gives 404.
                JsonObject o = geo.get(0);
                o.remove("id");
                o.remove("createdDate");
                o.remove("updatedDate");
                reply = o;
            } else if (method.equals("GET") && path.equals("/_test/outbox")) {
                JsonArray a = new JsonArray();
                for (Message m : outbox()) if (!query.containsKey("to") || m.to.equalsIgnoreCase(query.get("to"))) a.add(m.toJson());
                reply = a;
            } else if (method.equals("POST") && path.equals("/")) {
                Call c = new Call(method, new ArrayList<>(), query, ex.getRequestHeaders(), body, parts);
                c.user = optionalUser(c.headers);
                reply = upload(c);
            } else if (path.startsWith("/api/")) {
                String rel = path.substring(5);
                boolean v1 = rel.startsWith("v1/");
                if (v1) rel = rel.substring(3);
                List<String> segments = new ArrayList<>();
                for (String s : rel.split("/")) if (!s.isEmpty()) segments.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
                Call call = new Call(method, segments, query, ex.getRequestHeaders(), body, parts);
                call.v1 = v1;
                reply = api(call);
            } else {
                throw notFound();
            }
        } catch (ApiError e) {
            status = e.status;
            reply = e.body();
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = new ApiError(500, 500, "Server error: " + e).body();
        }
        Headers h = ex.getResponseHeaders();
        if (reply instanceof Raw && ((Raw) reply).location != null) {
            h.set("Location", ((Raw) reply).location);
            status = 302;
        }
        if (reply instanceof Store.Page) {
            h.set("Total", String.valueOf(((Store.Page) reply).total));
            reply = ((Store.Page) reply).items;
        }
        byte[] out = (reply instanceof Raw ? ((Raw) reply).html : new GsonBuilder().serializeNulls().create()
                .toJson(reply == null ? new JsonObject() : reply)).getBytes(StandardCharsets.UTF_8);
        h.set("Content-Type", (reply instanceof Raw ? "text/html" : "application/json") + "; charset=utf-8");
        System.out.println("[stub-server] " + method + " " + ex.getRequestURI() + " -> " + status);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object api(Call c) {
        List<Route> snapshot;
        synchronized (routes) {
            snapshot = new ArrayList<>(routes);
        }
        for (Route r : snapshot) {
            if (r.match(c)) {
                if (!r.open) c.user = authenticate(c.headers);
                return r.rule.handle(c);
            }
            c.vars.clear();
        }
        return generic(c);
    }

    // ---------------------------------------------------------------- sessions

    private JsonObject authenticate(Headers headers) {
        String auth = headers.getFirst("Authorization");
        if (blank(auth)) throw new ApiError(401, 1102, "Token not found.");
        String token = bearer(headers);
        if (blank(token)) throw new ApiError(401, 1103, "Invalid authorization header.");
        Session s = sessions.get(token);
        if (s == null) throw new ApiError(401, 1106, "Invalid token.");
        if (s.expiresAt < System.currentTimeMillis()) {
            sessions.remove(token);
            throw new ApiError(401, 1107, "Your session has expired. Please log in again.");
        }
        JsonObject user = store.get("users", s.userId);
        if (user == null || !b(user, "isEnable", true)) throw new ApiError(401, 1100, "You are not authorized.");
        return user;
    }

    private JsonObject optionalUser(Headers headers) {
        try {
            return headers.getFirst("Authorization") == null ? null : authenticate(headers);
        } catch (ApiError e) {
            return null;
        }
    }

    private static String bearer(Headers headers) {
        String auth = headers.getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
    }

    // ---------------------------------------------------------------- generic store routes

    /**
     * The collection is the longest known path prefix. Then: [] GET list / POST create;
     * [id] GET / PUT merge / DELETE; [id, child] GET list / POST create in "collection/child"
     * (linked by the parent field); [id, word] or [word, id] PUT/POST: merge the body, or, with no
     * other fields than is<Word>, set (toggle for like) the caller's per-user flag <word>.
     */
    private Object generic(Call c) {
        int k = c.segments.size();
        String coll = null;
        for (; k > 0; k--) {
            String name = String.join("/", c.segments.subList(0, k));
            if (!name.startsWith("_") && store.has(name)) {
                coll = name;
                break;
            }
        }
        if (coll == null) throw notFound();
        List<String> rest = c.segments.subList(k, c.segments.size());
        c.user = store.isPublic(coll) && c.method.equals("GET") ? optionalUser(c.headers) : authenticate(c.headers);
        if (c.user != null && "WaitingApprove".equalsIgnoreCase(Store.str(c.user, "userStatus"))
                && !store.isPublic(coll) && !store.scope(coll).equals("none"))
            throw new ApiError(403, 1118, "Your account is waiting for approval.");
        boolean write = c.method.equals("PUT") || c.method.equals("POST");
        if (rest.isEmpty() && store.isSingle(coll)) {
            // one record per caller (e.g. me/settings): GET reads it, PUT merges into it
            Store.Page mine = store.list(coll, new LinkedHashMap<>(), c.user, null, null);
            JsonObject own = mine.items.size() == 0 ? null : store.visibleGet(coll, Store.id(mine.items.get(0).getAsJsonObject()), c.user);
            if (c.method.equals("GET")) return own == null ? new JsonObject() : store.view(coll, own, c.user);
            if (c.method.equals("PUT")) return own == null ? create(coll, c, null, null) : merge(coll, own, c.body(), c.user);
            throw notFound();
        }
        if (rest.isEmpty()) {
            if (c.method.equals("GET")) return store.list(coll, c.query, c.user, null, null);
            if (c.method.equals("POST")) return create(coll, c, null, null);
            throw notFound();
        }
        JsonObject rec = store.visibleGet(coll, rest.get(0), c.user);
        if (rest.size() == 1 && rec != null) {
            switch (c.method) {
                case "GET":
                    return store.view(coll, rec, c.user);
                case "PUT":
                    return merge(coll, rec, c.body(), c.user);
                case "DELETE":
                    checkWritable(coll, rec, c.user);
                    return store.view(coll, store.remove(coll, Store.id(rec)), c.user);
                default:
                    throw notFound();
            }
        }
        if (rest.size() == 2 && rec != null) {
            String child = coll + "/" + rest.get(1);
            if (store.has(child) && c.method.equals("GET")) return store.list(child, c.query, c.user, parentField(coll, child), Store.id(rec));
            if (store.has(child) && c.method.equals("POST")) return create(child, c, parentField(coll, child), Store.id(rec));
            if (write) return action(coll, rec, rest.get(1), c);
        }
        if (rest.size() == 2 && write) {
            JsonObject target = store.visibleGet(coll, rest.get(1), c.user);
            if (target != null) return action(coll, target, rest.get(0), c);
        }
        throw notFound();
    }

    private JsonObject create(String coll, Call c, String parentField, String parentId) {
        if (store.isReadOnly(coll)) throw new ApiError(403, 1002, "This item can not be changed.");
        JsonObject r = c.body().deepCopy();
        r.remove("id");
        String me = Store.id(c.user), condo = Store.str(c.user, "condoId");
        if (store.scope(coll).equals("user")) r.addProperty("userId", me);
        if (store.scope(coll).equals("condo") && !r.has("condoId") && condo != null) r.addProperty("condoId", condo);
        if (!r.has("userId")) r.addProperty("userId", me);
        if (parentField != null) r.addProperty(parentField, parentId);
        return store.view(coll, store.insert(coll, r), c.user);
    }

    private JsonObject merge(String coll, JsonObject rec, JsonObject body, JsonObject caller) {
        checkWritable(coll, rec, caller);
        JsonObject changes = body.deepCopy();
        for (String k : Arrays.asList("id", "userId", "condoId", "createdDate")) changes.remove(k);
        return store.view(coll, store.update(coll, Store.id(rec), changes), caller);
    }

    private JsonObject action(String coll, JsonObject rec, String word, Call c) {
        String flagKey = "is" + Character.toUpperCase(word.charAt(0)) + word.substring(1);
        JsonObject body = c.body();
        if (body.size() > (body.has(flagKey) ? 1 : 0)) return merge(coll, rec, body, c.user);
        Boolean value = body.has(flagKey) ? Boolean.valueOf(body.get(flagKey).getAsBoolean()) : word.equals("like") ? null : Boolean.TRUE;
        store.flag(coll, Store.id(rec), word, Store.id(c.user), value);
        return store.view(coll, store.get(coll, Store.id(rec)), c.user);
    }

    private void checkWritable(String coll, JsonObject rec, JsonObject caller) {
        if (store.isReadOnly(coll) || (rec.has("userId") && !Store.eq(rec.get("userId"), Store.id(caller))))
            throw new ApiError(403, 1002, "This item can not be changed.");
    }

    private String parentField(String parent, String child) {
        JsonObject m = store.meta(child);
        if (m.has("parentField")) return m.get("parentField").getAsString();
        String last = parent.substring(parent.lastIndexOf('/') + 1);
        if (last.endsWith("s") && !last.endsWith("ss") && last.length() > 3) last = last.substring(0, last.length() - 1);
        StringBuilder sb = new StringBuilder();
        boolean up = false;
        for (char ch : last.toCharArray()) {
            if (ch == '-' || ch == '_') up = true;
            else {
                sb.append(up ? Character.toUpperCase(ch) : ch);
                up = false;
            }
        }
        return sb + "Id";
    }

    // ---------------------------------------------------------------- helpers

    private void loadSeedFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> paths = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
                String name = f.getFileName().toString(), type = URLConnection.guessContentTypeFromName(name);
                seedFiles.put("/files/" + dir.relativize(f).toString().replace(File.separatorChar, '/'),
                        new Part("file", name, type == null ? "application/octet-stream" : type, Files.readAllBytes(f)));
            }
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Part p = files.get(path.substring(7).split("/")[0]);
        if (p == null) p = seedFiles.get(path);
        if (p == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", p.contentType);
        ex.sendResponseHeaders(200, p.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(p.bytes);
        }
    }

    private static List<Part> multipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return parts;
        String boundary = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) break;
            start = text.indexOf("\r\n", start) + 2;
            int next = text.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            int headEnd = text.indexOf("\r\n\r\n", start);
            String head = text.substring(start, headEnd);
            String name = null, fileName = null, type = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            byte[] bytes = Arrays.copyOfRange(body, headEnd + 4, next);
            parts.add(new Part(name, fileName == null ? null : new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), type, bytes));
            pos = next + 2;
        }
        return parts;
    }

    private static String attr(String line, String key) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static JsonElement json(byte[] raw) {
        String s = new String(raw, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return JsonNull.INSTANCE;
        try {
            return new JsonParser().parse(s);
        } catch (RuntimeException e) {
            return new JsonPrimitive(s);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean bool(JsonObject o, String key) {
        return b(o, key, false);
    }

    private static boolean b(JsonObject o, String key, boolean def) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? def : e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equalsIgnoreCase(e.getAsString());
    }

    private static ApiError notFound() {
        return new ApiError(404, 1002, "Not found.");
    }
}
