/*
 * Retrofit service whose property getter issues GET /user/getSignPageValue and returns the
 * check-in data as a Flowable.
 */
package midavel.android.amstory.net

import midavel.android.amstory.net.bean.CheckInData
import io.reactivex.Flowable
import retrofit2.http.GET

interface ICheckInActivityService {
    @get:GET("/user/getSignPageValue")
    val signPageValue: Flowable<HttpBean<CheckInData>>
}
