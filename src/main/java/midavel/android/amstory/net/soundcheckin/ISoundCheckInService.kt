/*
 * Declares the authenticated GET request that returns the user's sound cards wrapped in HttpBean.
 */
package midavel.android.amstory.net.soundcheckin

import midavel.android.amstory.net.HttpBean

import io.reactivex.Flowable

import retrofit2.http.GET

interface ISoundCheckInService {
    @GET("/user/getSoundCards")
    fun getSoundCards(): Flowable<HttpBean<List<SoundCardWorkVo>>>
}
