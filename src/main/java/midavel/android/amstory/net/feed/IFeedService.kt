/*
 * Declares the Retrofit GET endpoints for feed data, with page and pageSize sent as query
 * parameters. The feed list comes back as an RxJava 2 Flowable, and the other two calls return
 * RxJava 1 Observables.
 */
package midavel.android.amstory.net.feed

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.feed.bean.Feed

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

interface IFeedService {

    @GET("/user/feed/getFeedListByPage")
    fun getFeedListByPage(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Flowable<HttpBean<List<Feed>>>

    @GET("/user/feed/getSystemNoticeListByPage")
    fun getSystemNoticeListByPage(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<HttpBean<List<Feed>>>

    @GET("/user/feed/mockGetFeed")
    fun mockGetFeed(): Observable<HttpBean<List<Feed>>>

}
