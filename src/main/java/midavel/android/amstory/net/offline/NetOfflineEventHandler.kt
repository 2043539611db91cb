/*
 * Lazy singleton that creates the offline activity service from the authenticated Retrofit on
 * first access. It returns the activity request as a Flowable, mapped through NetPreCheckFilter2
 * before subscribers receive it.
 */
package midavel.android.amstory.net.offline

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.filter.NetPreCheckFilter2
import io.reactivex.Flowable

class NetOfflineEventHandler private constructor() {

    companion object {

        /**
         * With no JvmName here, Java callers reach this through the generated static
         * getInstance().
         */
        @JvmStatic
        val instance by lazy { NetOfflineEventHandler() }
    }

    private val service = RetrofitFactory.createAuthedRetrofit().create(IOfflineActivityService::class.java)

    fun getOfflineActivityVoByUserIdAndActivityId(activityId: Int): Flowable<HttpBean<OfflineActivity>> = service
                .getOfflineActivityVoByUserIdAndActivityId(activityId).map(NetPreCheckFilter2(true))

}
