/*
 * Exposes the splash image request through one shared instance that is created lazily, builds its
 * ISplashService from the authenticated Retrofit once, and maps each emitted response through
 * NetPreCheckFilter2(false) before callers see it.
 */
package midavel.android.amstory.net.splash

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.filter.NetPreCheckFilter2
import midavel.android.amstory.net.splash.data.SplashImage

import io.reactivex.Flowable

import kotlin.jvm.JvmStatic

/**
 * @des 闪屏图API
 */
class NetSplashServiceHandler private constructor() {

    companion object {

        val TAG: String = NetSplashServiceHandler::class.java.simpleName

        @JvmStatic
        val instance by lazy { NetSplashServiceHandler() }
    }

    /**
     * This is built in the constructor, so the Retrofit service is created only when instance is
     * first read.
     */
    private val service: ISplashService =
        RetrofitFactory.createAuthedRetrofit().create(ISplashService::class.java)

    /**
     * 获取闪屏图
     */
    fun getInitImage(): Flowable<HttpBean<SplashImage>> {
        return service.getInitImage()
                .map(NetPreCheckFilter2(false))
    }
}
