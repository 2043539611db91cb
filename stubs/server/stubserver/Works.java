/*
 * Stand-in for the app's backend (the real server can't be had): works (published recordings),
 * their likes, listens and downloads, work tags, sound cards, playlists, group recordings,
 * background music and sound effects.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Serves the endpoints for works (published recordings), playlists, group recordings, background
 * music and sound effects, all kept as rows in the shared Store. Each work row carries its own
 * like, listen and review counters; a like changes the counter only when the likeWorks relation
 * actually changes. A work with a price answers status 3 to anyone who is neither its author nor
 * in the boughtWorks relation. A download charges 35 cookies only on the caller's first download
 * of that work. Publishing adds the work, adds it to the caller's own playlist if one is named,
 * and links it to the group recording if one is named. A group recording has one groups row with a
 * random groupId and one groupRoles row per role. A role's userStatus is 1 when invited, 2 once
 * its audio is uploaded and 0 after the work is published, and partners hear of each step through
 * feed rows.
 */
final class Works extends Domain {

    /** Cookies a download of a work costs (the player asks for 35). */
    private static final int DOWNLOAD_PRICE = 35;

    Works(StubServer server) {
        super(server);
        on("/user/getWorksById", r -> works(need("works", r.i("id")), r));
        on("/user/getShareWorksById", r -> works(need("works", r.i("id")), r));
        on("/user/getWorksByUserId", r -> r.page(views(r, newest(db.where("works", "userId", r.i("userId"))))));
        on("/user/getWorksListByStoryId", r -> r.page(views(r, newest(db.where("works", "storyId", r.i("storyId"))))));
        on("/user/getWorkListByStoryTag", r -> r.page(views(r, newest(db.where("works", w -> {
            JsonObject st = db.get("stories", i(w, "storyId"));
            return st != null && Store.ints(st, "tagIds").contains(r.i("tagId"));
        })))));
        on("/user/getMostPopularByPage", r -> r.page(views(r, by(publicWorks(), "likeCount"))));
        on("/user/getDefaultWorkList", r -> {
            List<JsonObject> picked = db.where("works", "recommend", 1);
            return views(r, picked.isEmpty() ? by(publicWorks(), "listenCount") : picked);
        });
        on("/user/getAgreeWorksListByUserId", r -> r.page(views(r, rows("works", reversed(db.targets("likeWorks", r.i("userId")))))));
        on("/user/getWorkListByUserNotBuy", r -> views(r, db.where("works", w -> i(w, "userId") == r.i("userId") && i(w, "price") > 0
                && !db.rel("boughtWorks", r.meId(), i(w, "id")))));
        on("/user/likeWorks", r -> likeWorks(r, true));
        on("/user/unlikeWorks", r -> likeWorks(r, false));
        on("/user/isLikeWorks", r -> db.rel("likeWorks", r.meId(), r.i("worksId")));
        on("/user/deleteWorks", r -> db.remove("works", i(myWorks(r, r.i("worksId")), "id")));
        on("/user/works/download", r -> {
            JsonObject w = need("works", r.i("workId"));
            checkPaid(r, w);
            if (!db.rel("download", myId(r), i(w, "id"))) spend(r.me(), DOWNLOAD_PRICE, "OTHER", i(w, "id"), i(w, "userId"), "下载作品");
            return db.setRel("download", myId(r), i(w, "id"), true) || true;
        });
        // a work not yet downloaded by the caller answers status 3: the app then offers the paid download
        on("/user/works/checkDownloadStatus", r -> {
            if (!db.rel("download", r.meId(), r.i("workId"))) throw new Req.Fail(3, "下载该作品需要" + DOWNLOAD_PRICE + "块饼干");
            return true;
        });
        on("/user/v4/listenWorks", r -> {
            JsonObject w = need("works", r.i("worksId"));
            checkPaid(r, w);
            Store.inc(w, "listenCount", 1);
            if (r.user != null) db.add("listens", Json.o("userId", r.meId(), "worksId", i(w, "id")));
            return true;
        });
        on("/user/getWorkUrlByWorkId", r -> server.baseUrl() + "user/getShareWorksById?id=" + i(need("works", r.i("worksId")), "id"));
        on("/user/addWorksTag", r -> {
            JsonObject w = need("works", r.i("worksId"));
            List<Integer> tags = Store.ints(w, "tagIds");
            if (!tags.contains(r.i("tagId"))) tags.add(r.i("tagId"));
            w.add("tagIds", Json.list(tags));
            return true;
        });
        on("/user/v4/publishWorks", this::publish);

        // work tags
        on("/user/workTag/insertWorkTagUserDefined", r -> db.add("workTags", Json.o("content", r.s("content"), "userId", myId(r), "workNum", 0)));
        on("/user/workTag/selectTagsRecommendedAndCustomized", r -> db.where("workTags", t -> i(t, "userId") == 0 || i(t, "userId") == r.meId()));
        on("/user/workTag/selectById", r -> need("workTags", r.i("id")));
        on("/user/workTag/deleteWorkTagUserDefined", r -> db.t("workTags").removeIf(t -> i(t, "userId") == myId(r)) || true);
        on("/user/workTag/getWorkListByWorkTag", r -> r.page(views(r, newest(db.where("works", w -> Store.ints(w, "workTagIds").contains(r.i("tagId")))))));
        on("/user/getTagWork", r -> {
            List<JsonObject> list = newest(db.where("works", w -> Store.ints(w, "tagIds").contains(r.i("tagId"))));
            // orderType: 1 newest, 2 hot (likes), 3 most reviewed
            int order = r.i("orderType");
            return r.page(views(r, order == 2 ? by(list, "likeCount") : order == 3 ? by(list, "reviewCount") : list));
        });
        on("/user/getSoundCards", r -> map(db.t("soundCards"), c -> with(c, "worksList", views(r, newest(db.where("works", "soundCardId", i(c, "id")))))));
        on("/user/microphone_page", r -> Json.o("worksList", r.page(views(r, newest(publicWorks()))),
                "likeStorys", map(rows("stories", reversed(db.targets("likeStory", r.meId()))), st -> story(st, r))));

        // playlists
        on("/user/playList/newPlayList", r -> db.add("playLists", Json.o("name", r.s("name"), "userId", myId(r),
                "cover", "", "imgPic", "", "worksIds", new JsonArray())));
        on("/user/playList/getPlayListsByPage", r -> r.page(map(db.where("playLists", "userId", myId(r)), this::playList)));
        on("/user/playList/removePlayList", r -> db.remove("playLists", i(myList(r, r.i("playListId")), "id")));
        on("/user/playList/updatePlayList", r -> {
            myList(r, r.i("playListId")).addProperty("name", r.s("name"));
            return true;
        });
        on("/user/playList/addWorksToPlayList", r -> addToList(myList(r, r.i("playListId")), need("works", r.i("worksId"))));
        on("/user/playList/getUserWorksToPlayList", r -> {
            JsonObject list = myList(r, r.i("playListId"));
            for (JsonObject w : rows("works", r.ints("workIdList"))) if (i(w, "userId") == r.i("userId")) addToList(list, w);
            return true;
        });
        on("/user/playList/removeWorksFromPlayList", r -> {
            JsonObject list = myList(r, r.i("playListId"));
            List<Integer> ids = Store.ints(list, "worksIds");
            ids.remove(Integer.valueOf(r.i("worksId")));
            list.add("worksIds", Json.list(ids));
            return true;
        });
        on("/user/playList/getWorksListByPlayListIdByPage", r -> r.page(listWorks(r, need("playLists", r.i("playListId")))));
        on("/user/getBookListDetail", r -> {
            JsonObject list = need("playLists", r.i("listId"));
            JsonObject owner = db.get("users", i(list, "userId"));
            return with(playList(list), "judgeCount", db.where("playlistReviews", "listId", i(list, "id")).size(),
                    "nickname", s(owner, "nickname"), "headImgUrl", s(owner, "headImgUrl"), "works", listWorks(r, list));
        });

        // group recording
        on("/user/saveRecordGroup", r -> {
            JsonObject me = r.me();
            JsonObject script = need("scripts", r.i("storyScriptId"));
            String groupId = UUID.randomUUID().toString().replace("-", "");
            db.add("groups", Json.o("groupId", groupId, "storyScriptId", i(script, "id"), "storyId", i(script, "storyid"), "sponsorId", i(me, "id")));
            JsonElement triples = Json.parse(r.s("tripleList"));
            for (JsonElement t : triples == null ? new JsonArray() : triples.getAsJsonArray()) {
                JsonObject o = t.getAsJsonObject();
                db.add("groupRoles", Json.o("groupId", groupId, "userId", i(o, "first"), "roleId", i(o, "second"), "isLeader", i(o, "third"), "userStatus", 1));
                if (i(o, "first") != i(me, "id")) invite(me, groupId, i(o, "first"), i(o, "second"), "NEW_INVITE");
            }
            return groupId;
        });
        on("/user/getRecordGroupInfoByGroupId", r -> map(groupRoles(r.s("groupId")), this::roleChoose));
        on("/user/publishUserRecordAudioUrl", r -> {
            JsonObject role = myRole(r);
            role.addProperty("audioUrl", r.s("audioUrl"));
            role.addProperty("userStatus", 2);
            return true;
        });
        on("/user/getRecordAudioUrlByGroupIdAndRoleId", r -> {
            JsonObject role = role(r.s("groupId"), r.i("roleId"));
            return role == null ? null : Json.o("id", i(role, "id"), "groupId", s(role, "groupId"), "roleId", i(role, "roleId"), "audioUrl", s(role, "audioUrl"));
        });
        on("/user/getGroupRecordItemBySponsor", r -> map(db.where("groups", "sponsorId", r.i("userId")), this::groupItem));
        on("/user/getGroupRecordItemByPartner", r -> map(db.where("groups", g -> i(g, "sponsorId") != r.i("userId")
                && groupRoles(s(g, "groupId")).stream().anyMatch(x -> i(x, "userId") == r.i("userId"))), this::groupItem));
        on("/user/getWorkIdByGroupId", r -> {
            JsonObject g = db.find("groups", "groupId", r.s("groupId"));
            return g == null || i(g, "workId") == 0 ? null : i(g, "workId");
        });
        on("/user/deleteRecordGroupByGroupId", r -> {
            JsonObject g = db.find("groups", "groupId", r.s("groupId"));
            if (g == null || i(g, "sponsorId") != myId(r)) throw new Req.Fail(Req.ERROR, "不是你发起的合录");
            db.t("groupRoles").removeIf(x -> r.s("groupId").equals(s(x, "groupId")));
            return db.remove("groups", i(g, "id"));
        });
        on("/user/refuseRecordGroup", r -> {
            JsonObject role = myRole(r);
            role.addProperty("userId", 0);
            JsonObject g = db.find("groups", "groupId", r.s("groupId"));
            invite(r.me(), r.s("groupId"), i(g, "sponsorId"), i(role, "roleId"), "NEW_REFUSE_RECORD");
            return true;
        });
        on("/user/lockingRecordGroup", r -> {
            JsonObject role = role(r.s("groupId"), r.i("roleId"));
            if (role == null) return null;
            role.addProperty("roleLockStatus", "LOCK_RECORD_GROUP");
            return true;
        });
        on("/user/updateRecordUser", r -> {
            JsonObject role = role(r.s("groupId"), r.i("roleId"));
            if (role == null) return null;
            role.addProperty("userId", r.i("userId"));
            role.addProperty("userStatus", 1);
            invite(r.me(), r.s("groupId"), r.i("userId"), r.i("roleId"), "NEW_INVITE");
            return true;
        });

        // background music and sound effects
        on("/user/getAllBackgroundMusicTags", r -> r.page(db.t("backgroundMusicTags")));
        on("/user/getBackgroundMusicListByTagId", r -> db.where("backgroundMusic", m -> Store.ints(m, "tagIds").contains(r.i("tagId"))));
        on("/user/getBackgroundMusicTagListByBackgroundMusicId", r -> rows("backgroundMusicTags", Store.ints(need("backgroundMusic", r.i("backgroundMusicId")), "tagIds")));
        on("/user/getBackgroundMusicById", r -> need("backgroundMusic", r.i("id")));
        on("/user/getAllSoundEffectTags", r -> r.page(db.t("soundEffectTags")));
        on("/user/getSoundEffectListByTagId", r -> db.where("soundEffects", m -> Store.ints(m, "tagIds").contains(r.i("tagId"))));
        on("/user/getSoundEffectTagListBySoundEffectId", r -> rows("soundEffectTags", Store.ints(need("soundEffects", r.i("mSoundEffectId")), "tagIds")));
        on("/user/getSoundEffectById", r -> need("soundEffects", r.i("id")));
        on("/user/getSoundEffectListByIdList", r -> rows("soundEffects", r.ints("ids")));
    }

    private List<JsonObject> views(Req r, List<JsonObject> works) {
        return map(works, w -> works(w, r));
    }

    private JsonObject myWorks(Req r, int id) {
        JsonObject w = need("works", id);
        if (i(w, "userId") != myId(r)) throw new Req.Fail(Req.ERROR, "不是你的作品");
        return w;
    }

    /** A priced work plays only for its author or a user who paid for it (status 3 otherwise). */
    private void checkPaid(Req r, JsonObject w) {
        if (i(w, "price") > 0 && i(w, "userId") != r.meId() && !db.rel("boughtWorks", r.meId(), i(w, "id"))) {
            throw new Req.Fail(3, "该作品需要" + i(w, "price") + "块饼干");
        }
    }

    private Object likeWorks(Req r, boolean on) {
        JsonObject me = r.me();
        JsonObject w = need("works", r.i("worksId"));
        if (db.setRel("likeWorks", i(me, "id"), i(w, "id"), on)) {
            Store.inc(w, "likeCount", on ? 1 : -1);
            if (on) message(i(w, "userId"), me, "NEW_WORK_AGREE", new JsonPrimitive(s(works(w, r), "storyTitle")));
        }
        return true;
    }

    private Object publish(Req r) {
        JsonObject me = r.me();
        JsonObject st = db.get("stories", r.i("storyId"));
        JsonObject w = db.add("works", Json.o("userId", i(me, "id"), "storyId", r.i("storyId"), "url", r.s("url"),
                "duration", r.s("duration"), "storyTitle", r.s("workTitle", st == null ? "" : s(st, "title")),
                "coverUrl", r.s("coverUrl", ""), "price", r.i("price"), "soundCardId", r.i("soundCardId"),
                "visibility", r.i("visibility"), "lrc", r.s("lrc"), "groupId", r.s("groupId"), "valid", 1,
                "likeCount", 0, "listenCount", 0, "reviewCount", 0, "tagIds", Json.list(r.ints("tagIdList"))));
        if (st != null) db.setRel("readStory", i(me, "id"), i(st, "id"), true);
        JsonObject list = db.get("playLists", r.i("playListId"));
        if (list != null && i(list, "userId") == i(me, "id")) addToList(list, w);
        JsonObject group = r.s("groupId") == null ? null : db.find("groups", "groupId", r.s("groupId"));
        if (group != null) {
            group.addProperty("workId", i(w, "id"));
            for (JsonObject role : groupRoles(r.s("groupId"))) {
                role.addProperty("userStatus", 0);
                if (i(role, "userId") != i(me, "id")) invite(me, r.s("groupId"), i(role, "userId"), i(role, "roleId"), "NEW_COMPLETE");
            }
        }
        feed(me, "NEW_WORKS", works(w, r));
        reward(r, me, r.i("storyId") == 0 ? "FAST_RECORD" : "COMMON_RECORD", i(w, "id"));
        List<JsonObject> mine = db.where("works", "userId", i(me, "id"));
        return with(works(w, r), "workNum", mine.size(), "planIds", server.money.published(r, me, r.i("storyId")),
                "dayNum", mine.stream().map(x -> s(x, "createTime").substring(0, 10)).distinct().count(),
                "idCode", code(w));
    }

    // ---- playlists ----

    private JsonObject myList(Req r, int id) {
        JsonObject list = need("playLists", id);
        if (i(list, "userId") != myId(r)) throw new Req.Fail(Req.ERROR, "不是你的作品集");
        return list;
    }

    private boolean addToList(JsonObject list, JsonObject w) {
        List<Integer> ids = Store.ints(list, "worksIds");
        if (!ids.contains(i(w, "id"))) ids.add(i(w, "id"));
        list.add("worksIds", Json.list(ids));
        list.addProperty("updateTime", Store.now());
        return true;
    }

    private JsonObject playList(JsonObject list) {
        List<JsonObject> works = rows("works", Store.ints(list, "worksIds"));
        String cover = works.isEmpty() ? s(list, "cover") : s(works.get(works.size() - 1), "coverUrl");
        return with(list, "cover", cover, "imgPic", cover);
    }

    private List<JsonObject> listWorks(Req r, JsonObject list) {
        List<JsonObject> works = views(r, reversed(Store.ints(list, "worksIds")).stream().map(id -> db.get("works", id))
                .filter(w -> w != null).collect(Collectors.toList()));
        if (r.i("orderType") == 2) works.sort(java.util.Comparator.comparingInt(w -> i(w, "id")));
        return r.i("orderType") == 1 ? newest(works) : works;
    }

    // ---- group recording ----

    private List<JsonObject> groupRoles(String groupId) {
        return db.where("groupRoles", "groupId", groupId);
    }

    private JsonObject role(String groupId, int roleId) {
        for (JsonObject x : groupRoles(groupId)) if (i(x, "roleId") == roleId) return x;
        return null;
    }

    private JsonObject myRole(Req r) {
        JsonObject role = role(r.s("groupId"), r.i("roleId"));
        if (role == null || i(role, "userId") != myId(r)) throw new Req.Fail(Req.ERROR, "不是你的角色");
        return role;
    }

    private JsonObject roleChoose(JsonObject x) {
        JsonObject u = db.get("users", i(x, "userId"));
        JsonObject role = db.get("roles", i(x, "roleId"));
        return Json.o("userId", i(x, "userId"), "roleId", i(x, "roleId"), "userHeadImg", s(u, "headImgUrl"), "userName", s(u, "nickname"),
                "roleIcon", s(role, "icon"), "roleName", s(role, "name"), "isLeader", i(x, "isLeader"),
                "userStatus", i(x, "userStatus"), "roleLockStatus", s(x, "roleLockStatus"));
    }

    private JsonObject groupItem(JsonObject g) {
        JsonObject st = db.get("stories", i(g, "storyId"));
        return Json.o("groupId", s(g, "groupId"), "storyId", i(g, "storyId"), "storyScriptId", i(g, "storyScriptId"),
                "storyTitle", s(st, "title"), "storyCover", s(st, "coverUrl"));
    }

    /** Tells a partner about a group recording (invite, refusal, completion) in their feed. */
    private void invite(JsonObject from, String groupId, int to, int roleId, String type) {
        if (to == 0) return;
        JsonObject g = db.find("groups", "groupId", groupId);
        JsonObject st = db.get("stories", i(g, "storyId"));
        JsonObject role = db.get("roles", roleId);
        JsonObject sponsor = db.get("users", i(g, "sponsorId"));
        JsonObject data = Json.o("leaderName", s(sponsor, "nickname"), "leaderId", i(g, "sponsorId"), "storyTitle", s(st, "title"),
                "roleName", s(role, "name"), "roleId", roleId, "roleIcon", s(role, "icon"), "storyId", i(g, "storyId"),
                "storyScriptId", i(g, "storyScriptId"), "groupId", groupId, "userName", s(from, "nickname"),
                "roleChooseList", map(groupRoles(groupId), this::roleChoose));
        db.add("feeds", Json.o("fid", i(from, "id"), "tid", to, "type", type, "time", Store.now(),
                "groupId", groupId, "storyId", i(g, "storyId"), "storyScriptId", i(g, "storyScriptId"),
                "content", feedContent(from, data).toString()));
    }
}
