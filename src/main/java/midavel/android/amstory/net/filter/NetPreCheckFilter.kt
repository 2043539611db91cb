/*
 * Inspects each response bean for side effects and passes it on unchanged, so a failing status
 * still reaches the caller's own status check. The version toast always runs, and the three
 * constructor flags separately switch on the logout, badge and gold steps, so one bean can set off
 * several of them in turn.
 */
package midavel.android.amstory.net.filter

import midavel.android.amstory.event.LogoutEvent
import midavel.android.amstory.event.ReceiveBadgeEvent
import midavel.android.amstory.event.ReceiveGoldEvent
import midavel.android.amstory.net.BaseStatus
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils

import org.greenrobot.eventbus.EventBus

import rx.functions.Func1

/**
 * 网络请求结果统一预处理 (RxJava 1 twin of NetPreCheckFilter2). checkBadge and checkGold post the
 * badge and gold lists that ride on the bean.
 */
class NetPreCheckFilter<T> @JvmOverloads constructor(private val needAuth: Boolean = false,
                                                     private val checkBadge: Boolean = false,
                                                     private val checkGold: Boolean = false) : Func1<HttpBean<T>, HttpBean<T>> {

    override fun call(data: HttpBean<T>): HttpBean<T> {
        if (data.status == BaseStatus.VERSION_ERROR) {
            ToastUtils.showToast(data.errorMes)
        }
        // Only callers that pass needAuth have a 401 clear both the stored token and the one
        // RetrofitFactory holds, then announce a LogoutEvent.
        if (needAuth && data.status == BaseStatus.UNAUTHORIZED) {
            //登录过期,清空token,需要重新登录
            SpUtils.getInstance().saveToken(null)
            RetrofitFactory.freshToken(null)
            EventBus.getDefault().post(LogoutEvent())
        }
        // isNullOrEmpty lets a bean without a badge list through without posting anything.
        if (checkBadge && !data.badgeList.isNullOrEmpty()) {
            EventBus.getDefault().post(ReceiveBadgeEvent(data.badgeList))
        }
        if (checkGold && !data.userGoldBillList.isNullOrEmpty()) {
            EventBus.getDefault().post(ReceiveGoldEvent(data.userGoldBillList))
        }
        return data
    }
}
