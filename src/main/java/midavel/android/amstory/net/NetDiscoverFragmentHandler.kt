/*
 * Singleton holding one IDiscoverFragmentService, created when the handler is constructed, that
 * exposes the discover page response mapped through NetPreCheckFilter2.
 */
package midavel.android.amstory.net

import midavel.android.amstory.net.bean.NewDiscoverBeans
import midavel.android.amstory.net.filter.NetPreCheckFilter2
import io.reactivex.Flowable

/**
 * Discover 页面的请求类。
 */
class NetDiscoverFragmentHandler private constructor() {

    private val service = RetrofitFactory.createAuthedRetrofit().create(IDiscoverFragmentService::class.java)

    val discoverPage: Flowable<HttpBean<NewDiscoverBeans>> get() = service.discoverPage.map (
                NetPreCheckFilter2<NewDiscoverBeans>()
            )

    companion object {
        /**
         * Instance of [net's](Net) [NetDiscoverFragmentHandler]
         */
        @get:JvmName("instance")
        val instance: NetDiscoverFragmentHandler by lazy { NetDiscoverFragmentHandler() }

        @JvmStatic
        fun getInstance() = instance
    }

}
