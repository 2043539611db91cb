/*
 * Exposes feed and system-notice requests through a lazily built singleton that wraps the
 * authenticated Retrofit service, and adds mock methods that return canned list replies.
 */
package midavel.android.amstory.net.feed

import midavel.android.amstory.net.BaseStatus
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.feed.bean.Feed
import midavel.android.amstory.net.filter.NetPreCheckFilter
import midavel.android.amstory.net.filter.NetPreCheckFilter2

import io.reactivex.Flowable

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 圈子相关网络请求调用类
 */
class NetFeedHandler private constructor() {

    private val service: IFeedService = RetrofitFactory.createAuthedRetrofit().create(IFeedService::class.java)

    companion object {
        // by lazy is synchronized by default, so the singleton and its service are created once,
        // on first access.
        @JvmStatic
        val instance: NetFeedHandler by lazy { NetFeedHandler() }
    }


    /**
     * 分页获取动态列表
     * @param page 页码
     * @param pageSize 每页数量
     */
    fun getFeedListByPage(page: Int, pageSize: Int): Flowable<HttpBean<List<Feed>>> {
        // needAuth is false, so an UNAUTHORIZED reply passes through without posting a
        // LogoutEvent, and only VERSION_ERROR shows a toast.
        return service.getFeedListByPage(page, pageSize).map(NetPreCheckFilter2(false))
    }

    /**
     * 分页获取系统通知列表
     * @param page 页码
     * @param pageSize 每页数量
     */
    fun getSystemNoticeListByPage(page: Int, pageSize: Int): Observable<HttpBean<List<Feed>>> {
        return service.getSystemNoticeListByPage(page, pageSize).map(NetPreCheckFilter(false))
    }

    fun mockGetFeed(page: Int, pageSize: Int): Observable<HttpBean<List<Feed>>> {
        // This is the only method that sets threads. The request runs on the io scheduler, and
        // because observeOn comes before map, the filter runs on the main thread.
        return service.mockGetFeed()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(NetPreCheckFilter(false))
    }

    fun mockGetEmptyList(page: Int, pageSize: Int): Flowable<HttpBean<List<Feed>>> {
        // Emits one bean synchronously with no request and no filter, giving an OK status with an
        // empty list.
        val httpBean = HttpBean<List<Feed>>()
        httpBean.status = BaseStatus.OK
        httpBean.obj = emptyList()
        return Flowable.just(httpBean)
    }

    fun mockGetErrorList(page: Int, pageSize: Int): Flowable<HttpBean<List<Feed>>> {
        val httpBean = HttpBean<List<Feed>>()
        httpBean.status = BaseStatus.ERROR
        httpBean.obj = emptyList()
        return Flowable.just(httpBean)
    }

}
