/*
 * Singleton over IMainFragmentService that returns two response streams, the index value and a
 * paged feed list. Each is mapped through a new NetPreCheckFilter2 before being handed to the
 * caller.
 */
package midavel.android.amstory.net

import midavel.android.amstory.net.bean.NewIndexValue
import midavel.android.amstory.net.feed.bean.Feed
import midavel.android.amstory.net.filter.NetPreCheckFilter2
import io.reactivex.Flowable

/**
 * 首页展示FeedList和PlaylistList.
 */
class NetMainFragmentHandler private constructor() {

    private val service: IMainFragmentService = RetrofitFactory.createAuthedRetrofit().create(IMainFragmentService::class.java)

    val newIndexValue: Flowable<HttpBean<NewIndexValue>> get() =
            service.newIndexValue
                .map(NetPreCheckFilter2<NewIndexValue>())

    /**
     * page and pageSize go to the service unchanged, and no range check is made here.
     */
    fun getNewFeedListByPage(page: Int, pageSize: Int): Flowable<HttpBean<List<Feed>>> =
        service.getNewFeedListByPage(page, pageSize)
                .map(NetPreCheckFilter2<List<Feed>>())

    companion object {
        /**
         * Instance of [net's](Net) [NetMainFragmentHandler]
         */
        @get:JvmName("instance")
        val instance: NetMainFragmentHandler by lazy { NetMainFragmentHandler() }

        @JvmStatic
        fun getInstance() = instance
    }

}
