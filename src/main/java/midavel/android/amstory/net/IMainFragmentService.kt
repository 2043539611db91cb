/*
 * Retrofit service for the main page. The newIndexValue getter fetches the page's base data.
 * getNewFeedListByPage pages through the Feed list, sending page and pageSize as query parameters,
 * and wraps each result in HttpBean.
 */
package midavel.android.amstory.net

import midavel.android.amstory.net.bean.NewIndexValue
import midavel.android.amstory.net.feed.bean.Feed
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

interface IMainFragmentService {
    /**
     * 新首页基本数据
     *
     * @return 主页基本数据
     */
    @get:GET("/user/getNewIndexValue")
    val newIndexValue: Flowable<HttpBean<NewIndexValue>>

    /**
     * 新首页动态列表
     *
     * @return 动态列表
     */
    @GET("/user/getNewFeedListByPage")
    fun getNewFeedListByPage(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Flowable<HttpBean<List<Feed>>>
}
