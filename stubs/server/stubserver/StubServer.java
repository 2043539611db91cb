/*
 * Stand-in for the app's backend (the real server can't be had): a small HTTP server on
 * 127.0.0.1 that answers the endpoints the app calls in the app's HttpBean envelope, keeps what
 * it is given in memory, and also plays the OSS bucket (PUT an object, GET it back).
 * Start: java stubserver.StubServer <port> [data file]
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    final Store db = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    /** Stored files: OSS objects by their path (/bucket/key) and files uploaded to /user/... */
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    final Users users;
    final Reviews reviews;
    final Money money;

    private StubServer(int port, Path data) throws IOException {
        if (data != null) db.load(data);
        users = new Users(this);
        new Stories(this);
        new Works(this);
        reviews = new Reviews(this);
        new Social(this);
        money = new Money(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port, Path dataFileOrNull) throws IOException {
        return new StubServer(port, dataFileOrNull);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    /** The last SMS code sent to a phone number (also printed to the log). */
    public String sentCode(String mobile) {
        return users.codes.get(mobile);
    }

    /** Logs a user of the data in as the app's login does and gives the access token. */
    public String signIn(int userId) {
        synchronized (db) {
            return users.token(userId);
        }
    }

    /** The reports users sent on reviews (kind, reviewId, userId, reason), as JSON. */
    public String reports() {
        synchronized (db) {
            return db.t("reports").toString();
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("[stub-server] stand-in backend listening on " + s.baseUrl() + " (port " + s.port() + ")");
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = Req.readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            Handler h = routes.get(path);
            if (h == null && !path.startsWith("/user/") && !path.startsWith("/auth/")) {
                // the OSS SDK asks for "//key" at an address endpoint: the object's path is the key
                bucket(ex, "/" + ex.getRequestURI().getRawPath().replaceFirst("^/+", ""), body);
                return;
            }
            Req r = new Req(ex, body);
            int status = 1;
            String mes = null;
            Object obj;
            synchronized (db) {
                try {
                    r.user = users.byToken(r.token);
                    versionCheck(ex);
                    if (h == null) throw new Req.Fail(404, "no such endpoint: " + path);
                    obj = h.handle(r);
                    if (obj == null) throw new Req.Fail(404, "内容不存在");
                } catch (Req.Fail f) {
                    status = f.status;
                    mes = f.getMessage();
                    obj = f.obj;
                } catch (Exception e) {
                    log(ex.getRequestMethod() + " " + path + " failed: " + e);
                    status = 500;
                    mes = String.valueOf(e.getMessage());
                    obj = null;
                }
            }
            JsonObject reply = Json.o("status", status, "type", "json", "obj", obj, "errorMes", mes, "count", r.count,
                    "badgeList", r.badges, "userGoldBillList", r.goldBills);
            send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("bad request " + ex.getRequestURI() + ": " + e);
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A client older than the catalogue's app.minVersionCode (header versionCode) gets status 9. */
    private void versionCheck(HttpExchange ex) {
        JsonObject app = db.settings.has("app") ? db.settings.getAsJsonObject("app") : null;
        String code = ex.getRequestHeaders().getFirst("versionCode");
        if (app != null && code != null && Store.i(app, "minVersionCode") > Integer.parseInt(code.trim())) {
            throw new Req.Fail(9, Store.s(app, "versionErrorMes"));
        }
    }

    /** The OSS bucket: PUT stores an object under its path, GET/HEAD serve it back. */
    private void bucket(HttpExchange ex, String path, byte[] body) throws IOException {
        String m = ex.getRequestMethod();
        if ("PUT".equals(m) || "POST".equals(m)) {
            objects.put(path, body);
            log("bucket keeps " + path);
            ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
            send(ex, 200, null, new byte[0]);
        } else if ("DELETE".equals(m)) {
            objects.remove(path);
            send(ex, 204, null, null);
        } else {
            byte[] data = objects.get(path);
            if (data == null) {
                send(ex, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
                return;
            }
            ex.getResponseHeaders().add("ETag", "\"" + md5(data) + "\"");
            send(ex, 200, contentType(path), "HEAD".equals(m) ? null : data);
        }
    }

    /** Keeps an uploaded file and returns the URL it is served from. */
    String keep(String name, byte[] data) {
        String path = "/files/" + Long.toHexString(System.nanoTime()) + "/" + (name == null ? "file" : name);
        objects.put(path, data);
        return baseUrl() + path.substring(1);
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
