/*
 * Shares original stories, works, badges, reading-plan progress, text and pictures to WeChat
 * through WxUtil and to Weibo through WeiboUtil, then reports most shares to the server. Shares
 * that carry an image run on a new Rx worker thread, block on Glide loads, and share from a
 * finally block, usually putting the stub_loading drawable in place of an image that failed to
 * load. Reports go through NetReadLeaderHandler.shareCallBack with a ShareType. Story and work
 * shares also call a NetBadgeHandler first-share badge check that subscribes after a 3-second
 * delay. Responses are ignored and errors are only printed.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.R;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.badge.NetBadgeHandler;
import midavel.android.amstory.net.badge.bean.Badge;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import midavel.android.amstory.net.readPlan.bean.WorkBelongToReadPlan;
import midavel.android.amstory.net.readingleader.NetReadLeaderHandler;
import midavel.android.amstory.net.readingleader.ShareType;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.wxapi.WxShare;
import midavel.android.amstory.wxapi.WxUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareUtil {

    /**
     * The work URL response is not used; success and failure both go on to the same share, so the
     * request only sets when the share starts.
     */
    public static void shareOriginalWechat(Context context, OriginalStory mOriginalStory, boolean isFriend) {
        NetWorkHandler.getInstance().getWorkUrlByWorkId(mOriginalStory.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpBean -> {
                    funcShare(context, mOriginalStory, isFriend);
                }, throwable -> {
                    funcShare(context, mOriginalStory, isFriend);
                });
    }

    /**
     * On success the bean's string payload becomes the shared link; on failure null is passed and
     * the share falls back to an empty string.
     */
    public static void shareWorkWechat(Context context, Works mWorks, boolean isFriend) {
        NetWorkHandler.getInstance().getWorkUrlByWorkId(mWorks.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpBean -> {
                    funcShare(context, mWorks, isFriend, httpBean);
                }, throwable -> {
                    funcShare(context, mWorks, isFriend, null);
                });
    }

    /**
     * The share is sent first and the report afterwards; the report is subscribed without
     * schedulers, so it runs on whatever thread shareCallBack's observable uses.
     */
    public static void shareTextWechat(Context context, String title, String text, boolean isFriend, ShareType shareType) {
        funcShare(title, text, isFriend);
        NetReadLeaderHandler.getInstance().shareCallBack(shareType)
                .subscribe(httpBean -> {

                }, Throwable::printStackTrace);
    }

    /**
     * The context must be an Activity because the Weibo helper casts it.
     */
    public static void shareOriginalWeibo(Context context, OriginalStory mOriginalStory) {
        funcShare(context, mOriginalStory);
    }

    public static void shareWorkWeibo(Context context, Works mWorks) {
        funcShare(context, mWorks);
    }

    public static void shareTextWeibo(Context context, String title, String text, ShareType shareType) {
        funcShare(context, title, text);
        NetReadLeaderHandler.getInstance().shareCallBack(shareType)
                .subscribe(httpBean -> {

                }, Throwable::printStackTrace);
    }

    /**
     * Unlike the story and work Weibo shares, this one sends no report or badge check.
     */
    public static void shareReadPlanWeibo(Context context, WorkBelongToReadPlan workBelongToReadPlan) {
        funcShare(context, workBelongToReadPlan);
    }

    /**
     * The Glide load blocks on get(), so it runs on a new worker thread rather than the caller's.
     */
    public static void shareBadge(Context context, Badge badge, boolean isFriend) {
        Schedulers.newThread().createWorker().schedule(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = Glide.with(context).asBitmap().load(badge.getIcon()).submit().get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            } finally {
                // The text joins nickname, badge name and description; a failed icon load falls
                // back to the stub drawable, and the share still happens because it sits in
                // finally.
                WxUtil.getInstance().shareBadge(badge, new WxShare("获得新徽章！", SpUtils.getInstance().getUser().getNickname() + " - " + badge.getName() + "\n" + badge.getDescription()), bitmap == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.stub_loading) : bitmap, isFriend);

                // Reports the badge share only after the WeChat share call has been made.
                callServerForBadge(SpUtils.getInstance().getUserId(), badge.getId());
            }
        });


    }

    public static void shareBadgeWeibo(Context context, Badge badge) {
        funcShare(context, badge);
    }

    /**
     * Reads the day, user and works from the bean before loading the head image on a worker
     * thread.
     */
    public static void shareReadPlan(Context context, WorkBelongToReadPlan bean, boolean isFriend) {
        Schedulers.newThread().createWorker().schedule(() -> {
            int day = bean.getDay();
            int userId = bean.getUserId();
            Works works = bean.getWorks();
            Bitmap bitmap = null;
            try {
                bitmap = Glide.with(context).asBitmap().load(works.getHeadImgUrl()).submit().get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            } finally {
                // Locale.CHINA fixes how %d is formatted; for day 3 the title reads with 3 in it
                // and the text names the story title.
                WxUtil.getInstance().shareReadPlan(works.getId(), userId, new WxShare("阅读计划完成第" + day + "天！", String.format(Locale.CHINA, "陪伴孩子的第%d天，我在【读个小故事】读了《%s》，快来听听吧～", day, works.getStoryTitle())), bitmap == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.stub_loading) : bitmap, isFriend);
            }

        });
    }

    /**
     * Sends to Weibo, reports SHARE_USER_STORY, then runs the first-share badge check for this
     * story.
     */
    private static void funcShare(Context context, OriginalStory mOriginalStory) {
        WeiboUtil.sendMessage(((Activity) context), mOriginalStory);
        NetReadLeaderHandler.getInstance().shareCallBack(ShareType.SHARE_USER_STORY)
                .subscribe(httpBean -> {

                }, Throwable::printStackTrace);
        // delaySubscription holds off subscribing, and so the badge request, for 3 seconds after
        // this call.
        NetBadgeHandler.getInstance().judgeAddFirstShareOriginalStoryBadge(mOriginalStory.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(3, TimeUnit.SECONDS)
                .subscribe(httpBadgeBean -> {

                }, Throwable::printStackTrace);
    }

    private static void funcShare(Context context, WorkBelongToReadPlan workBelongToReadPlan) {
        WeiboUtil.sendMessage((Activity) context, workBelongToReadPlan);

    }

    /**
     * Same sequence as the original-story Weibo share, but reporting SHARE_WORKS and the works
     * badge check.
     */
    private static void funcShare(Context context, Works mWorks) {
        WeiboUtil.sendMessage((Activity) context, mWorks);
        NetReadLeaderHandler.getInstance().shareCallBack(ShareType.SHARE_WORKS)
                .subscribe(httpBean -> {

                }, Throwable::printStackTrace);

        NetBadgeHandler.getInstance().judgeAddFirstShareWorksBadge(mWorks.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(3, TimeUnit.SECONDS)
                .subscribe(httpBadgeBean -> {

                }, Throwable::printStackTrace);
    }

    private static void funcShare(Context context, String title, String text) {
        WeiboUtil.sendMessage((Activity) context, title, text);
    }

    /**
     * The badge Weibo share reports the same way as the WeChat badge share.
     */
    private static void funcShare(Context context, Badge badge) {
        WeiboUtil.sendMessage(((Activity) context), badge);
        callServerForBadge(SpUtils.getInstance().getUserId(), badge.getId());
    }

    /**
     * httpBean may be null when the URL request failed; its string payload is the link passed to
     * shareMusic.
     */
    private static void funcShare(Context context, Works mWorks, boolean isFriend, HttpBean<String> httpBean) {
        Schedulers.newThread().createWorker().schedule(() -> {
            Bitmap bitmap = null, coverBitmap = null;
            try {
                //获得要显示的分享图片
                bitmap = Glide.with(context).asBitmap().load(mWorks.getHeadImgUrl()).submit().get();
                // The cover load runs only if the head image load succeeded; if the first throws,
                // coverBitmap stays null and gets the stub.
                coverBitmap = Glide.with(context).asBitmap().load(mWorks.getCoverUrl()).submit().get();

            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            } finally {
                // Each missing image is swapped for stub_loading separately, so a failed cover
                // keeps a loaded head image.
                WxUtil.getInstance().shareMusic(mWorks, httpBean == null ? "" : httpBean.getObj(), new WxShare(mWorks.getStoryTitle(), mWorks.getUsername()), bitmap == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.stub_loading) : bitmap, coverBitmap == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.stub_loading) : coverBitmap, isFriend);

                // Reports are sent from inside finally, so they follow the share even when an
                // image load failed.
                NetReadLeaderHandler.getInstance().shareCallBack(ShareType.SHARE_WORKS)
                        .subscribe(httpBean1 -> {

                        }, Throwable::printStackTrace);

                NetBadgeHandler.getInstance().judgeAddFirstShareWorksBadge(mWorks.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .delaySubscription(3, TimeUnit.SECONDS)
                        .subscribe(httpBadgeBean -> {

                        }, Throwable::printStackTrace);
            }

        });
    }


    /**
     * Builds a composite of the remote picture over a bottom strip image, sized to screen width,
     * and shares it to WeChat.
     */
    public static void sharePictureWeChat(Context context, String cover, boolean isFriend) {
        Schedulers.newThread().createWorker().schedule(() -> {
            Bitmap bitmap = null, coverBitmap = null, modifyBitmap = null;
            try {
                //获得要显示的分享图片
                FutureTarget<Bitmap> target = Glide.with(context).asBitmap().load(cover).submit();
                bitmap = target.get();

                // The bottom strip is a local drawable but is still loaded through Glide so both
                // sources arrive as Bitmaps.
                FutureTarget<Bitmap> coverTarget = Glide.with(context).asBitmap().load(R.drawable.stub_share_pic_bottom_new).submit();
                coverBitmap = coverTarget.get();

                // If either load throws, this step is skipped and modifyBitmap stays null, and
                // that null is what gets shared below.
                modifyBitmap = ScalePictureKit.newBitmap(ScreenUtils.getScreenWidth(context), bitmap, coverBitmap);

                // The sources are released to Glide only after newBitmap has built the composite;
                // they must not be used after this.
                Glide.with(context).clear(target);
                Glide.with(context).clear(coverTarget);
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            } finally {
                // Unlike the story shares, no stub fallback is used here.
                WxUtil.getInstance().sharePicture(modifyBitmap, isFriend);
            }

        });
    }

    /**
     * Shares an already built bitmap directly on the calling thread, with no loading or report.
     */
    public static void sharePictureWeChat(Bitmap bitmap, boolean isFriend) {
        WxUtil.getInstance().sharePicture(bitmap, isFriend);
    }


    /**
     * Same composition as the WeChat picture share, but it sends the result to Weibo with the
     * activity.
     */
    public static void sharePictureWeibo(Activity activity, String cover) {
        Schedulers.newThread().createWorker().schedule(() -> {
            Bitmap bitmap = null, coverBitmap = null, modifyBitmap = null;
            try {
                //获得要显示的分享图片
                FutureTarget<Bitmap> target = Glide.with(activity).asBitmap().load(cover).submit();
                bitmap = target.get();

                FutureTarget<Bitmap> coverTarget = Glide.with(activity).asBitmap().load(R.drawable.stub_share_pic_bottom_new).submit();
                coverBitmap = coverTarget.get();

                modifyBitmap = ScalePictureKit.newBitmap(ScreenUtils.getScreenWidth(activity), bitmap, coverBitmap);

                Glide.with(activity).clear(target);
                Glide.with(activity).clear(coverTarget);
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            } finally {
                // Runs on the worker thread and receives null if any load or the composition
                // failed.
                WeiboUtil.sendMessage(activity, modifyBitmap);
            }

        });
    }

    /**
     * Sends a ready bitmap straight to Weibo on the calling thread.
     */
    public static void sharePictureWeibo(Activity activity, Bitmap bitmap) {
        WeiboUtil.sendMessage(activity, bitmap);
    }


    /**
     * Loads the story cover on a worker thread, shares it with title and author, then reports the
     * share.
     */
    private static void funcShare(Context context, OriginalStory mOriginalStory, boolean isFriend) {
        Schedulers.newThread().createWorker().schedule(() -> {
            Bitmap bitmap = null;
            try {
                //获得要显示的分享图片
                bitmap = Glide.with(context).asBitmap().load(mOriginalStory.getCoverUrl()).submit().get();

            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            } finally {
                WxUtil.getInstance().shareOriginalStory(mOriginalStory.getId(), new WxShare(mOriginalStory.getTitle(), mOriginalStory.getAuthor()), bitmap == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.stub_loading) : bitmap, isFriend);
            }

            // These calls come after the try block rather than inside finally, so an unchecked
            // exception escaping the share skips them.
            NetReadLeaderHandler.getInstance().shareCallBack(ShareType.SHARE_USER_STORY)
                    .subscribe(httpBean -> {

                    }, Throwable::printStackTrace);
            NetBadgeHandler.getInstance().judgeAddFirstShareOriginalStoryBadge(mOriginalStory.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .delaySubscription(3, TimeUnit.SECONDS)
                    .subscribe(httpBadgeBean -> {

                    }, Throwable::printStackTrace);
        });
    }

    /*
     *无图片分享
     */
    private static void funcShare(String title, String text, boolean isFriend) {
        // Only text and title are sent; no image is loaded.
        WxUtil.getInstance().shareWeb(title, text, isFriend);
    }

    /**
     * Fires both requests independently; neither waits for the other, and their results are
     * discarded.
     */
    private static void callServerForBadge(int userId, int badgeId) {
        NetReadLeaderHandler.getInstance().shareCallBack(ShareType.SHARE_BADGE)
                .subscribe(httpBean -> {

                }, Throwable::printStackTrace);
        // Sends the user and badge ids from SpUtils and the badge, switching to io for the
        // request.
        NetBadgeHandler.getInstance().shareBadge(userId, badgeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpBean -> {

                }, Throwable::printStackTrace);
    }
}
