/*
 * Stand-in for the app's backend (the real server can't be had): users - SMS-code and WeChat
 * login with a token per login, profile, follows, babies and the reading-leader programme.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Serves the user endpoints the app calls: login by SMS code, WeChat code or device id, profile
 * edits, follows, babies, the personality-test result and the reading-leader points and foundation
 * bills. Each handler is registered in the constructor and works on the shared Store rows, apart
 * from the SMS codes and login tokens, which are kept only in this object's maps. A code is six
 * random digits and is removed once it matches, so it works for one login only. A login finds or
 * adds the user row, maps a new random token to its id (byToken reads this on each request),
 * records today's attendance and gives the daily login reward once a day. Points, levels,
 * foundation balances and continuous login days are not stored; they are summed again from the
 * bill and attendance rows on every call.
 */
final class Users extends Domain {

    final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Users(StubServer server) {
        super(server);
        on("/user/getVerifyCodeByMobile", r -> Json.o("mobile", sendCode(r.s("mobile"))));
        on("/user/getVerifyCodeByMobileWithBindWeChat", r -> sendCode(r.s("mobile")) != null);
        on("/user/loginByShortMessage", this::loginByCode);
        on("/user/v3/loginByShortMessage", this::loginByCode);
        on("/user/v3/loginByWeChat", r -> login(r, user("wxCode", r.s("code")), r.s("deviceToken")));
        on("/user/guestLogin", r -> login(r, user("deviceId", r.s("deviceId")), null));
        on("/user/refreshToken", r -> tokens.containsKey(r.s("accessToken")));
        on("/user/confirmVerifyCodeWithBindMobile", r -> {
            checkCode(r.s("mobile"), r.s("verifyCode"));
            r.me().addProperty("mobile", r.s("mobile"));
            return true;
        });
        on("/user/fillUserSelfInfo", r -> {
            JsonObject me = r.me();
            set(me, r, "nickname", "headImgUrl");
            return loginVo(me, r.token, false);
        });
        on("/user/perfectUserInformation", r -> set(r.me(), r, "sex", "birthday", "city", "signature"));
        on("/user/updateUserSelfInfo", r -> set(r.me(), r, "nickname", "headImgUrl", "sex", "company", "signature", "birthday", "city"));
        on("/user/checkUniqueNickname", r -> {
            String name = r.s("nickname");
            if (!taken(name, r.meId())) return new JsonArray();
            List<String> free = new ArrayList<>();
            for (int n = 1; free.size() < 3; n++) if (!taken(name + n, r.meId())) free.add(name + n);
            throw new Req.Fail(Req.ERROR, "该昵称已被注册", free);
        });
        on("/user/fillInInvitationCode", r -> {
            JsonObject leader = db.find("users", "inviteCode", r.s("invitationCode"));
            if (leader == null || i(leader, "id") == r.meId()) throw new Req.Fail(Req.ERROR, "邀请码无效");
            r.me().addProperty("invitedBy", i(leader, "id"));
            r.me().addProperty("inviteTime", Store.now());
            return true;
        });
        on("/user/isOldUser", r -> s(r.me(), "nickname") != null);
        on("/user/getUserSelfInfo", r -> user(r.me()));
        on("/user/getUserBaseInfo", r -> user(need("users", r.i("userId"))));
        on("/user/getListenCount", r -> db.where("listens", "userId", myId(r)).size());
        on("/user/getCurrentCount", r -> listensOn(r.meId(), Store.today()));
        on("/user/getHistoryMaxCount", r -> db.where("listens", "userId", myId(r)).stream()
                .collect(Collectors.groupingBy(o -> s(o, "createTime").substring(0, 10), Collectors.counting()))
                .values().stream().mapToLong(Long::longValue).max().orElse(0));
        on("/user/getTotalRecordTime", r -> String.valueOf(db.where("works", "userId", myId(r)).stream()
                .mapToDouble(w -> seconds(s(w, "duration"))).sum()));
        on("/user/getInterestingUsers", r -> map(db.where("users", u -> s(u, "nickname") != null
                && relation(r.meId(), i(u, "id")) % 2 == 0 && i(u, "id") != r.meId()), u -> vo(u, r)));
        on("/user/getPopularUserListByPage", r -> r.page(map(popular(), u -> vo(u, r))));
        on("/user/getUserByFuzzyQuery", r -> map(db.where("users", u -> contains(s(u, "nickname"), r.s("query"))), u -> vo(u, r)));

        // follows (the app has no service interface for these; paths agreed with NetFollowHandler)
        on("/user/follow", r -> follow(r, true));
        on("/user/unfollow", r -> follow(r, false));
        on("/user/getFollowingStatus", r -> relation(myId(r), r.i("userId")));
        on("/user/getFolloweeListByUserId", r -> r.page(map(rows("users", reversed(db.targets("follow", r.i("userId")))), u -> vo(u, r))));
        on("/user/getFollowerListByUserId", r -> r.page(map(rows("users", reversed(db.users("follow", r.i("userId")))), u -> vo(u, r))));

        // babies
        on("/user/getBabyListByParentId", r -> map(db.where("babies", "parentId", r.i("userId")), this::baby));
        on("/user/addBaby", r -> {
            // the app takes the added baby as the current one (AddBabyActivity: 更改全局baby)
            for (JsonObject old : db.where("babies", "parentId", myId(r))) old.addProperty("selected", 0);
            JsonObject b = db.add("babies", Json.o("parentId", r.meId(), "selected", 1));
            setBaby(b, r);
            return baby(b);
        });
        on("/user/updateBaby", r -> setBaby(myBaby(r, r.i("babyId")), r));
        on("/user/deleteBaby", r -> db.remove("babies", i(myBaby(r, r.i("babyId")), "id")));
        on("/user/getBabyById", r -> baby(need("babies", r.i("babyId"))));
        on("/user/getSelectedBaby", r -> {
            for (JsonObject b : db.where("babies", "parentId", r.i("parentId"))) if (i(b, "selected") == 1) return baby(b);
            return null;
        });
        on("/user/selectBaby", r -> {
            myBaby(r, r.i("id"));
            for (JsonObject b : db.where("babies", "parentId", r.meId())) b.addProperty("selected", i(b, "id") == r.i("id") ? 1 : 0);
            return true;
        });
        // the personality test: the tags of my current baby's latest answer to each question pick the works recommended
        on("/user/getTestResult", r -> {
            JsonObject baby = db.where("babies", b -> i(b, "parentId") == r.meId() && i(b, "selected") == 1).stream().findFirst().orElse(null);
            Map<Integer, JsonObject> latest = new HashMap<>();
            for (JsonObject a : db.where("userAnswers", a -> i(a, "userId") == r.meId() && baby != null && i(a, "babyId") == i(baby, "id"))) latest.put(i(a, "questionId"), a);
            Set<Integer> tags = new LinkedHashSet<>();
            for (JsonObject a : latest.values()) {
                for (JsonElement chosen : JsonParser.parseString(s(a, "content")).getAsJsonArray()) {
                    for (JsonElement t : JsonParser.parseString(s(chosen.getAsJsonObject(), "tagId")).getAsJsonArray()) tags.add(t.getAsInt());
                }
            }
            return Json.o("desc", rows("tags", new ArrayList<>(tags)).stream().map(t -> s(t, "content")).collect(Collectors.joining("、")),
                    "worksList", map(db.where("works", w -> Store.ints(w, "tagIds").stream().anyMatch(tags::contains)),
                            w -> Json.o("works", works(w, r), "isCollection", db.rel("likeStory", r.meId(), i(w, "storyId")))));
        });

        // reading leader ("spark")
        on("/user/readingLeader/getVerifyStatus", r -> r.me().has("verifyStatus") ? i(r.me(), "verifyStatus") : -1);
        on("/user/readingLeader/isReadingLeader", r -> i(need("users", r.i("userId")), "verifyStatus") == 1);
        on("/user/readingLeader/apply", r -> {
            JsonObject me = r.me();
            set(me, r, "cnName", "sex", "birthday", "location", "mobile", "occupation", "profile", "reason");
            me.addProperty("verifyStatus", 0);
            return true;
        });
        on("/user/readingLeader/reApply", r -> {
            r.me().addProperty("verifyStatus", -1);
            return true;
        });
        on("/user/readingLeader/getSelfInviteCode", r -> inviteCode(r.me()));
        on("/user/readingLeader/getOnesApplyRequirement", r -> requirement(need("users", r.i("userId"))));
        on("/user/readingLeader/getInvitedUserByPage", r -> r.page(map(db.where("users", "invitedBy", myId(r)),
                u -> Json.o("level", level(points(i(u, "id"))), "pointCount", points(i(u, "id")), "userBase", user(u)))));
        on("/user/readingLeader/getOnesLeader", r -> user(need("users", i(need("users", r.i("userId")), "invitedBy"))));
        on("/user/readingLeader/getLevelSetting", r -> Json.o("levelList", levels()));
        on("/user/readingLeader/getOnesPointAndLevelInfo", r -> {
            JsonObject u = need("users", r.i("userId"));
            int points = points(i(u, "id"));
            return Json.o("userBase", user(u), "leadedUser", Json.o("id", i(u, "id"), "leaderId", i(u, "invitedBy"),
                    "inviteCode", inviteCode(u), "inviteTime", s(u, "inviteTime"), "level", level(points), "pointCount", points,
                    "createTime", s(u, "createTime"), "updateTime", Store.now()));
        });
        on("/user/readingLeader/getPointBillsByPage", r -> r.page(newest(db.where("pointBills", "userId", myId(r)))));
        on("/user/readingLeader/byPage", r -> r.page(db.where("users", "invitedBy", myId(r))).size());
        on("/user/readingLeader/shareCallBack", r -> {
            JsonObject rule = db.find("pointRules", "type", r.s("type"));
            db.add("pointBills", Json.o("userId", myId(r), "amount", i(rule, "amount"), "type", r.s("type"),
                    "detail", s(rule, "detail"), "relativeId", 0));
            return true;
        });
        on("/user/readingLeader/applyPresentation", r -> {
            db.add("foundationBills", Json.o("userId", myId(r), "amount", -foundation(r.meId(), ""), "detail", "兑换阅读基金"));
            return true;
        });
        on("/user/readingLeader/getFoundationCount", r -> foundation(myId(r), ""));
        on("/user/readingLeader/getFoundationMonthBill", r -> {
            int month = foundation(myId(r), Store.today().substring(0, 7));
            return Json.o("curFoundationCount", month, "foundationBalance", foundation(r.meId(), ""),
                    "itemList", map(levels(), l -> {
                        int users = db.where("users", u -> i(u, "invitedBy") == r.meId() && level(points(i(u, "id"))) == i(l, "level")).size();
                        return Json.o("level", l.get("level"), "amount", users, "totalFoundation", users * i(l, "rewardCount"));
                    }));
        });
        on("/user/readingLeader/getFoundationBills", r -> r.page(db.where("foundationBills", "userId", myId(r)).stream()
                .collect(Collectors.groupingBy(b -> s(b, "createTime").substring(0, 7))).entrySet().stream()
                .sorted(Map.Entry.<String, List<JsonObject>>comparingByKey().reversed())
                .map(e -> Json.o("dateKey", e.getKey(), "presentation", e.getValue().stream().mapToInt(b -> Math.max(0, -i(b, "amount"))).sum(),
                        "total", e.getValue().stream().mapToInt(b -> Math.max(0, i(b, "amount"))).sum())).collect(Collectors.toList())));
        on("/user/readingLeader/getFoundationBillsByPage", r -> r.page(newest(db.where("foundationBills", "userId", myId(r)))));
        on("/user/readingLeader/getMonthBillDaily", r -> newest(db.where("foundationBills", b -> i(b, "userId") == myId(r)
                && s(b, "createTime").startsWith(r.s("dateKey", "")))));
    }

    JsonObject byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : db.get("users", id);
    }

    // ---- login ----

    private String sendCode(String mobile) {
        if (mobile == null || mobile.isEmpty()) throw new Req.Fail(Req.ERROR, "请输入手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        server.log("SMS code for " + mobile + ": " + code);
        return mobile;
    }

    private void checkCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) throw new Req.Fail(Req.ERROR, "验证码错误");
        codes.remove(mobile);
    }

    private Object loginByCode(Req r) {
        checkCode(r.s("mobile"), r.s("verifyCode"));
        return login(r, user("mobile", r.s("mobile")), r.s("deviceToken"));
    }

    /** The user known by this key, or a new one. */
    private JsonObject user(String key, String value) {
        if (value == null || value.isEmpty()) throw new Req.Fail(Req.ERROR, "登录失败");
        JsonObject u = db.find("users", key, value);
        return u != null ? u : db.add("users", Json.o(key, value, "gold", 0));
    }

    String token(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    private Object login(Req r, JsonObject u, String deviceToken) {
        String token = token(i(u, "id"));
        if (deviceToken != null) u.addProperty("deviceToken", deviceToken);
        r.user = u;
        attend(r, u);
        return loginVo(u, token, s(u, "nickname") == null);
    }

    private JsonObject loginVo(JsonObject u, String token, boolean isNew) {
        return Json.o("id", i(u, "id"), "accessToken", token, "powerCodeList", Store.arr(u, "powerCodeList"),
                "continuousLoginCount", continuousDays(i(u, "id")), "isNewUser", isNew,
                "nickname", s(u, "nickname"), "headImgUrl", s(u, "headImgUrl"));
    }

    /** Marks today as attended (the check-in calendar) and gives the daily login gold once a day. */
    void attend(Req r, JsonObject u) {
        int id = i(u, "id");
        if (db.where("attendance", a -> i(a, "userId") == id && s(a, "createTime").startsWith(Store.today())).isEmpty()) {
            db.add("attendance", Json.o("userId", id));
            reward(r, u, "CONTINUOUS_LOGIN", 0);
        }
    }

    List<String> attendedDays(int userId) {
        return db.where("attendance", "userId", userId).stream().map(a -> s(a, "createTime")).collect(Collectors.toList());
    }

    int continuousDays(int userId) {
        List<String> days = attendedDays(userId).stream().map(d -> d.substring(0, 10)).collect(Collectors.toList());
        java.time.LocalDate day = java.time.LocalDate.now();
        int n = 0;
        while (days.contains(day.toString())) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    private boolean taken(String name, int me) {
        JsonObject u = db.find("users", "nickname", name);
        return u != null && i(u, "id") != me;
    }

    private static boolean set(JsonObject row, Req r, String... fields) {
        for (String f : fields) if (r.has(f)) row.addProperty(f, r.s(f));
        row.addProperty("updateTime", Store.now());
        return true;
    }

    private int listensOn(int userId, String day) {
        return db.where("listens", o -> i(o, "userId") == userId && s(o, "createTime").startsWith(day)).size();
    }

    // a plain number of seconds, or mm:ss (catalogue) or mm'ss" (as the app publishes a work)
    static double seconds(String duration) {
        try {
            double s = 0;
            if (duration != null) for (String part : duration.split("[:'\"]")) s = s * 60 + Double.parseDouble(part);
            return s;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean contains(String text, String query) {
        return text != null && query != null && !query.isEmpty() && text.contains(query);
    }

    List<JsonObject> popular() {
        return db.where("users", u -> s(u, "nickname") != null).stream()
                .sorted((a, b) -> db.users("follow", i(b, "id")).size() - db.users("follow", i(a, "id")).size())
                .collect(Collectors.toList());
    }

    // ---- follows ----

    private Object follow(Req r, boolean on) {
        JsonObject me = r.me();
        JsonObject other = need("users", r.i("userId"));
        if (i(other, "id") == i(me, "id")) throw new Req.Fail(Req.ERROR, "不能关注自己");
        boolean first = db.targets("follow", i(me, "id")).isEmpty();
        if (db.setRel("follow", i(me, "id"), i(other, "id"), on) && on) {
            message(i(other, "id"), me, "NEW_FOLLOWER", vo(me, r));
            if (first) reward(r, me, "FIRST_FOLLOW_OTHERS", i(other, "id"));
        }
        return true;
    }

    // ---- babies ----

    private JsonObject myBaby(Req r, int id) {
        JsonObject b = need("babies", id);
        if (i(b, "parentId") != myId(r)) throw new Req.Fail(Req.ERROR, "不是你的宝宝");
        return b;
    }

    private boolean setBaby(JsonObject b, Req r) {
        return set(b, r, "babyName", "age", "sex", "birthday");
    }

    private JsonObject baby(JsonObject b) {
        return with(b, "age", i(b, "age"), "babyAge", i(b, "age") + "岁");
    }

    // ---- reading leader ----

    private String inviteCode(JsonObject u) {
        if (s(u, "inviteCode") == null) u.addProperty("inviteCode", Integer.toString(100000 + i(u, "id"), 36).toUpperCase());
        return s(u, "inviteCode");
    }

    int points(int userId) {
        return db.where("pointBills", "userId", userId).stream().mapToInt(b -> i(b, "amount")).sum();
    }

    private List<JsonObject> levels() {
        return db.t("levels").stream().sorted((a, b) -> i(a, "level") - i(b, "level")).collect(Collectors.toList());
    }

    private int level(int points) {
        int level = 0;
        for (JsonObject l : levels()) if (points >= i(l, "pointLimit")) level = i(l, "level");
        return level;
    }

    private int foundation(int userId, String monthPrefix) {
        return db.where("foundationBills", b -> i(b, "userId") == userId && s(b, "createTime").startsWith(monthPrefix))
                .stream().mapToInt(b -> i(b, "amount")).sum();
    }

    private JsonObject requirement(JsonObject u) {
        int id = i(u, "id");
        JsonObject actual = Json.o("followerCount", db.users("follow", id).size(), "pointCount", points(id),
                "storyCount", db.where("works", "userId", id).size());
        JsonObject required = db.settings.has("leaderRequirement") ? db.settings.getAsJsonObject("leaderRequirement") : Json.o();
        boolean pass = true;
        for (String k : actual.keySet()) pass &= i(actual, k) >= i(required, k);
        return Json.o("actual", actual, "required", required, "pass", pass, "userBase", user(u));
    }
}
