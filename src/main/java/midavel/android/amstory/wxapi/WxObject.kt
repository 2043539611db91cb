/*
 * An event for IBus that carries a WeChat result: its type (login, share or pay), a result value
 * and a code; getTag always returns 0.
 */
package midavel.android.amstory.wxapi

import midavel.android.amstory.base.xdroid.event.IBus

data class WxObject(val type: Int = TypeLogin, val result: Int = 0, val code: String) :
    IBus.IEvent {

    override fun getTag(): Int {
        return 0
    }

    companion object {
        /**
         * 微信授权登陆
         */
        const val TypeLogin = 0

        /**
         * 微信分享
         */
        const val TypeShare = 1

        /**
         *  微信支付
         */
        const val TYPE_PAY = 2
    }
}
