/*
 * Stand-in for the app's API server (the hosts in ApiPaths), which can't be had here. It answers
 * the app's API paths from in-memory data seeded from data.json (see Api), and on the same port
 * serves its media files, the agreement/web pages, an OSS-style upload route (PUT /oss/BUCKET/KEY
 * or path-style PUT /BUCKET/KEY), the mobilelog collection route (/log.gif) and the ad SDK's
 * routes. Loopback only; a test source root, not packaged with the app.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static final List<String> LOGS = Collections.synchronizedList(new ArrayList<String>());
    static final List<String> AD_LOGS = Collections.synchronizedList(new ArrayList<String>());
    static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    static final List<Map<String, String>> REPORTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());
    static volatile boolean adsDown;
    static volatile String mqttHost;
    static volatile int mqttPort;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    private final Object lock = new Object();
    private Api api;
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        api = new Api(base);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        log("listening on " + base);
    }

    /** Starts a server with fresh seed data on 127.0.0.1; port 0 takes any free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    /**
     * Back to the seed state: the data read again from data.json; sessions, SMS codes, received
     * logs, ad logs, uploads, requests and reports and the test switches (ads down, MQTT broker)
     * cleared.
     */
    public void reset() {
        synchronized (lock) {
            api = new Api(base);
        }
        CODES.clear();
        LOGS.clear();
        AD_LOGS.clear();
        UPLOADS.clear();
        REPORTS.clear();
        REQUESTS.clear();
        adsDown = false;
        mqttHost = null;
        mqttPort = 0;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for the app's setting, the system property videonews.server. */
    public String getBaseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code made by /v1/getVerCode.msp for this phone number (null if none). */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    /** The "data" values received on /log.gif, in arrival order. */
    public static List<String> receivedLogs() {
        return new ArrayList<>(LOGS);
    }

    /** Ad SDK logs posted to /ad/log and hits on the ad tracking links. */
    public static List<String> receivedAdLogs() {
        return new ArrayList<>(AD_LOGS);
    }

    /** While down, the ad routes (/loading, /ad/...) answer 503. */
    public static void setAdsDown(boolean down) {
        adsDown = down;
    }

    /** The MQTT broker that in-video ad replies name (as "mqtt": host, port, topic); null host = none. */
    public static void setMqttBroker(String host, int port) {
        mqttHost = host;
        mqttPort = port;
    }

    /** Reviews an uploaded video as the site's staff do: sets its status ("4" published, "5" rejected) and audit message. */
    public void review(String ugcContId, String status, String auditMsg) {
        synchronized (lock) {
            api.review(ugcContId, status, auditMsg);
        }
    }

    /** The API calls (.msp and /jsp/ paths) received, as request URIs (path?query), in arrival order. */
    public static List<String> requests() {
        return new ArrayList<>(REQUESTS);
    }

    /** Uploaded objects by "bucket/key". */
    public static Map<String, byte[]> uploads() {
        return new LinkedHashMap<>(UPLOADS);
    }

    /** Reports received on /v1/addReport.msp (their parameters plus userId). */
    public static List<Map<String, String>> reports() {
        return new ArrayList<>(REPORTS);
    }

    static void log(String line) {
        System.out.println("[ApiServer] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            if (path.endsWith(".msp") || path.startsWith("/jsp/")) {
                REQUESTS.add(ex.getRequestURI().toString());
                Api.Req q = new Api.Req(path, params, ex.getRequestHeaders().getFirst("X-Client-ID"),
                        cookie(ex.getRequestHeaders().getFirst("Cookie"), "token"),
                        ex.getRequestHeaders().getFirst("X-Serial-Num"), ex.getRequestHeaders().getFirst("X-Client-Hash"));
                JsonObject reply;
                synchronized (lock) {
                    reply = api.call(q);
                }
                if (q.setCookie != null) {
                    ex.getResponseHeaders().add("Set-Cookie", q.setCookie);
                }
                send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/oss/") || ex.getRequestMethod().equals("PUT") || UPLOADS.containsKey(path.substring(1))) {
                oss(ex, path.substring(path.startsWith("/oss/") ? 5 : 1), body);
            } else if (path.equals("/log.gif")) {
                String data = params.containsKey("data") ? params.get("data") : new String(body, StandardCharsets.UTF_8);
                LOGS.add(data);
                send(ex, 200, "image/gif", media("log.gif"));
            } else if (path.startsWith("/media/")) {
                byte[] file = media(path.substring(path.lastIndexOf('/') + 1));
                send(ex, file == null ? 404 : 200, path.endsWith(".mp4") ? "video/mp4"
                        : path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "image/png", file);
            } else if (path.equals("/loading") || path.startsWith("/ad/")) {
                boolean down = adsDown;
                String text = null;
                if (!down) {
                    synchronized (lock) {
                        text = api.ad(path, params, new String(body, StandardCharsets.UTF_8));
                    }
                }
                send(ex, down ? 503 : text == null ? 404 : 200, path.endsWith(".lua") ? "text/plain;charset=utf-8"
                        : "application/json;charset=utf-8", text == null ? null : text.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/webview/") || path.startsWith("/page/") || path.startsWith("/post_")) {
                String html;
                synchronized (lock) {
                    html = api.page(path, params);
                }
                send(ex, html == null ? 404 : 200, "text/html;charset=utf-8",
                        html == null ? null : html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", null);
            }
        } catch (RuntimeException e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void oss(HttpExchange ex, String object, byte[] body) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("PUT") || method.equals("POST")) {
            UPLOADS.put(object, body);
            log("stored upload " + object + " (" + body.length + " bytes)");
            ex.getResponseHeaders().add("ETag", "\"" + Api.md5(body).toUpperCase(Locale.ROOT) + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", Integer.toHexString(object.hashCode()));
            ex.getResponseHeaders().add("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
            send(ex, 200, "text/plain", new byte[0]);
        } else if (method.equals("DELETE")) {
            UPLOADS.remove(object);
            send(ex, 204, "text/plain", null);
        } else {
            byte[] data = UPLOADS.get(object);
            send(ex, data == null ? 404 : 200, object.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", data);
        }
    }

    /** CRC-64/XZ (ECMA-182, reflected), the checksum OSS reports for an uploaded object. */
    private static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc >>> 1) ^ (-(crc & 1) & 0xC96C5795D7870F42L);
            }
        }
        return ~crc;
    }

    private byte[] media(String name) {
        if (!name.endsWith(".png") && !name.endsWith(".mp4") && !name.endsWith(".gif") && !name.endsWith(".m3u8")) {
            return null;
        }
        return media.computeIfAbsent(name, n -> n.endsWith(".png") ? Media.png(n) : n.endsWith(".mp4") ? Media.mp4(n)
                : n.endsWith(".m3u8") ? Media.m3u8(n) : Media.gif());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = body == null || body.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!key.isEmpty()) {
                map.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String cookie(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith(name + "=")) {
                String v = p.substring(name.length() + 1);
                return v.isEmpty() ? null : v;
            }
        }
        return null;
    }

    /** Command line: port as the first argument or -Dserver.port (default 8090; 0 = any free port). */
    public static void main(String[] args) throws InterruptedException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "8090"));
        ApiServer server = start(port);
        log("start the app with -Dvideonews.server=" + server.getBaseUrl());
        Thread.currentThread().join();
    }
}
