package quatato;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the personalisation SDK's server (outside code, not part of the product): a small
 * HTTP server on localhost for the tests and the start. It answers the calls the SDK makes:
 * <ul>
 * <li>runtime interactions, POST/PUT one/oauth1/rt/api/2.0/interaction and PUT .../interaction/offline,
 * each checked against the OAuth 1 (HMAC-SHA1) signature made with a shared secret it was given;
 * it records every interaction it accepts and answers with the visitor's tid (the one sent, or a
 * new one for a new visitor) and the tracking and capture points registered for the interaction's
 * uri;</li>
 * <li>the interaction map, GET one/rt/js/interaction-map: the interaction paths registered for the
 * site key, with an ETag, 304 when the client's if-none-match still matches;</li>
 * <li>admin mode: POST one/oauth2/token (client credentials grant, HTTP basic authentication of a
 * user it was given) answers a new bearer token; the signed design-time calls GET
 * one/oauth1/dt/api/2.0/workspaces (the workspace set for the site key) and POST
 * one/oauth1/dt/api/2.0/touchpoints (creates and keeps a touchpoint, answers its new id).</li>
 * </ul>
 */
public final class QuatatoServer implements AutoCloseable {

    /** One interaction as the server received it. */
    public static final class Recorded {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final JsonObject body;

        Recorded(String method, String path, Map<String, String> query, JsonObject body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String uri() {
            JsonElement uri = body == null ? null : body.get("uri");
            return uri == null || uri.isJsonNull() ? null : uri.getAsString();
        }

        public boolean isOffline() {
            return path.endsWith("/offline");
        }
    }

    private static final String INTERACTION_PATH = "/one/oauth1/rt/api/2.0/interaction";
    private static final String INTERACTION_MAP_PATH = "/one/rt/js/interaction-map";
    private static final String TOKEN_PATH = "/one/oauth2/token";
    private static final String WORKSPACES_PATH = "/one/oauth1/dt/api/2.0/workspaces";
    private static final String TOUCHPOINTS_PATH = "/one/oauth1/dt/api/2.0/touchpoints";

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, String> secrets = new HashMap<>();
    private final Map<String, List<String>> interactionMaps = new HashMap<>();
    private final Map<String, List<Map<String, String>>> captures = new HashMap<>();
    private final Map<String, List<Map<String, String>>> trackers = new HashMap<>();
    private final List<Recorded> recorded = new CopyOnWriteArrayList<>();
    private final Map<String, String> admins = new HashMap<>();
    private final Map<String, String> workspaces = new HashMap<>();
    private final List<Map<String, String>> touchpoints = new CopyOnWriteArrayList<>();
    private int nextTid = 1;
    private int nextId = 1;

    public QuatatoServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base URL to put in the SDK's server (thinstance) setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Accepts requests signed with this consumer key and shared secret. */
    public synchronized void addConsumer(String consumerKey, String sharedSecret) {
        secrets.put(consumerKey, sharedSecret);
    }

    /** Allows this interaction path for the site key in the interaction map. */
    public synchronized void allowInteraction(String siteKey, String interactionPath) {
        interactionMaps.computeIfAbsent(siteKey, k -> new ArrayList<>()).add(interactionPath);
    }

    /** Asks clients to capture the view at path under id whenever interaction uri is sent. */
    public synchronized void addCapture(String uri, String id, String path) {
        Map<String, String> capture = new LinkedHashMap<>();
        capture.put("id", id);
        capture.put("path", path);
        captures.computeIfAbsent(uri, k -> new ArrayList<>()).add(capture);
    }

    /** Asks clients to send an interaction when the view at path is used, whenever interaction uri is sent. */
    public synchronized void addTracker(String uri, String id, String path) {
        Map<String, String> tracker = new LinkedHashMap<>();
        tracker.put("id", id);
        tracker.put("path", path);
        trackers.computeIfAbsent(uri, k -> new ArrayList<>()).add(tracker);
    }

    /** Lets this admin user sign in. */
    public synchronized void addAdmin(String user, String password) {
        admins.put(user, password);
    }

    /** The workspace of the site key. */
    public synchronized void setWorkspace(String siteKey, String workspaceId) {
        workspaces.put(siteKey, workspaceId);
    }

    /** The touchpoints created so far (id, name, uri). */
    public List<Map<String, String>> touchpoints() {
        return Collections.unmodifiableList(touchpoints);
    }

    public List<Recorded> interactions() {
        return Collections.unmodifiableList(recorded);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals(INTERACTION_MAP_PATH) && exchange.getRequestMethod().equals("GET")) {
                interactionMap(exchange, query);
            } else if (path.equals(INTERACTION_PATH) || path.equals(INTERACTION_PATH + "/offline")) {
                interaction(exchange, path, query);
            } else if (path.equals(TOKEN_PATH) && exchange.getRequestMethod().equals("POST")) {
                token(exchange);
            } else if (path.equals(WORKSPACES_PATH) || path.equals(TOUCHPOINTS_PATH)) {
                designTime(exchange, path, query);
            } else {
                send(exchange, 404, null, null);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, null, "{\"statusMessage\":\"" + e + "\"}");
        }
    }

    private synchronized void interaction(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String failure = checkSignature(exchange, query);
        if (failure != null) {
            send(exchange, 401, null, "{\"statusMessage\":\"" + failure + "\"}");
            return;
        }
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        recorded.add(new Recorded(exchange.getRequestMethod(), path, query, request));

        String tid = query.get("tid");
        if (tid == null || tid.isEmpty()) {
            tid = "tid-" + nextTid++;
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("statusCode", 200);
        response.put("tid", tid);
        Recorded last = recorded.get(recorded.size() - 1);
        response.put("trackers", trackers.getOrDefault(last.uri(), new ArrayList<>()));
        response.put("captures", captures.getOrDefault(last.uri(), new ArrayList<>()));
        response.put("optimizations", new ArrayList<>());
        send(exchange, 200, null, gson.toJson(response));
    }

    private synchronized void interactionMap(HttpExchange exchange, Map<String, String> query) throws IOException {
        List<String> allowed = interactionMaps.getOrDefault(query.get("siteKey"), new ArrayList<>());
        String eTag = "\"" + Integer.toHexString(allowed.hashCode()) + "\"";
        if (eTag.equals(exchange.getRequestHeaders().getFirst("if-none-match"))) {
            send(exchange, 304, eTag, null);
            return;
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("interactions", allowed);
        response.put("statusCode", "200");
        send(exchange, 200, eTag, gson.toJson(response));
    }

    private synchronized void token(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String[] user = header != null && header.startsWith("Basic ")
                ? new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2)
                : new String[0];
        boolean known = user.length == 2 && user[1].equals(admins.get(user[0]));
        if (!known || !parseQuery(body).getOrDefault("grant_type", "").equals("client_credentials")) {
            send(exchange, 401, null, "{\"statusMessage\":\"bad credentials\"}");
            return;
        }
        // This token answer sends only access_token and token_type, with no Cache-Control header.
        // RFC 6749 requires a token response to carry Cache-Control: no-store.
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("access_token", "token-" + nextId++);
        response.put("token_type", "Bearer");
        send(exchange, 200, null, gson.toJson(response));
    }

    private synchronized void designTime(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String failure = checkSignature(exchange, query);
        if (failure != null) {
            send(exchange, 401, null, "{\"statusMessage\":\"" + failure + "\"}");
            return;
        }
        Map<String, Object> response = new LinkedHashMap<>();
        if (path.equals(WORKSPACES_PATH)) {
            List<Map<String, String>> data = new ArrayList<>();
            String workspace = workspaces.get(query.get("sk"));
            if (workspace != null) {
                data.add(Collections.singletonMap("id", workspace));
            }
            response.put("data", data);
        } else {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            Map<String, String> touchpoint = new LinkedHashMap<>();
            touchpoint.put("id", "tp-" + nextId++);
            touchpoint.put("name", request.get("name").getAsString());
            touchpoint.put("uri", request.get("uri").getAsString());
            touchpoints.add(touchpoint);
            response.putAll(touchpoint);
        }
        send(exchange, 200, null, gson.toJson(response));
    }

    /** Null when the OAuth 1 signature is valid, else why not. */
    private String checkSignature(HttpExchange exchange, Map<String, String> query) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("OAuth ")) {
            return "missing OAuth authorization";
        }
        Map<String, String> oauth = new TreeMap<>();
        for (String part : header.substring(6).split(",")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2) {
                oauth.put(decode(pair[0]), decode(pair[1].replaceAll("^\"|\"$", "")));
            }
        }
        String secret = secrets.get(oauth.get("oauth_consumer_key"));
        if (secret == null) {
            return "unknown consumer";
        }
        String signature = oauth.remove("oauth_signature");
        oauth.remove("realm");
        List<String> params = new ArrayList<>();
        // The signature base string here keeps one value per parameter name, sorted by name only,
        // and a query parameter of the same name as an OAuth one replaces it. Parameters from a
        // form-encoded body are never added. RFC 5849 keeps duplicate names and sorts them by
        // value, and it includes form-encoded body parameters in the signature.
        Map<String, String> all = new TreeMap<>(oauth);
        all.putAll(query);
        for (Map.Entry<String, String> e : all.entrySet()) {
            params.add(encode(e.getKey()) + "=" + encode(e.getValue()));
        }
        String host = exchange.getRequestHeaders().getFirst("Host").toLowerCase();
        String baseUrl = "http://" + host + exchange.getRequestURI().getRawPath();
        String baseString = exchange.getRequestMethod() + "&" + encode(baseUrl) + "&" + encode(String.join("&", params));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((encode(secret) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8)));
            return expected.equals(signature) ? null : "bad signature";
        } catch (Exception e) {
            return e.toString();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new TreeMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(decode(kv[0]), kv.length == 2 ? decode(kv[1]) : "");
            }
        }
        return query;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** RFC 3986 percent-encoding, as OAuth 1 asks. */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String eTag, String json) throws IOException {
        if (eTag != null) {
            exchange.getResponseHeaders().add("ETag", eTag);
        }
        if (json == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
