/*
 * Stand-in for the app's backend (the real server can't be had): one request as the app sends it
 * (query string, form fields, repeated keys, multipart parts), the caller's user, and what the
 * reply carries besides obj (count, gold bills).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    /** A failed call: answered with HTTP 200 and this body status (401, 3, 9, ...). */
    static final class Fail extends RuntimeException {
        final int status;
        final Object obj;

        Fail(int status, String message) {
            this(status, message, null);
        }

        Fail(int status, String message, Object obj) {
            super(message);
            this.status = status;
            this.obj = obj;
        }
    }

    static final int ERROR = 0;

    final String method;
    final String path;
    final String token;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> fileNames = new LinkedHashMap<>();
    JsonObject user;
    int count;
    final JsonArray goldBills = new JsonArray();
    final JsonArray badges = new JsonArray();
    final byte[] body;

    Req(HttpExchange ex, byte[] body) {
        this.body = body;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        parse(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        String t = ex.getRequestHeaders().getFirst("Authorization");
        if (t == null) t = ex.getRequestHeaders().getFirst("accessToken");
        if (t == null) t = s("accessToken");
        token = t == null ? null : t.replaceFirst("^Bearer ", "");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void parse(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void multipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = attr(headers, "name");
            if (name == null) continue;
            String file = attr(headers, "filename");
            if (file != null) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                fileNames.put(name, file);
            } else {
                params.computeIfAbsent(name, x -> new ArrayList<>())
                        .add(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) at = headers.indexOf(";" + key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    // ---- parameters ----

    boolean has(String k) {
        return params.containsKey(k);
    }

    String s(String k) {
        List<String> v = params.get(k);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    String s(String k, String def) {
        String v = s(k);
        return v == null ? def : v;
    }

    int i(String k) {
        return i(k, 0);
    }

    int i(String k, int def) {
        String v = s(k);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** All values of a key: repeated keys, "key[]" keys, a JSON array or a CSV in one value. */
    List<String> all(String k) {
        List<String> raw = new ArrayList<>();
        if (params.containsKey(k)) raw.addAll(params.get(k));
        if (params.containsKey(k + "[]")) raw.addAll(params.get(k + "[]"));
        List<String> out = new ArrayList<>();
        for (String v : raw) {
            JsonElement json = v.startsWith("[") ? Json.parse(v) : null;
            if (json != null && json.isJsonArray()) {
                for (JsonElement e : json.getAsJsonArray()) out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            } else if (v.contains(",") && v.matches("[0-9, ]+")) {
                for (String x : v.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
            } else if (!v.isEmpty()) {
                out.add(v);
            }
        }
        return out;
    }

    List<Integer> ints(String k) {
        List<Integer> out = new ArrayList<>();
        for (String v : all(k)) out.add((int) Double.parseDouble(v));
        return out;
    }

    // ---- caller ----

    JsonObject me() {
        if (user == null) throw new Fail(401, "登录已过期，请重新登录");
        return user;
    }

    int meId() {
        return user == null ? 0 : Store.i(user, "id");
    }

    /** One page of a list: page/pageSize (0-based page) or offset/limit; count = the whole size. */
    <T> List<T> page(List<T> all) {
        count = all.size();
        int from, size;
        if (has("pageSize")) {
            size = i("pageSize");
            from = i("page") * size;
        } else if (has("limit")) {
            size = i("limit");
            from = i("offset");
        } else {
            return all;
        }
        if (from >= all.size() || size <= 0) return new ArrayList<>();
        return new ArrayList<>(all.subList(Math.max(0, from), Math.min(all.size(), from + size)));
    }
}
