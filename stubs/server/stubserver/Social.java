/*
 * Stand-in for the app's backend (the real server can't be had): user messages, the feeds, the
 * home and discover pages, check-in, daily posts, badges, baby reading, the questionnaire,
 * uploads, OSS credentials and the app's misc calls (splash, update, feedback, prompts).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.stream.Collectors;

final class Social extends Domain {

    Social(StubServer server) {
        super(server);
        // user messages
        on("/user/getUserMessageByPage", r -> {
            List<String> types = r.all("userMessageTypeList");
            return r.page(newest(db.where("messages", m -> i(m, "tid") == myId(r) && (types.isEmpty() || types.contains(s(m, "type"))))));
        });
        on("/user/readUserMessage", r -> {
            JsonObject m = need("messages", r.i("id"));
            if (i(m, "tid") == myId(r)) m.addProperty("isRead", true);
            return true;
        });
        on("/user/getPopupContent", r -> {
            for (JsonObject p : db.t("popups")) {
                if (db.setRel("popupShown", myId(r), i(p, "id"), true)) return p;
            }
            return null;
        });

        // feeds
        on("/user/getNewFeedListByPage", r -> r.page(map(newest(db.where("feeds", f -> i(f, "tid") == 0 && !notice(f) || i(f, "tid") == r.meId() && r.meId() != 0)), f -> served(f, r))));
        on("/user/feed/getFeedListByPage", r -> {
            List<Integer> following = db.targets("follow", myId(r));
            return r.page(map(newest(db.where("feeds", f -> i(f, "tid") == r.meId()
                    || i(f, "tid") == 0 && !notice(f) && (following.contains(i(f, "fid")) || i(f, "fid") == r.meId()))), f -> served(f, r)));
        });
        on("/user/feed/getSystemNoticeListByPage", r -> r.page(newest(db.where("feeds", this::notice))));

        // home and discover
        on("/user/getNewIndexValue", r -> {
            JsonObject me = r.user;
            if (me != null) server.users.attend(r, me);
            JsonObject plan = me == null ? null : db.find("planUsers", "userId", i(me, "id"));
            JsonObject planRow = plan == null ? null : db.get("plans", i(plan, "planId"));
            return Json.o("loginDay", me == null ? 0 : server.users.continuousDays(i(me, "id")),
                    "records", me == null ? new JsonArray() : Json.list(server.users.attendedDays(i(me, "id"))),
                    "work_count", me == null ? 0 : db.where("works", "userId", i(me, "id")).size(),
                    "verifyStatus", me != null && me.has("verifyStatus") ? i(me, "verifyStatus") : -1,
                    "top_users", map(server.users.popular().stream().limit(10).collect(Collectors.toList()), this::user),
                    "planInfo", planRow == null ? null : Json.o("id", i(planRow, "id"), "headImgUrl", s(me, "headImgUrl"),
                            "list_pic", s(planRow, "listPic"), "plan_name", s(planRow, "planName")));
        });
        on("/user/getSignPageValue", r -> {
            JsonObject me = r.me();
            server.users.attend(r, me);
            List<String> days = server.users.attendedDays(i(me, "id"));
            List<JsonObject> works = db.where("works", "userId", i(me, "id"));
            JsonObject card = db.t("checkInCards").isEmpty() ? null : db.t("checkInCards").get(days.size() % db.t("checkInCards").size());
            return Json.o("loginDay", server.users.continuousDays(i(me, "id")), "records", Json.list(days),
                    "work_count", works.size(), "work_count_year", works.stream().filter(w -> s(w, "createTime").startsWith(Store.today().substring(0, 4))).count(),
                    "bestLogin", bestRun(days), "main_card", card);
        });
        on("/user/getDiscoverPage", r -> Json.o(
                "preList", map(db.where("stories", "recommend", 1), st -> story(st, r)),
                "downTags", map(db.where("tags", "parentId", 0), t -> tag(t, r)),
                "upTags", db.t("topics"),
                "tags", by(map(db.where("tags", t -> i(t, "parentId") != 0), t -> tag(t, r)), "workNum"),
                "bookList", map(db.where("stories", "isSet", 1), st -> story(st, r)),
                "discoveryList", db.t("discoveries"),
                "hotStoryTag", db.where("tags", "hot", true)));
        on("/user/discoveries", r -> {
            List<Integer> exclude = r.ints("excludeIdList");
            return r.page(db.where("discoveries", d -> !exclude.contains(i(d, "id"))));
        });
        on("/user/discovery", r -> db.where("discoveries", "id", r.i("id")));
        on("/user/initImage/getInitImage", r -> db.where("splashImages", o -> i(o, "valid") == 1).stream().findFirst().orElse(null));

        // daily posts
        on("/user/daily/getDailyListByUserIdByPage", r -> r.page(newest(db.where("dailies", d -> i(d, "userId") == r.i("userId") && i(d, "draft") == 0))));
        on("/user/daily/getDailyById", r -> need("dailies", r.i("id")));
        on("/user/daily/deleteDaily", r -> db.t("dailies").removeIf(d -> i(d, "id") == r.i("dailyId") && i(d, "userId") == myId(r)));
        on("/user/daily/v4/publishDaily", r -> {
            JsonObject me = r.me();
            JsonObject d = setDaily(db.add("dailies", Json.o("userId", i(me, "id"), "draft", 0, "readCount", 0)), r);
            feed(me, "NEW_DAILY", d);
            reward(r, me, "PUBLISH_READING_DAILY", i(d, "id"));
            return d;
        });
        on("/user/daily/publishDraftDaily", r -> {
            JsonObject d = draft(r);
            return setDaily(d != null ? d : db.add("dailies", Json.o("userId", myId(r), "draft", 1, "readCount", 0)), r);
        });
        on("/user/daily/getDraftDaily", this::draft);
        on("/user/daily/deleteDraftDaily", r -> db.t("dailies").removeIf(d -> i(d, "draft") == 1 && i(d, "userId") == myId(r)));
        on("/user/daily/readDaily", r -> {
            Store.inc(need("dailies", r.i("id")), "readCount", 1);
            return true;
        });

        // badges
        on("/user/getBadgeTypeListByPage", r -> r.page(db.t("badgeTypes")));
        on("/user/getBadgeTypeByBadgeId", r -> need("badgeTypes", i(need("badges", r.i("bageId")), "typeId")));
        on("/user/getBadgeListByTypeId", r -> map(db.where("badges", "typeId", r.i("typeId")), b -> badge(b, r.meId())));
        on("/user/getAllBageOfUser", r -> map(db.t("badges"), b -> badge(b, r.i("userId"))));
        on("/user/getBadgeListForTest", r -> map(db.t("badges"), b -> badge(b, r.meId())));
        on("/user/v4/judgeAddFirstShareWorksBadge", r -> grant(r, "FIRST_SHARE_WORKS"));
        on("/user/originalStory/v4/judgeAddFirstShareOriginalStoryBadge", r -> grant(r, "FIRST_SHARE_ORIGINAL_STORY"));
        on("/user/v4/shareBadge", r -> {
            JsonObject b = badge(need("badges", r.i("badgeId")), r.i("userId"));
            reward(r, r.me(), "SHARE_BADGE", i(b, "id"));
            return b;
        });

        // baby reading
        on("/user/uploadBabyReadAudioFile", r -> upload(r, "uploadFile"));
        on("/user/saveBabyRead", r -> {
            JsonObject me = r.me();
            JsonObject info = need("babyReadInfos", r.i("babyReadInfoId"));
            JsonObject read = db.add("babyReads", Json.o("babyreadinfoid", i(info, "id"), "babyid", r.i("babyId"), "userId", i(me, "id"), "url", r.s("url")));
            feed(me, "NEW_BABYREAD", read);
            return read;
        });
        on("/user/getBabyReadInfotById", r -> need("babyReadInfos", r.i("id")));
        on("/user/getBabyReadInfotByStoryId", r -> db.where("babyReadInfos", "storyid", r.i("storyId")));
        on("/user/getStoryByBabyReadId", r -> story(need("stories", i(need("babyReadInfos", i(need("babyReads", r.i("babyReadId")), "babyreadinfoid")), "storyid")), r));

        // questionnaire
        on("/user/getQuestionListByPage", r -> r.page(map(db.t("questions"), q -> with(q, "answers", db.where("answers", "questionId", i(q, "id"))))));
        on("/user/getAnswersByQuest", r -> db.where("answers", "questionId", r.i("id")));
        on("/user/submitAnswer", r -> db.add("userAnswers", Json.o("userId", myId(r), "questionId", r.i("questionId"), "content", r.s("content"))));
        on("/user/submitIndividuationAnswer", r -> db.add("userAnswers", Json.o("userId", myId(r), "questionId", r.i("questionId"),
                "babyId", r.i("babyId"), "content", r.s("content"))));

        // uploads and OSS
        on("/user/upload/uploadIcon", r -> Json.o("url", firstFile(r)));
        on("/user/upload/uploadIcons", r -> uploads(r));
        on("/user/upload/uploadMulti", r -> uploads(r));
        on("/auth/getAppOssToken", r -> {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            return Json.o("AccessKeyId", "STS." + UUID.randomUUID().toString().substring(0, 8), "AccessKeySecret", UUID.randomUUID().toString(),
                    "SecurityToken", UUID.randomUUID().toString(), "Expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)));
        });

        // app misc
        on("/user/getNewApp", r -> db.settings.has("app") ? db.settings.getAsJsonObject("app") : null);
        on("/user/gleanDeviceToken", r -> {
            if (r.user != null) r.user.addProperty("deviceToken", r.s("deviceToken"));
            return true;
        });
        on("/user/addOpinionFeedback", r -> {
            JsonObject f = db.add("feedback", Json.o("userId", r.meId()));
            for (String k : r.params.keySet()) f.addProperty(k, r.s(k));
            return true;
        });
        on("/user/continuousLoginPrompt/selectPrompt", r -> {
            int days = server.users.continuousDays(myId(r));
            JsonObject best = null;
            for (JsonObject p : db.t("prompts")) if (i(p, "continuousLoginDays") <= days && (best == null || i(p, "continuousLoginDays") > i(best, "continuousLoginDays"))) best = p;
            return best == null ? null : with(best, "continuousLoginDays", days);
        });
    }

    private boolean notice(JsonObject feed) {
        return String.valueOf(s(feed, "type")).startsWith("SYSTEM_NOTICE");
    }

    /** A feed item as served: a work's row (WorkInFeedWithComment) carries the work as its lookup gives it now. */
    private JsonObject served(JsonObject feed, Req r) {
        JsonElement content = Json.parse(s(feed, "content"));
        JsonElement data = content instanceof JsonObject ? ((JsonObject) content).get("data") : null;
        JsonObject w = ("NEW_WORKS".equals(s(feed, "type")) || "NEW_TAG_RECO".equals(s(feed, "type"))) && data instanceof JsonObject
                ? db.get("works", i((JsonObject) data, "id")) : null;
        if (w == null) return feed;
        ((JsonObject) content).add("data", with(works(w, r), "reviewNum", i(w, "reviewCount")));
        return with(feed, "content", content.toString());
    }

    private static int bestRun(List<String> days) {
        List<java.time.LocalDate> dates = days.stream().map(d -> java.time.LocalDate.parse(d.substring(0, 10))).sorted().collect(Collectors.toList());
        int best = 0, run = 0;
        for (int k = 0; k < dates.size(); k++) {
            run = k > 0 && dates.get(k - 1).plusDays(1).equals(dates.get(k)) ? run + 1 : 1;
            best = Math.max(best, run);
        }
        return best;
    }

    private JsonObject draft(Req r) {
        List<JsonObject> d = db.where("dailies", o -> i(o, "draft") == 1 && i(o, "userId") == myId(r));
        return d.isEmpty() ? null : d.get(0);
    }

    private static JsonObject setDaily(JsonObject d, Req r) {
        d.addProperty("title", r.s("title"));
        d.addProperty("content", r.s("content"));
        d.addProperty("picUrl", r.s("picUrl"));
        d.addProperty("picUrls", strings(r.all("picUrls")).toString());
        d.addProperty("visibility", new String[]{"ALL_VISUAL", "SELF_VISUAL", "MUTUAL_VISUAL"}[r.i("visibility")]);
        d.addProperty("updateTime", Store.now());
        return d;
    }

    private JsonObject badge(JsonObject b, int userId) {
        return with(b, "hasGet", db.rel("badge", userId, i(b, "id")));
    }

    /** Gives the caller the badge the catalogue ties to this rule, once; it rides on the reply's badgeList. */
    private boolean grant(Req r, String rule) {
        JsonObject b = db.find("badges", "rule", rule);
        if (b == null || !db.setRel("badge", myId(r), i(b, "id"), true)) return false;
        r.badges.add(badge(b, r.meId()));
        return true;
    }

    private String firstFile(Req r) {
        if (r.files.isEmpty() && r.body.length > 0) return server.keep("icon", r.body);
        return upload(r, r.files.isEmpty() ? "" : r.files.keySet().iterator().next());
    }

    private JsonObject uploads(Req r) {
        List<String> urls = new ArrayList<>();
        for (String k : r.files.keySet()) urls.add(upload(r, k));
        if (urls.isEmpty()) throw new Req.Fail(Req.ERROR, "没有文件");
        return Json.o("url", urls.get(0), "multiUrls", urls);
    }
}
