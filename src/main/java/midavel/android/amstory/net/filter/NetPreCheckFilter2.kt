/*
 * Runs as a map step on RxJava 2 streams, reacting to two response statuses as a side effect and
 * returning each HttpBean unchanged.
 */
package midavel.android.amstory.net.filter

import midavel.android.amstory.event.LogoutEvent
import midavel.android.amstory.net.BaseStatus
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.utils.ToastUtils

import io.reactivex.functions.Function

import org.greenrobot.eventbus.EventBus

/**
 * 网络请求结果统一预处理
 */
class NetPreCheckFilter2<T> @JvmOverloads constructor (private val needAuth : Boolean = false) : Function<HttpBean<T>, HttpBean<T>> {
    override fun apply(data: HttpBean<T>): HttpBean<T> {
        if (data.status == BaseStatus.VERSION_ERROR) {
            ToastUtils.showToast(data.errorMes)
        }
        // Only filters built with needAuth = true post a LogoutEvent; with false, an UNAUTHORIZED
        // bean passes silently.
        if (needAuth && data.status == BaseStatus.UNAUTHORIZED) {
            //登录过期,需要重新登录重新校验身份信息
            EventBus.getDefault().post(LogoutEvent())
        }
        return data
    }

}
