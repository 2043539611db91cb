/*
 * Stand-in for the app's backend (the real server can't be had): what every domain shares -
 * the views that turn stored rows into the app's bean shapes, user messages, feed items and
 * gold rewards.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

abstract class Domain {

    final StubServer server;
    final Store db;

    Domain(StubServer server) {
        this.server = server;
        this.db = server.db;
    }

    void on(String path, StubServer.Handler h) {
        server.on(path, h);
    }

    static int i(JsonObject o, String k) {
        return Store.i(o, k);
    }

    static String s(JsonObject o, String k) {
        return Store.s(o, k);
    }

    /** The caller's id; 401 when not logged in. */
    static int myId(Req r) {
        return i(r.me(), "id");
    }

    JsonObject need(String table, int id) {
        JsonObject o = db.get(table, id);
        if (o == null) throw new Req.Fail(404, "内容不存在");
        return o;
    }

    /** Keeps an uploaded part and returns its URL. */
    String upload(Req r, String part) {
        if (!r.files.containsKey(part)) throw new Req.Fail(Req.ERROR, "没有文件");
        return server.keep(r.fileNames.get(part), r.files.get(part));
    }

    /** A work's mini-program code (WeChat's, not to be had here): a plain solid picture, kept and served as a file. */
    String code(JsonObject w) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "png", out);
            return server.keep("code" + i(w, "id") + ".png", out.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static List<JsonObject> map(List<JsonObject> rows, Function<JsonObject, JsonObject> f) {
        return rows.stream().map(f).collect(Collectors.toList());
    }

    /** Newest first (by id, the order rows were made). */
    static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingInt((JsonObject o) -> i(o, "id")).reversed());
        return out;
    }

    static List<JsonObject> by(List<JsonObject> rows, String field) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingInt((JsonObject o) -> i(o, field)).reversed());
        return out;
    }

    List<JsonObject> rows(String table, List<Integer> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids) {
            JsonObject o = db.get(table, id);
            if (o != null) out.add(o);
        }
        return out;
    }

    static List<Integer> reversed(List<Integer> ids) {
        List<Integer> out = new ArrayList<>(ids);
        Collections.reverse(out);
        return out;
    }

    static JsonObject with(JsonObject row, Object... kv) {
        JsonObject o = Json.copy(row);
        JsonObject add = Json.o(kv);
        for (String k : add.keySet()) o.add(k, add.get(k));
        return o;
    }

    // ---- users ----

    /** Follow relation as the app codes it: 0 none, 1 I follow them, 2 they follow me, 3 both, 4 myself. */
    int relation(int me, int other) {
        if (me == 0) return 0;
        if (me == other) return 4;
        return (db.rel("follow", me, other) ? 1 : 0) + (db.rel("follow", other, me) ? 2 : 0);
    }

    /** The User / UserBase bean. */
    JsonObject user(JsonObject u) {
        int id = i(u, "id");
        List<JsonObject> works = db.where("works", "userId", id);
        return with(u,
                "followeeCount", db.targets("follow", id).size(),
                "followerCount", db.users("follow", id).size(),
                "workCount", works.size(),
                "likeCount", works.stream().mapToInt(w -> i(w, "likeCount")).sum(),
                "listenedCount", works.stream().mapToInt(w -> i(w, "listenCount")).sum(),
                "likeStoryCount", db.targets("likeStory", id).size(),
                "badgeNum", db.targets("badge", id).size(),
                "isVip", vip(u) ? 1 : 0);
    }

    static boolean vip(JsonObject u) {
        String end = s(u, "vipEndTime");
        return end != null && end.compareTo(Store.now()) > 0;
    }

    /** The UserBaseVo / UserBaseFollowBabyVo / UserDisplay bean, as seen by the caller. */
    JsonObject vo(JsonObject u, Req r) {
        if (u == null) return null;
        JsonObject full = user(u);
        int id = i(u, "id");
        JsonObject baby = null;
        for (JsonObject b : db.where("babies", "parentId", id)) if (i(b, "selected") == 1) baby = b;
        return Json.o("id", id, "nickname", s(u, "nickname"), "headImgUrl", s(u, "headImgUrl"), "sex", s(u, "sex"),
                "signature", s(u, "signature"), "isVip", full.get("isVip"), "status", relation(r.meId(), id),
                "followeeCount", full.get("followeeCount"), "followerCount", full.get("followerCount"),
                "workCount", full.get("workCount"), "likeCount", full.get("likeCount"), "baby", baby);
    }

    JsonObject vo(int userId, Req r) {
        return userId == 0 ? null : vo(db.get("users", userId), r);
    }

    // ---- stories, works, tags ----

    JsonObject story(JsonObject st, Req r) {
        int id = i(st, "id");
        JsonObject o = with(st,
                "like", db.rel("likeStory", r.meId(), id),
                "read", db.rel("readStory", r.meId(), id),
                "tellCount", db.where("works", "storyId", id).size(),
                "newTagList", map(rows("tags", Store.ints(st, "tagIds")), t -> tag(t, r)));
        JsonObject author = db.get("users", i(st, "userId"));
        if (author != null) {
            o.addProperty("username", s(author, "nickname"));
            o.addProperty("headImgUrl", s(author, "headImgUrl"));
        }
        return o;
    }

    JsonObject works(JsonObject w, Req r) {
        int id = i(w, "id");
        JsonObject o = with(w,
                "like", db.rel("likeWorks", r.meId(), id),
                "tagList", map(rows("tags", Store.ints(w, "tagIds")), t -> tag(t, r)),
                "workTagList", rows("workTags", Store.ints(w, "workTagIds")));
        JsonObject author = db.get("users", i(w, "userId"));
        if (author != null) {
            o.addProperty("username", s(author, "nickname"));
            o.addProperty("headImgUrl", s(author, "headImgUrl"));
        }
        JsonObject st = db.get("stories", i(w, "storyId"));
        if (st != null && (s(w, "storyTitle") == null || s(w, "storyTitle").isEmpty())) o.addProperty("storyTitle", s(st, "title"));
        if (st != null && (s(w, "coverUrl") == null || s(w, "coverUrl").isEmpty())) o.addProperty("coverUrl", s(st, "coverUrl"));
        return o;
    }

    /** The TagRelation bean (also read as StoryTag); the tag page reads a followed tag as collect_status 2. */
    JsonObject tag(JsonObject t, Req r) {
        int id = i(t, "id");
        return with(t, "valid", 1,
                "collect_status", db.rel("collectTag", r.meId(), id) ? 2 : 0,
                "workNum", db.where("works", w -> Store.ints(w, "tagIds").contains(id)).size());
    }

    List<JsonObject> publicWorks() {
        return db.where("works", w -> !"0".equals(s(w, "valid")));
    }

    // ---- messages, feed, gold ----

    /** FeedContent: who did it and the typed data, as the app parses a message/feed `content`. */
    JsonObject feedContent(JsonObject from, JsonElement data) {
        return Json.o("data", data == null ? JsonNull.INSTANCE : data,
                "userName", s(from, "nickname"), "userId", i(from, "id"), "headImgUrl", s(from, "headImgUrl"),
                "time", Store.now(), "vip", from != null && vip(from),
                "readLeader", from != null && i(from, "verifyStatus") == 1, "readLeaderSex", s(from, "sex"));
    }

    /** A user message (UserMessage) to `to` about something `from` did. */
    void message(int to, JsonObject from, String type, JsonElement data) {
        if (to == 0 || from != null && i(from, "id") == to) return;
        JsonObject m = db.add("messages", Json.o("fid", from == null ? 0 : i(from, "id"), "tid", to, "type", type,
                "content", feedContent(from, data).toString(), "isRead", false, "weight", 0));
        m.addProperty("mid", i(m, "id"));
    }

    /** A feed item (Feed) that followers and the home feed show. */
    void feed(JsonObject from, String type, JsonElement data) {
        db.add("feeds", Json.o("fid", i(from, "id"), "type", type, "time", Store.now(),
                "content", feedContent(from, data).toString()));
    }

    /** Gives the gold the catalogue's rule for this action grants, and shows it in the reply. */
    void reward(Req r, JsonObject user, String type, int relativeId) {
        JsonObject rule = db.find("goldRules", "type", type);
        if (rule == null || user == null) return;
        int status = i(rule, "status");
        JsonObject bill = db.add("goldBills", Json.o("amount", i(rule, "amount"), "userId", i(user, "id"),
                "prompt", s(rule, "prompt"), "description", s(rule, "description"), "des", s(rule, "description"),
                "type", type, "relativeId", relativeId, "relativeUserId", 0, "status", status, "taskId", i(rule, "taskId")));
        if (status != 1) Store.inc(user, "gold", i(rule, "amount"));
        r.goldBills.add(bill);
    }

    /** Takes gold from a user; not enough gold is "not paid" (status 3). */
    void spend(JsonObject user, int amount, String type, int relativeId, int relativeUserId, String description) {
        if (i(user, "gold") < amount) throw new Req.Fail(3, "饼干不足");
        Store.inc(user, "gold", -amount);
        db.add("goldBills", Json.o("amount", -amount, "userId", i(user, "id"), "description", description,
                "des", description, "type", type, "relativeId", relativeId, "relativeUserId", relativeUserId, "status", 0));
    }

    static JsonArray strings(List<String> items) {
        return Json.list(items);
    }
}
