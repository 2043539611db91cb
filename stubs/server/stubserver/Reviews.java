/*
 * Stand-in for the app's backend (the real server can't be had): reviews of stories, works,
 * playlists and reading plans - main reviews with their replies, likes, reports and deletes.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

final class Reviews extends Domain {

    /** One kind of review: where it is kept and how the app names its parts. */
    private static final class Kind {
        final String table, targetTable, target, param, main, sub, likeMessage, replyMessage;

        Kind(String table, String targetTable, String target, String param, String main, String sub, String likeMessage, String replyMessage) {
            this.table = table;
            this.targetTable = targetTable;
            this.target = target;
            this.param = param;
            this.main = main;
            this.sub = sub;
            this.likeMessage = likeMessage;
            this.replyMessage = replyMessage;
        }
    }

    private static final Kind STORY = new Kind("storyReviews", "stories", "storyId", "storyId", "storyReview", "storyReview",
            "NEW_STORY_COMMENT_AGREE", "NEW_STORY_COMMENT_REPLY");
    private static final Kind WORK = new Kind("workReviews", "works", "workId", "workId", "workReview", "workReview",
            "NEW_WORK_COMMENT_AGREE", "NEW_WORK_COMMENT_REPLY");
    private static final Kind PLAYLIST = new Kind("playlistReviews", "playLists", "listId", "listId", "playListReviews", "playListReviews",
            null, null);
    private static final Kind PLAN = new Kind("planReviews", "plans", "listId", "planId", "planReview", "readPlanReviews",
            null, null);

    Reviews(StubServer server) {
        super(server);
        String st = "/user/story/review/";
        on(st + "addMainReview", r -> add(r, STORY));
        on(st + "addSubReview", r -> add(r, STORY));
        on(st + "getMainStoryReviewsByPage", r -> list(r, STORY));
        on(st + "getMainReviewById", r -> main(r, STORY, need(STORY.table, r.i("reviewId"))));
        on(st + "getSelfMainReview", r -> self(r, STORY));
        on(st + "likeStoryReview", r -> like(r, STORY, true));
        on(st + "unLikeStoryReview", r -> like(r, STORY, false));
        on(st + "reportReview", r -> report(r, STORY));
        on(st + "deleteReviewByUser", r -> delete(r, STORY, false));
        on(st + "deleteReviewByStoryAuthor", r -> delete(r, STORY, true));

        String wk = "/user/work/review/";
        on(wk + "addReview", r -> add(r, WORK));
        on(wk + "getMainWorkReviewsByPage", r -> list(r, WORK));
        on(wk + "getMainReviewById", r -> main(r, WORK, need(WORK.table, r.i("reviewId"))));
        on(wk + "likeWorkReview", r -> like(r, WORK, true));
        on(wk + "unLikeWorkReview", r -> like(r, WORK, false));
        on(wk + "reportReview", r -> report(r, WORK));
        on(wk + "deleteReviewByUser", r -> delete(r, WORK, false));
        on(wk + "deleteReviewByWorkAuthor", r -> delete(r, WORK, true));

        String pl = "/user/play_list/review/";
        on(pl + "addReview", r -> add(r, PLAYLIST));
        on(pl + "getMainPlaylistReviewsByPage", r -> list(r, PLAYLIST));
        on(pl + "getMainReviewById", r -> main(r, PLAYLIST, need(PLAYLIST.table, r.i("reviewId"))));
        on(pl + "likeReview", r -> like(r, PLAYLIST, true));
        on(pl + "unLikeReview", r -> like(r, PLAYLIST, false));
        on(pl + "reportReview", r -> report(r, PLAYLIST));
        on(pl + "deleteReviewByUser", r -> delete(r, PLAYLIST, false));
        on(pl + "deleteReviewByPlaylistAuthor", r -> delete(r, PLAYLIST, true));

        String pn = "/user/edu_plan/reviews/";
        on(pn + "addMainReview", r -> add(r, PLAN));
        on(pn + "getMainStoryReviewsByPage", r -> list(r, PLAN));
        on(pn + "getMainReviewById", r -> main(r, PLAN, need(PLAN.table, r.i("reviewId"))));
        on(pn + "getSelfMainReview", r -> self(r, PLAN));
        on(pn + "likeStoryReview", r -> like(r, PLAN, true));
        on(pn + "unLikeStoryReview", r -> like(r, PLAN, false));
        on(pn + "reportReview", r -> report(r, PLAN));
        on(pn + "deleteReviewByUser", r -> delete(r, PLAN, false));
        on(pn + "deleteReviewByStoryAuthor", r -> delete(r, PLAN, true));
    }

    private Object add(Req r, Kind k) {
        JsonObject me = r.me();
        JsonObject target = need(k.targetTable, r.i(k.param));
        int parentId = r.i("parentId");
        JsonObject parent = parentId == 0 ? null : need(k.table, parentId);
        int toUserId = r.i("toUserId") != 0 ? r.i("toUserId") : parent != null ? i(parent, "fromUserId") : 0;
        JsonObject review = db.add(k.table, Json.o(k.target, i(target, "id"), "fromUserId", i(me, "id"), "toUserId", toUserId,
                "parentId", parentId, "content", r.s("content", ""), "likeCount", 0, "subCommentCount", 0, "score", r.i("score"),
                "duration", r.s("duration"), "voiceUrl", r.s("voiceUrl", "").isEmpty() ? null : r.s("voiceUrl"), "infoType", r.i("info_type"),
                "picUrls", strings(r.all("picUrls"))));
        if (parent != null) {
            Store.inc(parent, "subCommentCount", 1);
            if (k.replyMessage != null) message(toUserId, me, k.replyMessage, comment(k, target, review));
        } else {
            if (k == WORK) {
                Store.inc(target, "reviewCount", 1);
                message(i(target, "userId"), me, "NEW_WORK_COMMENT", comment(k, target, review));
            }
        }
        return true;
    }

    private Object list(Req r, Kind k) {
        return r.page(map(newest(db.where(k.table, o -> i(o, k.target) == r.i(k.param) && i(o, "parentId") == 0)), o -> main(r, k, o)));
    }

    List<JsonObject> planReviews(Req r, int planId) {
        return map(newest(db.where(PLAN.table, o -> i(o, PLAN.target) == planId && i(o, "parentId") == 0)), o -> main(r, PLAN, o));
    }

    private Object self(Req r, Kind k) {
        return r.page(map(newest(db.where(k.table, o -> i(o, "fromUserId") == myId(r) && i(o, "parentId") == 0)), o -> main(r, k, o)));
    }

    /** The Main*Review bean: the review, who wrote it, its replies and whether the caller liked it. */
    private JsonObject main(Req r, Kind k, JsonObject review) {
        List<JsonObject> subs = db.where(k.table, "parentId", i(review, "id"));
        JsonObject o = Json.o(k.main, review, "fromUser", display(i(review, "fromUserId"), r), "toUser", display(i(review, "toUserId"), r),
                "subReviews", map(subs, x -> Json.o("fromUser", display(i(x, "fromUserId"), r), "toUser", display(i(x, "toUserId"), r), k.sub, x)),
                "likeStatus", db.rel("like:" + k.table, r.meId(), i(review, "id")), "picUrlList", Store.arr(review, "picUrls"));
        if (k == STORY) {
            JsonObject st = db.get("stories", i(review, "storyId"));
            o.addProperty("content", st == null ? "" : s(st, "content"));
            o.addProperty("introduction", st == null ? "" : java.util.Objects.toString(s(st, "introduction"), ""));
            o.addProperty("storyCoverUrl", st == null ? "" : s(st, "coverUrl"));
            o.addProperty("storyTitle", st == null ? "" : s(st, "title"));
        }
        return o;
    }

    /** UserDisplay; an empty one where there is no such user (a main review has no toUser). */
    private JsonObject display(int userId, Req r) {
        JsonObject vo = vo(userId, r);
        return vo != null ? vo : Json.o("id", 0, "status", 0);
    }

    private Object like(Req r, Kind k, boolean on) {
        JsonObject me = r.me();
        JsonObject review = need(k.table, r.i("reviewId"));
        if (db.setRel("like:" + k.table, i(me, "id"), i(review, "id"), on)) {
            Store.inc(review, "likeCount", on ? 1 : -1);
            if (on && k.likeMessage != null) {
                message(i(review, "fromUserId"), me, k.likeMessage, new com.google.gson.JsonPrimitive(s(review, "content")));
            }
        }
        return true;
    }

    private Object report(Req r, Kind k) {
        need(k.table, r.i("reviewId"));
        db.add("reports", Json.o("kind", k.table, "reviewId", r.i("reviewId"), "userId", myId(r), "reason", r.s("reason")));
        return true;
    }

    private Object delete(Req r, Kind k, boolean byAuthor) {
        JsonObject me = r.me();
        JsonObject review = need(k.table, r.i("reviewId"));
        JsonObject target = db.get(k.targetTable, i(review, k.target));
        int owner = byAuthor ? i(target, "userId") : i(review, "fromUserId");
        if (owner != i(me, "id")) throw new Req.Fail(Req.ERROR, "无权删除该评论");
        JsonObject parent = db.get(k.table, i(review, "parentId"));
        if (parent != null) Store.inc(parent, "subCommentCount", -1);
        else if (k == WORK && target != null) Store.inc(target, "reviewCount", -1);
        db.t(k.table).removeIf(o -> i(o, "parentId") == i(review, "id"));
        return db.remove(k.table, i(review, "id"));
    }

    /** WorksComment / StoryComment: what a reply or comment message carries. */
    private JsonObject comment(Kind k, JsonObject target, JsonObject review) {
        return k == WORK
                ? Json.o("worksId", i(target, "id"), "worksTitle", s(target, "storyTitle"), "commentId", i(review, "id"),
                "commentContent", s(review, "content"), "commentPosition", 0)
                : Json.o("storyId", i(target, "id"), "storyTitle", s(target, "title"), "commentId", i(review, "id"),
                "commentContent", s(review, "content"), "commentPosition", 0);
    }
}
