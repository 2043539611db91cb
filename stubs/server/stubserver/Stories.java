/*
 * Stand-in for the app's backend (the real server can't be had): stories and story sets, story
 * tags, topics, life scenes (ambitus) and their comments, roles and scripts, search, and the
 * stories users write themselves (original stories).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

final class Stories extends Domain {

    /** The app's parent tag of original-story tags (StoryTag.ID_ORIGIN_STORY_TAG). */
    private static final int ORIGINAL_TAG = 100140;

    Stories(StubServer server) {
        super(server);
        on("/user/getStoryById", r -> {
            JsonObject st = need("stories", r.i("id"));
            if (r.user != null) db.setRel("readStory", r.meId(), i(st, "id"), true);
            return story(st, r);
        });
        on("/user/getDefaultStory", r -> {
            List<JsonObject> all = catalogue();
            JsonObject def = db.find("stories", "isDefault", true);
            return def != null ? story(def, r) : all.isEmpty() ? null : story(all.get(0), r);
        });
        on("/user/getStoryListByPage", r -> r.page(views(r, "true".equals(r.s("sortByCreateTime")) ? newest(catalogue()) : catalogue())));
        on("/user/getMostPopularStoryByPage", r -> r.page(views(r, by(catalogue(), "likeCount"))));
        on("/user/getMostPopularFreeStoryByPage", r -> r.page(views(r, by(catalogue(), "likeCount").stream()
                .filter(st -> i(st, "price") == 0).collect(Collectors.toList()))));
        on("/user/getRecommendedStoryListByPage", r -> r.page(views(r, recommended())));
        on("/user/v3/getRecommendedStoryListByPage", r -> r.page(views(r, recommended())));
        on("/user/getRecommendedStoryVoByBabyByPage", r -> r.page(views(r, recommended())));
        on("/user/getStoryListBySetId", r -> r.page(views(r, db.where("stories", "setId", r.i("setId")))));
        on("/user/getStoryIdListBySecondLevelTagId", r -> r.page(views(r, tagged(r.i("tagId")))));
        on("/user/getStoryIdListByFirstLevelTagId", r -> {
            Set<JsonObject> all = new java.util.LinkedHashSet<>(tagged(r.i("tagId")));
            for (JsonObject t : db.where("tags", "parentId", r.i("tagId"))) all.addAll(tagged(i(t, "id")));
            return r.page(views(r, new ArrayList<>(all)));
        });
        on("/user/getStoryListByidList", r -> views(r, rows("stories", r.ints("idList"))));
        on("/user/getStoryListByReadLog", r -> {
            Set<Integer> ids = new TreeSet<>();
            for (int reader : db.users("readStory", r.i("storyId"))) ids.addAll(db.targets("readStory", reader));
            ids.remove(r.i("storyId"));
            return views(r, rows("stories", new ArrayList<>(ids)));
        });
        on("/user/getReadStory", r -> r.page(views(r, rows("stories", reversed(db.targets("readStory", myId(r)))))));
        on("/user/likeStories", r -> r.page(views(r, rows("stories", reversed(db.targets("likeStory", r.i("userId")))))));
        on("/user/getViableStoryList", r -> r.page(map(db.where("boughtStories", b -> i(b, "userId") == myId(r) && (s(b, "expireTime") == null || hoursLeft(b) > 0)),
                b -> with(story(need("stories", i(b, "storyId")), r), "expireTime", hoursLeft(b)))));
        on("/user/getStoryListByTitle", r -> r.page(views(r, search(r.s("query")))));
        on("/user/storiesByFuzzyQuery", r -> r.page(views(r, search(r.s("query")))));
        on("/user/getStoryByTags", r -> {
            List<Integer> tags = r.ints("tagIds");
            return r.page(views(r, db.where("stories", st -> Store.ints(st, "tagIds").stream().anyMatch(tags::contains))));
        });
        on("/user/getRandomStoryListOnTest", r -> views(r, recommended()));
        on("/user/v4/setLikeStory", r -> likeStory(r, true));
        on("/user/setDislikeStory", r -> likeStory(r, false));
        on("/user/isLikedStory", r -> db.rel("likeStory", r.i("userId"), r.i("storyId")));
        on("/user/setStarForStory", r -> {
            JsonObject star = stars(r).stream().findFirst().orElse(null);
            if (star == null) star = db.add("storyStars", Json.o("storyId", r.i("storyId"), "userId", r.meId()));
            star.addProperty("starNumber", r.i("starCount"));
            return true;
        });
        on("/user/getStoryStarByStoryIdUserId", this::stars);

        // tags
        on("/user/getAllFirstLevelTags", r -> db.where("tags", "parentId", 0));
        on("/user/getAllSecondLevelTags", r -> db.where("tags", t -> i(t, "parentId") != 0));
        on("/user/getTagListByParentId", r -> db.where("tags", "parentId", r.i("parentId")));
        on("/user/getStoryTagListByStoryId", r -> rows("tags", Store.ints(need("stories", r.i("storyId")), "tagIds")));
        on("/user/getHotTagList", r -> db.where("tags", "hot", true));
        on("/user/addStoryTags", r -> {
            JsonObject t = db.find("tags", "content", r.s("content"));
            return t != null ? t : db.add("tags", Json.o("content", r.s("content"), "parentId", r.i("parentId"), "hidden", r.i("hidden")));
        });
        on("/user/originalStory/hot_story_tags", r -> by(map(db.where("tags", "parentId", ORIGINAL_TAG),
                t -> with(t, "uses", db.where("stories", st -> Store.ints(st, "tagIds").contains(i(t, "id"))).size())), "uses"));
        on("/user/collect_tag", r -> db.setRel("collectTag", myId(r), r.i("tagId"), r.i("status") == 1) || true);
        on("/user/tag_detail", r -> tag(need("tags", r.i("tagId")), r));
        on("/user/getHotWorkTagyPage", r -> r.page(by(map(db.t("tags"), t -> tag(t, r)), "workNum")));
        on("/user/getWorkTagyPage", r -> r.page(map(db.where("tags", t -> Users.contains(s(t, "content"), r.s("keyword"))), t -> tag(t, r))));

        // topics
        on("/user/selectAllShowStoryTopic", r -> db.t("topics"));
        on("/user/getStoryTopicById", r -> need("topics", r.i("id")));
        on("/user/getStorysByStoryTopic", r -> views(r, rows("stories", Store.ints(need("topics", r.i("id")), "storyIds"))));

        // life scenes (ambitus) and their comments
        on("/user/getStoryAmbitusByStoryId", r -> db.where("ambitus", "storyid", r.i("storyId")));
        on("/user/getStoryAmbitusById", r -> need("ambitus", r.i("id")));
        on("/user/getStoryAmbitusType", r -> db.t("ambitusTypes"));
        on("/user/getStoryAmbitusByFuzzyName", r -> r.page(db.where("ambitus", a -> Users.contains(s(a, "title"), r.s("query"))
                && (r.i("type") == 0 || i(a, "type") == r.i("type")))));
        on("/user/publishComment", r -> {
            JsonObject a = need("ambitus", r.i("ambitusId"));
            db.add("comments", Json.o("ambitusId", i(a, "id"), "storyId", i(a, "storyid"), "ambitusType", i(a, "type"),
                    "userId", myId(r), "content", r.s("content"), "picUrls", r.s("picUrls"), "likeCount", 0, "state", 1));
            return true;
        });
        on("/user/getCommentsByAmbitusId", r -> r.page(comments(r, db.where("comments", "ambitusId", r.i("ambitusId")))));
        on("/user/getAllCommentsByStory", r -> r.page(comments(r, db.where("comments", "storyId", r.i("storyId")))));
        on("/user/newLikeToComment", r -> likeComment(r, true));
        on("/user/deleteLikeToComment", r -> likeComment(r, false));
        on("/user/deleteComment", r -> db.t("comments").removeIf(c -> i(c, "id") == r.i("commentId") && i(c, "userId") == myId(r)));

        // roles and scripts
        on("/user/getStoryRoleListByStoryId", r -> db.where("roles", "storyId", r.i("storyId")));
        on("/user/getStoryScriptByStoryId", r -> db.where("scripts", "storyid", r.i("storyId")));
        on("/user/saveStoryRoleAudio", r -> db.add("roleAudios", Json.o("roleid", r.i("roleId"), "storyid", r.i("storyId"),
                "userid", myId(r), "content", r.s("content"), "valid", 1)));
        on("/user/getStoryRoleAudioById", r -> need("roleAudios", r.i("id")));
        on("/user/getStoryRoleAudioByUserId", r -> db.where("roleAudios", "userid", r.i("userId")));
        on("/user/getStoryRoleAudioByUserIdAndRoleId", r -> db.where("roleAudios", a -> i(a, "userid") == r.i("userId") && i(a, "roleid") == r.i("roleId")));
        on("/user/uploadRoleAudioFile", r -> upload(r, "uploadFile0"));
        on("/user/uploadRoleAudioFileList", r -> r.files.keySet().stream().map(k -> upload(r, k)).collect(Collectors.toList()));

        // original (user-written) stories
        on("/user/originalStory/v4/addUserStory", r -> {
            JsonObject me = r.me();
            boolean auto = db.settings.has("autoVerifyOriginalStory") && db.settings.get("autoVerifyOriginalStory").getAsBoolean();
            JsonObject st = db.add("stories", Json.o("userId", i(me, "id"), "verified", auto ? 1 : 0, "likeCount", 0, "valid", 1));
            setStory(st, r);
            feed(me, "NEW_FRIEND_STORY", story(st, r));
            reward(r, me, "PUBLISH_ORIGINAL_STORY", i(st, "id"));
            return story(st, r);
        });
        on("/user/originalStory/updateUserStory", r -> {
            JsonObject st = myStory(r, r.i("id"));
            st.addProperty("verified", db.settings.has("autoVerifyOriginalStory") && db.settings.get("autoVerifyOriginalStory").getAsBoolean() ? 1 : 0);
            return setStory(st, r);
        });
        on("/user/originalStory/deleteUserStory", r -> db.remove("stories", i(myStory(r, r.i("userStoryId")), "id")));
        on("/user/originalStory/up_story_visibility", r -> {
            myStory(r, r.i("userStoryId")).addProperty("visibility", r.i("visibility"));
            return true;
        });
        on("/user/originalStory/getUserStoryById", r -> story(need("stories", r.i("userStoryId")), r));
        on("/user/originalStory/getAllUserStoryByUserIdByPage", r -> r.page(views(r, newest(db.where("stories",
                st -> i(st, "userId") == r.i("userId") && (i(st, "verified") == 1) == (r.i("status") == 1))))));
        on("/user/getPopularOriginalStoryListByPage", r -> r.page(views(r, by(db.where("stories",
                st -> i(st, "userId") != 0 && i(st, "verified") == 1), "likeCount"))));
    }

    /** The operator's stories (not written by users, not drafts). */
    private List<JsonObject> catalogue() {
        return db.where("stories", st -> i(st, "userId") == 0 && !"0".equals(s(st, "valid")));
    }

    private List<JsonObject> recommended() {
        return catalogue().stream().filter(st -> i(st, "recommend") == 1).collect(Collectors.toList());
    }

    private List<JsonObject> tagged(int tagId) {
        return db.where("stories", st -> Store.ints(st, "tagIds").contains(tagId));
    }

    private List<JsonObject> search(String q) {
        return db.where("stories", st -> (i(st, "userId") == 0 || i(st, "verified") == 1)
                && (Users.contains(s(st, "title"), q) || Users.contains(s(st, "author"), q)));
    }

    private List<JsonObject> views(Req r, List<JsonObject> stories) {
        return map(stories, st -> story(st, r));
    }

    /** The hours a bought story's lease has left, rounded up (the app reads them as 天/小时); 0 for a lease with no end (长期). */
    private static int hoursLeft(JsonObject bought) {
        return s(bought, "expireTime") == null ? 0 : (int) Math.ceil(java.time.Duration.between(java.time.LocalDateTime.now(), java.time.LocalDateTime.parse(s(bought, "expireTime"))).toMinutes() / 60.0);
    }

    private List<JsonObject> stars(Req r) {
        return db.where("storyStars", o -> i(o, "storyId") == r.i("storyId") && i(o, "userId") == myId(r));
    }

    private Object likeStory(Req r, boolean on) {
        JsonObject me = r.me();
        JsonObject st = need("stories", r.i("storyId"));
        boolean first = db.targets("likeStory", i(me, "id")).isEmpty();
        if (db.setRel("likeStory", i(me, "id"), i(st, "id"), on)) {
            Store.inc(st, "likeCount", on ? 1 : -1);
            if (on) {
                message(i(st, "userId"), me, "NEW_COLLECTION", new com.google.gson.JsonPrimitive(s(st, "title")));
                if (first) reward(r, me, "FIRST_COLLECT_STORY", i(st, "id"));
            }
        }
        return true;
    }

    private List<JsonObject> comments(Req r, List<JsonObject> rows) {
        return map(newest(rows), c -> {
            JsonObject u = db.get("users", i(c, "userId"));
            return with(c, "userName", s(u, "nickname"), "userHeadImgUrl", s(u, "headImgUrl"),
                    "agree", db.rel("likeComment", r.meId(), i(c, "id")));
        });
    }

    private Object likeComment(Req r, boolean on) {
        JsonObject c = need("comments", r.i("commentId"));
        if (db.setRel("likeComment", myId(r), i(c, "id"), on)) Store.inc(c, "likeCount", on ? 1 : -1);
        return true;
    }

    private JsonObject myStory(Req r, int id) {
        JsonObject st = need("stories", id);
        if (i(st, "userId") != myId(r)) throw new Req.Fail(Req.ERROR, "不是你的故事");
        return st;
    }

    private boolean setStory(JsonObject st, Req r) {
        for (String f : new String[]{"title", "content", "coverUrl", "introduction"}) if (r.has(f)) st.addProperty(f, r.s(f));
        for (String f : new String[]{"visibility", "price"}) if (r.has(f)) st.addProperty(f, r.i(f));
        if (r.has("tagIdList")) st.add("tagIds", Json.list(r.ints("tagIdList")));
        st.addProperty("updateTime", Store.now());
        return true;
    }
}
