/*
 * Holds the app's single WeChat API object, created and registered under APP_ID on first use, and
 * builds every outgoing request on it: login, several kinds of share and, through the inner Pay
 * class, payment. Every share ends in send, which tags the request with its type and the time and
 * picks the chat or the timeline scene. Shares that carry an image first scale it to a square
 * thumbnail. The entry activities in this package use getApi to pass incoming intents back to this
 * same object.
 */
package midavel.android.amstory.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;

import midavel.android.amstory.net.badge.bean.Badge;
import midavel.android.amstory.net.pay.bean.FinalUnifiedOrderResponse;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.ui.activity.ImApplication;
import midavel.android.amstory.utils.ImgUtil;
import midavel.android.amstory.utils.SpUtils;

/**
 * 微信登录、分享与支付。请求只管发出，微信的回答由 WXEntryActivity（登录、分享）和
 * WXPayEntryActivity（支付）以 WxObject 事件发给等待的页面。
 * isFriend / isWechat 为 true 发给好友会话，false 发到朋友圈。
 */
public class WxUtil {

    /**
     * 微信开放平台的应用 id
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Base of the share links; the badge, read plan, story and music shares append their own paths
     * to it.
     */
    private static final String SHARE_PAGE = "http://www.storyapp.example/mp/mobile-front/weixin/";
    private static final String APP_PAGE = "http://sj.qq.com/myapp/detail.htm?apkName=midavel.android.amstory";
    /**
     * Edge length in pixels of the square thumbnail. Images of any shape are stretched to 150 by
     * 150, not cropped.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Created lazily under the class lock in getInstance and kept for the life of the process.
     */
    private static WxUtil instance;

    private final IWXAPI api;
    /**
     * Pay is an inner class and sends through this object's api, so it exists only together with
     * the singleton.
     */
    private final Pay payInstance = new Pay();

    private WxUtil() {
        api = WXAPIFactory.createWXAPI(ImApplication.getContext(), APP_ID, true);
        // Registering in the constructor means every request sent through getInstance goes out
        // from a registered API object.
        api.registerApp(APP_ID);
    }

    public static synchronized WxUtil getInstance() {
        if (instance == null) {
            instance = new WxUtil();
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public Pay getPayInstance() {
        return payInstance;
    }

    /**
     * 微信授权登录；授权码随 WxObject(TypeLogin) 回到页面
     */
    public void wxLogin(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The package name is sent as the state value; WXEntryActivity forwards only the code, not
        // the state.
        req.state = context.getPackageName();
        api.sendReq(req);
    }

    public void shareWeb(String url, String title, Bitmap thumb, String description, boolean isFriend) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        // thumb goes straight into Bitmap.createScaledBitmap, so it must be a real bitmap.
        message.thumbData = thumbData(thumb);
        send("webpage", message, isFriend);
    }

    /**
     * 无图片分享：链接指向应用的下载页
     */
    public void shareWeb(String title, String text, boolean isFriend) {
        // This message carries no thumbnail data.
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(APP_PAGE));
        message.title = title;
        message.description = text;
        send("webpage", message, isFriend);
    }

    public void shareText(String text, boolean isWechat) {
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        // The text is sent both as the message object and as its description.
        message.description = text;
        send("text", message, isWechat);
    }

    public void sharePicture(Bitmap bitmap, boolean isFriend) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // The same bitmap is sent at full size as the image and, scaled to 150 by 150, as the
        // thumbnail.
        message.thumbData = thumbData(bitmap);
        send("img", message, isFriend);
    }

    public void shareBadge(Badge badge, WxShare wxShare, Bitmap thumb, boolean isFriend) {
        // The link ends with the badge id and the stored user id; badge 7 and user 42 give
        // logoShare/7/user/42. Locale.CHINA keeps %d in ASCII digits whatever the device locale.
        shareWeb(String.format(Locale.CHINA, SHARE_PAGE + "logoShare/%d/user/%d", badge.getId(), SpUtils.getInstance().getUserId()),
                wxShare.getTitle(), thumb, wxShare.getDescription(), isFriend);
    }

    public void shareReadPlan(int worksId, int userId, WxShare wxShare, Bitmap thumb, boolean isFriend) {
        // Unlike shareBadge, this path takes its user id from the caller.
        shareWeb(String.format(Locale.CHINA, SHARE_PAGE + "planShare/%d/user/%d", worksId, userId),
                wxShare.getTitle(), thumb, wxShare.getDescription(), isFriend);
    }

    public void shareOriginalStory(int id, WxShare wxShare, Bitmap thumb, boolean isFriend) {
        // The path has only the story id, for example storyShare/5.
        shareWeb(String.format(Locale.CHINA, SHARE_PAGE + "storyShare/%d", id),
                wxShare.getTitle(), thumb, wxShare.getDescription(), isFriend);
    }

    /**
     * 作品以音乐消息分享：点开是作品页，播放的是 musicUrl；卡片上是作品封面（头像图不上卡片）
     */
    public void shareMusic(Works works, String musicUrl, WxShare wxShare, Bitmap head, Bitmap cover, boolean isFriend) {
        WXMusicObject music = new WXMusicObject();
        // A work with id 12 opens the share page plus share2/12 when the card is tapped.
        music.musicUrl = SHARE_PAGE + "share2/" + works.getId();
        music.musicDataUrl = musicUrl;
        WXMediaMessage message = new WXMediaMessage(music);
        message.title = wxShare.getTitle();
        message.description = wxShare.getDescription();
        // Only cover is scaled onto the card.
        message.thumbData = thumbData(cover);
        send("music", message, isFriend);
    }

    private void send(String type, WXMediaMessage message, boolean isFriend) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix plus the current milliseconds gives each request its own transaction
        // label.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        // true selects the chat session scene and false the timeline scene.
        req.scene = isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    private static byte[] thumbData(Bitmap bitmap) {
        // The scaled copy is converted to bytes by ImgUtil before it is attached as thumbData.
        return ImgUtil.bitmap2Bytes(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true), true);
    }

    /**
     * 微信支付；结果随 WxObject(TYPE_PAY) 回到页面
     */
    public class Pay {

        /**
         * @param appPreOrderInfo 服务端下单返回的预支付信息（FinalUnifiedOrderResponse 的 json）
         */
        public void pay(String appPreOrderInfo) {
            // Gson maps the JSON onto FinalUnifiedOrderResponse by field name, so the server's
            // keys must match the bean's fields.
            pay(new Gson().fromJson(appPreOrderInfo, FinalUnifiedOrderResponse.class));
        }

        public void pay(FinalUnifiedOrderResponse response) {
            PayReq req = new PayReq();
            req.appId = response.getAppid();
            req.partnerId = response.getMch_id();
            req.prepayId = response.getPrepay_id();
            req.nonceStr = response.getNonce_str();
            req.timeStamp = response.getTimestamp();
            // Fixed package value for app pay requests. Every other field, including the
            // signature, is taken unchanged from the server reply.
            req.packageValue = "Sign=WXPay";
            req.sign = response.getSign();
            api.sendReq(req);
        }
    }
}
