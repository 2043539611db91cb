/*
 * Shares content to Weibo through the Sina SDK. Each public method repeats one sequence: it
 * creates a WbShareHandler for the activity, calls registerApp, sets the progress color from app
 * resources, puts a single text or image object into a WeiboMultiMessage and passes it to
 * shareMessage. The private builders turn a story, work, badge, reading-plan day or plain strings
 * into Chinese share text that ends with a link to a matching share page, and all of them set the
 * same title and actionUrl. The bitmap path sends encoded image bytes and a smaller thumbnail
 * instead of text.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.R;
import midavel.android.amstory.net.badge.bean.Badge;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import midavel.android.amstory.net.readPlan.bean.WorkBelongToReadPlan;
import midavel.android.amstory.net.work.bean.Works;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.Locale;

public class WeiboUtil {

    public static void sendMessage(Activity activity, OriginalStory os) {
        // A new handler is made and registered on each call; nothing is kept between shares, so
        // every call repeats the registration.
        WbShareHandler handler = new WbShareHandler(activity);
        handler.registerApp();
        handler.setProgressColor(activity.getResources().getColor(R.color.app_normal_v3));
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = getTextObj(os);
        message.textObject = textObject;
        handler.shareMessage(message, false);
    }

    /**
     * Shares the given url followed by a fixed app-market download link for this package, the same
     * text sendUrlMessage sends.
     */
    public static void sendMessage(Activity activity, String url, String thumb) {
        WbShareHandler handler = new WbShareHandler(activity);
        handler.registerApp();
        handler.setProgressColor(activity.getResources().getColor(R.color.app_normal_v3));
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = getTextObj(url, thumb);
        message.textObject = textObject;
        handler.shareMessage(message, false);
    }

    public static void sendMessage(Activity activity, Bitmap bitmap) {
        WbShareHandler handler = new WbShareHandler(activity);
        handler.registerApp();
        handler.setProgressColor(activity.getResources().getColor(R.color.app_normal_v3));
        WeiboMultiMessage message = new WeiboMultiMessage();
        // No text object is set here, so the post carries only the picture and its thumbnail.
        ImageObject imageObject = getImageObject(bitmap);
        message.imageObject = imageObject;
        handler.shareMessage(message, false);
    }

    /**
     * The thumbnail is one fifth of each side by integer division, so 1000x800 gives 200x160; a
     * side under 5 pixels becomes 0, which createScaledBitmap rejects with
     * IllegalArgumentException.
     */
    private static ImageObject getImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.imageData = ImgUtil.bitmap2Bytes(bitmap, false);

        // 缩略图为原图的五分之一
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 5, bitmap.getHeight() / 5, true);
        // The caller's bitmap is recycled here, after both the full encoding and the scaling have
        // read it, so it must not be drawn or reused once sendMessage returns; moving this line
        // earlier would break both reads.
        bitmap.recycle();
        imageObject.thumbData = ImgUtil.bitmap2Bytes(thumb, true);
        imageObject.title = "读个小故事";
        imageObject.actionUrl = "http://www.storyapp.example";
        return imageObject;
    }

    public static void sendMessage(Activity activity, Works works) {
        WbShareHandler handler = new WbShareHandler(activity);
        handler.registerApp();
        handler.setProgressColor(activity.getResources().getColor(R.color.app_normal_v3));
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = getTextObj(works);
        message.textObject = textObject;
        handler.shareMessage(message, false);
    }


    /**
     * Same text and steps as sendMessage(Activity, String, String).
     */
    public static void sendUrlMessage(Activity activity, String url, String thumb) {
        WbShareHandler handler = new WbShareHandler(activity);
        handler.registerApp();
        handler.setProgressColor(activity.getResources().getColor(R.color.app_normal_v3));
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = getTextObj(url, thumb);
        message.textObject = textObject;
        handler.shareMessage(message, false);
    }

    public static void sendMessage(Activity activity, Badge badge) {
        WbShareHandler handler = new WbShareHandler(activity);
        handler.registerApp();
        handler.setProgressColor(activity.getResources().getColor(R.color.app_normal_v3));
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = getTextObj(badge);
        message.textObject = textObject;
        handler.shareMessage(message, false);
    }

    public static void sendMessage(Activity activity, WorkBelongToReadPlan plan) {
        WbShareHandler handler = new WbShareHandler(activity);
        handler.registerApp();
        handler.setProgressColor(activity.getResources().getColor(R.color.app_normal_v3));
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = getTextObj(plan);
        message.textObject = textObject;
        handler.shareMessage(message, false);
    }

    /**
     * Shares the string exactly as given, with the common title and actionUrl.
     */
    public static void sendMessage(Activity activity, String url) {
        WbShareHandler handler = new WbShareHandler(activity);
        handler.registerApp();
        handler.setProgressColor(activity.getResources().getColor(R.color.app_normal_v3));
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = getTextObj(url);
        message.textObject = textObject;
        handler.shareMessage(message, false);
    }


    /**
     * Formats with Locale.CHINA and fills in the story title, then a share link with the story id
     * inserted by %d, so getId must return an integer type or format throws
     * IllegalFormatConversionException.
     */
    private static TextObject getTextObj(OriginalStory os) {
        TextObject textObject = new TextObject();
        textObject.text = String.format(Locale.CHINA, "我在#读个小故事#上创作了一个原创故事《%s》，快来录制吧！@读个小故事 %s",
                os.getTitle(), String.format(Locale.CHINA, "http://www.storyapp.example/mp/mobile-front/weixin/storyShare/%d", os.getId()));

        textObject.title = "读个小故事";
        textObject.actionUrl = "http://www.storyapp.example";
        return textObject;
    }

    private static TextObject getTextObj(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        textObject.title = "读个小故事";
        textObject.actionUrl = "http://www.storyapp.example";
        return textObject;
    }

    /**
     * The text carries the plan's day number and story title, and the link carries the work id and
     * the plan's user id, so plan.getWorks() must not be null.
     */
    private static TextObject getTextObj(WorkBelongToReadPlan plan) {
        TextObject textObject = new TextObject();
        Works works = plan.getWorks();
        textObject.text = String.format(Locale.CHINA, "陪伴孩子的第%d天，我在#读个小故事#读了《%s》，快来听听吧～@读个小故事 %s",
                plan.getDay(), plan.getWorks().getStoryTitle(),
                String.format(Locale.CHINA, "http://www.storyapp.example/mp/mobile-front/weixin/planShare/%d/user/%d", works.getId(), plan.getUserId()));
        textObject.title = "读个小故事";
        textObject.actionUrl = "http://www.storyapp.example";
        return textObject;
    }

    private static TextObject getTextObj(Works works) {
        TextObject textObject = new TextObject();
        // Unlike the other builders, this one uses the default locale and appends the id by string
        // concatenation, so the id's type does not affect formatting.
        textObject.text = String.format("我在#读个小故事#上读了《%s》，快来听一听吧！@读个小故事 %s", works.getStoryTitle()
                , "http://www.storyapp.example/mp/mobile-front/weixin/share2/" + works.getId());
        textObject.title = "读个小故事";
        textObject.actionUrl = "http://www.storyapp.example";
        return textObject;
    }

    private static TextObject getTextObj(Badge badge) {
        TextObject textObject = new TextObject();
        // The link pairs the badge id with the user id read from SpUtils, not one taken from the
        // badge.
        textObject.text = String.format("我在#读个小故事#上获得了新徽章“%s”：“%s” 快来围观吧～@读个小故事 %s", badge.getName(),badge.getDescription(),
                String.format(Locale.CHINA, "http://www.storyapp.example/mp/mobile-front/weixin/logoShare/%d/user/%d", badge.getId(),
                        SpUtils.getInstance().getUserId()));
        textObject.title = "读个小故事";
        textObject.actionUrl = "http://www.storyapp.example";
        return textObject;
    }

    private static TextObject getTextObj(String url, String thumb) {
        TextObject textObject = new TextObject();
        textObject.text = String.format("%s %s", url, "http://sj.qq.com/myapp/detail.htm?apkName=midavel.android.amstory");
        textObject.title = "读个小故事";
        textObject.actionUrl = "http://www.storyapp.example";
        return textObject;
    }

    private static TextObject getUrlTextObj(String url, String thumb) {
        TextObject textObject = new TextObject();
        textObject.text = String.format("%s %s", url, thumb);
        textObject.title = "读个小故事";
        textObject.actionUrl = "http://www.storyapp.example";
        return textObject;
    }
}
