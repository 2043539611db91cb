/*
 * Stand-in for the app's backend (the real server can't be had): the in-memory store.
 * Every table is a list of JSON rows named after the app's bean fields; relations
 * (likes, follows, collections, ...) are rows of the table "rel".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    /** Top-level objects of the data file (e.g. "app", "levels"), kept as they are. */
    final JsonObject settings = new JsonObject();

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** Loads a data file: each top-level array is a table of rows, anything else a setting. */
    void load(Path file) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement row : e.getValue().getAsJsonArray()) add(e.getKey(), row.getAsJsonObject());
            } else {
                settings.add(e.getKey(), e.getValue());
            }
        }
    }

    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** Adds a row; gives it the next id and its times unless it has them. */
    JsonObject add(String table, JsonObject row) {
        int last = lastIds.getOrDefault(table, 0);
        if (i(row, "id") == 0) row.addProperty("id", ++last);
        lastIds.put(table, Math.max(last, i(row, "id")));
        if (!row.has("createTime")) row.addProperty("createTime", now());
        if (!row.has("updateTime")) row.addProperty("updateTime", s(row, "createTime"));
        t(table).add(row);
        return row;
    }

    JsonObject get(String table, int id) {
        return find(table, "id", id);
    }

    JsonObject find(String table, String field, Object value) {
        for (JsonObject o : t(table)) if (String.valueOf(value).equals(s(o, field))) return o;
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    List<JsonObject> where(String table, String field, Object value) {
        return where(table, o -> String.valueOf(value).equals(s(o, field)));
    }

    boolean remove(String table, int id) {
        return t(table).removeIf(o -> i(o, "id") == id);
    }

    // ---- relations: (kind, userId, targetId) ----

    boolean rel(String kind, int user, int target) {
        return relRow(kind, user, target) != null;
    }

    /** Sets or clears a relation; returns true when that changed something (a like counts once). */
    boolean setRel(String kind, int user, int target, boolean on) {
        JsonObject row = relRow(kind, user, target);
        if (on == (row != null)) return false;
        if (on) add("rel", Json.o("kind", kind, "userId", user, "targetId", target));
        else t("rel").remove(row);
        return true;
    }

    List<Integer> targets(String kind, int user) {
        return where("rel", o -> kind.equals(s(o, "kind")) && i(o, "userId") == user)
                .stream().map(o -> i(o, "targetId")).collect(Collectors.toList());
    }

    List<Integer> users(String kind, int target) {
        return where("rel", o -> kind.equals(s(o, "kind")) && i(o, "targetId") == target)
                .stream().map(o -> i(o, "userId")).collect(Collectors.toList());
    }

    private JsonObject relRow(String kind, int user, int target) {
        for (JsonObject o : t("rel"))
            if (kind.equals(s(o, "kind")) && i(o, "userId") == user && i(o, "targetId") == target) return o;
        return null;
    }

    // ---- field access ----

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean() ? 1 : 0;
        try {
            return (int) e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static List<Integer> ints(JsonObject o, String k) {
        List<Integer> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsInt());
        return out;
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static void inc(JsonObject o, String k, int by) {
        o.addProperty(k, i(o, k) + by);
    }
}
