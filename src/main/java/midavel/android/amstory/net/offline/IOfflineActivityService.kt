/*
 * Declares one GET endpoint that fetches an offline activity as an RxJava 2 Flowable wrapped in
 * HttpBean. Only activityId is sent as a query parameter.
 */
package midavel.android.amstory.net.offline

import midavel.android.amstory.net.HttpBean
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

interface IOfflineActivityService {

    @GET("/user/getOfflineActivityVoByUserIdAndActivityId")
    fun getOfflineActivityVoByUserIdAndActivityId(@Query("activityId") activityId: Int
    ): Flowable<HttpBean<OfflineActivity>>

}
