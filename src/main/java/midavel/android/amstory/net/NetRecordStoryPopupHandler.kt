/*
 * Wraps one paged microphone endpoint as a Flowable filtered through NetPreCheckFilter2(true),
 * served from a lazily created singleton that holds the service proxy.
 */
package midavel.android.amstory.net

import midavel.android.amstory.net.filter.NetPreCheckFilter2
import io.reactivex.Flowable

class NetRecordStoryPopupHandler private constructor() {
    private val service = RetrofitFactory.createAuthedRetrofit().create(IRecordStoryPopupService::class.java)

    fun microphonePage(page: Int, pageSize: Int): Flowable<HttpBean<MicrophonePageData>>
        = service.microphonePage(page, pageSize).map(NetPreCheckFilter2(true))

    companion object {
        @get:JvmName("instance")
        val instance: NetRecordStoryPopupHandler by lazy { NetRecordStoryPopupHandler() }

        @JvmStatic
        fun getInstance() = instance
    }
}
