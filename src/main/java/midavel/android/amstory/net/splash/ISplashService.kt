package midavel.android.amstory.net.splash

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.splash.data.SplashImage

import io.reactivex.Flowable

import retrofit2.http.GET

/**
 * @des 闪屏图API
 */
interface ISplashService {

    /**
     * 获取闪屏图
     */
    @GET("/user/initImage/getInitImage")
    fun getInitImage(): Flowable<HttpBean<SplashImage>>
}
