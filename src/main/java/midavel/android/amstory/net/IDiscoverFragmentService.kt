/*
 * Retrofit service exposing the discover page data as a Flowable from a GET request, read through
 * the discoverPage property getter.
 */
package midavel.android.amstory.net

import midavel.android.amstory.net.bean.NewDiscoverBeans
import io.reactivex.Flowable
import retrofit2.http.GET

interface IDiscoverFragmentService {
    /**
     * 获取发现页数据
     *
     * @return 发现页数据
     */
    @get:GET("/user/getDiscoverPage")
    val discoverPage: Flowable<HttpBean<NewDiscoverBeans>>
}
