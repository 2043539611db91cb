/*
 * Holds a single check-in service built from RetrofitFactory.createAuthedRetrofit(), and exposes
 * its sign page stream after mapping it through NetPreCheckFilter2 before callers receive it.
 */
package midavel.android.amstory.net

import midavel.android.amstory.net.bean.CheckInData
import midavel.android.amstory.net.filter.NetPreCheckFilter2
import io.reactivex.Flowable

class NetCheckInActivityHandler private constructor() {

    private val service = RetrofitFactory.createAuthedRetrofit().create(ICheckInActivityService::class.java)

    /**
     * Declared as a getter, so every read takes service.signPageValue again and attaches a fresh
     * filter, giving a separate chain each time.
     */
    val signPageValue: Flowable<HttpBean<CheckInData>> get() = service.signPageValue
            .map(NetPreCheckFilter2<CheckInData>())

    companion object {
        /**
         * Instance of [net's](Net) [NetCheckInActivityHandler]
         */
        @get:JvmName("instance")
        val instance: NetCheckInActivityHandler by lazy { NetCheckInActivityHandler() }

        @JvmStatic
        fun getInstance() = instance
    }

}
