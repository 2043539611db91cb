/*
 * Shares web pages and text to WeChat and Weibo. When a ShareType is given, the web-share methods
 * first report the share to the server, discarding the result and only printing errors. They then
 * hand off to WxUtil or WeiboUtil. The text methods call those helpers directly.
 */
package midavel.android.amstory.kit

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.readingleader.NetReadLeaderHandler
import midavel.android.amstory.net.readingleader.ShareType
import midavel.android.amstory.utils.WeiboUtil
import midavel.android.amstory.wxapi.WxShare
import midavel.android.amstory.wxapi.WxUtil
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

object ShareFunction {

    fun shareWeb(context: Context, url: String, wxShare: WxShare, resId: Int, isWechat: Boolean, type: ShareType?) {
        type?.run {
            // The success consumer ignores the returned flag, so a failed report never blocks the
            // share.
            NetReadLeaderHandler.instance.shareCallBack(type).subscribe(
                    Consumer<HttpBean<Boolean>> { },
                    Consumer<Throwable> { t -> t.printStackTrace() }
            )
        }
        // Decoding the bitmap and the WeChat call run on an io worker, so shareWeb returns before
        // the share is sent.
        Schedulers.io().createWorker().schedule(
                Runnable {
                    WxUtil.getInstance().shareWeb(url, wxShare.title,
                            BitmapFactory.decodeResource(context.resources, resId),
                            wxShare.description, isWechat)
                }
        )
    }

    fun shareText(text: String, isWechat: Boolean) {
        WxUtil.getInstance().shareText(text, isWechat)
    }

    fun shareWebWeibo(activity: Activity, content: String, url: String, type: ShareType?) {
        type?.run {
            NetReadLeaderHandler.instance.shareCallBack(type).subscribe(
                    Consumer<HttpBean<Boolean>> { },
                    Consumer<Throwable> { t -> t.printStackTrace() }
            )
        }
        WeiboUtil.sendUrlMessage(activity, content, url)
    }

    fun shareTextWeibo(activity: Activity, text: String) {
        WeiboUtil.sendMessage(activity, text)
    }
}
